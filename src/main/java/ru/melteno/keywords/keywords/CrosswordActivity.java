/*
 * Shows the key of the keywords row named by the "id" extra and trades a rewarded ad for one of
 * its letters. onCreate reads key_letters, asks YandexAd for an interstitial and a rewarded ad,
 * and wires the hint and definitions buttons. The hint button shows the loading overlay, and
 * getRewardBonus and showYandexError, called back after a rewarded-ad attempt, both hide it again.
 * The writable database opened in onCreate stays open for getRewardBonus and is closed in
 * onDestroy.
 */
package ru.melteno.keywords.keywords;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.root.keywords.R;

import ru.melteno.keywords.keywords.ads.YandexAd;
import ru.melteno.keywords.keywords.data.CwDBHelper;

/**
 * One crossword, given by the "id" extra: its key, a hint for a rewarded ad and the way to its
 * definitions. It owns the loading overlay that YandexAd hides once an ad is on screen.
 */
public class CrosswordActivity extends Activity {

    /**
     * Held for the activity's whole life, because getRewardBonus reads and writes it after each
     * reward.
     */
    private SQLiteDatabase db;
    private int id;
    private TextView tvKey;
    private FrameLayout flLoading;
    private YandexAd yandexAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crossword);

        id = getIntent().getIntExtra("id", 0);
        db = new CwDBHelper(this).getWritableDatabase();
        // key_letters is the key as the player has it, with a space for each blank letter: "   "
        // for a fresh three-letter key, "к  " after one hint.
        Cursor c = db.rawQuery("select key_letters from keywords where id=?", new String[]{String.valueOf(id)});
        c.moveToFirst();
        tvKey = findViewById(R.id.tvKey);
        tvKey.setText(c.getString(0));
        c.close();

        flLoading = findViewById(R.id.flLoading);
        // Both ads are requested up front so they can be ready by the time back or the hint button
        // is pressed.
        yandexAd = new YandexAd(this, flLoading);
        yandexAd.getYandexVideo(this);
        yandexAd.getYandexReward(this);

        findViewById(R.id.btnHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay goes up before the show request; a reward, an error report or
                // YandexAd takes it down again.
                flLoading.setVisibility(View.VISIBLE);
                yandexAd.showYandexReward(CrosswordActivity.this);
            }
        });
        findViewById(R.id.btnDefinitions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CrosswordActivity.this, DefinitionsActivity.class)
                        .putExtra("id", id));
            }
        });
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested and the activity finishes in the same call, whether or not
        // an ad shows.
        flLoading.setVisibility(View.VISIBLE);
        yandexAd.showYandexVideo(this);
        super.onBackPressed();
    }

    /**
     * The reward for a rewarded ad: the first blank letter of the key is opened and recorded
     * among the hint letters.
     */
    public void getRewardBonus() {
        Cursor c = db.rawQuery("select key_letters, key_complete, hint_letters from keywords where id=?",
                new String[]{String.valueOf(id)});
        c.moveToFirst();
        String key_letters = c.getString(0);
        String key_complete = c.getString(1);
        String hint_letters = c.getString(2);
        c.close();
        // Opens the first blank. For key_complete "кот": "   " gives i=0, so key_letters becomes
        // "к  " and hint_letters "к"; the next reward gives i=1, "ко " and "ко". With no blank
        // left (i=-1) nothing is written.
        int i = key_letters.indexOf(' ');
        if (i >= 0) {
            // Position i is read from key_complete, so both columns must have the same length.
            key_letters = key_letters.substring(0, i) + key_complete.charAt(i) + key_letters.substring(i + 1);
            ContentValues cv = new ContentValues();
            cv.put("key_letters", key_letters);
            cv.put("hint_letters", hint_letters + key_complete.charAt(i));
            db.update("keywords", cv, "id=?", new String[]{String.valueOf(id)});
        }
        // Runs even with no blank left, so the overlay is hidden after every reward.
        tvKey.setText(key_letters);
        flLoading.setVisibility(View.GONE);
    }

    /**
     * Takes the rewarded-ad load error: AdMob passes its last code, or -1 when none is recorded.
     * The code fills the video_unavailable message, for example 3 for no fill.
     */
    public void showYandexError(int code) {
        flLoading.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.video_unavailable, code), Toast.LENGTH_LONG).show();
    }
}
