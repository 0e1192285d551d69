package belbenor.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;

import belbenor.easytouch.dialogues.FavouriteFragment;
import belbenor.easytouch.easytouch.actionenum.PanelViewType;
import belbenor.easytouch.easytouch.models.MyBO;
import belbenor.easytouch.sharedprefs.SharedPrefs;

/**
 * Translucent host of the favourites panel, which is shown as a dialog over whatever is on
 * screen.
 */
public class DummyActivity extends AppCompatActivity {

    private static final String FAVOURITE_TAG = "favouriteFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panel dereferences the stored object on every click, so an empty nine-button
        // panel is stored first; the panel fills in its defaults.
        if (SharedPrefs.readAnyTypeOfObject("favouriteBO", new TypeToken<MyBO>() {
        }.getType()) == null) {
            SharedPrefs.saveAnyTypeOfObject("favouriteBO", new MyBO(PanelViewType.NINE_BUTTON));
        }
        // After a re-creation the fragment manager restores the dialog itself.
        if (savedInstanceState == null) {
            new FavouriteFragment().show(getSupportFragmentManager(), FAVOURITE_TAG);
        }
        // However the panel closes, this host goes with it, so nothing is left dimming the screen.
        // While this activity is itself being destroyed (a rotation among others) it stays.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (!isDestroyed()) {
                    finish();
                }
            }
        }, false);
    }

    /**
     * Slots 0 and 1 start the picker through this activity, so their results arrive here with
     * the plain request code 1008 and are handed to the panel. Results of the panel's own
     * requests reach it through the fragment manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FAVOURITE_TAG);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
