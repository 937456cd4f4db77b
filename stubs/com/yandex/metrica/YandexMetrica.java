/* Stand-in for AppMetrica (analytics service, not served here): see README. */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

/** Records what it was given; nothing is sent anywhere. */
public class YandexMetrica {
    public static YandexMetricaConfig config;
    public static Application trackedApplication;

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        trackedApplication = application;
    }
}
