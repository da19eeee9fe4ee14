/*
 * Copies a prebuilt SQLite file from the app assets into the databases directory on first run,
 * then opens it read-write and reads two-column rows as WordEntry objects. Callers must run
 * prepareDatabase, then openDatabase, before any query, because the database field is set only in
 * openDatabase. Both queries read column 0 as the word and column 1 as the meaning of whatever
 * table name is passed in.
 */
package output1.common.english.mistakes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import output1.common.english.mistakes.model.WordEntry;

public class WordDatabase {

    /**
     * Static, so the constructor's reassignment from getDatabasePath is seen by every instance;
     * the literal is only the value before the first construction.
     */
    private static String databasePath = "/data/data/output1.english.dictionary/databases/";
    private static String databaseName = "EnglishDB";
    private SQLiteDatabase database;
    private final Context context;
    OpenHelper helper;
    Cursor cursor;

    public WordDatabase(Context ctx) {
        helper = new OpenHelper(ctx);
        this.context = ctx;
        databasePath = context.getDatabasePath(databaseName).getAbsolutePath();
    }

    /**
     * Uses version 1 with empty onCreate and onUpgrade, so it never builds or alters a schema; it
     * serves only so getReadableDatabase creates the database file before the copy.
     */
    public class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            super(context, databaseName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private boolean databaseExists() {
        String myPath = databasePath + databaseName;
        File file = new File(myPath);

        return file.exists();
    }

    private void copyDatabase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(databaseName);
        // Path to the just created empty db
        String outFileName = databasePath + databaseName;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the length
        // bytes actually read, so a short final chunk is not padded.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Returns true when the file already existed and nothing was copied, false after a fresh copy;
     * an IOException during the copy is rethrown as an Error, which callers catching Exception
     * will not catch.
     */
    public boolean prepareDatabase() {
        boolean dbExist = databaseExists();
        if (!dbExist) {
            helper.getReadableDatabase();

            try {
                copyDatabase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }

        return dbExist;

    }

    public WordEntry getRandomWord(String table) {


        String selectAll = "SELECT * FROM " + table + " ORDER BY RANDOM() LIMIT 1";

        Cursor cursor = database.rawQuery(selectAll, null);

        WordEntry word = null;
        // With LIMIT 1 the loop body runs at most once; an empty table leaves word null.
        if (cursor.moveToFirst()) {
            do {
                word = new WordEntry();
                word.setWord(cursor.getString(0));
                word.setMeaning(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();

        return word;

    }

    public List<WordEntry> getAllWords(String table) {

        List<WordEntry> wordList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM  " + table;
        cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                WordEntry word = new WordEntry();
                word.setWord(cursor.getString(0));
                word.setMeaning(cursor.getString(1));

                wordList.add(word);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return wordList;

    }

    public void close() {
        database.close();
    }

    public void openDatabase() {
        String myPath = databasePath + databaseName;
        database = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

}
