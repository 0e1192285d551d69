/*
 * Lets the user choose which action each of three gestures triggers and stores the choice in
 * SharedPrefs. Each button opens GestureSelectionActivity with gestureIndex 1, 2 or 3. The result
 * brings that index back with the chosen ActionType, and onActivityResult saves the action's
 * string under singleTap, doubleTap or longPress. A banner ad loads at creation, and an
 * interstitial is loaded at creation, after each close and after each show, and is shown when a
 * selection comes back.
 */
package belbenor.easytouch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.gestures.GestureSelectionActivity;
import belbenor.easytouch.sharedprefs.SharedPrefs;

public class TouchGestureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed with every GestureSelectionActivity launch and matched in
     * onActivityResult, so other results are ignored.
     */
    public static final int GESTURE_CODE = 2999;
    private Button btnSingleTap, btnDoubleTap, btnLongPress;
    private Context mContext;
    private InterstitialAd mInterstitialAd;
    /**
     * A single AdRequest is reused for the banner and for every interstitial load.
     */
    private AdRequest adRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_gesture_activity);
        mContext = this;
        adRequest = new AdRequest.Builder().build();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        btnSingleTap = (Button) findViewById(R.id.btn_single_tap);
        btnDoubleTap = (Button) findViewById(R.id.btn_double_tap);
        btnLongPress = (Button) findViewById(R.id.btn_long_press);

        btnSingleTap.setOnClickListener(this);
        btnDoubleTap.setOnClickListener(this);
        btnLongPress.setOnClickListener(this);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        // Loading again once the ad is closed keeps a fresh interstitial ready for the next
        // selection.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    @Override
    public void onClick(View view) {

        // The index tells GestureSelectionActivity which gesture is being set, and it is read back
        // from the result. A view with any other id starts nothing.
        Intent gestureSelectionIntent = new Intent(mContext, GestureSelectionActivity.class);
        switch (view.getId()) {

            case R.id.btn_single_tap:
                gestureSelectionIntent.putExtra("gestureIndex", 1);
                startActivityForResult(gestureSelectionIntent, GESTURE_CODE);
                break;
            case R.id.btn_double_tap:
                gestureSelectionIntent.putExtra("gestureIndex", 2);
                startActivityForResult(gestureSelectionIntent, GESTURE_CODE);
                break;
            case R.id.btn_long_press:
                gestureSelectionIntent.putExtra("gestureIndex", 3);
                startActivityForResult(gestureSelectionIntent, GESTURE_CODE);
                break;
        }
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the gesture picker is handled, so a cancelled picker
        // changes no setting.
        if (requestCode == GESTURE_CODE && resultCode == RESULT_OK) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                requestNewInterstitial();
            }
            // The index defaults to 0 when absent, which matches no case below, so nothing is
            // saved.
            int selectedGesture = data.getIntExtra("gestureIndex", 0);
            ActionType selectedAction = (ActionType) data.getSerializableExtra("buttonActionType");
            // Each gesture has its own key, so a later choice for the same gesture replaces the
            // earlier one.
            switch (selectedGesture) {

                case 1:
                    //single tap selected
                    SharedPrefs.save("singleTap", selectedAction.toString());
                    break;
                case 2:
                    //double tap selected
                    SharedPrefs.save("doubleTap", selectedAction.toString());
                    break;
                case 3:
                    //long press selected
                    SharedPrefs.save("longPress", selectedAction.toString());
                    break;
            }

        }
    }
}
