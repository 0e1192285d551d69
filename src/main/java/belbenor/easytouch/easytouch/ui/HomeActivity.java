package belbenor.easytouch.easytouch.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;

import belbenor.easytouch.DummyActivity;
import belbenor.easytouch.R;
import belbenor.easytouch.TouchGestureActivity;
import belbenor.easytouch.easytouch.adapters.GuidePagerAdapter;
import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.settings.DisplaySettingActivity;
import belbenor.easytouch.sharedprefs.SharedPrefs;

/**
 * The main screen: a short guide, the switch for the floating button and the ways into the
 * display settings, the gesture settings and the favourites panel.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private SwitchCompat switchEasyTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_guide);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));

        switchEasyTouch = (SwitchCompat) findViewById(R.id.switch_easy_touch);
        // The service saves "easyTouchEnable" whenever it shows or hides the button.
        switchEasyTouch.setChecked(SharedPrefs.read("easyTouchEnable", false));
        // A click listener rather than a change listener, so setting the state from code never
        // sends a command to the service.
        switchEasyTouch.setOnClickListener(this);

        ((Button) findViewById(R.id.btn_display_settings)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_gestures)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_favourites)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_easy_touch:
                if (switchEasyTouch.isChecked()) {
                    showEasyTouch();
                } else {
                    Intent stopIntent = new Intent(this, EasyTouchService.class);
                    stopIntent.setAction(EasyTouchService.ACTION_STOP);
                    startService(stopIntent);
                    SharedPrefs.save("easyTouchEnable", false);
                }
                break;
            case R.id.btn_display_settings:
                startActivity(new Intent(this, DisplaySettingActivity.class));
                break;
            case R.id.btn_gestures:
                startActivity(new Intent(this, TouchGestureActivity.class));
                break;
            case R.id.btn_favourites:
                startActivity(new Intent(this, DummyActivity.class));
                break;
        }
    }

    /**
     * Without overlay permission the switch goes back off and this app's overlay permission
     * screen opens; with it the service is told to show the button.
     */
    private void showEasyTouch() {
        if (!canDrawOverlayViews(this)) {
            switchEasyTouch.setChecked(false);
            Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivity(permissionIntent);
            return;
        }
        Intent showIntent = new Intent(this, EasyTouchService.class);
        showIntent.setAction(EasyTouchService.ACTION_SHOW);
        // API 26 and up needs startForegroundService to start the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(showIntent);
        } else {
            startService(showIntent);
        }
    }

    /**
     * Overlay permission is granted at install time below API 23.
     */
    public static boolean canDrawOverlayViews(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
