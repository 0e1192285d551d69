/*
 * Holds shared string constants with no state or behaviour: keys for stored settings and passed
 * values, action strings, package names and gesture labels. Each field is a public static final
 * String literal, so Java copies the value into every class that uses it. After a value changes,
 * those classes must be recompiled. Any value already written under an old key would also stop
 * matching.
 */
package belbenor.easytouch.commons;

public class Constants {

    /**
     * Keys holding the package name chosen for single tap, double tap and long press.
     */
    public static final String PACKAGE_NAME_FOR_SINGLE_TOUCH = "packageNameForSingleTouch";
    public static final String PACKAGE_NAME_FOR_DOUBLE_TOUCH = "packageNameForDoubleTouch";
    /**
     * The constant is named LONG_PRESS but its key string reads packageNameForTripleTouch. Lookups
     * depend on the string, not the field name, so editing the string would stop it matching
     * values stored under the current one.
     */
    public static final String PACKAGE_NAME_FOR_LONG_PRESS = "packageNameForTripleTouch";

    public static final String PACKAGE_NAME_FOR_TOUCHER = "packageNameForToucher";
    public static final String APP_FOR_TOUCHER = "appForToucher";
    public static final String TOUCHER_OPACITY = "toucherOpacity";
    public static final String APP_IS_ATTACHED = "appIsAttached";
    public static final String TOUCHER_SIZE = "toucherSize";
    public static final String PANEL_SIZE = "panelSize";
    public static final String IS_FLASH_ACTIVE = "isFlashActive";

    //action type
    public static final String TAKE_SCREEN_SHOT = "com.droidudes.action.free.SCREEN_SHOT";
    public static final String SETTINGS_TOUCHER = "com.droidudes.action.free.SETTINGS";
    public static final String STOP_SERVICE = "com.droidudes.action.free.STOP";
    public static final String REFRESH_SERVICE = "com.droidudes.action.free.REFRESH";
    public static final String ACTION_UPDATE_VIEW = "com.droidudes.action.free.UPDATE_VIEW";

    //preference key
    public static final String PANEL_OPACITY = "panelOpacity";
    public static final String BOOT_ENABLE = "bootEnable";
    public static final String EASY_TOUCH_ENABLE = "easyTouchEnable";


    public static final String  APP_PACKAGE_NAME = "appPackageName";
    public static final String  FACEBOOK_PACKAGE = "com.facebook.orca";
    public static final String  WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String  PACKAGE_NAME = "belbenor.easytouch";

    /**
     * Joins the PACKAGE_NAME value with a relative service class name. Renaming either the package
     * or that class needs this string updated to match.
     */
    public static final String BACK_KEY_ACCESSIBILITY_ID = "belbenor.easytouch/.services.BackKeyService";

    public static final String FAVOURITE_BO="favouriteBO";
    public static final String BUSINESS_BO="fullBusinessBO";

    public static final String PANEL_INDEX="panelIndex";
    public static final String GESTURE_INDEX="gestureIndex";
    public static final String BUTTON_INDEX="buttonIndex";
    public static final String BUTTON_OBJ="buttonObject";
    public static final String BUTTON_ACTION_TYPE="buttonActionType";
    public static final String GESTURE_TYPE="gestureType";
    /**
     * Gesture-type values. LONG_PRESS here holds "longPress", separate from the package-name key
     * above.
     */
    public static final String SINGLE_TAP="singleTap";
    public static final String DOUBLE_TAP="doubleTap";
    public static final String LONG_PRESS="longPress";
}
