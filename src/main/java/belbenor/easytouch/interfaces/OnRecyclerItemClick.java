/*
 * Callback that reports a clicked item's view and its adapter position.
 */
package belbenor.easytouch.interfaces;

import android.view.View;

public interface OnRecyclerItemClick {
    void onItemClicked(View view, int position);
}
