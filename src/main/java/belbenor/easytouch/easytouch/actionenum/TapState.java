/*
 * Three tap counts as a plain enum with no fields or methods.
 */
package belbenor.easytouch.easytouch.actionenum;

public enum TapState {
    SINGLE,DOUBLE,TRIPLE
}
