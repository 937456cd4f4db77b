/* Stand-in for the Yandex Mobile Ads SDK (ad service, not served here): see README. */
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /** The code of a request that no ad filled. */
    public static final int NO_FILL = 4;

    private final int code;

    public AdRequestError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
