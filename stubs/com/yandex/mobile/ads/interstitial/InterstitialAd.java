/* Stand-in for the Yandex Mobile Ads SDK (ad service, not served here): see README. */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;

public class InterstitialAd {
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = MobileAds.fill;
        if (loaded)
            listener.onAdLoaded();
        else
            listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad shows once: it is no longer loaded after this. */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdShown();
        }
    }

    /** A click on the ad on screen opens the advertiser, outside the app. */
    public void click() {
        listener.onAdClicked();
        listener.onLeftApplication();
    }

    public void destroy() {
        loaded = false;
    }
}
