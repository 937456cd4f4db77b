/*
 * Tests how CwDBHelper builds the keywords table on MainActivity's first start and how it upgrades
 * from an older stored version. The table holds one or more rows per issue across 135 issues. The
 * upgrade must add back a missing issue and keep the player's progress.
 */
package ru.melteno.keywords.keywords.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.melteno.keywords.keywords.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CwDBHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static long count(SQLiteDatabase db, String sql) {
        return DatabaseUtils.longForQuery(db, sql, null);
    }

    @Test
    public void firstStartBuildsEveryIssue() {
        // Starting MainActivity opens the database, which builds every issue; no toast may appear.
        Robolectric.buildActivity(MainActivity.class).setup();
        SQLiteDatabase db = new CwDBHelper(context).getReadableDatabase();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(135, count(db, "select count(distinct issue) from keywords"));
        assertEquals(135, context.getSharedPreferences("issues", Context.MODE_PRIVATE).getInt("issuesCount", 0));
        // keywords_0, in the per-keyword layout, and keywords_101, the first of version 1.1.
        assertEquals("0 0", DatabaseUtils.stringForQuery(db, "select difficult || ' ' || issue_screen from keywords where issue=0", null));
        assertEquals("1 101", DatabaseUtils.stringForQuery(db, "select difficult || ' ' || issue_screen from keywords where issue=15", null));

        // Issue 22's crossword 41, also used by DefinitionsActivityTest, is compared field by
        // field: cw_numbers verbatim, a 22-letter key, key_length 22 and 22 blanks.
        Cursor c = db.rawQuery("select cw_numbers, key_complete, key_length, key_letters from keywords where issue=22 and cw_id=41", null);
        c.moveToFirst();
        assertEquals("4,8,8,4,10,-1,15,-1,19,-1,11,-1,4,-1,4,8,9,11,10,1,14,1,6,1,12,-1,5,-1,2,-1,4,-1,9,-1,10,1,12,1,13,1,5,1,3,10,1,12,-1,11,-1,6,-1,22,-1,6,-1,17,4,16,1,10,16,1,12,1,14,1,-1,2,-1,1,-1,10,-1,18,-1,6,1,21,4,12,20,1,16,1,7,-1,12,-1,10,-1,1,-1,4,-1,6,9,17,1,8,1,10,4,13,10,1,-1,9,-1,1,-1,4,-1,1,-1,14,1,5,2,12,1,5,4,6,2,-1,20,-1,8,-1,17,-1,6,-1,4,22,4,6,4,12,1,11,8,4,12,-1,8,-1,17,-1,8", c.getString(0));
        assertEquals("аицолрхтекснвмчпгжшздб", c.getString(1));
        assertEquals(22, c.getInt(2));
        assertEquals("                      ", c.getString(3));
        c.close();
    }

    @Test
    public void upgradeAddsOnlyTheNewIssueAndKeepsThePlayersRows() {
        SQLiteDatabase db = new CwDBHelper(context).getWritableDatabase();
        // Drops issue 134 and gives issue 5 one opened letter, then sets version 136 so the next
        // open runs the upgrade.
        db.execSQL("delete from keywords where issue=134");
        db.execSQL("update keywords set key_letters='к  ' where issue=5");
        db.setVersion(136);
        db.close();

        db = new CwDBHelper(context).getReadableDatabase();
        assertEquals(1, count(db, "select count(*) from keywords where issue=134"));
        // 135 rows in all after the upgrade means issue 134 came back once and nothing else was
        // added.
        assertEquals(135, count(db, "select count(*) from keywords"));
        assertEquals("к  ", DatabaseUtils.stringForQuery(db, "select key_letters from keywords where issue=5", null));
    }
}
