/*
 * Callback interface that hands a captured screen image over as a Bitmap.
 */
package belbenor.easytouch.capture;

import android.graphics.Bitmap;

public interface OnCaptureListener {

    void onScreenShot(Bitmap bmp);
}
