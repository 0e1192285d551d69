/*
 * Receives the clicked row's view and its position in the list.
 */
package belbenor.easytouch.easytouch.interfaces;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClicked(View view, int position);
}
