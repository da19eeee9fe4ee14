/*
 * Reads and updates a dictionary held in three tables: keys (word, id and a fav flag), description
 * (definition rows per key id) and history (looked-up words by code). Query methods turn rows into
 * FavoriteWord, WordRef or WordDetail objects by column position, so the table column order must
 * match the indexes used here. Most queries share the cursor field, each replacing the previous
 * cursor and closing it before returning; searchCursor instead returns its own open cursor.
 * createDatabaseIfNeeded copies the asset through copyDatabase only when databaseExists finds no
 * file, and open then opens it read-write.
 */
package output1.english.dictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import output1.english.dictionary.model.FavoriteWord;
import output1.english.dictionary.model.WordDetail;
import output1.english.dictionary.model.WordRef;

/**
 * Wraps a prebuilt SQLite file shipped in the assets. Call createDatabaseIfNeeded, then open,
 * before any query, because database stays null until open runs.
 */
public class DictionaryDatabase 
{
	private final Context context;
	/**
	 * Column names used in queries and ContentValues; favColumn and stringColumn belong to keys,
	 * codeColumn to history, and stringColumn is also written into history.
	 */
	private static String dbName = "dictionary.sqlite";
	private static String dbPath = "/data/data/output1.english.dictionary/databases/";
	private String favColumn = "fav";
	private String stringColumn = "string";
	private String codeColumn = "code";
	
	private SQLiteDatabase database;
	
	/**
	 * Shared by most query methods, so concurrent calls on one instance would replace each other's
	 * cursor.
	 */
	Cursor cursor;

	DatabaseHelper helper;

