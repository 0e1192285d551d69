/*
 * Exercises the floating button and its panel as EasyTouchService builds them. The tests send raw
 * MotionEvents to the button and advance the paused main looper in set steps. The @Before starts
 * the service with ACTION_SHOW and keeps MainLayout's instance, whose mCustomButton and viewPanel
 * every test reads. Taps, double taps, long presses and drags differ by timing and movement, and
 * each gesture's action comes from SharedPrefs keys. Panel buttons are checked through the
 * intents, services and system state they change.
 */
package belbenor.easytouch.easytouch.views;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belbenor.easytouch.R;
import belbenor.easytouch.TestSupport;
import belbenor.easytouch.VolumeControlActivity;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.actionenum.PanelViewType;
import belbenor.easytouch.easytouch.models.ButtonBO;
import belbenor.easytouch.easytouch.models.MyBO;
import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.factories.PanelFactory;
import belbenor.easytouch.sharedprefs.SettingPrefs;
import belbenor.easytouch.sharedprefs.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating button and panel as the running service holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
    @Rule
    public final TestSupport freshMainLayout = new TestSupport();
    private Application app;
    private MainLayout mainLayout;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        // ACTION_SHOW is sent so the button is visible when each test begins, not only added to
        // the window.
        Robolectric.buildService(EasyTouchService.class,
                new Intent(app, EasyTouchService.class).setAction(EasyTouchService.ACTION_SHOW)).create().startCommand(0, 1);
        mainLayout = MainLayout.getInstance(app);
    }

    private void idle(long millis) {
        // Moves the main looper clock ahead and runs every task due by then, which is how the tap
        // and long-press timeouts come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int action, float x, float y) {
        // Each event takes the current uptime as both its down time and event time. idle advances
        // that clock, so the 50 ms wait in tap puts the up event 50 ms after the down.
        long now = SystemClock.uptimeMillis();
        mainLayout.mCustomButton.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap() {
        // 50 ms between down and up keeps the press far below the platform's long-press timeout.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        idle(50);
        touch(MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void singleTapOpensThePanelWithThreeDefaultPagesOfNine() {
        assertTrue(TestSupport.windowViews(app).contains(mainLayout.mCustomButton));

        tap();
        // The 400 ms wait lets the tap settle as a single tap before the panel is checked. The
        // double-tap test shows that a second tap 60 ms later counts as a double instead.
        idle(400);

        assertEquals(View.VISIBLE, mainLayout.viewPanel.getVisibility());
        assertEquals(View.GONE, mainLayout.mCustomButton.getVisibility());
        assertTrue(TestSupport.windowViews(app).contains(mainLayout.viewPanel));
        ViewPager pager = mainLayout.viewPanel.findViewById(R.id.vp_panel);
        assertEquals(3, pager.getAdapter().getCount());
        // Reads back the stored panels; each default page holds nine buttons.
        List<MyBO> panels = PanelFactory.readMyBO(app);
        for (MyBO panel : panels) {
            assertEquals(9, panel.getButtonBOs().size());
        }
        // nine_nine, the last button of a nine-button page, counts as shown only once its page is
        // attached and visible.
        assertTrue(pager.findViewById(R.id.nine_nine).isShown());

        // A tap beside the pages hides the panel and brings the button back.
        mainLayout.viewPanel.performClick();
        assertEquals(View.GONE, mainLayout.viewPanel.getVisibility());
        assertEquals(View.VISIBLE, mainLayout.mCustomButton.getVisibility());
    }

    @Test
    public void panelWifiButtonFlipsWifiAndItsIcon() {
        WifiManager wifiManager = (WifiManager) app.getSystemService(WifiManager.class);
        // Wi-Fi starts on, so the panel builds its Wi-Fi button with the on icon.
        wifiManager.setWifiEnabled(true);
        tap();
        idle(400);
        ImageButton wifiButton = mainLayout.viewPanel.findViewById(R.id.nine_four);
        assertEquals(R.drawable.wifi_on, shadowOf(wifiButton.getDrawable()).getCreatedFromResId());

        // One click both turns Wi-Fi off and swaps the icon to the off drawable.
        wifiButton.performClick();

        assertFalse(wifiManager.isWifiEnabled());
        assertEquals(R.drawable.wifi_off, shadowOf(wifiButton.getDrawable()).getCreatedFromResId());
        // After 600 ms the panel has closed and the button is back.
        idle(600);
        assertEquals(View.VISIBLE, mainLayout.mCustomButton.getVisibility());
    }

    @Test
    public void panelHomeTakesThePanelOffTheWindowAndTheNextTapPutsItBack() {
        tap();
        idle(400);
        // On the default page nine_two starts the home screen, and the panel view is taken off the
        // window rather than only hidden.
        mainLayout.viewPanel.findViewById(R.id.nine_two).performClick();
        idle(600);

        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(TestSupport.windowViews(app).contains(mainLayout.viewPanel));

        // The next tap adds the panel to the window again before showing it.
        tap();
        idle(400);
        assertTrue(TestSupport.windowViews(app).contains(mainLayout.viewPanel));
        assertEquals(View.VISIBLE, mainLayout.viewPanel.getVisibility());
    }

    @Test
    public void gesturesRunTheirSavedActions() {
        // doubleTap is VOLUME, and two taps 60 ms apart count as one double tap. That opens the
        // volume screen and leaves the panel closed.
        SharedPrefs.save("doubleTap", "VOLUME");
        tap();
        idle(60);
        tap();
        idle(400);
        assertEquals(VolumeControlActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, mainLayout.viewPanel.getVisibility());

        SharedPrefs.save("longPress", "APP_ATTACHED");
        // The long-press app is this app's own package, so only the package of the launched
        // component is checked.
        SettingPrefs.savePackageForLongPress(app.getPackageName());
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Holding for 1000 ms passes the long-press timeout before the up event.
        idle(1000);
        touch(MotionEvent.ACTION_UP, 10, 10);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), launched.getComponent().getPackageName());

        // HIDE_BUTTON makes the tap send ACTION_HIDE to the service instead of changing the view
        // directly.
        SharedPrefs.save("singleTap", "HIDE_BUTTON");
        tap();
        idle(400);
        assertEquals(EasyTouchService.ACTION_HIDE, shadowOf(app).getNextStartedService().getAction());

        // With NONE the tap starts nothing and the panel stays closed.
        SharedPrefs.save("singleTap", "NONE");
        tap();
        idle(400);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, mainLayout.viewPanel.getVisibility());
    }

    @Test
    public void dragMovesTheButtonWithoutTapping() {
        // This is the same LayoutParams object the window holds, so its x and y change in place as
        // the drag moves the button.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mainLayout.mCustomButton.getLayoutParams();
        int startX = params.x;
        int startY = params.y;

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Offsets from the down point are (50,30) and then (100,50); the last move sets the final
        // position.
        touch(MotionEvent.ACTION_MOVE, 60, 40);
        touch(MotionEvent.ACTION_MOVE, 110, 60);
        touch(MotionEvent.ACTION_UP, 110, 60);
        idle(1000);

        // The last move is 100 right and 50 down from the down point, and the button moves by
        // exactly that amount.
        assertEquals(startX + 100, params.x);
        assertEquals(startY + 50, params.y);
        // The long idle after the up shows that the drag set off no tap action.
        assertEquals(View.GONE, mainLayout.viewPanel.getVisibility());
    }

    @Test
    public void panelCameraVideoNotificationPowerAndShortAppNamesWork() {
        // The camera permission, the capture activities and the media store provider must be in
        // place before the panel starts a capture.
        TestSupport.setUpCamera(app);
        TestSupport.installApp(app, "com.example.maps", "Maps");
        List<ButtonBO> buttons = new ArrayList<>();
        for (ActionType actionType : new ActionType[]{ActionType.CAMERA, ActionType.VIDEO, ActionType.NOTIFICATION, ActionType.APP_ATTACHED, ActionType.POWER}) {
            buttons.add(new ButtonBO(actionType, true));
        }
        // Button index 3 is the APP_ATTACHED one; the label of its package, Maps, is what tv_four
        // must show.
        buttons.get(3).setAppPackageName("com.example.maps");
        // Pads the list with NONE buttons up to nine, the size of a NINE_BUTTON page.
        while (buttons.size() < 9) {
            buttons.add(new ButtonBO(ActionType.NONE, true));
        }
        MyBO panel = new MyBO(PanelViewType.NINE_BUTTON);
        panel.setButtonBOs(buttons);
        // The defaults are saved after it.
        PanelFactory.saveMyBO(new ArrayList<>(Collections.singletonList(panel)));

        tap();
        idle(400);
        assertEquals("Maps", ((TextView) mainLayout.viewPanel.findViewById(R.id.tv_four)).getText().toString());
        // nine_one is CAMERA. Its intent must carry an EXTRA_OUTPUT URI, which TestSupport's
        // provider hands out only for a known image MIME type inserted into the images table.
        mainLayout.viewPanel.findViewById(R.id.nine_one).performClick();
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        assertNotNull(photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        tap();
        idle(400);
        // The panel closes after each button, so every button needs its own tap. VIDEO needs a
        // video MIME type inserted into the video table.
        mainLayout.viewPanel.findViewById(R.id.nine_two).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        assertNotNull(video.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // With no notification listener enabled the setting is unset.
        tap();
        idle(400);
        mainLayout.viewPanel.findViewById(R.id.nine_three).performClick();
        Intent listeners = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", listeners.getAction());
        // The intent needs FLAG_ACTIVITY_NEW_TASK because it is started from the service rather
        // than from an activity.
        assertTrue((listeners.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Last, so the test ends before the root fallback is due.
        tap();
        idle(400);
        // POWER asks for shutdown by starting an activity with the shutdown request action, again
        // in a new task.
        mainLayout.viewPanel.findViewById(R.id.nine_five).performClick();
        Intent shutdown = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.ACTION_REQUEST_SHUTDOWN", shutdown.getAction());
        assertTrue((shutdown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
