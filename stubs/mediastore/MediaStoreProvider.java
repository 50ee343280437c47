// Stand-in for the device's media store: keeps the rows inserted into it and answers query, update
// and delete by a "column=?" selection. The host registers it (a test's setup under Robolectric);
// the app's manifest does not declare it.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

	final List<ContentValues> rows = new ArrayList<>();
	long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return uri.getLastPathSegment().matches("\\d+") ? "vnd.android.cursor.item/audio" : "vnd.android.cursor.dir/audio";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		row.put("_id", nextId++);
		rows.add(row);
		return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null projection throws here, unlike the media store, which returns all columns;
		// sortOrder is ignored, so rows come in insertion order.
		List<String> columns = new ArrayList<>();
		for (String column : projection) {
			if (column != null) {
				columns.add(column);
			}
		}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		for (ContentValues row : rows) {
			if (matches(row, selection, selectionArgs)) {
				Object[] values = new Object[columns.size()];
				for (int i = 0; i < values.length; i++) {
					Object value = row.get(columns.get(i));
					// Stored as a database would: flags as 1 or 0.
					values[i] = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		for (ContentValues row : rows) {
			if (matches(row, selection, selectionArgs)) {
				row.putAll(values);
				count++;
			}
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		for (Iterator<ContentValues> it = rows.iterator(); it.hasNext();) {
			if (matches(it.next(), selection, selectionArgs)) {
				it.remove();
				count++;
			}
		}
		return count;
	}

	/**
	 * No selection matches every row; "column=?" matches the rows whose column holds the argument.
	 */
	static boolean matches(ContentValues row, String selection, String[] selectionArgs) {
		if (selection == null) {
			return true;
		}
		// Only the first column=? term and first argument count, unlike the media store's full SQL
		// selection.
		String column = selection.substring(0, selection.indexOf('=')).trim();
		return selectionArgs[0].equals(row.getAsString(column));
	}
}