	/**
	 * Its version number and empty callbacks mean it never builds or migrates tables; it is used
	 * only so getReadableDatabase makes the platform create the database before the asset copy is
	 * written.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, dbName, null, 47);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DictionaryDatabase(Context context) {
		helper = new DatabaseHelper(context);
		this.context = context;
		dbPath = context.getDatabasePath(dbName).getAbsolutePath();
	}

	private boolean databaseExists() {
		File dbFile = new File(dbPath + dbName);
		return dbFile.exists();
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 at the end of the asset; the streams are
	 * closed only after the whole copy succeeds.
	 */
	private void copyDatabase() throws IOException {
		InputStream myInput = context.getAssets().open(dbName);
		String outFileName = dbPath + dbName;
		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Returns the fav value of the last matching row, or 0 when no key has this id or any read
	 * fails, since exceptions are swallowed.
	 */
	public int getFavorite(long keyId) {
		cursor = database.rawQuery("SELECT * FROM keys where _id=" + keyId, null);
		int fav = 0;
		try{
			if (cursor.moveToFirst()) {
				do {
					fav = cursor.getInt(cursor.getColumnIndex(favColumn));
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
		}
		cursor.close();
		return fav;
	}

	/**
	 * Returns code when history holds it and 0 otherwise. For example, 12 present gives 12 and
	 * absent gives 0. The value is read with getInt.
	 */
	public long getHistoryCode(long code) {
		cursor = database.rawQuery("SELECT * FROM history where " + codeColumn + "=" + code,
				null);
		long historyCode = 0;
		try{
			if (cursor.moveToFirst()) {
				do {
					historyCode = cursor.getInt(cursor.getColumnIndex(codeColumn));
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
		}
		cursor.close();

		return historyCode;
	}

	
	/**
	 * Returns true only when the delete ran; an SQLException is swallowed and reported as false.
	 */
	public boolean clearHistory() {

		boolean cleared = false;
		try {
			database.execSQL("delete from history");
			cleared = true;
		} catch (SQLException sqle) {

		}

		return cleared;
	}

	/**
	 * Queries made after this fail until open is called again.
	 */
	public void close() {
		database.close();
	}

	// Copies the bundled database from the assets when it is not on disk yet;
	// returns whether it already existed.
	public boolean createDatabaseIfNeeded() throws IOException {
		boolean dbExist = databaseExists();
		if (!dbExist) {
			// Runs only when no file exists, so an existing dictionary with its favorites and
			// history is never overwritten.
			helper.getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException e) {
				// A copy failure surfaces as an Error rather than the declared IOException.
				throw new Error("Error copying database");
			}
		}
		return dbExist;
	}

	/**
	 * Prefix match with a bound argument: "app" matches "apple" and "apply", and a % or _ typed in
	 * the key also acts as a wildcard. The cursor comes back positioned on its first row, and the
	 * caller must close it.
	 */
	public Cursor searchCursor(String key) {
		String query = "SELECT  * FROM  keys WHERE keys." + stringColumn
				+ " LIKE ?";

		Cursor cursor = database.rawQuery(query, new String[] { key + "%" });

		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	/**
	 * Maps keys columns 0, 1 and 2 to id, word and favorite for every row whose fav is 1; an empty
	 * list means none are marked.
	 */
	public List<FavoriteWord> getFavorites() {
		List<FavoriteWord> favorites = new ArrayList<FavoriteWord>();

		cursor = database.rawQuery(
				"SELECT  * FROM  keys where " + favColumn + "=1", null);
		if (cursor.moveToFirst()) {
			do {
				FavoriteWord favWord = new FavoriteWord();
				favWord.setId(cursor.getLong(0));
				favWord.setWord(cursor.getString(1));
				favWord.setFavorite(cursor.getInt(2));
				favorites.add(favWord);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return favorites;
	}

	/**
	 * History columns 0, 1 and 2 become id, code and word, in the order SQLite returns the rows.
	 */
	public List<WordRef> getHistory() {
		List<WordRef> histories = new ArrayList<WordRef>();

		cursor = database.rawQuery("SELECT  * FROM  history", null);
		if (cursor.moveToFirst()) {
			do {
				WordRef history = new WordRef();
				history.setId(cursor.getLong(0));
				history.setCode(cursor.getInt(1));
				history.setWord(cursor.getString(2));

				histories.add(history);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return histories;
	}

	/**
	 * When no key has this id the fresh FavoriteWord is returned with no setter called; if several
	 * rows matched, the last one would win.
	 */
	public FavoriteWord getKeyById(int keyId) {
		FavoriteWord favWord = new FavoriteWord();

		String query = "SELECT  * FROM  keys WHERE keys._id=" + keyId;

		cursor = database.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				favWord.setId(cursor.getLong(0));
				favWord.setWord(cursor.getString(1));
				favWord.setFavorite(cursor.getInt(2));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return favWord;
	}

	/**
	 * Same prefix match as searchCursor, but every row is read into a list and the cursor closed.
	 */
	public List<FavoriteWord> searchKeys(String key) {
		List<FavoriteWord> words = new ArrayList<FavoriteWord>();

		String query = "SELECT  * FROM  keys WHERE keys." + stringColumn
				+ " LIKE ?";

		cursor = database.rawQuery(query, new String[] { key + "%" });
		if (cursor.moveToFirst()) {
			do {
				FavoriteWord favWord = new FavoriteWord();
				favWord.setId(cursor.getLong(0));
				favWord.setWord(cursor.getString(1));
				favWord.setFavorite(cursor.getInt(2));
				words.add(favWord);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return words;
	}

	/**
	 * One WordDetail per description row with this id, ordered by category; columns 0 to 18 are
	 * mapped by position, so definition is column 1, part of speech 2 and example 14.
	 */
	public List<WordDetail> getDescriptions(long keyId) {
		List<WordDetail> items = new ArrayList<WordDetail>();
		String query = "SELECT  * FROM description WHERE description._id="
				+ keyId + " ORDER BY category";

		cursor = database.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				WordDetail item = new WordDetail();
				item.setSpareId(cursor.getLong(0));
				item.setDefinition(cursor.getString(1));
				item.setPartOfSpeech(cursor.getString(2));
				item.setSynonym(cursor.getString(3));
				item.setHyponym(cursor.getString(4));
				item.setSpare2(cursor.getString(5));
				item.setHypernym(cursor.getString(6));
				item.setSpare1(cursor.getString(7));
				item.setSpare6(cursor.getString(8));
				item.setSpare3(cursor.getString(9));
				item.setSpare9(cursor.getString(10));
				item.setSpare7(cursor.getString(11));
				item.setSpare4(cursor.getString(12));
				item.setSpare10(cursor.getString(13));
				item.setExample(cursor.getString(14));
				item.setAntonym(cursor.getString(15));
				item.setSpare8(cursor.getString(16));
				item.setSpare0(cursor.getString(17));
				item.setSpare5(cursor.getString(18));
				items.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return items;
	}

	/**
	 * Stores the key's id as code and its word as string; the return value is the new row id, or
	 * -1 when the insert fails.
	 */
	public long insertHistory(FavoriteWord word) {
		ContentValues values = new ContentValues();

		values.put(codeColumn, word.getId());
		values.put(stringColumn, word.getWord());

		return database.insert("history", null, values);
	}

	/**
	 * The file must already exist at this path; openDatabase throws when it cannot open it, and
	 * database stays null.
	 */
	public void open() {
		database = SQLiteDatabase.openDatabase(dbPath + dbName, null,
				SQLiteDatabase.OPEN_READWRITE);
	}
	
	/**
	 * Returns the number of keys rows changed, so 0 means no key had this id.
	 */
	public int setFavorite(long keyId, int fav) {
		ContentValues values = new ContentValues();
		values.put(favColumn, fav);

		return database.update("keys", values, "_id ='" + keyId + "'", null);
	}
}
