package ru.melteno.keywords.keywords.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts, per ad type, each ad shown or loaded and each click on one, in the "gameStatistics"
 * preferences under "ad_" and "ad_click_" followed by the type.
 */
public class GameStatistics {

    public static final int AD_BANNER_ADPT_MAIN = 0;
    public static final int AD_BANNER_ADPT_DFNS = 1;
    public static final int AD_VIDEO_CWLIST = 2;
    public static final int AD_VIDEO_CROSSWORD = 3;
    public static final int AD_VIDEO_REWARD = 4;

    public void yandexAd(Context context, int type){
        increment(context, "ad_" + type);
    }

    public void yandexAdClick(Context context, int type){
        increment(context, "ad_click_" + type);
    }

    private void increment(Context context, String key){
        SharedPreferences statistics = context.getSharedPreferences("gameStatistics", Context.MODE_PRIVATE);
        statistics.edit().putInt(key, statistics.getInt(key, 0) + 1).apply();
    }
}
