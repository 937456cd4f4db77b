/* Stand-in for the Yandex Mobile Ads SDK (ad service, not served here): see README. */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;

public class BannerAdView extends View {
    private BannerAdEventListener listener;
    private boolean loaded;

    public BannerAdView(Context context) {
        super(context);
        // A click on a loaded banner opens the advertiser, outside the app.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded) {
                    listener.onAdClicked();
                    listener.onLeftApplication();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = MobileAds.fill;
        if (loaded)
            listener.onAdLoaded();
        else
            listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL));
    }

    public void destroy() {
        loaded = false;
    }
}
