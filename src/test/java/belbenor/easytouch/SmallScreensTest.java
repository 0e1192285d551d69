/*
 * Opens each small screen the way a user would: an action is stored in favourites slot 0, the slot
 * is tapped on a DummyActivity host's panel, and the activity that tap started is then built.
 * Permission requests go through PermissionHandlingActivity, whose button text and description
 * come from intent extras and whose click either opens a system settings page or asks for runtime
 * permissions. Further tests cover Boost Phone killing other apps, AppMonitor reading a running
 * process, and the screen light.
 */
package belbenor.easytouch;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.installedapps.utils.AppMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small screens the favourites panel opens: permission requests, Boost Phone and the app
 * monitor it reads, screen light.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /** Taps a favourites slot set to this action and returns the screen it opens. */
    private static Intent openFromFavourites(ActionType actionType) {
        // The slot is stored before the host is built, so the panel shows this action.
        FavouritesTest.storeSlot(0, actionType);
        DummyActivity host = Robolectric.buildActivity(DummyActivity.class).setup().get();
        FavouritesTest.panelView(host).findViewById(R.id.nine_one).performClick();
        // Pops the activity started by the tap; null if the tap started none.
        return shadowOf(host).getNextStartedActivity();
    }

    private static PermissionHandlingActivity clickPermissionButton(Intent intent) {
        // Fails early if the action led somewhere other than the permission screen.
        assertEquals(PermissionHandlingActivity.class.getName(), intent.getComponent().getClassName());
        PermissionHandlingActivity screen = Robolectric.buildActivity(PermissionHandlingActivity.class, intent).setup().get();
        Button button = screen.findViewById(R.id.btn_permission);
        // The button and description texts must equal the extras the caller sent.
        assertEquals(intent.getStringExtra("btnTitleKey"), button.getText().toString());
        assertEquals(intent.getStringExtra("btnDescriptionKey"),
                ((TextView) screen.findViewById(R.id.tv_permission_description)).getText().toString());
        button.performClick();
        return screen;
    }

    /** Pops every started screen; true when one of them was the video capture. */
    private static boolean videoCaptureStarted() {
        boolean started = false;
        Intent intent;
        // Drains every started activity so later checks start empty; the OR keeps true once video
        // capture is seen.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started |= MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction());
        }
        return started;
    }

    @Test
    public void writeSettingsAndNotificationPolicyScreensOpen() {
        AppOpsManager appOps = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // Denying the write-settings app op for this app makes BRIGHTNESS go through the
        // permission screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        PermissionHandlingActivity write = clickPermissionButton(openFromFavourites(ActionType.BRIGHTNESS));
        Intent writeSettings = shadowOf(write).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        // The package URI opens the write-settings page for this app.
        assertEquals(Uri.parse("package:" + write.getPackageName()), writeSettings.getData());
        assertTrue(write.isFinishing());

        // Nothing grants notification-policy access here, so RING_MODE also goes through the
        // permission screen.
        PermissionHandlingActivity policy = clickPermissionButton(openFromFavourites(ActionType.RING_MODE));
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(policy).getNextStartedActivity().getAction());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void cameraPermissionGrantedOpensVideoCaptureAndDeniedOpensNothing() {
        Intent request = openFromFavourites(ActionType.VIDEO);
        PermissionHandlingActivity granted = clickPermissionButton(request);
        // The permissions the button asked for; the check needs both camera and storage among
        // them.
        ShadowActivity.PermissionsRequest asked = shadowOf(granted).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        granted.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(videoCaptureStarted());
        assertTrue(granted.isFinishing());

        // The same request is reused for a second, independent screen.
        PermissionHandlingActivity denied = clickPermissionButton(request);
        asked = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(videoCaptureStarted());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void boostKillsTheOtherRunningAppsAndSaysHowMany() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        String own = RuntimeEnvironment.getApplication().getPackageName();
        // Three running processes, one of them this app.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.alpha", 101, new String[]{"com.example.alpha"}),
                new ActivityManager.RunningAppProcessInfo("com.example.beta", 102, new String[]{"com.example.beta"}),
                new ActivityManager.RunningAppProcessInfo(own, 103, new String[]{own})));

        Intent boost = openFromFavourites(ActionType.MEMORY_BOOST);
        RocketActivity rocket = Robolectric.buildActivity(RocketActivity.class, boost).setup().get();

        // Two cleaned: three processes minus this app's own.
        assertEquals("Phone boosted: 2 apps cleaned", ShadowToast.getTextOfLatestToast());
        // getBackgroundPackage gives the last package passed to killBackgroundProcesses, so beta
        // being last shows both others were killed in list order.
        assertEquals("com.example.beta", shadowOf(am).getBackgroundPackage());
        assertTrue(rocket.isFinishing());
    }

    @Test
    public void appMonitorTakesAStyledLabelAndTimesTheRunningApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The label is a SpannableString, not a plain String, so the monitor has to take a styled
        // CharSequence.
        TestSupport.installApp(app, "com.example.styled", new SpannableString("Styled"));
        String own = app.getPackageName();
        // The app runs as this process, whose /proc stat file gives its start time.
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(own, (int) ProcessHandle.current().pid(), new String[]{own})));
        // Refreshes the status list read back just below.
        AppMonitor.updateAppStatus(app);
        assertTrue(AppMonitor.getAppStatus().get(0).getIsRunning());
    }

    @Test
    public void screenLightIsWhiteAtFullBrightnessAndClosesOnTap() {
        Intent light = openFromFavourites(ActionType.SCREEN_LIGHT);
        ScreenLightActivity screen = Robolectric.buildActivity(ScreenLightActivity.class, light).setup().get();

        // A screenBrightness of 1f is full brightness.
        assertEquals(1f, screen.getWindow().getAttributes().screenBrightness, 0f);
        android.view.View root = screen.findViewById(R.id.screen_light_root);
        assertEquals(Color.WHITE, ((ColorDrawable) root.getBackground()).getColor());
        // A tap on the root view closes the screen.
        root.performClick();
        assertTrue(screen.isFinishing());
    }
}
