/*
 * Builds the SQLite table that holds every puzzle of the game, one row per keyword element, and
 * fills it from XML resources bundled with the app. On first creation the table is made and then
 * the same step loop as an upgrade is run from version 0, so a fresh install and an upgraded one
 * pass through identical steps. Each step number either alters the schema, edits a stored row, or
 * maps through completeDB to one XML resource. parseXml inserts that resource's rows, and
 * completeDB then records the running issue count in shared preferences. The db field must be set
 * before any step runs, since parseXml writes through it.
 */
package ru.melteno.keywords.keywords.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.example.root.keywords.R;

import ru.melteno.keywords.keywords.Cell;

public class CwDBHelper extends SQLiteOpenHelper {
    /**
     * Also the number of steps run by onUpgrade: steps 0 to 136, of which 9 and 16 only change
     * columns and the other 135 each load one issue. Raising it by one adds a step that needs a
     * matching case in completeDB.
     */
    private static final int DATABASE_VERSION = 137;
    private static final String DATABASE_NAME = "keywords_game";

    /**
     * Database handed in by onCreate or onUpgrade. completeDB and parseXml write through this
     * field rather than a parameter, so both callbacks assign it before loading anything.
     */
    private SQLiteDatabase db;
    /**
     * Preferences file "issues", where completeDB stores issuesCount after each loaded issue.
     */
    private final SharedPreferences issuesPreferences;
    private final Context context;

