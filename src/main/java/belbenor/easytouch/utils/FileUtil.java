package belbenor.easytouch.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileUtil {

    /**
     * Path of a new PNG named by the time to the second, in Pictures/SCREENSHOTS, which is created
     * when missing.
     */
    public static String getScreenShotsName(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SCREENSHOTS");
        dir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        return new File(dir, "Screenshot_" + timeStamp + ".png").getPath();
    }
}
