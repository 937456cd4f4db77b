/* Stand-in for the Google Mobile Ads SDK (ad service, not served here): see README. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view; the app listens to none of its events, so a load has nothing to report. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
