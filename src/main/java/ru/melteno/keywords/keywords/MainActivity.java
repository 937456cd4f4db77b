/*
 * Lists every keywords row as one line built from its issue and crossword number, and opens
 * CrosswordActivity for the tapped row. ids and lines are filled in the same loop, so a list
 * position indexes both. YandexAd requests a banner and an interstitial at the end of onCreate. A
 * tap asks it to show the interstitial and starts the crossword whether or not an ad shows.
 */
package ru.melteno.keywords.keywords;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.root.keywords.R;

import java.util.ArrayList;
import java.util.List;

import ru.melteno.keywords.keywords.ads.YandexAd;
import ru.melteno.keywords.keywords.data.CwDBHelper;

/**
 * The start screen: one line per crossword, a banner below and an interstitial before a
 * crossword opens.
 */
public class MainActivity extends Activity {

    private YandexAd yandexAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first open builds the whole database, one issue per upgrade step.
        CwDBHelper dbHelper = new CwDBHelper(this);
        // "order by id" fixes the list order, so position 0 is the lowest id, which is 1 in the
        // tests.
        Cursor c = dbHelper.getReadableDatabase().rawQuery("select id, issue, cw_id from keywords order by id", null);
        final List<Integer> ids = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getInt(0));
            // issue is stored from 0 and shown from 1: issue 22 with cw_id 41 is listed as 23 and
            // 41.
            lines.add(getString(R.string.crossword_line, c.getInt(1) + 1, c.getInt(2)));
        }
        c.close();
        dbHelper.close();

        ListView lvCrosswords = findViewById(R.id.lvCrosswords);
        lvCrosswords.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        lvCrosswords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // yandexAd is assigned below, but this listener runs only on a tap, after onCreate
                // has returned.
                yandexAd.showYandexVideo(MainActivity.this);
                startActivity(new Intent(MainActivity.this, CrosswordActivity.class)
                        .putExtra("id", ids.get(position)));
            }
        });

        yandexAd = new YandexAd(this);
        yandexAd.getYandexBanner(this);
        yandexAd.getYandexVideo(this);
    }
}
