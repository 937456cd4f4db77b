/* Stand-in for the Yandex Mobile Ads SDK (ad service, not served here): see README. */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

/** Loads and shows as an interstitial does, then rewards the player. */
public class RewardedAd extends InterstitialAd {
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
        super(context);
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
        setInterstitialAdEventListener(listener);
    }

    @Override
    public void show() {
        if (isLoaded()) {
            super.show();
            listener.onRewarded(new Reward() {
            });
        }
    }
}
