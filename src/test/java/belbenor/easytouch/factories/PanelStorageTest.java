/*
 * Checks PanelFactory's stored panel list and the panel's Back button. Saving an empty list stores
 * the three default pages and sets panelSize. addPanel and removePanel change the stored list by
 * index, and readMyBO returns the result. Back depends on Settings.Secure
 * ENABLED_ACCESSIBILITY_SERVICES. If BackKeyService is listed in short or long form, the click
 * starts it with BACK_PRESSED; if not, accessibility settings open and a hint screen follows.
 */
package belbenor.easytouch.factories;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.R;
import belbenor.easytouch.TestSupport;
import belbenor.easytouch.TransparentActivity;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.models.MyBO;
import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.easytouch.views.MainLayout;
import belbenor.easytouch.services.BackKeyService;
import belbenor.easytouch.sharedprefs.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stored panels and the accessibility check that the panel's Back rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelStorageTest {
    @Rule
    public final TestSupport freshMainLayout = new TestSupport();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reduces a page to its actions in order, so pages can be compared by content.
     */
    private static List<ActionType> actionsOf(MyBO panel) {
        List<ActionType> actions = new ArrayList<>();
        for (int i = 0; i < panel.getButtonBOs().size(); i++) {
            actions.add(panel.getButtonBOs().get(i).getActionType());
        }
        return actions;
    }

    @Test
    public void panelsSurviveSaveReadAddAndRemove() {
        // Nothing is stored before the first save, and reading does not fill in defaults.
        assertTrue(PanelFactory.readMyBO(app).isEmpty());

        // An empty list makes saveMyBO store the three default pages.
        PanelFactory.saveMyBO(new ArrayList<MyBO>());
        List<MyBO> panels = PanelFactory.readMyBO(app);
        assertEquals(3, panels.size());
        assertEquals(3, SharedPrefs.read("panelSize", 0));
        // Button index 3 of the first default page is WIFI.
        assertEquals(ActionType.WIFI, panels.get(0).getButtonBOs().get(3).getActionType());
        List<ActionType> second = actionsOf(panels.get(1));

        // After addPanel(2) the list has four pages, and the new last page holds the same actions
        // as page 1.
        PanelFactory.addPanel(2);
        panels = PanelFactory.readMyBO(app);
        assertEquals(4, panels.size());
        assertEquals(second, actionsOf(panels.get(3)));

        // Removing page 0 shifts the rest down, so the old page 1 is now first, and panelSize
        // drops back to 3.
        PanelFactory.removePanel(0);
        panels = PanelFactory.readMyBO(app);
        assertEquals(3, SharedPrefs.read("panelSize", 0));
        assertEquals(second, actionsOf(panels.get(0)));
    }

    private Intent pressPanelBack() {
        // create builds MainLayout, and showPanel opens the panel without a tap. Idling then lets
        // its pages attach.
        Robolectric.buildService(EasyTouchService.class).create();
        MainLayout mainLayout = MainLayout.getInstance(app);
        mainLayout.showPanel();
        shadowOf(Looper.getMainLooper()).idle();
        // nine_nine is the Back button on the first default page.
        mainLayout.viewPanel.findViewById(R.id.nine_nine).performClick();
        // Returns null when Back started no service.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void backReachesBackKeyServiceWhenListedInShortForm() {
        // Entries are separated by colons. The short form .services.BackKeyService is relative to
        // the package named before the slash.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Reader:belbenor.easytouch/.services.BackKeyService");
        Intent back = pressPanelBack();
        assertEquals(BackKeyService.class.getName(), back.getComponent().getClassName());
        assertEquals(BackKeyService.BACK_PRESSED, back.getAction());
    }

    @Test
    public void backReachesBackKeyServiceWhenListedInLongForm() {
        // The fully qualified class name after the slash is matched as well.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "belbenor.easytouch/belbenor.easytouch.services.BackKeyService");
        assertEquals(BackKeyService.BACK_PRESSED, pressPanelBack().getAction());
    }

    @Test
    public void backWithoutTheServiceOpensAccessibilitySettingsWithAHint() {
        // Another service of this app does not count as BackKeyService.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "belbenor.easytouch/.services.OtherService");
        assertNull(pressPanelBack());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The hint screen starts 600 ms after the settings screen and carries the back-key
        // description as its message extra.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent hint = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), hint.getComponent().getClassName());
        assertEquals(app.getString(R.string.back_key_description), hint.getStringExtra("messageToShowKey"));
    }
}
