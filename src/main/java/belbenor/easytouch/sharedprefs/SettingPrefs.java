package belbenor.easytouch.sharedprefs;

import belbenor.easytouch.commons.Constants;

/**
 * The packages attached to the floating button's gestures: single tap, double tap and the third
 * gesture (long press).
 */
public class SettingPrefs {

    public static void savePackageForSingleTap(String packageName) {
        SharedPrefs.save(Constants.PACKAGE_NAME_FOR_SINGLE_TOUCH, packageName);
    }

    public static void savePackageForDoubleTap(String packageName) {
        SharedPrefs.save(Constants.PACKAGE_NAME_FOR_DOUBLE_TOUCH, packageName);
    }

    public static void savePackageForTriple(String packageName) {
        SharedPrefs.save(Constants.PACKAGE_NAME_FOR_TRIPLE_TOUCH, packageName);
    }

    public static String getPackageForSingleTap() {
        return SharedPrefs.read(Constants.PACKAGE_NAME_FOR_SINGLE_TOUCH, "");
    }

    public static String getPackageForDoubleTap() {
        return SharedPrefs.read(Constants.PACKAGE_NAME_FOR_DOUBLE_TOUCH, "");
    }

    public static String getPackageForTriple() {
        return SharedPrefs.read(Constants.PACKAGE_NAME_FOR_TRIPLE_TOUCH, "");
    }
}
