/*
 * Maps every action a floating button can run to a label and a drawable, and parses stored action
 * names back into constants. A name string goes through getActionTypeByString, which falls back to
 * NONE. The resulting constant is then passed to getTextOnButton for its label and to getIcon for
 * its image. All methods are static and keep no state. getIcon reads live rotation, Bluetooth,
 * Wi-Fi and ringer state for four of the actions.
 */
package belbenor.easytouch.easytouch.actionenum;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import belbenor.easytouch.R;
import belbenor.easytouch.utils.BluetoothUtil;
import belbenor.easytouch.utils.RotationUtil;
import belbenor.easytouch.utils.WifiUtil;

/**
 * getActionTypeByString matches on the constant names. Renaming a constant makes any stored string
 * with the old name parse as NONE.
 */
public enum ActionType {
    NONE, HOME, RECENT, BACK, NOTIFICATION, LOCK, GPS, FAVOUR,
    LOCATION, WIFI, BRIGHTNESS, APPS, SCREENSHOT,
    POWER, MEMORY_BOOST, CAMERA, FLASHLIGHT, BLUETOOTH, CALCULATOR, CALENDAR,
    ROTATION, TIME_DATE, BATTERY, ALARM, GALLERY, VIDEO, CONTACTS, DIAL, MESSAGE, SETTINGS, MUSIC,
    DISPLAY, VOLUME, RING_MODE, SCREEN_LIGHT, RECENT_CALL, FLOATING_PANEL, HIDE_BUTTON, LAST_APP_SWITCH,
    APP_ATTACHED;


    /**
     * Resolves a name through Enum.valueOf, which is exact and case-sensitive. An unknown name
     * throws IllegalArgumentException and a null name throws NullPointerException; both are caught
     * here. For example, "WIFI" gives WIFI, while "wifi", "" and null all give NONE. Callers
     * therefore never get null or an exception from this method.
     */
    public static ActionType getActionTypeByString( String typeName){
        try {
            return ActionType.valueOf(typeName);
        }
        catch (Exception ex){
            return NONE;
        }
    }
    /**
     * Returns a hard-coded English label rather than a string resource. A null argument throws
     * NullPointerException from the switch. All forty constants have a case, so the default empty
     * string is only reached by a constant added later without a label here.
     */
    public static String getTextOnButton(ActionType actionType) {
        switch (actionType) {
            case NONE:
                return "None";
            case HOME:
                return "Home";
            case RECENT:
                return "Recent";
            case TIME_DATE:
                return "Time & Date";
            case ROTATION:
                return "Rotation";
            case BLUETOOTH:
                return "Bluetooth";
            case CALCULATOR:
                return "Calculator";
            case CALENDAR:
                return "Calendar";
            case BACK:
                return "Back";
            case NOTIFICATION:
                return "Notification";
            case LOCK:
                return "Lock Device";
            case GPS:
                return "GPS";
            case FAVOUR:
                return "Favourite";
            case LOCATION:
                return "Location";
            case WIFI:
                return "Wifi";
            case BRIGHTNESS:
                return "Brightness";
            case APPS:
                // The APPS label is the literal text "AppName", not the name of any chosen app.
                return "AppName";
            case SCREENSHOT:
                return "ScreenShot";
            case POWER:
                return "Power";
            case MEMORY_BOOST:
                return "Boost Phone";
            case CAMERA:
                return "Camera";
            case FLASHLIGHT:
                return "FlashLight";
            case BATTERY:
                return "Battery";
            case ALARM:
                return "Alarm";
            case GALLERY:
                return "Gallery";
            case VIDEO:
                return "Video";
            case CONTACTS:
                return "Contacts";
            case DIAL:
                return "Phone";
            case MESSAGE:
                return "Message";
            case SETTINGS:
                return "Settings";
            case MUSIC:
                return "Music";
            case DISPLAY:
                return "Display";
            case VOLUME:
                return "Volume";
            case RING_MODE:
                return "Ringer Mode";
            case SCREEN_LIGHT:
                return "Screen Light";
            case RECENT_CALL:
                return "Calls";
            case FLOATING_PANEL:
                return "Floating Panel";
            case HIDE_BUTTON:
                return "Hide Button";
            case LAST_APP_SWITCH:
                return "LastAppSwitch";
            case APP_ATTACHED:
                return "AppAttached";
            default:
                return "";
        }
    }

