/*
 * Checks that DefinitionsActivity shows a real crossword's across and down words, and that it puts
 * a Yandex banner first in llDfnAdView when Yandex fills.
 */
package ru.melteno.keywords.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.root.keywords.R;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.melteno.keywords.keywords.data.CwDBHelper;

@RunWith(RobolectricTestRunner.class)
public class DefinitionsActivityTest {

    @Test
    public void showsTheCrosswordsWordsAndABanner() {
        Context context = RuntimeEnvironment.getApplication();
        // Finds the row by cw_id 41, so the test does not depend on which id that row received.
        int id = (int) DatabaseUtils.longForQuery(new CwDBHelper(context).getReadableDatabase(),
                "select id from keywords where cw_id=41", null);
        // Set before the activity is built, because the banner is requested in onCreate.
        com.yandex.mobile.ads.common.MobileAds.fill = true;
        DefinitionsActivity activity = Robolectric.buildActivity(DefinitionsActivity.class,
                new Intent(context, DefinitionsActivity.class).putExtra("id", id)).setup().get();

        String text = ((TextView) activity.findViewById(R.id.tvDefinitions)).getText().toString();
        // Passing the text as the message shows the whole definitions text if either word list is
        // missing.
        assertTrue(text, text.contains("отток,отеска") && text.contains("осмол,закол"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.llDfnAdView)).getChildAt(0) instanceof BannerAdView);
    }
}
