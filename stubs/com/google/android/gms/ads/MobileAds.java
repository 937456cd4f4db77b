/* Stand-in for the Google Mobile Ads SDK (ad service, not served here): see README. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Whether ad requests fill: off by default, as this machine has no ad network; tests switch it. */
    public static boolean fill;

    public static void initialize(Context context) {
    }
}
