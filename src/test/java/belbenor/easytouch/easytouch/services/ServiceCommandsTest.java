/*
 * Drives EasyTouchService by building it with Robolectric and sending it action intents. Each
 * command's effect is read from the window manager's views, the button's visibility and layout,
 * and SharedPrefs. The TestSupport rule clears MainLayout's static instance before and after each
 * test, so MainLayout.getInstance returns the layout the service built in that test. The tests
 * also cover BootReceiver starting the service on boot and on the restart broadcast that a
 * destroyed service sends. Last, they check that BackKeyService turns its three actions into
 * global accessibility actions.
 */
package belbenor.easytouch.easytouch.services;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.List;

import belbenor.easytouch.TestSupport;
import belbenor.easytouch.easytouch.views.CustomButtonNew;
import belbenor.easytouch.easytouch.views.MainLayout;
import belbenor.easytouch.recievers.BootReceiver;
import belbenor.easytouch.services.BackKeyService;
import belbenor.easytouch.sharedprefs.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The commands the service takes, and the two ways it is reached from outside: boot and the
 * accessibility service it drives.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCommandsTest {
    /**
     * MainLayout's instance is static, so without this rule getInstance would return the layout
     * left over from an earlier test's application.
     */
    @Rule
    public final TestSupport freshMainLayout = new TestSupport();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Delivers one command through onStartCommand with flags 0 and start id 1. The controller is
     * reused, so every command reaches the one running service instance.
     */
    private void send(ServiceController<EasyTouchService> service, String action) {
        service.withIntent(new Intent(app, EasyTouchService.class).setAction(action)).startCommand(0, 1);
    }

    @Test
    public void startPutsTheButtonOnTheWindowAndStopTakesItOff() {
        // create alone runs onCreate, and that already adds the button to the window and puts the
        // service in the foreground; no start command is needed.
        ServiceController<EasyTouchService> service = Robolectric.buildService(EasyTouchService.class).create();
        CustomButtonNew button = MainLayout.getInstance(app).mCustomButton;
        assertTrue(TestSupport.windowViews(app).contains(button));
        assertEquals(121125, shadowOf(service.get()).getLastForegroundNotificationId());

        send(service, EasyTouchService.ACTION_STOP);

        assertFalse(TestSupport.windowViews(app).contains(button));
        // ACTION_STOP both removes the button from the window and makes the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // A new start after a stop brings the button back.
        Robolectric.buildService(EasyTouchService.class).create();
        assertTrue(TestSupport.windowViews(app).contains(MainLayout.getInstance(app).mCustomButton));
    }

    @Test
    public void commandsChangeTheButtonAndEasyTouchEnable() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<EasyTouchService> service = Robolectric.buildService(EasyTouchService.class).create();
        MainLayout mainLayout = MainLayout.getInstance(app);

        send(service, EasyTouchService.ACTION_HIDE);
        assertEquals(View.GONE, mainLayout.mCustomButton.getVisibility());
        // Each visibility command also saves easyTouchEnable. Every read passes the opposite of
        // the expected value as its default, so the assertion fails if the key was never written.
        assertFalse(SharedPrefs.read("easyTouchEnable", true));

        send(service, EasyTouchService.ACTION_SHOW);
        assertEquals(View.VISIBLE, mainLayout.mCustomButton.getVisibility());
        assertTrue(SharedPrefs.read("easyTouchEnable", false));

        // Toggle works from the current state. After SHOW the button is visible, so the first
        // toggle hides it and the second shows it again, and each one writes the flag.
        send(service, EasyTouchService.ACTION_TOGGLE_VIEW_VISIBILITY);
        assertEquals(View.GONE, mainLayout.mCustomButton.getVisibility());
        assertFalse(SharedPrefs.read("easyTouchEnable", true));
        send(service, EasyTouchService.ACTION_TOGGLE_VIEW_VISIBILITY);
        assertEquals(View.VISIBLE, mainLayout.mCustomButton.getVisibility());
        assertTrue(SharedPrefs.read("easyTouchEnable", false));

        // UPDATE_VIEW rebuilds the button with the new size in place of the old one.
        CustomButtonNew oldButton = mainLayout.mCustomButton;
        int oldSide = oldButton.getLayoutParams().width;
        // The rebuild reads toucherSize; the only check on it is that the new width is larger than
        // the starting width.
        SharedPrefs.save("toucherSize", 60);
        send(service, EasyTouchService.ACTION_UPDATE_VIEW);
        assertNotSame(oldButton, mainLayout.mCustomButton);
        // The old view must be taken off the window, not just replaced in the field; otherwise two
        // buttons would stay on screen.
        assertFalse(TestSupport.windowViews(app).contains(oldButton));
        assertTrue(TestSupport.windowViews(app).contains(mainLayout.mCustomButton));
        assertTrue(mainLayout.mCustomButton.getLayoutParams().width > oldSide);

        SharedPrefs.save("toucherOpacity", 90);
        SharedPrefs.save("panelOpacity", 70);
        // The refresh command is sent by its literal action string. It reapplies the saved
        // opacities, and the saved numbers show up directly as the drawables' alpha, 90 and 70.
        send(service, "com.droidudes.action.free.REFRESH");
        assertEquals(90, mainLayout.mCustomButton.getBackground().getAlpha());
        assertEquals(70, mainLayout.viewPanel.getBackground().getAlpha());
    }

    @Test
    public void bootStartsTheServiceOnlyWithOverlayPermission() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // Without overlay permission the receiver starts nothing, so getNextStartedService returns
        // null.
        ShadowSettings.setCanDrawOverlays(false);
        new BootReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        new BootReceiver().onReceive(app, boot);
        assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aServiceDestroyedWithoutStopIsRestartedByBootReceiverButAStoppedOneIsNot() {
        ShadowSettings.setCanDrawOverlays(true);
        // bootEnable is off, so the start checked below comes through the restart broadcast and
        // does not depend on the boot setting.
        SharedPrefs.save("bootEnable", false);
        // Destroying the service without ACTION_STOP makes it send exactly one broadcast.
        Robolectric.buildService(EasyTouchService.class).create().destroy();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent restart = sent.get(0);
        assertEquals("belbenor.easytouch", restart.getAction());
        // At target 28 a manifest receiver gets this broadcast only when it names the package.
        assertEquals(app.getPackageName(), restart.getPackage());
        // Resolving the broadcast through the package manager confirms that the manifest registers
        // BootReceiver for it.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(restart, 0);
        assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new BootReceiver().onReceive(app, restart);
        assertEquals(EasyTouchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Clears the earlier broadcast, so the emptiness check below sees only what the stopped
        // service sends.
        shadowOf(app).clearBroadcastIntents();
        ServiceController<EasyTouchService> service = Robolectric.buildService(EasyTouchService.class).create();
        send(service, EasyTouchService.ACTION_STOP);
        service.destroy();
        // A service stopped by command sends no restart broadcast when it is destroyed.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void backKeyServicePerformsBackHomeAndRecents() {
        ServiceController<BackKeyService> service = Robolectric.buildService(BackKeyService.class).create();
        // The three actions reach the same service in order. The shadow records global actions in
        // the order they are performed, so the list must read back, home, recents.
        for (String action : new String[]{BackKeyService.BACK_PRESSED, BackKeyService.HOME_PRESSED, BackKeyService.RECENT_PRESSED}) {
            service.withIntent(new Intent(action)).startCommand(0, 1);
        }
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                        AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(service.get()).getGlobalActionsPerformed());
    }
}
