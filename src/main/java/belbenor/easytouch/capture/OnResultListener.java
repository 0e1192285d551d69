/*
 * Callback interface carrying an activity result's request code, result code and returned Intent.
 */
package belbenor.easytouch.capture;

import android.content.Intent;

public interface OnResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
