/*
 * Builds the pages of a floating quick-action panel and carries out whatever action a tapped
 * button is bound to. Each page is a nine-button grid filled from a list of page models, and each
 * button's click and long-click listeners pass its action type and indexes to handleClick or
 * handleLongClick. Those handlers open system screens, toggle radios, the flashlight, ringer,
 * rotation or brightness, or launch apps, and many of them then call hidePanel, which hides the
 * panel view and shows the floating touch button again half a second later. When a permission,
 * device-admin or accessibility grant is missing, the matching grant screen opens and a hint
 * overlay is queued 500 ms after it. On Android M and later, flashlight state is kept in shared
 * preferences between taps.
 */
package belbenor.easytouch.easytouch.adapters;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belbenor.easytouch.AdminRegisterActivity;
import belbenor.easytouch.DummyActivity;
import belbenor.easytouch.PermissionHandlingActivity;
import belbenor.easytouch.R;
import belbenor.easytouch.RocketActivity;
import belbenor.easytouch.ScreenLightActivity;
import belbenor.easytouch.ScreenShotActivityNew;
import belbenor.easytouch.TransparentActivity;
import belbenor.easytouch.VolumeControlActivity;
import belbenor.easytouch.applicationmanager.AppInfoProvider;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.actionenum.PanelViewType;
import belbenor.easytouch.easytouch.models.ButtonBO;
import belbenor.easytouch.easytouch.models.MyBO;
import belbenor.easytouch.easytouch.views.CustomButtonNew;
import belbenor.easytouch.recievers.AdminReceiver;
import belbenor.easytouch.services.BackKeyService;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import belbenor.easytouch.utils.AccessibilityUtil;
import belbenor.easytouch.utils.BluetoothUtil;
import belbenor.easytouch.utils.FlashLightUtil;
import belbenor.easytouch.utils.FlashLightUtilForL;
import belbenor.easytouch.utils.GPSUtil;
import belbenor.easytouch.utils.OtherUtil;
import belbenor.easytouch.utils.RotationUtil;
import belbenor.easytouch.utils.WifiUtil;

/**
 * Pager adapter whose page count and content come from modelList. The same instance is also the
 * action dispatcher, so the context, window manager and panel views it holds are used both for
 * building pages and for running button actions.
 */
public class PanelAdapter extends PagerAdapter {

    /**
     * Log tag used by the static flashlight helpers when they catch a camera access error.
     */
    public static final String TAG = "PanelAdapter";


    /**
     * Page models, one per pager page, so getCount returns this list's size. Each model's button
     * list is indexed by a button's slot in the nine-button grid, and both instantiateItem and
     * handleClick look buttons up by that slot index.
     */
    private List<MyBO> modelList;
    /**
     * Context used for inflating, starting activities and services, toasts and system services.
     * Most startActivity calls here set FLAG_ACTIVITY_NEW_TASK, which Android requires when an
     * activity is started from a context that is not an Activity.
     */
    private Context mContext;
    /**
     * Window manager that holds the panel; only the HOME action uses it, to remove viewPanel.
     */
    private WindowManager mWindowManager;
    /**
     * Panel view that hidePanel sets to GONE. When it is null, hidePanel does nothing at all, and
     * so does not bring the touch button back either.
     */
    private View viewPanel;
    private int positionOfPage;
    /**
     * Floating button that hidePanel makes visible again 500 ms after the panel is hidden.
     */
    private CustomButtonNew touchButton;
    private LinearLayout ll_AdView;

    /**
     * Only stores references; nothing is inflated until the pager asks for a page. The panel,
     * touch button and window manager passed in are the same objects the action handlers later
     * hide, show or remove.
     */
    public PanelAdapter(Context mContext, List<MyBO> modelList, WindowManager mWindowManager, View viewPanel, CustomButtonNew touchButton, LinearLayout ll_AdView) {
        this.mContext = mContext;
        this.modelList = modelList;
        this.mWindowManager = mWindowManager;
        this.viewPanel = viewPanel;
        this.touchButton = touchButton;
        this.ll_AdView = ll_AdView;
    }