    /**
     * Only stores the context and opens the preferences. SQLiteOpenHelper creates or upgrades the
     * table later, when a database is first requested.
     */
    public CwDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        issuesPreferences = context.getSharedPreferences("issues", Context.MODE_PRIVATE);
    }

    /**
     * Runs when no database file exists yet. It creates the table with the base columns only;
     * open_start_word, difficult and issue_screen are added by steps 9 and 16 of onUpgrade, so a
     * new install reaches the same schema as an upgraded one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        // scroll_x, scroll_y, started and cell_clicked_id default to 0. cell_clicked_type defaults
        // to Cell.TYPE_CW, though both inserts in parseXml set Cell.TYPE_KEY explicitly.
        String table = "create table keywords (id integer primary key autoincrement, " +
                "issue integer not null, " +
                "cw_id integer not null, " +
                "cw_width integer not null, " +
                "cw_height integer not null, " +
                "cw_numbers text not null, " +
                "cw_complete text not null, " +
                "key_complete text not null, " +
                "cw_letters text not null, " +
                "key_letters text not null, " +
                "key_length text not null, " +
                "hint_letters text, " +
                "complete_percent int not null default 0, " +
                "hor_words text not null, " +
                "ver_words text not null, " +
                "started integer not null default 0, " +
                "scroll_x integer not null default 0, " +
                "scroll_y integer not null default 0, " +
                "cell_clicked_id integer not null default 0, " +
                "cell_clicked_type integer not null default " +Cell.TYPE_CW +")";
        this.db.execSQL(table);

        // Load every issue into the freshly created table
        onUpgrade(this.db, 0, DATABASE_VERSION);
    }

    /**
     * Replays each step number i from oldVersion up to newVersion - 1; steps below oldVersion are
     * taken as already applied to this database. Example: oldVersion 135 and newVersion 137 run i
     * = 135 and 136, which load issue indices 133 and 134.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // After onCreate the field is already set. On a plain upgrade in a new helper it is still
        // null, so the database passed in is taken.
        if(this.db == null)
            this.db = db;

        // The loop starts at 0 but skips every i below oldVersion, so onCreate's oldVersion 0 runs
        // all 137 steps.
        for (int i = 0; i < newVersion; i++){
            if(oldVersion <= i) {
                // Steps 9 and 16 only add columns and load no issue. This is why completeDB
                // subtracts one for each of them when turning a step number into an issue index.
                if (i == 9) {
                    String addColumnSQL = "alter table keywords add column open_start_word integer not null default 0";
                    this.db.execSQL(addColumnSQL);
                } else if (i == 16) {
                    String addColumnSQL = "alter table keywords add column difficult integer not null default 0";
                    this.db.execSQL(addColumnSQL);
                    addColumnSQL = "alter table keywords add column issue_screen integer not null default 0";
                    this.db.execSQL(addColumnSQL);
                } else if(i == 34){
                    Cursor c = this.db.rawQuery("select * from `keywords` where `issue`=22 and `cw_id`=41", null);
                    c.moveToFirst();

                    // Keeps the stored key_letters minus the character at index 19: characters
                    // 0..18 plus 20..22 give 22 characters, matching the new key_length. The
                    // stored string must be at least 23 characters long, or substring throws.
                    String key_letters = c.getString(c.getColumnIndex("key_letters"));
                    c.close();
                    // One statement replaces the key solution, its length and the cell numbering,
                    // with the shortened key_letters written in as a literal.
                    String update = "update keywords set " +
                            "key_complete='аицолрхтекснвмчпгжшздб', " +
                            "key_length=22, " +
                            "key_letters='" + key_letters.substring(0, 19) + key_letters.substring(20, 23) + "', " +
                            "cw_numbers='4,8,8,4,10,-1,15,-1,19,-1,11,-1,4,-1,4,8,9,11,10,1,14,1,6,1,12,-1,5,-1,2,-1,4,-1,9,-1,10,1,12,1,13,1,5,1,3,10,1,12,-1,11,-1,6,-1,22,-1,6,-1,17,4,16,1,10,16,1,12,1,14,1,-1,2,-1,1,-1,10,-1,18,-1,6,1,21,4,12,20,1,16,1,7,-1,12,-1,10,-1,1,-1,4,-1,6,9,17,1,8,1,10,4,13,10,1,-1,9,-1,1,-1,4,-1,1,-1,14,1,5,2,12,1,5,4,6,2,-1,20,-1,8,-1,17,-1,6,-1,4,22,4,6,4,12,1,11,8,4,12,-1,8,-1,17,-1,8' " +
                            " where issue=22 and cw_id=41;";
                    this.db.execSQL(update);
                    // The row edit does not replace the normal load for this step: step 34 still
                    // maps to index 32 and inserts that issue.
                    completeDB(i);
                } else
                    completeDB(i);
            }
        }
    }

    /**
     * Turns an onUpgrade step number into a zero-based issue index and loads that issue's XML
     * resource under that index. It then stores index + 1 as issuesCount, so after step 136 the
     * count is 135.
     */
    private void completeDB(int issue_id) {
        // Removes the two column-only steps from the numbering: step 17 becomes 16 then 15, step
        // 10 becomes 9, and steps 0 to 8 are unchanged. The >16 test comes first so that it sees
        // the raw step number.
        if(issue_id > 16) --issue_id;
        if(issue_id > 9) --issue_id;
        // Stays 0 when the index has no case below. parseXml's resource lookup then fails, and its
        // catch reports the error.
        int xml = 0;
        // Indices 0 to 14 map to keywords_0 to keywords_14. From 15 on, the resource name cannot
        // be derived from the index, so each index is listed by hand, and a new issue needs both a
        // case here and one more DATABASE_VERSION.
        switch (issue_id){
            case 0:
                xml = R.xml.keywords_0;
                break;
            case 1:
                xml = R.xml.keywords_1;
                break;
            case 2:
                xml = R.xml.keywords_2;
                break;
            case 3:
                xml = R.xml.keywords_3;
                break;
            case 4:
                xml = R.xml.keywords_4;
                break;
            case 5:
                xml = R.xml.keywords_5;
                break;
            case 6:
                xml = R.xml.keywords_6;
                break;
            case 7:
                xml = R.xml.keywords_7;
                break;
            case 8:
                xml = R.xml.keywords_8;
                break;
            case 9:
                xml = R.xml.keywords_9;
                break;
            case 10:
                xml = R.xml.keywords_10;
                break;
            case 11:
                xml = R.xml.keywords_11;
                break;
            case 12:
                xml = R.xml.keywords_12;
                break;
            case 13:
                xml = R.xml.keywords_13;
                break;
            case 14:
                xml = R.xml.keywords_14;
                break;
            case 15:
                // Example: step 17 -> index 15 -> keywords_101.
                xml = R.xml.keywords_101;
                break;
            case 16:
                xml = R.xml.keywords_201;
                break;
            case 17:
                xml = R.xml.keywords_501;
                break;
            case 18:
                xml = R.xml.keywords_502;
                break;
            case 19:
                xml = R.xml.keywords_202;
                break;
            case 20:
                xml = R.xml.keywords_102;
                break;
            case 21:
                xml = R.xml.keywords_503;
                break;
            case 22:
                xml = R.xml.keywords_203;
                break;
            case 23:
                xml = R.xml.keywords_103;
                break;
            case 24:
                xml = R.xml.keywords_504;
                break;
            case 25:
                xml = R.xml.keywords_204;
                break;
            case 26:
                xml = R.xml.keywords_104;
                break;
            case 27:
                xml = R.xml.keywords_605;
                break;
            case 28:
                xml = R.xml.keywords_505;
                break;
            case 29:
                xml = R.xml.keywords_205;
                break;
            case 30:
                xml = R.xml.keywords_105;
                break;
            case 31:
                xml = R.xml.keywords_606;
                break;
            case 32:
                xml = R.xml.keywords_506;
                break;
            case 33:
                xml = R.xml.keywords_206;
                break;
            case 34:
                xml = R.xml.keywords_106;
                break;
            case 35:
                xml = R.xml.keywords_607;
                break;
            case 36:
                xml = R.xml.keywords_507;
                break;
            case 37:
                xml = R.xml.keywords_207;
                break;
            case 38:
                xml = R.xml.keywords_107;
                break;
            case 39:
                xml = R.xml.keywords_608;
                break;
            case 40:
                xml = R.xml.keywords_508;
                break;
            case 41:
                xml = R.xml.keywords_208;
                break;
            case 42:
                xml = R.xml.keywords_108;
                break;
            case 43:
                xml = R.xml.keywords_609;
                break;
            case 44:
                xml = R.xml.keywords_509;
                break;
            case 45:
                xml = R.xml.keywords_209;
                break;
            case 46:
                xml = R.xml.keywords_109;
                break;
            case 47:
                xml = R.xml.keywords_610;
                break;
            case 48:
                xml = R.xml.keywords_510;
                break;
            case 49:
                xml = R.xml.keywords_210;
                break;
            case 50:
                xml = R.xml.keywords_110;
                break;
            case 51:
                xml = R.xml.keywords_611;
                break;
            case 52:
                xml = R.xml.keywords_511;
                break;
            case 53:
                xml = R.xml.keywords_211;
                break;
            case 54:
                xml = R.xml.keywords_111;
                break;
            case 55:
                xml = R.xml.keywords_612;
                break;
            case 56:
                xml = R.xml.keywords_512;
                break;
            case 57:
                xml = R.xml.keywords_212;
                break;
            case 58:
                xml = R.xml.keywords_112;
                break;
            case 59:
                xml = R.xml.keywords_613;
                break;
            case 60:
                xml = R.xml.keywords_513;
                break;
            case 61:
                xml = R.xml.keywords_213;
                break;
            case 62:
                xml = R.xml.keywords_113;
                break;
            case 63:
                xml = R.xml.keywords_614;
                break;
            case 64:
                xml = R.xml.keywords_514;
                break;
            case 65:
                xml = R.xml.keywords_214;
                break;
            case 66:
                xml = R.xml.keywords_114;
                break;
            case 67:
                xml = R.xml.keywords_615;
                break;
            case 68:
                xml = R.xml.keywords_515;
                break;
            case 69:
                xml = R.xml.keywords_215;
                break;
            case 70:
                xml = R.xml.keywords_115;
                break;
            case 71:
                xml = R.xml.keywords_616;
                break;
            case 72:
                xml = R.xml.keywords_516;
                break;
            case 73:
                xml = R.xml.keywords_216;
                break;
            case 74:
                xml = R.xml.keywords_116;
                break;
            case 75:
                xml = R.xml.keywords_617;
                break;
            case 76:
                xml = R.xml.keywords_517;
                break;
            case 77:
                xml = R.xml.keywords_217;
                break;
            case 78:
                xml = R.xml.keywords_117;
                break;
            case 79:
                xml = R.xml.keywords_618;
                break;
            case 80:
                xml = R.xml.keywords_518;
                break;
            case 81:
                xml = R.xml.keywords_218;
                break;
            case 82:
                xml = R.xml.keywords_118;
                break;
            case 83:
                xml = R.xml.keywords_619;
                break;
            case 84:
                xml = R.xml.keywords_519;
                break;
            case 85:
                xml = R.xml.keywords_219;
                break;
            case 86:
                xml = R.xml.keywords_119;
                break;
            case 87:
                xml = R.xml.keywords_620;
                break;
            case 88:
                xml = R.xml.keywords_520;
                break;
            case 89:
                xml = R.xml.keywords_220;
                break;
            case 90:
                xml = R.xml.keywords_120;
                break;
            case 91:
                xml = R.xml.keywords_621;
                break;
            case 92:
                xml = R.xml.keywords_521;
                break;
            case 93:
                xml = R.xml.keywords_221;
                break;
            case 94:
                xml = R.xml.keywords_121;
                break;
            case 95:
                xml = R.xml.keywords_622;
                break;
            case 96:
                xml = R.xml.keywords_522;
                break;
            case 97:
                xml = R.xml.keywords_222;
                break;
            case 98:
                xml = R.xml.keywords_122;
                break;
            case 99:
                xml = R.xml.keywords_623;
                break;
            case 100:
                xml = R.xml.keywords_523;
                break;
            case 101:
                xml = R.xml.keywords_223;
                break;
            case 102:
                xml = R.xml.keywords_123;
                break;
            case 103:
                xml = R.xml.keywords_624;
                break;
            case 104:
                xml = R.xml.keywords_524;
                break;
            case 105:
                xml = R.xml.keywords_224;
                break;
            case 106:
                xml = R.xml.keywords_124;
                break;
            case 107:
                xml = R.xml.keywords_625;
                break;
            case 108:
                xml = R.xml.keywords_525;
                break;
            case 109:
                xml = R.xml.keywords_225;
                break;
            case 110:
                xml = R.xml.keywords_125;
                break;
            case 111:
                xml = R.xml.keywords_626;
                break;
            case 112:
                xml = R.xml.keywords_526;
                break;
            case 113:
                xml = R.xml.keywords_226;
                break;
            case 114:
                xml = R.xml.keywords_126;
                break;
            case 115:
                xml = R.xml.keywords_627;
                break;
            case 116:
                xml = R.xml.keywords_527;
                break;
            case 117:
                xml = R.xml.keywords_227;
                break;
            case 118:
                xml = R.xml.keywords_127;
                break;
            case 119:
                xml = R.xml.keywords_628;
                break;
            case 120:
                xml = R.xml.keywords_528;
                break;
            case 121:
                xml = R.xml.keywords_228;
                break;
            case 122:
                xml = R.xml.keywords_128;
                break;
            case 123:
                xml = R.xml.keywords_629;
                break;
            case 124:
                xml = R.xml.keywords_529;
                break;
            case 125:
                xml = R.xml.keywords_229;
                break;
            case 126:
                xml = R.xml.keywords_129;
                break;
            case 127:
                xml = R.xml.keywords_630;
                break;
            case 128:
                xml = R.xml.keywords_530;
                break;
            case 129:
                xml = R.xml.keywords_230;
                break;
            case 130:
                xml = R.xml.keywords_130;
                break;
            case 131:
                xml = R.xml.keywords_631;
                break;
            case 132:
                xml = R.xml.keywords_531;
                break;
            case 133:
                xml = R.xml.keywords_231;
                break;
            // Highest index, reached by step 136, which is DATABASE_VERSION - 1.
            case 134:
                xml = R.xml.keywords_131;
                break;
        }

        // Rows are stored with issue set to this shifted index, not to any issue number read from
        // the XML.
        parseXml(issue_id, xml);


        // Stored as a count, not an index: after index 15 loads, issuesCount is 16. It is written
        // even when parseXml failed, because parseXml catches every error and returns normally.
        ++issue_id;
        SharedPreferences.Editor spEditor = issuesPreferences.edit();
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        spEditor.putInt("issuesCount", issue_id).apply();
    }

    /**
     * Walks the XML resource event by event and inserts one row per keyword element, each tagged
     * with the given issue index. It reads two layouts. Without a version 1.0/1.1 root, each
     * keyword element carries its own sizes. With one, the keywords root supplies issue_id,
     * cw_width and cw_height for all its children, and each keyword adds difficult.
     */
    private void parseXml(int issue, int xml){
        // -1 selects the older layout. It becomes 1 only on a keywords start tag whose version is
        // 1.0 or 1.1 and is never reset, so the version must be declared before any keyword
        // element.
        int version = -1;
        // In the version 1 layout the root's issue_id is saved as issue_screen. The older layout
        // parses it but does not store it.
        int issue_id = 0;
        int cw_width = 0;
        int cw_height = 0;
        ContentValues cv;
        int event;
        XmlResourceParser parser = null;
        try{
            parser = context.getResources().getXml(xml);
            // getEventType reads the current event and parser.next() at the end of the body
            // advances, so each event is handled once. START_DOCUMENT, text and end tags pass
            // through untouched.
            while((event = parser.getEventType()) != XmlResourceParser.END_DOCUMENT){
                // This test runs before the version 1 branch below on the same start tag. The root
                // that sets version to 1 therefore also has its issue_id and sizes read in that
                // same pass.
                if(event == XmlResourceParser.START_TAG && parser.getName().equals("keywords")){
                    String v = parser.getAttributeValue(null, "version");
                    if(v != null && (v.equals("1.0") || v.equals("1.1")))
                        version = 1;
                }
                // Older layout: every attribute comes from the keyword tag. Integer.parseInt on a
                // missing attribute throws NumberFormatException, which ends the whole file at the
                // catch and keeps the rows already inserted.
                if(version == -1 && event == XmlResourceParser.START_TAG && parser.getName().equals("keyword")){
                    issue_id = Integer.parseInt(parser.getAttributeValue(null, "issue"));
                    int cw_id = Integer.parseInt(parser.getAttributeValue(null, "cw_id"));
                    cw_width = Integer.parseInt(parser.getAttributeValue(null, "cw_width"));
                    cw_height = Integer.parseInt(parser.getAttributeValue(null, "cw_height"));
                    String cw_numbers = parser.getAttributeValue(null, "cw_numbers");
                    String cw_complete = parser.getAttributeValue(null, "cw_complete");
                    String keyword_complete = parser.getAttributeValue(null, "key_complete");
                    StringBuilder cw_letters = new StringBuilder();
                    // Blank grid of one space per cell: an 11 by 13 grid gives 143 spaces.
                    for (int i = 0; i < cw_width * cw_height; i++) {
                        cw_letters.append(" ");
                    }
                    // Key letters likewise start as one space per character of key_complete, whose
                    // length also becomes key_length. A missing key_complete throws
                    // NullPointerException here.
                    int keyword_length = keyword_complete.length();
                    StringBuilder key_letters = new StringBuilder();
                    for (int i = 0; i < keyword_length; i++) {
                        key_letters.append(" ");
                    }
                    String hor_words = parser.getAttributeValue(null, "hor_words");
                    String ver_words = parser.getAttributeValue(null, "ver_words");

                    // Progress fields are set to their empty state and cell_clicked_type to
                    // Cell.TYPE_KEY. difficult, issue_screen and open_start_word are left to their
                    // column defaults.
                    cv = new ContentValues();
                    cv.put("issue", issue);
                    cv.put("cw_id", cw_id);
                    cv.put("cw_width", cw_width);
                    cv.put("cw_height", cw_height);
                    cv.put("cw_numbers", cw_numbers);
                    cv.put("cw_complete", cw_complete);
                    cv.put("key_complete", keyword_complete);
                    cv.put("cw_letters", cw_letters.toString());
                    cv.put("key_letters", key_letters.toString());
                    cv.put("key_length", keyword_length);
                    cv.put("hint_letters", "");
                    cv.put("complete_percent", 0);
                    cv.put("hor_words", hor_words);
                    cv.put("ver_words", ver_words);
                    cv.put("started", 0);
                    cv.put("scroll_x", 0);
                    cv.put("scroll_y", 0);
                    cv.put("cell_clicked_id", 0);
                    cv.put("cell_clicked_type", Cell.TYPE_KEY);
                    db.insert("keywords", null, cv);
                }
                if((version == 1 && event == XmlResourceParser.START_TAG)){
                    if(parser.getName().equals("keywords")){
                        // Read only from the root. These values carry over to every following
                        // keyword child.
                        issue_id = Integer.parseInt(parser.getAttributeValue(null, "issue_id"));
                        cw_width = Integer.parseInt(parser.getAttributeValue(null, "cw_width"));
                        cw_height = Integer.parseInt(parser.getAttributeValue(null, "cw_height"));
                    }

                    if(parser.getName().equals("keyword")){
                        int cw_id = Integer.parseInt(parser.getAttributeValue(null, "cw_id"));
                        String cw_numbers = parser.getAttributeValue(null, "cw_numbers");
                        String cw_complete = parser.getAttributeValue(null, "cw_complete");
                        String keyword_complete = parser.getAttributeValue(null, "key_complete");
                        StringBuilder cw_letters = new StringBuilder();
                        for (int i = 0; i < cw_width * cw_height; i++) {
                            cw_letters.append(" ");
                        }
                        int keyword_length = keyword_complete.length();
                        StringBuilder key_letters = new StringBuilder();
                        for (int i = 0; i < keyword_length; i++) {
                            key_letters.append(" ");
                        }
                        String hor_words = parser.getAttributeValue(null, "hor_words");
                        String ver_words = parser.getAttributeValue(null, "ver_words");
                        // Required in this layout: a keyword without difficult throws and stops
                        // the rest of the file.
                        int difficult = Integer.parseInt(parser.getAttributeValue(null, "difficult"));

                        cv = new ContentValues();
                        cv.put("issue", issue);
                        cv.put("cw_id", cw_id);
                        cv.put("cw_width", cw_width);
                        cv.put("cw_height", cw_height);
                        cv.put("cw_numbers", cw_numbers);
                        cv.put("cw_complete", cw_complete);
                        cv.put("key_complete", keyword_complete);
                        cv.put("cw_letters", cw_letters.toString());
                        cv.put("key_letters", key_letters.toString());
                        cv.put("key_length", keyword_length);
                        cv.put("hint_letters", "");
                        cv.put("complete_percent", 0);
                        cv.put("hor_words", hor_words);
                        cv.put("ver_words", ver_words);
                        cv.put("started", 0);
                        cv.put("scroll_x", 0);
                        cv.put("scroll_y", 0);
                        cv.put("cell_clicked_id", 0);
                        cv.put("cell_clicked_type", Cell.TYPE_KEY);
                        // The root's issue_id goes into issue_screen, while issue holds the index
                        // from completeDB; the two need not match.
                        cv.put("issue_screen", issue_id);
                        cv.put("difficult", difficult);
                        db.insert("keywords", null, cv);
                    }
                }
                // Must run on every pass, including for tags that were not handled, or the loop
                // would see the same event forever.
                parser.next();
            }
        }catch (Throwable ex) {
                // Any Throwable is reported as a long Toast with the exception text, including
                // XmlPullParserException, IOException and number parse errors. Nothing is
                // rethrown, so onUpgrade carries on with the next step.
                Toast.makeText(context, "Ошибка при загрузке XML-документа: " + ex.toString(), Toast.LENGTH_LONG).show();
        }finally {
            // Closes the resource parser whether parsing finished or failed. parser stays null
            // only if getXml itself threw.
            if (parser != null)
                parser.close();
        }
    }


}
