/*
 * Saves and reads one package name for each floating-button gesture, each under its own Constants
 * key in SharedPrefs. MainLayout reads all three and hands the gesture's package to its action,
 * which launches it only when the action is APP_ATTACHED.
 */
package belbenor.easytouch.sharedprefs;

import belbenor.easytouch.commons.Constants;

/**
 * The packages attached to the floating button's gestures: single tap, double tap and long press.
 */
public class SettingPrefs {

    public static void savePackageForSingleTap(String packageName) {
        SharedPrefs.save(Constants.PACKAGE_NAME_FOR_SINGLE_TOUCH, packageName);
    }

    public static void savePackageForDoubleTap(String packageName) {
        SharedPrefs.save(Constants.PACKAGE_NAME_FOR_DOUBLE_TOUCH, packageName);
    }

    public static void savePackageForLongPress(String packageName) {
        SharedPrefs.save(Constants.PACKAGE_NAME_FOR_LONG_PRESS, packageName);
    }

    /**
     * Each getter goes through SharedPrefs' static preferences, so SharedPrefs.init must have run
     * first.
     */
    public static String getPackageForSingleTap() {
        return SharedPrefs.read(Constants.PACKAGE_NAME_FOR_SINGLE_TOUCH, "");
    }

    public static String getPackageForDoubleTap() {
        return SharedPrefs.read(Constants.PACKAGE_NAME_FOR_DOUBLE_TOUCH, "");
    }

    public static String getPackageForLongPress() {
        return SharedPrefs.read(Constants.PACKAGE_NAME_FOR_LONG_PRESS, "");
    }
}