    /**
     * Inflates the page at position, wires its buttons, adds the view to the container and returns
     * that same view as the page key, which isViewFromObject compares by identity. Only the
     * NINE_BUTTON view type is built here. Its model must hold at least nine ButtonBOs, one per
     * grid slot, in the order of buttonViewIds.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final MyBO myBO = modelList.get(position);
        View rootView = null;

        positionOfPage = position;

        if (myBO.getPanelViewType() == PanelViewType.NINE_BUTTON) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.nine_button_layout, null);

            // Panel opacity is read from preferences with 160 as the default and applied as
            // drawable alpha on the 0 to 255 scale, so 160 is about 63 percent opaque. mutate()
            // runs first so the alpha change stays on this view's drawable and does not spread to
            // other views that share the background resource's state. Any failure here leaves the
            // layout's own background.
            try {
                 LinearLayout linearLayout = rootView.findViewById(R.id.ll_panel_root);
                Drawable background = linearLayout.getBackground();
                background = background.mutate();
                background.setAlpha(SharedPrefs.read("panelOpacity", 160));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The two id arrays are parallel: index i names the icon button and its caption in the
            // same grid slot, and the same i picks the ButtonBO. Reordering one array alone would
            // put captions and actions on the wrong buttons.
            int[] buttonViewIds = {R.id.nine_one, R.id.nine_two, R.id.nine_three, R.id.nine_four, R.id.nine_five, R.id.nine_six, R.id.nine_seven, R.id.nine_eight, R.id.nine_nine};
            int[] textViewIds = { R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight,R.id.tv_nine};
            List<ButtonBO> buttonBOs = myBO.getButtonBOs();

            for (int i = 0; i < buttonViewIds.length; i++) {
                // Captured as final so the listeners below read this slot's model when they fire,
                // not whatever the loop variable points at later.
                final ButtonBO currentBO = buttonBOs.get(i);
                // i is captured as a final value so each listener keeps its own index.
                final int buttonIndex = i;
                ImageButton buttonView = rootView.findViewById(buttonViewIds[i]);
                TextView textView = rootView.findViewById(textViewIds[i]);
                // Attached-app buttons show the app's own icon and a caption cut to at most six
                // characters, e.g. "Calculator" becomes "Calcul" while "Maps" is kept whole. Other
                // actions use the icon and text that ActionType maps for them. An exception is
                // logged, and the slot keeps whatever the layout shows.
                try {
                    if(currentBO.getActionType() == ActionType.APP_ATTACHED){
                        buttonView.setImageDrawable(AppInfoProvider.getAppIcon(mContext, currentBO.getAppPackageName()));
                        String appName = AppInfoProvider.getAppName(mContext, currentBO.getAppPackageName());
                        textView.setText(appName.substring(0, Math.min(6, appName.length())));
                    } else{
                        buttonView.setImageResource(ActionType.getIcon(mContext, currentBO.getActionType()));
                        textView.setText(ActionType.getTextOnButton(currentBO.getActionType()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The click passes the position parameter captured for this page, so each listener
                // keeps pointing at the page it was built for even after the pager instantiates
                // other pages.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick((ImageButton) v, currentBO.getActionType(), buttonIndex, position);
                    }
                });

                // Returning true marks the long press as consumed, so Android does not also
                // deliver a click for the same press.
                buttonView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        handleLongClick((ImageButton) v, buttonIndex, position);
                        return true;
                    }
                });
            }
        }
        container.addView(rootView);
        return rootView;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    /**
     * Identity comparison works because instantiateItem returns the inflated view itself as the
     * page object.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Removes the same view that instantiateItem added and returned as the page object.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Looks the button up again by page and slot index, checking both bounds, so indexes outside
     * the current lists do nothing. Only BATTERY has a long-press action. It opens the system
     * battery-usage screen, first checking that some activity resolves the intent so startActivity
     * is never called without a handler, and hides the panel only when that screen was started.
     */
    private void handleLongClick(final ImageButton button, final int buttonPositionIndex, final int pagerPosition) {
        if (modelList != null && modelList.size() > pagerPosition) {
            MyBO myBO = modelList.get(pagerPosition);
            List<ButtonBO> buttonBOs = myBO.getButtonBOs();
            if (buttonBOs != null && buttonBOs.size() > buttonPositionIndex) {
                ButtonBO currentButtonBO = buttonBOs.get(buttonPositionIndex);
                switch (currentButtonBO.getActionType()) {
                    case BATTERY:
                        Intent batteryUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        batteryUsageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (mContext.getPackageManager().resolveActivity(batteryUsageIntent, 0) != null) {
                            mContext.startActivity(batteryUsageIntent);
                            hidePanel();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs the action bound to a tapped button. button is the tapped view, and some toggles change
     * its icon to show the new state. buttonPositionIndex and screenPosition locate the ButtonBO,
     * which only APP_ATTACHED reads back. Each case decides whether to call hidePanel and whether
     * to do so before or after starting an activity, and many cases catch and log their own
     * exceptions so that a failed launch does not propagate out of the click.
     */
    public void handleClick(final ImageButton button, final ActionType currentActionType, final int buttonPositionIndex, int screenPosition) {

        switch (currentActionType) {
            case SETTINGS:
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(settingsIntent);
                hidePanel();
                break;

            case FLASHLIGHT:
                 // From Android M the torch is switched through CameraManager. This branch never
                 // queries the torch, so the isFlashActive preference written by the two static
                 // helpers alone decides whether the next tap turns it on or off.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isFlashActive = SharedPrefs.read("isFlashActive", false);
                    if (isFlashActive) {
                        handleActionTurnOffFlashLight(mContext);
                    } else {
                        handleActionTurnOnFlashLight(mContext);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        final FlashLightUtilForL flashLightUtilForL = new FlashLightUtilForL(mContext);
                        flashLightUtilForL.turnOnFlashLight();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                flashLightUtilForL.turnOffFlashLight();
                            }
                        }, 2500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Older versions ask FlashLightUtil for its status: 1 turns the torch off and
                    // 0 turns it on, and the icon is swapped to match. Any other status leaves
                    // both unchanged.
                    try {
                        FlashLightUtil flashLightUtil = FlashLightUtil.getInstance();
                        if (flashLightUtil.getStatusOfFlashLight() == 1) {
                            flashLightUtil.torchOff();
                            button.setImageResource(R.drawable.flash_off);
                        } else if (flashLightUtil.getStatusOfFlashLight() == 0) {
                            flashLightUtil.torchOn();
                            button.setImageResource(R.drawable.flash);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case LOCK:
                // The panel is hidden first, then lockDevice either locks at once or opens the
                // device-admin registration screen.
                hidePanel();
                lockDevice();
                break;
            case APP_ATTACHED:
                try {
                    // The package is read back from modelList by page and slot index; this is the
                    // same ButtonBO the listener captured. The toast naming the package appears
                    // whether or not a launch intent was found, and a package with no launcher
                    // activity is simply not started.
                    String packageName = modelList.get(screenPosition).getButtonBOs().get(buttonPositionIndex).getAppPackageName();

                    try {
                        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launchIntent != null) {
                            mContext.startActivity(launchIntent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext,mContext.getString(R.string.app) + packageName, Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case HOME:
                // The panel is hidden and then detached from the window manager before going home.
                // The touch button still comes back 500 ms later through the runnable that
                // hidePanel queued.
                hidePanel();
                mWindowManager.removeView(viewPanel);
                OtherUtil.goToHome(mContext);
                break;
            case RECENT:
                 hidePanel();
                // Recent apps and back are performed by the app's own accessibility service,
                // identified by its flattened component name. When the service is enabled, the
                // action string on the intent tells it which key to perform.
                if (AccessibilityUtil.isAccessibilityEnabled(mContext, "belbenor.easytouch/.services.BackKeyService")) {
                    Intent backIntent = new Intent(mContext, BackKeyService.class);
                    backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    backIntent.setAction("com.RecentPress");
                    mContext.startService(backIntent);
                } else {
                    // Without the service, accessibility settings open, and 500 ms later a
                    // TransparentActivity carrying the hint text is started, so it comes after the
                    // settings request. FLAG_ACTIVITY_CLEAR_TASK clears any earlier task of that
                    // activity before it starts.
                    Intent recentPressAccessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    recentPressAccessibilityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(recentPressAccessibilityIntent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent transparentIntent = new Intent(mContext, TransparentActivity.class);
                                transparentIntent.putExtra("messageToShowKey", "Enable Easy Touch Pro for recent apps");
                                transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mContext.startActivity(transparentIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }

                break;
            case BACK:
                try {
                    // Same service check and fallback as RECENT, but the hint comes from a string
                    // resource, and the panel is hidden after the service or settings screen is
                    // started rather than before.
                    if (AccessibilityUtil.isAccessibilityEnabled(mContext, "belbenor.easytouch/.services.BackKeyService")) {
                        Intent backIntent = new Intent(mContext, BackKeyService.class);
                        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        backIntent.setAction("com.BackPress");
                        mContext.startService(backIntent);
                    } else {
                        Intent backPressAccessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        backPressAccessibilityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(backPressAccessibilityIntent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent transparentIntent = new Intent(mContext, TransparentActivity.class);
                                    transparentIntent.putExtra("messageToShowKey", mContext.getString(R.string.back_key_description));
                                    transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mContext.startActivity(transparentIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hidePanel();
                break;
            case NOTIFICATION:
                 try {
                    String notificationListener = Settings.Secure.getString(mContext.getContentResolver(), "enabled_notification_listeners");
                    // The enabled-listener setting is matched by substring against this package
                    // name; an unset setting lists nobody. Access settings open only when it is
                    // not found, and nothing happens when access is already granted.
                    if (notificationListener == null || !notificationListener.contains(mContext.getApplicationContext().getPackageName())) {
                        Intent notificationAccessIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        notificationAccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(notificationAccessIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case FAVOUR:
                hidePanel();
                Intent dummyIntent = new Intent(mContext, DummyActivity.class);
                dummyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(dummyIntent);
                break;

            case WIFI: {
                // disconnected records which way the radio was switched, 1 for turned off and 0
                // for turned on, so that the toast shown after hidePanel matches the new state;
                // the icon is changed right away in each branch.
                int disconnected;
                if (WifiUtil.isWifiOn(mContext)) {
                    WifiUtil.setWifiEnable(mContext, false);
                    button.setImageResource(R.drawable.wifi_off);
                    disconnected = 1;
                } else {
                    WifiUtil.setWifiEnable(mContext, true);
                    button.setImageResource(R.drawable.wifi_on);
                    disconnected = 0;
                }
                hidePanel();
                if (disconnected != 0) {
                    Toast.makeText(mContext, "Wifi Disconnected", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Toast.makeText(mContext,mContext.getString(R.string.wifi_connected), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case BLUETOOTH:
                // connected starts at 0 and becomes 1 only on the enabling branch. The inner
                // switch's case 0 returns from handleClick after its toast, which skips only the
                // outer break and so changes nothing else.
                int connected = 0;

                if (BluetoothUtil.isBluetoothEnable()) {
                    BluetoothUtil.setBluetooth(false);
                    button.setImageResource(R.drawable.bluetooth_off);
                } else {
                    connected = 1;
                    BluetoothUtil.setBluetooth(true);
                    button.setImageResource(R.drawable.bluetooth_on);
                }
                hidePanel();
                switch (connected) {
                    case 0:
                        Toast.makeText(mContext,mContext.getString(R.string.bluetooth_disconnected), Toast.LENGTH_LONG).show();
                        return;
                    case 1:
                        Toast.makeText(mContext,mContext.getString(R.string.bluetooth_connected), Toast.LENGTH_LONG).show();

                }
                break;

            case GPS:
                // When GPSUtil reports that GPS can be toggled, it is switched off now and back on
                // 3000 ms later. Otherwise the location settings screen opens. The remove_device
                // toast is shown in both branches.
                if (GPSUtil.canToggleGPS(mContext)) {
                    GPSUtil.turnGPSOff(mContext);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GPSUtil.turnGPSOn(mContext);
                        }
                    }, 3000);
                } else {
                    Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    gpsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(gpsIntent);
                }
                Toast.makeText(mContext,mContext.getString(R.string.remove_device), Toast.LENGTH_SHORT).show();
                break;

            case SCREENSHOT:
                try {
                    hidePanel();
                    // The capture activity is posted to this thread's handler instead of being
                    // started inline, so it starts only after this click callback has returned and
                    // the panel has been set to GONE. Below Lollipop only a not-available toast
                    // appears.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mContext, ScreenShotActivityNew.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        Toast.makeText(mContext,mContext.getString(R.string.screen_shot_not_available), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case ROTATION:
                // From Android M, writing rotation needs system write access. If
                // Settings.System.canWrite is false, PermissionHandlingActivity opens with a
                // title, a description and the SystemWrite type key, and a hint overlay follows
                // 500 ms later. Below M the toggle runs directly, and the panel is hidden on every
                // path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(mContext)) {
                        Intent permissionIntent = new Intent(mContext, PermissionHandlingActivity.class);
                        permissionIntent.putExtra("btnTitleKey", "Allow Write Settings");
                        permissionIntent.putExtra("btnDescriptionKey", "System write permission is necessary for Phone Rotation");
                        permissionIntent.putExtra("permissionTypeKey", "SystemWrite");
                        permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(permissionIntent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent transparentIntent = new Intent(mContext, TransparentActivity.class);
                                    transparentIntent.putExtra("messageToShowKey", "Allow System Write Permission to handle Phone Rotation");
                                    transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(transparentIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    } else {
                        RotationUtil.toggleRotate(mContext, button);
                    }
                } else {
                    RotationUtil.toggleRotate(mContext, button);
                }
                hidePanel();
                break;

            case BRIGHTNESS:
                // Reads the current system brightness, with -1 when the setting is missing, and
                // passes it to setBrightness, which picks the next level of its cycle. The
                // permission path matches ROTATION. This case never hides the panel, and only the
                // pre-M path shows the extra brightness toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(mContext)) {
                        int currentBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                        setBrightness(currentBrightness, button);
                    } else {
                        Intent permissionIntent = new Intent(mContext, PermissionHandlingActivity.class);
                        permissionIntent.putExtra("btnTitleKey", "Allow Write Settings");
                        permissionIntent.putExtra("btnDescriptionKey", "System write permission is necessary for changing brightness");
                        permissionIntent.putExtra("permissionTypeKey", "SystemWrite");
                        permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(permissionIntent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent transparentIntent = new Intent(mContext, TransparentActivity.class);
                                    transparentIntent.putExtra("messageToShowKey", "Allow  System Write Permission to Operate Brightness");
                                    transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(transparentIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                } else {
                    int currentBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                    setBrightness(currentBrightness, button);
                    Toast.makeText(mContext,mContext.getString(R.string.brightness), Toast.LENGTH_SHORT).show();
                }
                break;

            case CAMERA:
                // The runtime CAMERA check matters only from M on, since earlier versions grant
                // manifest permissions at install. CameraOrVideoBit is 1 here and 2 in VIDEO,
                // telling PermissionHandlingActivity which capture the request is for.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hidePanel();
                    Intent permissionIntent = new Intent(mContext, PermissionHandlingActivity.class);
                    permissionIntent.putExtra("btnTitleKey", "Camera Permission");
                    permissionIntent.putExtra("btnDescriptionKey", "To use Camera and Video give camera and storage permission");
                    permissionIntent.putExtra("CameraOrVideoBit", 1);
                    permissionIntent.putExtra("permissionTypeKey", "CameraNVideo");
                    permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(permissionIntent);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            try {
                                // A new MediaStore image row is inserted first so that the camera
                                // app writes its JPEG to that content Uri, and the read and write
                                // grant flags let the camera app open it. The panel is hidden only
                                // after the launch succeeds, and a device with no capture activity
                                // gets a toast instead.
                                ContentValues values = new ContentValues(1);
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                Uri fileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                mContext.startActivity(intent);
                                hidePanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext,mContext.getString(R.string.camera_cannot_opened), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case VIDEO:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hidePanel();
                    Intent permissionIntent = new Intent(mContext, PermissionHandlingActivity.class);
                    permissionIntent.putExtra("btnTitleKey", "Camera Permission");
                    permissionIntent.putExtra("btnDescriptionKey", "To use Camera and Video give camera and storage permission");
                    permissionIntent.putExtra("CameraOrVideoBit", 2);
                    permissionIntent.putExtra("permissionTypeKey", "CameraNVideo");
                    permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(permissionIntent);
                } else {
                    // Same flow as CAMERA for video: a MediaStore video row supplies the output
                    // Uri, and EXTRA_VIDEO_QUALITY 1 asks for high quality. Here the panel is
                    // hidden even when no recorder resolves, and no toast is shown in that case.
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                        Uri fileUri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        mContext.startActivity(intent);
                    }
                    hidePanel();
                }
                break;

            case GALLERY:
                try {
                    // GALLERY, DIAL and CONTACTS share one pattern: resolve the intent first so
                    // nothing starts when no handler exists, then hide the panel whether or not
                    // anything opened.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hidePanel();
                break;

            case TIME_DATE:
                try {
                    // Date settings and the alarm intent are started without a resolve check, so a
                    // missing handler throws and is caught; the panel is hidden either way.
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hidePanel();
                break;

            case BATTERY:
                // getBatteryLevel returns a float percentage; e.g. level 37 of scale 100 gives
                // 37.0, which is rounded to 37 and shown with the percent string appended. If the
                // battery extras are missing, the toast shows 50.
                int battery = Math.round(getBatteryLevel(mContext));
                Toast.makeText(mContext,battery + mContext.getString(R.string.percent), Toast.LENGTH_LONG).show();
                hidePanel();
                break;

            case ALARM:
                try {
                    Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hidePanel();
                break;

            case MESSAGE:
                try {
                    // Tries the default SMS app first. When no launch intent exists for that
                    // package, dereferencing the result throws, and the inner catch falls back to
                    // a MAIN intent typed for the SMS/MMS directory, which is started only if
                    // something resolves it.
                    String smsAppPackageName = getDefaultSmsAppPackageName(mContext);
                    try {
                        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(smsAppPackageName);
                        if (launchIntent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(launchIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent smsIntent = new Intent(Intent.ACTION_MAIN);
                        smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (smsIntent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(smsIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hidePanel();
                break;

            case DIAL:
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (callIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(callIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hidePanel();
                break;

            case CONTACTS:
                try {
                    Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (contactIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(contactIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hidePanel();
                break;

            case MUSIC:
                // The panel is hidden first, then the music category is started directly; with no
                // matching activity the start throws, and the exception is only logged.
                hidePanel();
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_APP_MUSIC);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CALCULATOR:

                // If no activity declares the calculator category, startActivity throws and the
                // catch falls back to launchCalculator's search by package name. The panel is
                // hidden afterwards either way.
                try {
                    Intent startMain = new Intent();
                    startMain.setAction(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_APP_CALCULATOR);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(startMain);
                } catch (Exception e) {
                    e.printStackTrace();
                       launchCalculator();

                }
                hidePanel();
                break;
            case CALENDAR:
                // The calendar category is resolved first, and a not-found toast is shown when
                // nothing resolves. hidePanel sits inside the try, so it is skipped if anything
                // before it throws.
                try {
                    Intent calenderIntent = new Intent();
                    calenderIntent.setAction(Intent.ACTION_MAIN);
                    calenderIntent.addCategory(Intent.CATEGORY_APP_CALENDAR);
                    calenderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (calenderIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(calenderIntent);
                    } else {
                        Toast.makeText(mContext,mContext.getString(R.string.calender_not_found), Toast.LENGTH_LONG).show();
                    }
                    hidePanel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case VOLUME:
                // Opens the volume activity and leaves the panel visible.
                Intent volumeControlIntent = new Intent(mContext, VolumeControlActivity.class);
                volumeControlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(volumeControlIntent);
                break;
            case RING_MODE:
                // Each tap moves the ringer one step, from normal to vibrate to silent and back to
                // normal, and updates the icon and toast to the new mode. Before Android M this
                // runs directly.
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            button.setImageResource(R.drawable.ring_normal);
                            Toast.makeText(mContext,mContext.getString(R.string.general), Toast.LENGTH_LONG).show();
                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            button.setImageResource(R.drawable.ring_off);
                            Toast.makeText(mContext,mContext.getString(R.string.silent), Toast.LENGTH_LONG).show();
                            break;

                        case AudioManager.RINGER_MODE_NORMAL:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            button.setImageResource(R.drawable.ring_vibration);
                            Toast.makeText(mContext,mContext.getString(R.string.vibrate), Toast.LENGTH_LONG).show();
                            break;
                    }
                } else {
                    // From M on, the ringer cycle runs only when notification policy access is
                    // granted. Otherwise the panel hides, the grant screen opens, and a hint
                    // overlay follows 500 ms later. A null NotificationManager leaves everything
                    // unchanged.
                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                    if (notificationManager != null) {
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            switch (audioManager.getRingerMode()) {
                                case AudioManager.RINGER_MODE_SILENT:
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                    button.setImageResource(R.drawable.ring_normal);
                                    Toast.makeText(mContext,mContext.getString(R.string.general), Toast.LENGTH_LONG).show();
                                    break;

                                case AudioManager.RINGER_MODE_VIBRATE:
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                    button.setImageResource(R.drawable.ring_off);
                                    Toast.makeText(mContext,mContext.getString(R.string.silent), Toast.LENGTH_LONG).show();
                                    break;

                                case AudioManager.RINGER_MODE_NORMAL:
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                    button.setImageResource(R.drawable.ring_vibration);
                                    Toast.makeText(mContext,mContext.getString(R.string.vibrate), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            hidePanel();
                            Intent permissionIntent = new Intent(mContext, PermissionHandlingActivity.class);
                            permissionIntent.putExtra("btnTitleKey", "Allow Notification Policy");
                            permissionIntent.putExtra("btnDescriptionKey", "Notification policy permission is required for changing Audio States");
                            permissionIntent.putExtra("permissionTypeKey", "NotificationPolicy");
                            permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(permissionIntent);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Intent transparentIntent = new Intent(mContext, TransparentActivity.class);
                                        transparentIntent.putExtra("messageToShowKey", mContext.getString(R.string.enable_notification_policy));
                                        transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(transparentIntent);
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            }, 500);
                        }
                    }

                }
                break;

            case SCREEN_LIGHT:
                Intent screenLightIntent = new Intent(mContext, ScreenLightActivity.class);
                screenLightIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(screenLightIntent);
                hidePanel();
                break;
            case RECENT_CALL:
                // Opens the call log by MIME type without a resolve check, then hides the panel.
                Intent callLogIntent = new Intent();
                callLogIntent.setAction(Intent.ACTION_VIEW);
                // Show only the call logs
                callLogIntent.setType(android.provider.CallLog.Calls.CONTENT_TYPE);
                callLogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(callLogIntent);
                hidePanel();
                break;

            default:
                // Action types without a case above land here. A nested switch covers NONE, POWER
                // and MEMORY_BOOST, and any other type does nothing.
                switch (currentActionType) {
                    case NONE: {
                        // A button with no action opens this app's own launcher activity, looked
                        // up by its package name.
                        Intent ownAppIntent = mContext.getPackageManager().getLaunchIntentForPackage("belbenor.easytouch");
                        mContext.startActivity(ownAppIntent);
                        break;
                    }
                    case POWER:
                        try {
                            Intent shutdownIntent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                            shutdownIntent.putExtra("android.intent.extra.KEY_CONFIRM", true);
                            shutdownIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Fall back to a root power-off if the shutdown request did not take
                            // effect; it is queued first, since the request itself may be refused.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot -p"});
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 3000);
                            // If this start throws, the catch only logs, but the fallback queued
                            // just above still runs 3000 ms later.
                            mContext.startActivity(shutdownIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MEMORY_BOOST: {
                        hidePanel();
                        Intent rocketIntent = new Intent(mContext, RocketActivity.class);
                        // CLEAR_TOP makes an existing RocketActivity in the task come forward,
                        // with the activities above it finished, instead of a second copy being
                        // stacked.
                        rocketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(rocketIntent);
                        break;
                    }
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Picks the first installed package with a launcher activity whose name contains "calcul", in
     * the order the package manager lists packages. The same not-found toast is shown whether
     * nothing matches or the lookup throws.
     */
    private void launchCalculator() {

        try{
            List<HashMap<String, Object>> installedApps = new ArrayList<>();
            PackageManager packageManager = mContext.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfoList) {
                String packageName = packageInfo.packageName;
                // Package names are lower-cased before matching, so the substring test ignores
                // letter case. Packages without a launcher activity are skipped, since they could
                // not be started.
                if (packageName.toString().toLowerCase().contains("calcul") && packageManager.getLaunchIntentForPackage(packageName) != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("appName", packageInfo.applicationInfo.loadLabel(packageManager));
                    map.put("packageName", packageInfo.packageName);
                    installedApps.add(map);
                }
            }
            if (installedApps.size() >= 1) {
                String packageName = (String) installedApps.get(0).get("packageName");
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

            } else {
                Toast.makeText(mContext,mContext.getString(R.string.calculator_not_found), Toast.LENGTH_LONG).show();
            }
        }

        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(mContext,mContext.getString(R.string.calculator_not_found), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Wires click handlers for the given button ids on one page, setting icons only, with no
     * captions or long-click. The page's ButtonBO list must hold at least as many entries as
     * buttonIds, because the same index i is used for both. A null or empty list leaves every
     * button untouched.
     */
    private void addingEventsToButton(int[] buttonIds, final int positionPanel, View rootView) {
        List<ButtonBO> buttonBOs = modelList.get(positionPanel).getButtonBOs();
        if (buttonBOs != null && buttonBOs.size() > 0) {
            for (int i = 0; i < buttonIds.length; i++) {
                final ButtonBO currentButtonBo = buttonBOs.get(i);
                final int buttonIndex = i;
                ImageButton imageButton = rootView.findViewById(buttonIds[i]);
                imageButton.setImageResource(ActionType.getIcon(mContext, currentButtonBo.getActionType()));
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick((ImageButton) v, currentButtonBo.getActionType(), buttonIndex, positionPanel);
                    }
                });
            }
        }
    }

    /**
     * Steps brightness through a three-level cycle chosen from the current value on the 0 to 255
     * system scale: below 10 goes to 50 (medium), 10 to 99 goes to 255 (full), and 100 or more
     * goes to 9 (low). Starting from 120, repeated taps give 9, then 50, then 255. A missing
     * setting read as -1 goes to 50. The icon and toast name the level being set, and from M on
     * the write needs system write access.
     */
    public void setBrightness(int brightnessLevel, ImageButton brightnessButton) {
        int PROGRESS = 255;
        if (brightnessLevel < 10) {
            brightnessButton.setImageResource(R.drawable.brightness_medium);
            Toast.makeText(mContext,mContext.getString(R.string.medium_brightness), Toast.LENGTH_LONG).show();
            PROGRESS = 50;
        } else if (brightnessLevel < 100) {
            brightnessButton.setImageResource(R.drawable.brightness);
            Toast.makeText(mContext,mContext.getString(R.string.full_brightness), Toast.LENGTH_LONG).show();
            PROGRESS = 255;
        } else {
            brightnessButton.setImageResource(R.drawable.brightness_low);
            Toast.makeText(mContext,mContext.getString(R.string.low_brightness), Toast.LENGTH_LONG).show();
            PROGRESS = 9;
        }

        // Apply the brightness level
        Settings.System.putInt(mContext.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, PROGRESS);
    }

    /**
     * Locks the screen at once only when AdminReceiver is an active device admin. Otherwise it
     * opens the admin registration screen and, 500 ms later, an overlay explaining why. A null
     * DevicePolicyManager also takes the registration path.
     */
    void lockDevice() {
        DevicePolicyManager dpm = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName demoDeviceAdmin = new ComponentName(mContext, AdminReceiver.class);
        if (dpm != null && dpm.isAdminActive(demoDeviceAdmin)) {
            dpm.lockNow();
        } else {
            Intent adminIntent = new Intent(mContext, AdminRegisterActivity.class);
            adminIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(adminIntent);

         new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent transparentIntent = new Intent(mContext, TransparentActivity.class);
                        transparentIntent.putExtra("messageToShowKey", "Enable Device Administration to perform Lock Screen");
                        transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(transparentIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Hides the panel at once and brings the floating touch button back 500 ms later, through a
     * Handler on the calling thread's looper. With a null viewPanel, neither step runs.
     */
    private void hidePanel() {
        if (viewPanel != null) {
            viewPanel.setVisibility(View.GONE);
           new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    touchButton.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Uses the same thresholds as the other setBrightness, e.g. 60 becomes 255 and 200 becomes 9.
     * It writes through the given context and changes no icon and shows no toast.
     */
    public void setBrightness(Context context, int brightnessValue) {
        int brightness = 255;
        if (brightnessValue < 10) {
            brightness = 50;
        } else if (brightnessValue < 100) {
            brightness = 255;
        } else {
            brightness = 9;
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Passing a null receiver to registerReceiver returns the last sticky ACTION_BATTERY_CHANGED
     * broadcast without registering anything. The level is scaled to a percentage, e.g. level 180
     * of scale 200 gives 90.0. If either extra is missing and reads -1, the method returns 50.
     */
    public float getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        return ((float) level / scale) * 100.0f;
    }

    /**
     * Turns on the torch of the first camera id that CameraManager lists and records isFlashActive
     * as true, which handleClick reads to choose the next toggle. A CameraAccessException stores
     * false, so the next tap tries to turn the torch on again. Other exceptions are only logged
     * and leave the flag as it was.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @TargetApi(Build.VERSION_CODES.M)
    public static void handleActionTurnOnFlashLight(Context context) {
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] idList = cameraManager.getCameraIdList();
            cameraManager.setTorchMode(idList[0], true);
            SharedPrefs.save("isFlashActive", true);
        } catch (CameraAccessException e) {
            Log.e(TAG, e.getMessage());
            SharedPrefs.save("isFlashActive", false);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of the turn-on helper: success stores false, while a CameraAccessException stores
     * true, so the next tap tries to turn the torch off again.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @TargetApi(Build.VERSION_CODES.M)
    public static void handleActionTurnOffFlashLight(Context context) {
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] idList = cameraManager.getCameraIdList();
            cameraManager.setTorchMode(idList[0], false);
            SharedPrefs.save("isFlashActive", false);
        } catch (CameraAccessException e) {
            Log.e(TAG, e.getMessage());
            SharedPrefs.save("isFlashActive", true);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From KitKat, the system's default SMS package is asked for directly. Earlier versions take
     * the first activity that handles the SMS/MMS directory type, in the order
     * queryIntentActivities returns them. The result may be null, and the MESSAGE case then ends
     * in its fallback intent.
     */
    private String getDefaultSmsAppPackageName(Context context) {
        String packageName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            packageName = Telephony.Sms.getDefaultSmsPackage(context);
        } else {
            // For previous Android versions, take the first app that handles SMS
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("vnd.android-dir/mms-sms");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfo != null && !resInfo.isEmpty())
                packageName = resInfo.get(0).activityInfo.packageName;
        }
        return packageName;
    }
}
