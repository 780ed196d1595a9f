// Stand-in for Android's contacts provider, registered by tests and the start with
// Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts").

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Keeps raw contacts and their data rows in an in-memory SQLite database. Data rows are read
 * with contact_id (the raw contact's id) and display_name (the data1 of its name row) added.
 * Deleting a raw contact removes it and its data rows.
 */
public class ContactsProvider extends ContentProvider {

	private static final String AUTHORITY = "com.android.contacts";
	private static final int RAW_CONTACTS = 1, RAW_CONTACT_ID = 2, DATA = 3, DATA_ID = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_CONTACT_ID);
		MATCHER.addURI(AUTHORITY, "data", DATA);
		MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " account_type TEXT, account_name TEXT, deleted INTEGER DEFAULT 0)");
		StringBuilder columns = new StringBuilder();
		for (int i = 1; i <= 14; i++) {
			columns.append(", data").append(i).append(" TEXT");
		}
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " raw_contact_id INTEGER, mimetype TEXT" + columns + ", data15 BLOB)");
		// Here contact_id is just the raw contact's own id, and display_name is the data1 of its
		// name row, whereas Android groups raw contacts into contacts and works out the display
		// name itself.
		db.execSQL("CREATE VIEW data_view AS SELECT data.*, raw_contact_id AS contact_id,"
				+ " (SELECT n.data1 FROM data n WHERE n.raw_contact_id = data.raw_contact_id"
				+ " AND n.mimetype = 'vnd.android.cursor.item/name' LIMIT 1) AS display_name"
				+ " FROM data");
		return true;
	}

	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
		case RAW_CONTACTS:
		case RAW_CONTACT_ID:
			return "raw_contacts";
		case DATA:
		case DATA_ID:
			return "data";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static boolean hasId(Uri uri) {
		int match = MATCHER.match(uri);
		return match == RAW_CONTACT_ID || match == DATA_ID;
	}

	/** Narrows the selection to the row named by the URI's id, if it has one. */
	private static String where(Uri uri, String selection) {
		return hasId(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		return hasId(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs,
				new String[] { uri.getLastPathSegment() }) : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String source = "data".equals(table(uri)) ? "data_view" : "raw_contacts";
		return db.query(source, projection, where(uri, selection), whereArgs(uri, selectionArgs),
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (hasId(uri)) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		long id = db.insertOrThrow(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		String where = where(uri, selection);
		String[] args = whereArgs(uri, selectionArgs);
		// Rows are removed at once here, while Android's provider only marks a raw contact deleted
		// unless the caller is a sync adapter.
		if ("raw_contacts".equals(table)) {
			db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts"
					+ (TextUtils.isEmpty(where) ? "" : " WHERE " + where) + ")", args);
		}
		return db.delete(table, where, args);
	}

	@Override
	public String getType(Uri uri) {
		// This always gives null, unlike Android, which returns the MIME type of the URI.
		return null;
	}
}
