/*
 * Robolectric tests that drive the favourites panel from start to end. Each test either stores a
 * nine-slot panel under favouriteBO or starts with none, builds a DummyActivity, and fetches the
 * FavouriteFragment's view. It then taps slots and checks the started intents, the stored panel
 * and the shadows of system services. Picker flows are chained by hand: the intent the host
 * started for result builds ActionSelectionActivity, a row is clicked, and the picker's result is
 * passed back with receiveResult.
 */
package belbenor.easytouch;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.applicationmanager.UserAppsActivity;
import belbenor.easytouch.dialogues.FavouriteFragment;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.actionenum.PanelViewType;
import belbenor.easytouch.easytouch.models.ButtonBO;
import belbenor.easytouch.easytouch.models.ButtonSelectionBO;
import belbenor.easytouch.easytouch.models.MyBO;
import belbenor.easytouch.easytouch.ui.ActionSelectionActivity;
import belbenor.easytouch.factories.SelectionFactory;
import belbenor.easytouch.recievers.AdminReceiver;
import belbenor.easytouch.sharedprefs.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites panel (DummyActivity hosting FavouriteFragment) and its action picker.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Runs the main-looper tasks due within 100 ms of fake time, so queued fragment commits and
     * short posted callbacks run before views are checked.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the grid row of the first entry with this action, as a user tap would. */
    static void clickAction(RecyclerView grid, List<ButtonSelectionBO> items, ActionType actionType) {
        // Skips header rows and stops at the first button row with the action. If none matches,
        // the index runs past the end and items.get throws IndexOutOfBoundsException. Positions in
        // items are used as adapter positions, so the grid must show SelectionFactory's list in
        // the same order.
        int position = 0;
        while (items.get(position).isHeader() || items.get(position).getButtonBO().getActionType() != actionType) {
            position++;
        }
        // Scrolling first makes the RecyclerView bind that row; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Reads what the panel wrote under favouriteBO, the same key that storeSlot writes.
     */
    private static MyBO storedPanel() {
        return (MyBO) SharedPrefs.readAnyTypeOfObject("favouriteBO", new TypeToken<MyBO>() {
        }.getType());
    }

    /**
     * Builds nine buttons in which only the given slot holds the action. For slot 0 and VOLUME,
     * the list is VOLUME followed by eight NONE entries.
     */
    static void storeSlot(int slot, ActionType actionType) {
        MyBO panel = new MyBO(PanelViewType.NINE_BUTTON);
        List<ButtonBO> buttons = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            buttons.add(new ButtonBO(i == slot ? actionType : ActionType.NONE, true));
        }
        panel.setButtonBOs(buttons);
        SharedPrefs.saveAnyTypeOfObject("favouriteBO", panel);
    }

    static View panelView(DummyActivity host) {
        // Idles first so the fragment the host added is attached; get(0) expects it to be the only
        // fragment.
        idle();
        return ((FavouriteFragment) host.getSupportFragmentManager().getFragments().get(0)).getView();
    }

    /** Runs the picker started for result by the panel and hands its answer back to the host. */
    private static void pick(DummyActivity host, ActionType actionType) {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Checking the component makes sure the tap opened the picker and not some other screen.
        assertEquals(ActionSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        ActionSelectionActivity picker = Robolectric.buildActivity(ActionSelectionActivity.class, request.intent).setup().get();
        clickAction((RecyclerView) picker.findViewById(R.id.recycler_view), SelectionFactory.getListOfItems(), actionType);
        // Picking a row must finish the picker with RESULT_OK, so its result intent is ready to
        // hand back.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's answer to the host's onActivityResult with the original request,
        // as the system would when the picker closes.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void emptySlotsOpenThePickerAndTheChoiceIsStoredAndShown() {
        // The controller is kept so that the activity can be recreated partway through the test.
        ActivityController<DummyActivity> controller = Robolectric.buildActivity(DummyActivity.class).setup();
        DummyActivity host = controller.get();
        View panel = panelView(host);

        // Slot 0 asks through the activity, slot 2 through the fragment.
        panel.findViewById(R.id.nine_one).performClick();
        pick(host, ActionType.WIFI);
        // A rotation keeps the panel and its host.
        host = controller.recreate().get();
        // The view is fetched again after recreate, because later clicks must reach the new
        // fragment's view.
        panel = panelView(host);
        assertFalse(host.isFinishing());
        panel.findViewById(R.id.nine_three).performClick();
        pick(host, ActionType.VOLUME);

        // Both choices are stored, so the one made before the recreate was kept.
        List<ButtonBO> stored = storedPanel().getButtonBOs();
        assertEquals(ActionType.WIFI, stored.get(0).getActionType());
        assertEquals(ActionType.VOLUME, stored.get(2).getActionType());
        ImageButton slot = panel.findViewById(R.id.nine_one);
        // Robolectric records the resource a drawable was created from, which lets the slot's icon
        // be compared with ActionType's Wi-Fi icon.
        assertEquals(ActionType.getIcon(host, ActionType.WIFI), shadowOf(slot.getDrawable()).getCreatedFromResId());
        assertEquals("Volume", ((TextView) panel.findViewById(R.id.tv_three)).getText().toString());
        assertFalse(host.isFinishing());
    }

    @Test
    public void pickingAppsAttachesTheAppChosenInUserApps() {
        // Installs an app whose label matches the filter typed below, so UserAppsActivity has a
        // row to show.
        TestSupport.installApp(RuntimeEnvironment.getApplication(), "com.example.alpha", "Alpha Notes");
        DummyActivity host = Robolectric.buildActivity(DummyActivity.class).setup().get();
        View panel = panelView(host);
        panel.findViewById(R.id.nine_two).performClick();
        Intent pickerIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActionSelectionActivity picker = Robolectric.buildActivity(ActionSelectionActivity.class, pickerIntent).setup().get();
        clickAction((RecyclerView) picker.findViewById(R.id.recycler_view), SelectionFactory.getListOfItems(), ActionType.APPS);

        Intent appsIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The apps screen is told which slot it fills: index 1 is the second button, nine_two.
        assertEquals(1, appsIntent.getIntExtra("buttonIndex", -1));
        UserAppsActivity apps = Robolectric.buildActivity(UserAppsActivity.class, appsIntent).setup().get();
        // A longer idle gives the app list time to fill before the filter is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView list = apps.findViewById(R.id.recycler_view);
        ((EditText) apps.findViewById(R.id.et_filter)).setText("Alpha");
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The apps result goes to the picker first; the picker then finishes and passes the
        // package on to the host.
        shadowOf(picker).receiveResult(appsIntent, Activity.RESULT_OK, shadowOf(apps).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ButtonBO slot = storedPanel().getButtonBOs().get(1);
        assertEquals(ActionType.APP_ATTACHED, slot.getActionType());
        assertEquals("com.example.alpha", slot.getAppPackageName());
        // The expected text keeps its trailing space; the panel shows this shortened label, not
        // the full "Alpha Notes".
        assertEquals("Alpha ", ((TextView) panel.findViewById(R.id.tv_two)).getText().toString());
    }

    @Test
    public void setSlotRunsItsActionAndTheHostClosesWithThePanel() {
        storeSlot(0, ActionType.VOLUME);
        DummyActivity host = Robolectric.buildActivity(DummyActivity.class).setup().get();
        View panel = panelView(host);

        // A VOLUME slot starts VolumeControlActivity and, even after idling, leaves the host open.
        panel.findViewById(R.id.nine_one).performClick();
        assertEquals(VolumeControlActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        idle();
        assertFalse(host.isFinishing());

        // nine_five is the fifth slot, which holds NONE in this panel; tapping it must finish the
        // host.
        panel.findViewById(R.id.nine_five).performClick();
        assertTrue(host.isFinishing());

        // Wi-Fi flips, and the panel closes with dismiss(): its host goes with it.
        storeSlot(0, ActionType.WIFI);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // Wi-Fi starts on, so the slot's toggle can be seen turning it off.
        wifiManager.setWifiEnabled(true);
        DummyActivity again = Robolectric.buildActivity(DummyActivity.class).setup().get();
        panelView(again).findViewById(R.id.nine_one).performClick();
        assertFalse(wifiManager.isWifiEnabled());
        // Idling lets the dismissal run before the host's state is checked.
        idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void lockAsksForDeviceAdminThenLocksOnceAdminIsActive() {
        storeSlot(0, ActionType.LOCK);
        DummyActivity host = Robolectric.buildActivity(DummyActivity.class).setup().get();
        panelView(host).findViewById(R.id.nine_one).performClick();
        // With no active admin, the tap opens AdminRegisterActivity instead of locking.
        Intent register = shadowOf(host).getNextStartedActivity();
        assertEquals(AdminRegisterActivity.class.getName(), register.getComponent().getClassName());

        AdminRegisterActivity admin = Robolectric.buildActivity(AdminRegisterActivity.class, register).setup().get();
        // AdminRegisterActivity asks the system to add AdminReceiver as a device admin with an
        // explanation, then finishes right away.
        Intent ask = shadowOf(admin).getNextStartedActivityForResult().intent;
        ComponentName receiver = new ComponentName(admin, AdminReceiver.class);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(receiver, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertTrue(ask.hasExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        assertTrue(admin.isFinishing());

        DevicePolicyManager dpm = (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(DevicePolicyManager.class);
        // Once the receiver is active, a fresh host locks the screen on the same tap instead of
        // asking again.
        shadowOf(dpm).setActiveAdmin(receiver);
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        assertFalse(keyguard.isKeyguardLocked());
        DummyActivity again = Robolectric.buildActivity(DummyActivity.class).setup().get();
        panelView(again).findViewById(R.id.nine_one).performClick();
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void flashlightSlotTurnsTheTorchOnAndOff() {
        CameraManager cameraManager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // Registers camera 0, so the torch has a camera id to switch; both taps are checked
        // against that id.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        storeSlot(0, ActionType.FLASHLIGHT);
        DummyActivity host = Robolectric.buildActivity(DummyActivity.class).setup().get();
        View slot = panelView(host).findViewById(R.id.nine_one);

        slot.performClick();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        slot.performClick();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void cameraAndVideoSlotsOpenTheCameraWithAnOutputUri() {
        TestSupport.setUpCamera(RuntimeEnvironment.getApplication());
        storeSlot(0, ActionType.CAMERA);
        DummyActivity host = Robolectric.buildActivity(DummyActivity.class).setup().get();
        panelView(host).findViewById(R.id.nine_one).performClick();
        Intent photo = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        // Both capture intents must carry EXTRA_OUTPUT, so the photo or video is written to a file
        // the app chose.
        assertNotNull(photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        storeSlot(0, ActionType.VIDEO);
        // A new host is built after the VIDEO slot is stored, so its panel reads the new slot.
        DummyActivity again = Robolectric.buildActivity(DummyActivity.class).setup().get();
        panelView(again).findViewById(R.id.nine_one).performClick();
        Intent video = shadowOf(again).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        assertNotNull(video.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
