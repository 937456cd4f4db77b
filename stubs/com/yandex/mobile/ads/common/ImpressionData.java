/* Stand-in for the Yandex Mobile Ads SDK (ad service, not served here): see README. */
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
