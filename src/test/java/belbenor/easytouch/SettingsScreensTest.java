/*
 * Checks DisplaySettingActivity, VolumeControlActivity and the hint screen that follows an
 * accessibility prompt. The display test keeps EasyTouchService running with its floating button,
 * moves the three seekbars and checks that each value is saved at once, while the service is asked
 * to refresh the button only when a drag ends; that request is caught as a started-service intent
 * and fed to the same controller. The volume test sets the audio streams through the sliders under
 * two notification-policy states. The hint test taps a BACK favourite while accessibility is off.
 */
package belbenor.easytouch;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.easytouch.views.MainLayout;
import belbenor.easytouch.settings.DisplaySettingActivity;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import mx.com.dalridex.view_utils.ViewUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Display settings, the volume sliders and the hint screen shown over a settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    @Rule
    public final TestSupport freshMainLayout = new TestSupport();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void displaySettingsSaveValuesAndUpdateTheButtonOnDragEnd() {
        // Overlay permission is granted before ACTION_SHOW so the service is allowed to show its
        // button.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<EasyTouchService> service = Robolectric.buildService(EasyTouchService.class,
                new Intent(app, EasyTouchService.class).setAction(EasyTouchService.ACTION_SHOW)).create().startCommand(0, 1);
        DisplaySettingActivity settings = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        SeekBar size = settings.findViewById(R.id.seek_toucher_size);

        // setProgress calls onProgressChanged with fromUser false, so the saves below show the
        // activity stores values whatever moved the bar.
        size.setProgress(30);
        ((SeekBar) settings.findViewById(R.id.seek_toucher_opacity)).setProgress(100);
        ((SeekBar) settings.findViewById(R.id.seek_panel_opacity)).setProgress(80);
        assertEquals(30, SharedPrefs.read("toucherSize", 0));
        assertEquals(100, SharedPrefs.read("toucherOpacity", 0));
        assertEquals(80, SharedPrefs.read("panelOpacity", 0));
        // The preview icon follows the size bar at once, before any drag has ended.
        assertEquals(230, settings.findViewById(R.id.iv_app_icon).getLayoutParams().height);

        // Calls the end-of-drag callback by hand, as no real touch takes place.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.ACTION_UPDATE_VIEW, update.getAction());
        // withIntent on the same controller sends the update to the running service instance that
        // owns the button.
        service.withIntent(update).startCommand(0, 2);
        // The button's window parameters are read through the MainLayout singleton the service
        // shows.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) MainLayout.getInstance(app).mCustomButton.getLayoutParams();
        // The expected width is converted from dp with the test's display density, so the check
        // holds at any density.
        assertEquals((int) ViewUtils.Companion.dpToPx(app, 70), params.width);

        // Reopened, the size bar stands where it was left.
        DisplaySettingActivity reopened = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        // A new screen reads the saved value back into the size bar.
        assertEquals(30, ((SeekBar) reopened.findViewById(R.id.seek_toucher_size)).getProgress());
    }

    @Test
    public void volumeSlidersSetMusicAndAlarmAlwaysNotificationOnlyWithPolicyAccessAndOpeningChangesNone() {
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // Distinct starting volumes make any change made by opening the screen visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        // Notification-policy access has not been granted yet.
        VolumeControlActivity denied = Robolectric.buildActivity(VolumeControlActivity.class).setup().get();
        // Opening the screen leaves every stream as it was.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ((SeekBar) denied.findViewById(R.id.seek_music)).setProgress(5);
        ((SeekBar) denied.findViewById(R.id.seek_alarm)).setProgress(3);
        ((SeekBar) denied.findViewById(R.id.seek_notification)).setProgress(6);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // Without policy access the notification slider leaves its stream at 4.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // A fresh screen is opened after access is granted.
        VolumeControlActivity granted = Robolectric.buildActivity(VolumeControlActivity.class).setup().get();
        ((SeekBar) granted.findViewById(R.id.seek_notification)).setProgress(6);
        // With access the same slider move now changes the notification stream.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }

    @Test
    public void backWithoutAccessibilityOpensItsSettingsThenTheHint() {
        // Slot 0 is stored before the host is built so its panel shows BACK there.
        FavouritesTest.storeSlot(0, ActionType.BACK);
        DummyActivity host = Robolectric.buildActivity(DummyActivity.class).setup().get();
        FavouritesTest.panelView(host).findViewById(R.id.nine_one).performClick();
        // With accessibility off, the first thing opened is the system accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The hint arrives after a delay, so 600 ms of looper time is run before it is popped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent hint = shadowOf(app).getNextStartedActivity();
        TransparentActivity screen = Robolectric.buildActivity(TransparentActivity.class, hint).setup().get();
        // The hint carries the back key's description text.
        assertEquals(app.getString(R.string.back_key_description),
                ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());
        // Tapping the acknowledgement button closes the hint.
        screen.findViewById(R.id.btn_i_know).performClick();
        assertTrue(screen.isFinishing());
    }
}
