/*
 * Ships a prebuilt SQLite file in the assets, copies it into the app's database folder on first
 * use, then opens it directly to read titles, ids, single items and favorite flags.
 * prepareDatabase must run before openDatabase, and openDatabase before any query or update, since
 * all of them use the database field. Table names come from the caller and are joined into the SQL
 * text.
 */
package mantra.kabirdasringtones;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mantra.kabirdasringtones.util.Logger;

public class RingtoneDatabase extends SQLiteOpenHelper {

	Activity act;
	private static String dbName = "kabirdas_ringtone.db";
	private String dbPath = "";
	String filePath = "";
	SQLiteDatabase database;
	/**
	 * Replaced with a new list on each title load; the method returns this same list object.
	 */
	ArrayList rList;

	public RingtoneDatabase(Activity act) {
		super(act, dbName, null, 1);
		this.act = act;
		// The folder is the parent of the path the framework reports for this name, with a
		// trailing slash so the name can be appended.
		dbPath = act.getDatabasePath(dbName).getParent() + "/";
		filePath = dbPath + dbName;
	}

	// Base64-decodes the text up to three times, stopping at the first failure
	public static String decode(String encode) {
		String decode = encode;
		// i runs 0, 1, 2: three passes. A pass that throws discards its result, so the text
		// returned is the last pass that succeeded, or the input if the first one fails.
		for (int i = 0; i <= 2; i++) {
			try {
				byte[] data = Base64.decode(decode.getBytes(), Base64.DEFAULT);
				decode = new String(data);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return decode;
	}

	/**
	 * Builds items holding only title and id, in query order; an empty table gives an empty list.
	 * A read error is printed and the rows read so far are kept.
	 */
	public ArrayList loadTitles(String tblName) {
		rList = new ArrayList();
		String sql = "select title, id from " + tblName;
		Cursor cur = database.rawQuery(sql, new String[] {});
		if (cur != null) {
			try {
				if (cur.moveToFirst()) {
					do {
						RingtoneItem item = new RingtoneItem();
						item.setTitle(cur.getString(0));
						item.setId(cur.getInt(1));
						rList.add(item);
					} while (cur.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cur.close();
		}
		return rList;
	}
	
	/**
	 * Fetches title, file name and favorite flag for one id; a read error is printed and the item
	 * keeps whatever was set before it.
	 */
	public RingtoneItem loadItem(int id, String tblName) {
		RingtoneItem item = new RingtoneItem();
		String sql = "select title, name, fav from " + tblName + " where id = "+id;
		Cursor cur = database.rawQuery(sql, new String[] {});
		if (cur != null) {
			try {
				if (cur.moveToFirst()) {
					item.setId(id);
				}
				item.setTitle(cur.getString(0));
				item.setFileName(cur.getString(1));
				item.setFavorite(cur.getInt(2));
			} catch (Exception e) {
				e.printStackTrace();
			}
			cur.close();
		}
		return item;
	}

	// Copies the bundled database from the assets into the app's database folder
	public void copyDatabase() throws IOException {
		Logger.log("copyDatabase", "called");
		// The asset carries the same name as the database file.
		InputStream is = act.getResources().getAssets().open(dbName);
		OutputStream os = new FileOutputStream(filePath);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream, so the loop copies in chunks of up to 1024
		// bytes until then.
		while ((length = is.read(buffer)) > 0) {
			os.write(buffer, 0, length);
		}

		os.flush();
		os.close();
		is.close();
	}

	/**
	 * Same as loadTitles but limited to rows whose fav column is 1.
	 */
	public ArrayList loadFavoriteTitles(String tblName) {
		rList = new ArrayList();
		String sql = "select title, id from " + tblName + " where fav = 1";
		Cursor cur = database.rawQuery(sql, new String[] {});
		if (cur != null) {
			try {
				if (cur.moveToFirst()) {
					do {
						RingtoneItem item = new RingtoneItem();
						item.setTitle(cur.getString(0));
						item.setId(cur.getInt(1));
						rList.add(item);
					} while (cur.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cur.close();
		}
		return rList;
	}

	/**
	 * fav = 1 marks a favorite; clearFavorite writes 0, matching the 0/1 flag RingtoneItem holds.
	 */
	public void setFavorite(int id, String tblName) {
		String sql = "update "+tblName+" set fav = 1 where id = "+id;
		database.execSQL(sql);	
	}

	public boolean databaseExists() {
		String databasePath = dbPath + dbName;
		File dbFile = new File(databasePath);
		return dbFile.exists();
	}

	/**
	 * Every id in the table, boxed as Integer, in query order.
	 */
	public ArrayList loadIds(String tblName) {
		ArrayList data = new ArrayList();
		String sql = "select id from "+tblName;
		Cursor cur = database.rawQuery(sql, new String[]{});
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					data.add(cur.getInt(0));
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return data;
	}

	/**
	 * Runs only when the file is missing. getReadableDatabase followed by close creates the
	 * databases folder, so copyDatabase has a folder to write into. A failed copy is printed and
	 * its file deleted, so the next call copies again.
	 */
	public void prepareDatabase() {
		Logger.log("file create", ">>>>Call");
		boolean dbExist = databaseExists();
		if (!dbExist) {
			getReadableDatabase();
			close();
			try {
				copyDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				new File(filePath).delete();
			}
		}
	}

	public void clearFavorite(int id, String tblName) {
		String sql = "update "+tblName+" set fav = 0 where id = "+id;
		database.execSQL(sql);			
	}
	
	/**
	 * Ids whose fav is 1; an empty list means no favorites.
	 */
	public ArrayList loadFavoriteIds(String tblName) {
		ArrayList data = new ArrayList();
		String sql = "select id from "+tblName+" where fav = 1";
		Cursor cur = database.rawQuery(sql, new String[]{});
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					data.add(cur.getInt(0));
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return data;
	}

	/**
	 * Opens the copied file directly, not through the helper, so this call never runs onCreate or
	 * onUpgrade. Every query method uses this handle. A missing file is not created, so no empty
	 * file stands in for a failed copy.
	 */
	public void openDatabase() {
		Logger.log("file open", ">>>>Call");
		database = SQLiteDatabase.openDatabase(dbPath + dbName, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * True as soon as one row has fav 1; the cursor is closed on both the found and the empty
	 * path.
	 */
	public boolean hasFavorites(String tblName) {
		String sql = "select fav from "+tblName+" where fav = 1";
		Cursor cur = database.rawQuery(sql, new String[] {});
		if (cur != null) {
			if (cur.moveToFirst()) {
				cur.close();
				return true;
			}
			cur.close();
		}
		return false;
	}

	/**
	 * Left empty because the tables come from the copied asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	
	}

	/**
	 * When the stored version is older, deletes the file at this path if it exists and copies the
	 * asset again; errors from the copy are swallowed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		String databasePath = "/data/data" + act.getPackageName()
				+ "/databases/" + dbName;
		if (oldV < newV) {
			File dbFile = new File(databasePath);
			if (dbFile.exists()) {
				dbFile.delete();
				try {
					prepareDatabase();
				} catch (Exception io) {
					
				}
			}
		}
	}

}
