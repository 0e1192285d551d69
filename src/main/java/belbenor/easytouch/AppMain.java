package belbenor.easytouch;

import android.app.Application;
import android.graphics.Bitmap;

import belbenor.easytouch.sharedprefs.SharedPrefs;

/**
 * Gives SharedPrefs its context and hands the service's last screenshot to the preview screen.
 */
public class AppMain extends Application {
    private Bitmap mScreenCaptureBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefs.init(this);
    }

    public Bitmap getmScreenCaptureBitmap() {
        return mScreenCaptureBitmap;
    }

    public void setmScreenCaptureBitmap(Bitmap mScreenCaptureBitmap) {
        this.mScreenCaptureBitmap = mScreenCaptureBitmap;
    }
}
