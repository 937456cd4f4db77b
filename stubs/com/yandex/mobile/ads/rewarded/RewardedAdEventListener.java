/* Stand-in for the Yandex Mobile Ads SDK (ad service, not served here): see README. */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

/** The events of an interstitial, and the reward. */
public interface RewardedAdEventListener extends InterstitialAdEventListener {
    void onRewarded(Reward reward);
}
