/*
 * Callbacks for a single tap, a double tap and a long press.
 */
package belbenor.easytouch.easytouch.interfaces;

public interface OnMultiEventListener {

    void onClick();

    void onDoubleClick();

    void onLongPressed();
}
