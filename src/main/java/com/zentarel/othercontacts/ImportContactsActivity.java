/*
 * Lists the phone rows of the device's contacts provider, filtered by the search query when there
 * is one, and moves a row into OTHER_CONTACTS when it is swiped either way. A swipe first copies
 * the row's name and number through onSwipe, then deleteContact removes it from the provider, and
 * the list is queried again with the same selection. The list cursor is held in a field and
 * replaced after each move; onDestroy closes the last one.
 */
package com.zentarel.othercontacts;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class ImportContactsActivity extends Activity {

	/**
	 * The cursor currently shown by the list; it is reassigned each time the list is re-queried.
	 */
	Cursor cursor;
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_contacts);
		activity = this;
		final ListView listCont = (ListView) findViewById(R.id.listView1);
		final SwipeDetector swipeDetector = new SwipeDetector();
		listCont.setOnTouchListener(swipeDetector);
		// Raw provider columns: keeps only rows in a visible group and leaves out the account type
		// named here.
		String selectQuery="in_visible_group = '1' AND account_type_and_data_set!='com.whatsapp'";
		// COLLATE LOCALIZED sorts the names by the device locale.
		String orderQuery = Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
		// A search shows only the names that contain its query.
		String query = Intent.ACTION_SEARCH.equals(getIntent().getAction()) ? getIntent().getStringExtra(SearchManager.QUERY) : null;
		// Only rows with a phone number; with a search, "ann" is bound as "%ann%" and matches, for
		// example, "Joanne".
		final String selection = selectQuery + " AND " + Phone.HAS_PHONE_NUMBER + "=1" + (query == null ? "" : " AND " + Phone.DISPLAY_NAME + " LIKE ?");
		final String[] selectionArgs = query == null ? null : new String[]{"%" + query + "%"};
		// A null projection returns all columns, including the _ID the adapter needs as row id;
		// that _ID is a phone data row, not a contact.
		cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				selection,
				selectionArgs,
				orderQuery);

		final CursorAdapter listAdapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2,
				cursor,
				new String[]{Phone.DISPLAY_NAME, Phone.NUMBER},
				new int[]{android.R.id.text1, android.R.id.text2},0);

		listCont.setAdapter(listAdapter);
		listCont.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Only swipes act; a plain tap on a row does nothing.
				if(swipeDetector.getAction() == "LR" || swipeDetector.getAction() == "RL"){
					onSwipe((int)id);
					// The copy runs before the delete, because onSwipe must read the row while it
					// still exists.
					deleteContact((int) id);
					// The list is queried again, so the moved row leaves it.
					listAdapter.changeCursor(cursor = getContentResolver().query(Phone.CONTENT_URI, null, selection, selectionArgs, orderQuery));
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_import_contacts, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Closes only the current cursor; changeCursor has already closed each earlier one.
		cursor.close();
	}

	/**
	 * Copies the phone data row with this _ID into OTHER_CONTACTS, with its name as NAME and its
	 * number as PHONE1. Nothing is written when no row matches.
	 */
	public void onSwipe(int id){
		String[] projection = new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER};
		Cursor cursor = getContentResolver().query(
				Phone.CONTENT_URI,
				projection,
				Phone._ID + " = ?",
				new String[] {Integer.toString(id)},
				null);
		if(cursor.moveToFirst()){
			// Column indexes follow the projection: 0 is _ID, 1 the name, 2 the number.
			String nameText = cursor.getString(1);	//get the 1st column
			String phone1Text = cursor.getString(2);	//get the 2nd column
			ContactDatabaseHelper conDB = new ContactDatabaseHelper(this);
			SQLiteDatabase db = conDB.getWritableDatabase();
			// The provider row carries only a name and a number here, so the second phone, email
			// and address are stored as null.
			ContactDatabaseHelper.insertContact(db, nameText, phone1Text, null, null, null);
			db.close();
		}
		cursor.close();
	}

	private void deleteContact(int id){
		Uri uri = Phone.CONTENT_URI;
		ContentResolver cr = getContentResolver();
		// Resolves the phone row to its contact's lookup key. A contact with other numbers keeps them
		// and loses only this row; else the whole contact is deleted through the lookup URI.
		Cursor cur = cr.query(uri,null, Phone._ID +" = ?", new String[]{Integer.toString(id)} , null);
		while(cur.moveToNext()){
			try{
				String lookupKey=cur.getString(cur.getColumnIndex(Phone.LOOKUP_KEY));
				uri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey);
				Cursor numbers = cr.query(Phone.CONTENT_URI, null, Phone.LOOKUP_KEY + " = ?", new String[]{lookupKey}, null);
				if(numbers.getCount() > 1)
					uri = ContentUris.withAppendedId(Data.CONTENT_URI, id);
				numbers.close();
				// Falls back to the lookup URI set above, which deletes the whole contact when
				// this was its only number.
				cr.delete(uri, null, null);
				System.out.println("The uri is "+uri.toString());
			}
			catch(Exception e){
				// Any failure is printed, and the loop goes on with the next row.
				System.out.println(e.getStackTrace());
			}
		}
		Toast toast = Toast.makeText(this,"Contact moved to Other Contacts",Toast.LENGTH_SHORT);
		toast.show();
		cur.close();
	}

	@Override
	public void onBackPressed(){
		// Back starts a new list activity, which re-queries and shows the contacts that were
		// moved.
		Intent intent = new Intent(this, ContactMainActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int id = item.getItemId();
		switch(id){
		case R.id.import_search_contact:
			// Returns whether the search UI could be started.
			return onSearchRequested();
		default: return super.onOptionsItemSelected(item);
		}
	}
}
