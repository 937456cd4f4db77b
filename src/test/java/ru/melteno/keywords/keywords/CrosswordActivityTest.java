/*
 * Robolectric tests of CrosswordActivity on row 1, whose three-letter key starts all blank. Each
 * test begins with neither ad network filling and turns on the Yandex or Google fill flag where it
 * needs an ad. It then checks the key in the view and in the table, the loading overlay, the toast
 * and the "gameStatistics" counters.
 */
package ru.melteno.keywords.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import com.example.root.keywords.R;
import com.yandex.mobile.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import ru.melteno.keywords.keywords.data.CwDBHelper;
import ru.melteno.keywords.keywords.settings.GameStatistics;

@RunWith(RobolectricTestRunner.class)
public class CrosswordActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void noAdFills() {
        // The flags are static, so without this reset a value set by an earlier test would carry
        // over.
        com.yandex.mobile.ads.common.MobileAds.fill = false;
        com.google.android.gms.ads.MobileAds.fill = false;
    }

    /** Row 1 is issue 0's crossword, whose key is "кот". */
    private CrosswordActivity open(int id) {
        // setup() runs the activity through create, start and resume, so its ad requests are made
        // before the test acts.
        return Robolectric.buildActivity(CrosswordActivity.class,
                new Intent(context, CrosswordActivity.class).putExtra("id", id)).setup().get();
    }

    /**
     * Reads through a new helper, not the activity's connection, to see what getRewardBonus
     * committed.
     */
    private String row(String column) {
        return DatabaseUtils.stringForQuery(new CwDBHelper(context).getReadableDatabase(),
                "select " + column + " from keywords where id=1", null);
    }

    /**
     * The per-type "ad_" count that GameStatistics increments, or 0 when never counted.
     */
    private int shown(int type) {
        return context.getSharedPreferences("gameStatistics", Context.MODE_PRIVATE).getInt("ad_" + type, 0);
    }

    @Test
    public void yandexRewardOpensTheNextKeyLetter() {
        com.yandex.mobile.ads.common.MobileAds.fill = true;
        CrosswordActivity activity = open(1);
        activity.findViewById(R.id.btnHint).performClick();

        assertEquals("к  ", ((TextView) activity.findViewById(R.id.tvKey)).getText().toString());
        assertEquals("к  ", row("key_letters"));
        assertEquals(View.GONE, activity.findViewById(R.id.flLoading).getVisibility());
        // Exactly one rewarded ad was counted for the first hint.
        assertEquals(1, shown(GameStatistics.AD_VIDEO_REWARD));

        // A second hint works only if another rewarded ad was loaded after the first one showed;
        // hint_letters grows to "к" then "ко".
        activity.findViewById(R.id.btnHint).performClick();
        assertEquals("ко ", row("key_letters"));
        assertEquals("ко", row("hint_letters"));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void clickedRewardedAdStillServesTheNextHint() throws Exception {
        com.yandex.mobile.ads.common.MobileAds.fill = true;
        CrosswordActivity activity = open(1);
        activity.findViewById(R.id.btnHint).performClick();
        ((RewardedAd) field(field(activity, "yandexAd"), "mRewardedAd")).click();
        activity.findViewById(R.id.btnHint).performClick();

        assertEquals("ко ", row("key_letters"));
    }

    @Test
    public void adMobRewardOpensALetterWhenYandexFailed() {
        // Only Google fills, so the Yandex rewarded ad fails and the AdMob reward opens the first
        // letter.
        com.google.android.gms.ads.MobileAds.fill = true;
        open(1).findViewById(R.id.btnHint).performClick();

        assertEquals("к  ", row("key_letters"));
    }

    @Test
    public void noRewardedAdGivesTheErrorAndHidesTheOverlay() {
        CrosswordActivity activity = open(1);
        activity.findViewById(R.id.btnHint).performClick();

        // With no fill anywhere, AdMob's recorded error 3 (no fill) reaches showYandexError, and
        // the key stays blank.
        assertEquals("Видео недоступно, код 3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.flLoading).getVisibility());
        assertEquals("   ", row("key_letters"));
    }

    @Test
    public void backShowsTheInterstitialAtMostOnceAMinute() {
        com.yandex.mobile.ads.common.MobileAds.fill = true;
        CrosswordActivity activity = open(1);
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.flLoading).getVisibility());
        assertEquals(1, shown(GameStatistics.AD_VIDEO_CROSSWORD));

        // A second crossword closed right after the first shows no interstitial, so the limit
        // holds across activity instances.
        open(2).onBackPressed();
        assertEquals(1, shown(GameStatistics.AD_VIDEO_CROSSWORD));
    }

    @Test
    public void definitionsOpenForTheSameCrossword() {
        // Id 7 must pass to DefinitionsActivity unchanged.
        CrosswordActivity activity = open(7);
        activity.findViewById(R.id.btnDefinitions).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DefinitionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", 0));
    }
}
