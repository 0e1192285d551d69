/*
 * Builds and stores the floating panels, each a MyBO holding an ordered list of ButtonBOs, in
 * SharedPrefs under "fullBusinessBO", with the panel count saved beside it under "panelSize".
 * Three private builders make fixed nine-button layouts. saveMyBO, addPanel and removePanel each
 * take or read the list, change it, then write both keys from that same list so the count matches
 * what is stored. readMyBO loads the list and fills in each button's live state through
 * getStateOfButton, which asks the device about ring mode, Wi-Fi, Bluetooth, brightness and
 * rotation and returns -1 for every other action type.
 */
package belbenor.easytouch.factories;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.actionenum.PanelViewType;
import belbenor.easytouch.easytouch.models.ButtonBO;
import belbenor.easytouch.easytouch.models.MyBO;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import belbenor.easytouch.utils.BluetoothUtil;
import belbenor.easytouch.utils.RotationUtil;
import belbenor.easytouch.utils.WifiUtil;

/**
 * The class has no fields; every value it keeps lives in SharedPrefs, so each public method works
 * on the stored list rather than on memory it holds.
 */
public class PanelFactory {

    /**
     * Appends the three default panels after whatever the given list already holds and then stores
     * it, changing the caller's list in place; a list passed in with 2 panels is saved with
     * panelSize 5.
     */
    public static void saveMyBO(List<MyBO> panelBusinessBOList) {
        panelBusinessBOList.add(returnFirstPanel(PanelViewType.NINE_BUTTON));
        panelBusinessBOList.add(returnSecondPanel(PanelViewType.NINE_BUTTON));
        panelBusinessBOList.add(returnThirdPanel(PanelViewType.NINE_BUTTON));

        SharedPrefs.save("panelSize", panelBusinessBOList.size());
        // The list is written under the same key that readMyBO, addPanel and removePanel read, so
        // all four methods share one stored copy.
        SharedPrefs.saveAnyTypeOfList("fullBusinessBO", panelBusinessBOList);
    }