    /**
     * This function returns the image resource of the required button
     * @param context
     * @param actionType the action the button runs
     * @return return the image resource of given action
     */
    public static int getIcon(Context context, ActionType actionType) {
        // A null actionType throws NullPointerException here. ROTATION, BLUETOOTH, WIFI and
        // RING_MODE read live device state, so their icon reflects the moment of the call and must
        // be fetched again after that state changes.
        switch (actionType) {
            case NONE:
                return R.drawable.plus_white;
            case HOME:
                return R.drawable.home;
            case RECENT:
                return R.drawable.recent;
            case TIME_DATE:
                return R.drawable.time_date;
            case ROTATION:
                // Chooses between the two rotation drawables from RotationUtil.isRotate on the
                // given context.
                if (RotationUtil.isRotate(context)) {
                    return R.drawable.rotation;
                } else {
                    return R.drawable.rotation_lock;
                }
            case BLUETOOTH:
                // Unlike the Wi-Fi check, the Bluetooth check takes no context.
                if (BluetoothUtil.isBluetoothEnable()) {
                    return R.drawable.bluetooth_on;
                } else {
                    return R.drawable.bluetooth_off;
                }
            case CALCULATOR:
                return R.drawable.calculator;
            case CALENDAR:
                return R.drawable.calendar;
            case BACK:
                return R.drawable.back;
            case NOTIFICATION:
                return R.drawable.notification;
            case LOCK:
                return R.drawable.lock_screen;
            // GPS and LOCATION share the gps drawable, so these two buttons look identical.
            case GPS:
                return R.drawable.gps;
            case FAVOUR:
                return R.drawable.favorite;
            case LOCATION:
                return R.drawable.gps;
            case WIFI:
                if (WifiUtil.isWifiOn(context)) {
                    return R.drawable.wifi_on;
                } else {
                    return R.drawable.wifi_off;
                }
            case BRIGHTNESS:
                return R.drawable.brightness;
            case APPS:
                return R.drawable.app;
            case SCREENSHOT:
                return R.drawable.screenshot;
            case POWER:
                return R.drawable.power;
            case MEMORY_BOOST:
                return R.drawable.boost;
            case CAMERA:
                return R.drawable.camera;
            case FLASHLIGHT:
                return R.drawable.flash;
            case BATTERY:
                return R.drawable.battery;
            case ALARM:
                return R.drawable.alarm;
            case GALLERY:
                return R.drawable.gallery;
            case VIDEO:
                return R.drawable.video_recorder;
            case CONTACTS:
                return R.drawable.contact;
            case DIAL:
                return R.drawable.dial;
            case MESSAGE:
                return R.drawable.message;
            case SETTINGS:
                return R.drawable.setting;
            case MUSIC:
                return R.drawable.music;
            case DISPLAY:
                return R.drawable.dislplay;
            case VOLUME:
                return R.drawable.high_volume;
            case RING_MODE:
                // The ringer icon depends on three things: the API level, whether the app holds
                // notification policy access, and whether the audio service is available. Each
                // case ends in one of three drawables, ring_off, ring_vibration or ring_normal.
                // Every path that cannot read a mode ends on ring_normal.
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // From Android M onward, the real ringer mode is shown only when notification
                // policy access is granted. Without that access, or with no NotificationManager,
                // the icon is always ring_normal, whatever the actual mode is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Example: on API 26 with access granted and the ringer set to vibrate,
                    // getRingerMode returns RINGER_MODE_VIBRATE, so the method returns
                    // ring_vibration.
                    if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                        // If am is null here, the switch is skipped and control falls through to
                        // the final ring_normal return.
                        if (am != null)
                            switch (am.getRingerMode()) {
                                case AudioManager.RINGER_MODE_SILENT:
                                    return R.drawable.ring_off;
                                case AudioManager.RINGER_MODE_VIBRATE:
                                    return R.drawable.ring_vibration;
                                case AudioManager.RINGER_MODE_NORMAL:
                                    return R.drawable.ring_normal;
                            }
                    } else {
                        return R.drawable.ring_normal;
                    }
                } else if (am != null) {
                    switch (am.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            return R.drawable.ring_off;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            return R.drawable.ring_vibration;
                        case AudioManager.RINGER_MODE_NORMAL:
                            return R.drawable.ring_normal;
                    }
                } else {
                    return R.drawable.ring_normal;
                }
                // Catch-all for the RING_MODE case. It is reached when am is null on M or later
                // with access granted, or when getRingerMode returns a value matching none of the
                // three cases. Returning here also keeps RING_MODE from falling into the
                // SCREEN_LIGHT case.
                return R.drawable.ring_normal;
            case SCREEN_LIGHT:
                return R.drawable.screen_light;
            case RECENT_CALL:
                return R.drawable.call_log;
            case FLOATING_PANEL:
                return R.drawable.floating_panel;
            case HIDE_BUTTON:
                return R.drawable.hide;
            case LAST_APP_SWITCH:
                return R.drawable.last_app_switch;
            case APP_ATTACHED:
                return R.drawable.icon_of_app;
            // Only a constant added later without its own case reaches this break. It then gets
            // icon_of_app, the same drawable as APP_ATTACHED.
            default:
                break;
        }
        return R.drawable.icon_of_app;
    }
}
