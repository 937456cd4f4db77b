/* Stand-in for the Yandex Mobile Ads SDK (ad service, not served here): see README. */
package com.yandex.mobile.ads.banner;

public class AdSize {
    public static final AdSize FULL_SCREEN = new AdSize();
}
