/*
 * Checks HomeActivity's switch, guide pager and shortcut buttons. The switch does not change the
 * window itself: a click starts EasyTouchService with ACTION_SHOW or ACTION_STOP. The test
 * captures that intent, feeds it to a service it builds, then inspects the window manager's views.
 * Without overlay permission, the click opens the system permission screen instead and the switch
 * stays off.
 */
package belbenor.easytouch.easytouch.ui;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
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


import belbenor.easytouch.DummyActivity;
import belbenor.easytouch.R;
import belbenor.easytouch.TestSupport;
import belbenor.easytouch.TouchGestureActivity;
import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.easytouch.views.MainLayout;
import belbenor.easytouch.settings.DisplaySettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its switch drives the floating button through the service.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Clears MainLayout's static instance around each test, so getInstance returns the layout
     * built by this test's service.
     */
    @Rule
    public final TestSupport freshMainLayout = new TestSupport();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void switchOnShowsTheFloatingButtonAndOffRemovesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SwitchCompat switchView = home.findViewById(R.id.switch_easy_touch);
        // A fresh screen starts with the switch off.
        assertFalse(switchView.isChecked());

        switchView.performClick();
        // Robolectric does not run a started service on its own, so the intent is taken from the
        // shadow and delivered by hand below.
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.ACTION_SHOW, show.getAction());
        ServiceController<EasyTouchService> service =
                Robolectric.buildService(EasyTouchService.class, show).create().startCommand(0, 1);
        MainLayout mainLayout = MainLayout.getInstance(app);
        assertTrue(TestSupport.windowViews(app).contains(mainLayout.mCustomButton));
        assertEquals(View.VISIBLE, mainLayout.mCustomButton.getVisibility());

        // The screen opened again shows the switch on.
        SwitchCompat reopened = Robolectric.buildActivity(HomeActivity.class).setup().get()
                .findViewById(R.id.switch_easy_touch);
        assertTrue(reopened.isChecked());

        // Clicking the switch while it is checked now asks the service to stop.
        reopened.performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(EasyTouchService.ACTION_STOP, stop.getAction());
        // The stop goes to the same service instance, as its second command.
        service.withIntent(stop).startCommand(0, 2);
        assertFalse(TestSupport.windowViews(app).contains(mainLayout.mCustomButton));
    }

    @Test
    public void withoutOverlayPermissionTheSwitchOpensThePermissionScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SwitchCompat switchView = home.findViewById(R.id.switch_easy_touch);

        switchView.performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        // The permission screen opens for this app's own package through a package: URI.
        assertEquals(Uri.parse("package:" + app.getPackageName()), opened.getData());
        // No service was started, and the switch stays unchecked because permission was never
        // granted.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(switchView.isChecked());
    }

    @Test
    public void guideHasThreePagesAndButtonsOpenTheOtherScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.view_pager_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last page without animation. Idling the looper lets the pager attach that
        // page's views before they are searched.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        boolean lastPageShown = false;
        // The pager holds several page views as children at once, so every child is checked for
        // the third page's text instead of relying on one index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.tv_guide);
            lastPageShown |= home.getString(R.string.guide_text_three).equals(text.getText().toString());
        }
        assertTrue(lastPageShown);

        int[] buttons = {R.id.btn_display_settings, R.id.btn_gestures, R.id.btn_favourites};
        // Paired by index with buttons: each click must start the screen at the same position.
        Class<?>[] screens = {DisplaySettingActivity.class, TouchGestureActivity.class, DummyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each loop round sees only the start
            // caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
