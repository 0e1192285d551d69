/*
 * Shows a splash layout while an interstitial ad loads, then moves on to HomeActivity. Whether the
 * ad loads or fails to load, the listener calls showAdView, which starts HomeActivity, finishes
 * the splash and shows the ad only if one is loaded.
 */
package belbenor.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import belbenor.easytouch.easytouch.ui.HomeActivity;

public class Splashy extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashy);

        MobileAds.initialize(this, getString(R.string.app_admob_id));
        mInterstitialAd = new InterstitialAd(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showAdView();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showAdView();
            }
        });


    }

    /**
     * Runs once per load attempt, from onAdLoaded or onAdFailedToLoad. After a failure isLoaded is
     * false, so the user just lands on HomeActivity.
     */
    private void showAdView() {
        startActivity(new Intent(Splashy.this, HomeActivity.class));
        finish();
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }


    }
}
