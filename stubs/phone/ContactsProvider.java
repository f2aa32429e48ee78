/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. It keeps phone data rows in an in-memory SQLite table with the columns that the
 * app names and answers the calls that the app and its tests make: query, insert and delete by
 * lookup key or row id. The start and the tests register it, as the phone's system would.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate(){
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, data1 TEXT, "
				+ "lookup TEXT, in_visible_group INTEGER, account_type_and_data_set TEXT, has_phone_number INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
		return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** Adds a phone data row, as the tests and the start put contacts on the phone. */
	@Override
	public Uri insert(Uri uri, ContentValues values){
		return ContentUris.withAppendedId(uri, db.insert("data", null, values));
	}

	/**
	 * Takes a Contacts.CONTENT_LOOKUP_URI and removes every row of its lookup key, or a
	 * Data.CONTENT_URI with a row's id and removes that row.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs){
		return db.delete("data", uri.getPathSegments().get(0).equals("data") ? "_id = ?" : "lookup = ?",
				new String[]{uri.getLastPathSegment()});
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs){
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri){
		return null;
	}
}
