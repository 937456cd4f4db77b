/* Stand-in for the Google Mobile Ads SDK (ad service, not served here): see README. */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
