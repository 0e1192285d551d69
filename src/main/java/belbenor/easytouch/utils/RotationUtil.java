/*
 * Reads and flips the system auto-rotate setting and keeps a toggle icon in step with it;
 * toggleRotate re-reads the setting after writing, so the icon and message follow the stored
 * value.
 */
package belbenor.easytouch.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import belbenor.easytouch.R;

public class RotationUtil {

    public static boolean isRotate(Context context){
        // A missing setting falls back to 0, which counts as rotation off.
        int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        if(rotation != 0){
            return true;
        }
        else {
            return false;
        }
    }

    public static void toggleRotate(Context mContext, View v){
        // From API 23 the app needs a granted system-write permission; without it the method shows
        // a hint and returns before writing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!Settings.System.canWrite(mContext)){
                Toast.makeText(mContext,"System write permission is necessary for this function to operate.",Toast.LENGTH_LONG).show();
                return;
            }
        }
        try {
            // Writes 1 when rotation is off and 0 when it is on.
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, !isRotate(mContext) ? 1 : 0);

            // The view must be an ImageView; a failed cast, like a failed write, is caught below
            // and only printed.
            if(isRotate(mContext)){
                ((ImageView) v).setImageResource(R.drawable.rotation);
                Toast.makeText(mContext,"Auto Rotation Enabled." ,Toast.LENGTH_SHORT).show();
            }
            else {
                ((ImageView) v).setImageResource(R.drawable.rotation_lock);
                Toast.makeText(mContext,"Auto Rotation Disabled..",Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
