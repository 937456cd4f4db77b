/*
 * Robolectric tests of MainActivity's crossword list and its ads. Besides "gameStatistics" they
 * read "yandexClickCounter", the click budget. That store keeps "count" (5 is used as the default
 * when unset), "time" (when the budget was last reset) and "last_ad_shown" (when a list
 * interstitial last showed). Each test starts with neither network filling and switches one on as
 * needed.
 */
package ru.melteno.keywords.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.root.keywords.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ru.melteno.keywords.keywords.settings.GameStatistics;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences budget = context.getSharedPreferences("yandexClickCounter", Context.MODE_PRIVATE);
    private final SharedPreferences statistics = context.getSharedPreferences("gameStatistics", Context.MODE_PRIVATE);

    @Before
    public void noAdFills() {
        com.yandex.mobile.ads.common.MobileAds.fill = false;
        com.google.android.gms.ads.MobileAds.fill = false;
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(MainActivity activity) {
        // Clicks position 0, the row with the lowest id.
        shadowOf((ListView) activity.findViewById(R.id.lvCrosswords)).performItemClick(0);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void yandexBannerIsCountedAndItsClickSpendsTheBudget() {
        com.yandex.mobile.ads.common.MobileAds.fill = true;
        ViewGroup llAd = start().findViewById(R.id.llAd);
        // A filled Yandex banner is counted once under AD_BANNER_ADPT_MAIN.
        assertEquals(1, statistics.getInt("ad_" + GameStatistics.AD_BANNER_ADPT_MAIN, 0));

        ((BannerAdView) llAd.getChildAt(0)).performClick();
        // A banner click spends one unit, from the default 5 to 4, and is counted as a click.
        assertEquals(4, budget.getInt("count", 5));
        assertEquals(1, statistics.getInt("ad_click_" + GameStatistics.AD_BANNER_ADPT_MAIN, 0));
    }

    @Test
    public void adMobBannerTakesTheFailedYandexBannersPlace() {
        // With no fill, the Yandex banner fails and getAdMobBanner clears llAd, leaving one
        // AdView.
        ViewGroup llAd = start().findViewById(R.id.llAd);

        assertEquals(1, llAd.getChildCount());
        assertTrue(llAd.getChildAt(0) instanceof AdView);
    }

    @Test
    public void tapOpensTheCrosswordWithoutAnyAd() {
        MainActivity activity = start();
        // 135 rows, one per issue.
        assertEquals(135, ((ListView) activity.findViewById(R.id.lvCrosswords)).getAdapter().getCount());
        tap(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrosswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void listInterstitialShowsAtMostOnceInThreeMinutes() {
        com.yandex.mobile.ads.common.MobileAds.fill = true;
        MainActivity activity = start();
        // The first tap shows the interstitial and stores last_ad_shown. A second tap straight
        // after shows none, so the count stays 1.
        tap(activity);
        assertEquals(1, statistics.getInt("ad_" + GameStatistics.AD_VIDEO_CWLIST, 0));
        assertTrue(budget.contains("last_ad_shown"));

        tap(activity);
        assertEquals(1, statistics.getInt("ad_" + GameStatistics.AD_VIDEO_CWLIST, 0));
    }

    @Test
    public void noInterstitialIsRequestedWithTheBudgetSpent() {
        // A spent budget with a fresh reset time means no interstitial is requested in onCreate.
        // Restoring count to 5 before the tap shows the decision was made at load time, since
        // nothing can show without a loaded ad.
        budget.edit().putInt("count", 0).putLong("time", System.currentTimeMillis()).apply();
        com.yandex.mobile.ads.common.MobileAds.fill = true;
        MainActivity activity = start();
        budget.edit().putInt("count", 5).apply();
        tap(activity);

        assertEquals(0, statistics.getInt("ad_" + GameStatistics.AD_VIDEO_CWLIST, 0));
    }

    @Test
    public void adMobInterstitialShowsWhenYandexFailed() throws Exception {
        com.google.android.gms.ads.MobileAds.fill = true;
        MainActivity activity = start();
        // Follows yandexAd, then adMob, then mInterstitialAd, to the AdMob interstitial loaded in
        // onCreate.
        InterstitialAd interstitial = (InterstitialAd) field(field(field(activity, "yandexAd"), "adMob"), "mInterstitialAd");
        assertTrue(interstitial.isLoaded());

        // Once shown it is no longer loaded, and with this the next request does not fill.
        com.google.android.gms.ads.MobileAds.fill = false;
        tap(activity);
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void dailyBudgetResetsOnlyWhenSpentOrUntouched() {
        // 25 hours, so the stored reset time is more than a day old.
        long dayAgo = System.currentTimeMillis() - 25 * 60 * 60 * 1000L;
        // Pairs of count before and after a start with an old time. 0 (spent) resets to 5, and 5
        // (untouched) stays 5; both get a new time. 3 (partly spent) stays 3, and its time stays
        // old.
        int[][] countBeforeAndAfter = {{0, 5}, {5, 5}, {3, 3}};
        for (int[] count : countBeforeAndAfter) {
            budget.edit().putInt("count", count[0]).putLong("time", dayAgo).apply();
            start();
            assertEquals(count[1], budget.getInt("count", -1));
            assertEquals(count[0] != 3, budget.getLong("time", 0) > dayAgo);
        }
        long hourAgo = System.currentTimeMillis() - 60 * 60 * 1000L;
        // A spent budget only an hour old is left as it is: the count stays 0 and the time is
        // unchanged.
        budget.edit().putInt("count", 0).putLong("time", hourAgo).apply();
        start();
        assertEquals(0, budget.getInt("count", -1));
        assertEquals(hourAgo, budget.getLong("time", 0));
    }
}
