package belbenor.easytouch.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import belbenor.easytouch.R;

/**
 * Loads the banner of an activity whose layout holds an AdView with the id adView.
 */
public class GoogleAdOp {
    private Activity mActivity;

    public GoogleAdOp(Activity activity) {
        mActivity = activity;
    }

    public void showAdView() {
        AdView adView = (AdView) mActivity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
