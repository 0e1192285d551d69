/*
 * Drives the gesture settings screens and the installed-apps list, then checks what ends up in
 * shared preferences. Each test opens GestureSelectionActivity the way TouchGestureActivity does,
 * by clicking its gesture button and replaying the intent that click started, and then picks an
 * action from the gesture list. The long-press path goes on into UserAppsActivity, whose list
 * fills through posted work, so the helpers idle the main looper before reading the adapter. The
 * activities are built separately, so each result is handed back by hand with receiveResult.
 */
package belbenor.easytouch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import belbenor.easytouch.applicationmanager.AppAdapterManager;
import belbenor.easytouch.applicationmanager.AppManagerInfo;
import belbenor.easytouch.applicationmanager.UserAppsActivity;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.factories.SelectionFactory;
import belbenor.easytouch.gestures.GestureSelectionActivity;
import belbenor.easytouch.sharedprefs.SettingPrefs;
import belbenor.easytouch.sharedprefs.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gesture settings (TouchGestureActivity, GestureSelectionActivity) and the user apps list.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureAndAppsTest {

    /**
     * Runs before every test, so both packages exist whenever a list loads; the third test adds a
     * package of its own on top of these.
     */
    @Before
    public void installApps() {
        TestSupport.installApp(RuntimeEnvironment.getApplication(), "com.example.alpha", "Alpha Notes");
        TestSupport.installApp(RuntimeEnvironment.getApplication(), "com.example.beta", "Beta Maps");
    }

    /** Opens GestureSelectionActivity from the gesture button, as TouchGestureActivity does. */
    private static GestureSelectionActivity openGesture(TouchGestureActivity touch, int buttonId) {
        // Clicking the real button lets TouchGestureActivity build the request itself, so the
        // header and extras checked later come from that code and not from the test.
        touch.findViewById(buttonId).performClick();
        // Pops the request started by the click; if the click started nothing this is null and the
        // next line fails.
        Intent request = shadowOf(touch).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GestureSelectionActivity.class, request).setup().get();
    }

    private static UserAppsActivity loadApps(Intent intent) {
        UserAppsActivity apps = Robolectric.buildActivity(UserAppsActivity.class, intent).setup().get();
        // Advancing 400 ms of looper time lets the posted app-list work finish; reading the
        // adapter earlier would see an unfilled list.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return apps;
    }

    private static List<AppManagerInfo> shown(UserAppsActivity apps) {
        // Reads the adapter's items, not the bound rows, so entries scrolled out of view still
        // count.
        return ((AppAdapterManager) ((RecyclerView) apps.findViewById(R.id.recycler_view)).getAdapter()).getItems();
    }

    @Test
    public void singleTapActionIsChosenAndSaved() {
        TouchGestureActivity touch = Robolectric.buildActivity(TouchGestureActivity.class).setup().get();
        GestureSelectionActivity selection = openGesture(touch, R.id.btn_single_tap);
        // The header text shows the single-tap request, not some other gesture's, reached the
        // screen.
        assertEquals(touch.getString(R.string.add_event_on_single_tap),
                ((TextView) selection.findViewById(R.id.tv_header)).getText().toString());

        FavouritesTest.clickAction((RecyclerView) selection.findViewById(R.id.recycler_view),
                SelectionFactory.getListOfGestures(), ActionType.HIDE_BUTTON);
        // A plain action such as HIDE_BUTTON closes the selection screen at once.
        assertTrue(selection.isFinishing());
        // The preference is checked only after the selection's result code and intent are
        // delivered back to the gesture screen.
        shadowOf(touch).receiveResult(selection.getIntent(), shadowOf(selection).getResultCode(),
                shadowOf(selection).getResultIntent());

        // The stored value is the enum constant's name.
        assertEquals("HIDE_BUTTON", SharedPrefs.read("singleTap", ""));
    }

    @Test
    public void longPressGetsAnAppThroughUserApps() {
        TouchGestureActivity touch = Robolectric.buildActivity(TouchGestureActivity.class).setup().get();
        GestureSelectionActivity selection = openGesture(touch, R.id.btn_long_press);
        assertEquals(touch.getString(R.string.add_event_on_long_tap),
                ((TextView) selection.findViewById(R.id.tv_header)).getText().toString());
        FavouritesTest.clickAction((RecyclerView) selection.findViewById(R.id.recycler_view),
                SelectionFactory.getListOfGestures(), ActionType.APPS);

        // Choosing APPS does not close the screen; it starts the user apps list for a result,
        // popped here.
        ShadowActivity.IntentForResult request = shadowOf(selection).getNextStartedActivityForResult();
        UserAppsActivity apps = loadApps(request.intent);
        // The row index is searched for, since other installed apps may sit in the list and no
        // order is assumed; if beta were absent, get would throw and fail the test.
        int row = 0;
        while (!shown(apps).get(row).appPackage.equals("com.example.beta")) {
            row++;
        }
        RecyclerView list = apps.findViewById(R.id.recycler_view);
        // Scrolling and idling make the RecyclerView lay out and bind a holder for that row;
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        list.scrollToPosition(row);
        FavouritesTest.idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        // One tap on a row both stores the package and marks the long-press gesture as
        // APP_ATTACHED.
        assertEquals("com.example.beta", SettingPrefs.getPackageForLongPress());
        assertEquals("APP_ATTACHED", SharedPrefs.read("longPress", ""));
        assertTrue(apps.isFinishing());
        // Handing the apps result back makes the selection screen finish too, closing the chain.
        shadowOf(selection).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(apps).getResultIntent());
        assertTrue(selection.isFinishing());
    }

    @Test
    public void userAppsFilterByTypedTextAndDropAnUninstalledApp() {
        // Gamma is installed for this test alone and removed before the list loads.
        TestSupport.installApp(RuntimeEnvironment.getApplication(), "com.example.gamma", "Gamma");
        UserAppsActivity apps = Robolectric.buildActivity(UserAppsActivity.class).setup().get();
        // Uninstalled before the list has loaded, an app is left out by the load.
        shadowOf(apps.getPackageManager()).deletePackage("com.example.gamma");
        // The broadcast reaches the activity the same way a system removal notice would.
        apps.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gamma")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int all = shown(apps).size();
        // At least alpha and beta; the environment may report further packages.
        assertTrue(all >= 2);
        EditText filter = apps.findViewById(R.id.et_filter);

        // Upper-case "ALP" still keeps exactly one entry, alpha, and the count updates at once on
        // setText, so filtering happens as the text changes.
        filter.setText("ALP");
        assertEquals(1, shown(apps).size());
        assertEquals("com.example.alpha", shown(apps).get(0).appPackage);
        // Clearing the filter brings back the full list counted above.
        filter.setText("");
        assertEquals(all, shown(apps).size());

        // This removal comes after the load, so the live list must drop the entry.
        shadowOf(apps.getPackageManager()).deletePackage("com.example.beta");
        apps.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
        FavouritesTest.idle();
        // Exactly one fewer: beta goes and nothing else changes.
        assertEquals(all - 1, shown(apps).size());
        for (AppManagerInfo info : shown(apps)) {
            assertTrue(!info.appPackage.equals("com.example.beta") && !info.appPackage.equals("com.example.gamma"));
        }
    }
}
