/* Stand-in for the Google Mobile Ads SDK (ad service, not served here): see README. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = MobileAds.fill;
        if (loaded)
            listener.onAdLoaded();
        else
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad shows once: it is no longer loaded after this. */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
        }
    }
}
