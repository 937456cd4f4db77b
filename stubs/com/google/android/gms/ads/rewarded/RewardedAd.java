/* Stand-in for the Google Mobile Ads SDK (ad service, not served here): see README. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        loaded = MobileAds.fill;
        if (loaded)
            callback.onRewardedAdLoaded();
        else
            callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad shows once: it is no longer loaded after this. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (loaded) {
            loaded = false;
            callback.onUserEarnedReward(new RewardItem() {
            });
        }
    }
}
