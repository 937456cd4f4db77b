/* Stand-in for the Yandex Mobile Ads SDK (ad service, not served here): see README. */
package com.yandex.mobile.ads.common;

import android.content.Context;

public class MobileAds {
    /** Whether ad requests fill: off by default, as this machine has no ad network; tests switch it. */
    public static boolean fill;

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