    // 1 = on, 2 = off, 3 = vibrate, -1 = no state
    private static int getStateOfButton(Context context, ActionType actionType) {
        // Only RING_MODE, WIFI, BLUETOOTH, BRIGHTNESS and ROTATION can give a code other than -1;
        // every case marked unavailable breaks to the final return, as does any action type with
        // no case here, such as DISPLAY.
        switch (actionType) {
            case BATTERY:
                //no coding button isn't available
                break;
            case VOLUME:
                //no coding button isn't available
                break;
            case BACK:
                //no coding button isn't available
                break;
            case CALENDAR:
                //no coding button isn't available
                break;
            case MEMORY_BOOST:
                //no coding button isn't available
                break;
            case NOTIFICATION:
                //no coding button isn't available
                break;
            case RECENT:
                //no coding button isn't available
                break;
            case LOCK:
                //no coding button isn't available
                break;
            case ALARM:
                //no coding button isn't available
                break;
            case APPS:
                //no coding button isn't available
                break;
            case CALCULATOR:
                //no coding button isn't available
                break;
            case CAMERA:
                //no coding button isn't available
                break;
            case FLASHLIGHT:
                //no coding button isn't available
                break;
            case HOME:
                //no coding button isn't available
                break;
            case GALLERY:
                //no coding button isn't available
                break;
            case CONTACTS:
                //no coding button isn't available
                break;
            case DIAL:
                //no coding button isn't available
                break;
            case LAST_APP_SWITCH:
                //no coding button isn't available
                break;
            case MESSAGE:
                //no coding button isn't available
                break;
            case MUSIC:
                //no coding button isn't available
                break;
            case NONE:
                //no coding button isn't available
                break;
            case POWER:
                //no coding button isn't available
                break;
            case RECENT_CALL:
                //no coding button isn't available
                break;
            case SCREENSHOT:
                //no coding button isn't available
                break;
            case SCREEN_LIGHT:
                //no coding button isn't available
                break;
            case SETTINGS:
                //no coding button isn't available
                break;
            case TIME_DATE:
                //no coding button isn't available
                break;
            case VIDEO:
                //no coding button isn't available
                break;
            case FLOATING_PANEL:
                //no coding button isn't available
                break;
            case HIDE_BUTTON:
                //no coding button isn't available
                break;

            // Ring mode maps normal to 1, silent to 2 and vibrate to 3; any other ringer value
            // ends at -1.
            case RING_MODE:
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Before Android M the ringer mode is read directly; from M on it is read only
                // once notification policy access has been granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            return 2;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            return 3;

                        case AudioManager.RINGER_MODE_NORMAL:
                            return 1;

                        default:
                            break;
                    }
                } else {
                    NotificationManager notificationManager = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // A null manager or denied access leaves the case through the break below, so
                    // the result is -1.
                    if (notificationManager != null) {
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            switch (audioManager.getRingerMode()) {
                                case AudioManager.RINGER_MODE_SILENT:
                                    return 2;

                                case AudioManager.RINGER_MODE_VIBRATE:
                                    return 3;

                                case AudioManager.RINGER_MODE_NORMAL:
                                    return 1;

                                default:
                                    return -1;
                            }
                        } else {
                            // The toast is shown on every call without access. readMyBO makes one
                            // call per RING_MODE button, so one toast shows for each such button
                            // on each read.
                            Toast.makeText(context, "Allow Notification Policy Permission", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            case WIFI:
                // Wi-Fi, Bluetooth and rotation each give only 1 or 2, never -1.
                return WifiUtil.isWifiOn(context) ? 1 : 2;

            case BLUETOOTH:
                if (BluetoothUtil.isBluetoothEnable())
                    return 1;
                else
                    return 2;

            case BRIGHTNESS:
                // Brightness gives 1 as soon as the settings read completes, whatever value it
                // yields; if the read throws, the stack trace is printed and the case ends at -1.
                try {
                    Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case ROTATION:
                return RotationUtil.isRotate(context) ? 1 : 2;

        }
        // Reached by every case that breaks, so -1 stands for a button with no state to show.
        return -1;
    }

    /**
     * Never returns null: a missing or empty stored list yields a new empty ArrayList, so callers
     * can loop over the result without a check.
     */
    public static List<MyBO> readMyBO(Context context) {
        List<MyBO> businessBOList = SharedPrefs.readAnyTypeOfList("fullBusinessBO",
                new TypeToken<List<MyBO>>() {
                });

        if (businessBOList != null && businessBOList.size() > 0) {
            // Each button's state is recomputed from the device on every read and replaces the
            // state held by the stored copy; this method makes no save call afterwards.
            for (MyBO myBO : businessBOList) {
                // Panels built by this class always have their button list set, which this inner
                // loop relies on.
                for (ButtonBO actionBO : myBO.getButtonBOs()) {
                    int state = getStateOfButton(context, actionBO.getActionType());
                    actionBO.setButtonState(state);
                }
            }
        } else {
            businessBOList = new ArrayList<>();
        }
        return businessBOList;
    }

    /**
     * Expects a list already stored under "fullBusinessBO". Unlike readMyBO, it makes no null
     * check on the read.
     */
    public static void addPanel(int panelNo) {
        List<MyBO> businessBOList = SharedPrefs.readAnyTypeOfList("fullBusinessBO",
                new TypeToken<List<MyBO>>() {
                });
        // panelNo picks one of three layouts: 1 and 4 give the first, 2 and 5 the second, and 3 or
        // any other value, such as 0, 6 or 7, gives the third.
        switch (panelNo) {
            case 1:
                // Whatever layout is chosen, the new panel is appended after every stored panel.
                businessBOList.add(returnFirstPanel(PanelViewType.NINE_BUTTON));
                break;

            case 2:
                businessBOList.add(returnSecondPanel(PanelViewType.NINE_BUTTON));
                break;

            case 3:
                businessBOList.add(returnThirdPanel(PanelViewType.NINE_BUTTON));
                break;

            case 4:
                businessBOList.add(returnFirstPanel(PanelViewType.NINE_BUTTON));
                break;

            case 5:
                businessBOList.add(returnSecondPanel(PanelViewType.NINE_BUTTON));
                break;

            default:
                businessBOList.add(returnThirdPanel(PanelViewType.NINE_BUTTON));
                break;
        }
        // Both keys are rewritten so panelSize matches the new list length.
        SharedPrefs.save("panelSize", businessBOList.size());
        SharedPrefs.saveAnyTypeOfList("fullBusinessBO", businessBOList);
    }

    /**
     * Like addPanel, it reads without a null check, so a list must already be stored. index is
     * zero-based; with 3 panels stored, index 3 removes nothing, yet both keys are still rewritten
     * with size 3.
     */
    public static void removePanel(int index) {
        List<MyBO> businessBOList = SharedPrefs.readAnyTypeOfList("fullBusinessBO",
                new TypeToken<List<MyBO>>() {
                });
        if (businessBOList.size() > index) {
            // index is an int, so this removes by position and shifts later panels down by one.
            businessBOList.remove(index);
        }
        SharedPrefs.save("panelSize", businessBOList.size());
        SharedPrefs.saveAnyTypeOfList("fullBusinessBO", businessBOList);
    }

    private static MyBO returnFirstPanel(PanelViewType panelViewType) {

        MyBO businessBO = new MyBO(panelViewType);
        // These nine action types become the panel's buttons in array order; WIFI, ROTATION and
        // BLUETOOTH get a live state on read, the other six get -1.
        ActionType style1[] = {ActionType.RECENT_CALL, ActionType.HOME, ActionType.RECENT, ActionType.WIFI, ActionType.ROTATION, ActionType.BLUETOOTH, ActionType.CALCULATOR, ActionType.CALENDAR, ActionType.BACK};
        List<ButtonBO> buttonBOs = new ArrayList<>();
        for (ActionType actionType : style1) {
            // Every default button is built with true as its second argument, where
            // SelectionFactory builds its entries with false.
            ButtonBO buttonBO = new ButtonBO(actionType, true);
            buttonBOs.add(buttonBO);
        }
        // Nine buttons match the NINE_BUTTON view type that every caller in this class passes.
        businessBO.setButtonBOs(buttonBOs);

        return businessBO;
    }

    private static MyBO returnSecondPanel(PanelViewType panelViewType) {
        MyBO businessBO = new MyBO(panelViewType);
        // Of these nine, only BRIGHTNESS and RING_MODE can get a state other than -1 on read; on
        // Android M and later a RING_MODE button without policy access gets -1 and a toast.
        ActionType style2[] = {ActionType.DIAL, ActionType.GALLERY, ActionType.MUSIC, ActionType.MESSAGE, ActionType.SETTINGS, ActionType.BATTERY, ActionType.BRIGHTNESS, ActionType.SCREEN_LIGHT, ActionType.RING_MODE};
        List<ButtonBO> buttonBOs = new ArrayList<>();
        for (ActionType actionType : style2) {
            ButtonBO buttonBO = new ButtonBO(actionType, true);
            buttonBOs.add(buttonBO);
        }
        businessBO.setButtonBOs(buttonBOs);

        return businessBO;
    }

    private static MyBO returnThirdPanel(PanelViewType panelViewType) {

        MyBO businessBO = new MyBO(panelViewType);
        // None of these nine types has a state case in getStateOfButton, so after readMyBO every
        // button of this layout holds -1.
        ActionType style3[] = {ActionType.ALARM, ActionType.MEMORY_BOOST, ActionType.CAMERA, ActionType.TIME_DATE, ActionType.FLASHLIGHT, ActionType.LOCK, ActionType.SCREENSHOT, ActionType.CONTACTS, ActionType.VIDEO};
        List<ButtonBO> buttonBOs = new ArrayList<>();
        for (ActionType actionType : style3) {
            ButtonBO buttonBO = new ButtonBO(actionType, true);
            buttonBOs.add(buttonBO);
        }
        businessBO.setButtonBOs(buttonBOs);

        return businessBO;
    }
}
