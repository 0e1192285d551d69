/*
 * Opens the launcher's home screen from any context.
 */
package belbenor.easytouch.utils;

import android.content.Context;
import android.content.Intent;

public class OtherUtil {

    public static void goToHome(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is required when the context is a service or the application, which have no
        // task of their own.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(homeIntent);
    }
}
