/*
 * Shows the across and down words of the keywords row named by the "id" extra in one formatted
 * text, then requests a YandexAd banner. The database helper lives only for this one query and is
 * closed before the banner request.
 */
package ru.melteno.keywords.keywords;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.example.root.keywords.R;

import ru.melteno.keywords.keywords.ads.YandexAd;
import ru.melteno.keywords.keywords.data.CwDBHelper;

/**
 * The words across and down of the crossword given by the "id" extra, with a banner below.
 */
public class DefinitionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definitions);

        CwDBHelper dbHelper = new CwDBHelper(this);
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "select hor_words, ver_words from keywords where id=?",
                new String[]{String.valueOf(getIntent().getIntExtra("id", 0))});
        c.moveToFirst();
        TextView tvDefinitions = findViewById(R.id.tvDefinitions);
        // hor_words fill the first placeholder of definitions_text and ver_words the second.
        tvDefinitions.setText(getString(R.string.definitions_text, c.getString(0), c.getString(1)));
        c.close();
        dbHelper.close();

        new YandexAd(this).getYandexBanner(this);
    }
}
