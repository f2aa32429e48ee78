/*
 * Lists the OTHER_CONTACTS rows by name, filtered by the search query when the activity is started
 * for a search. A left-to-right swipe on a row calls its first phone, a right-to-left swipe offers
 * apps to text it, and a plain tap opens it in EditContactActivity. The list's database and cursor
 * live in fields from onCreate until onDestroy, while getPhoneNum opens a short-lived connection
 * of its own for each swipe. The options menu leads to the create and import screens and to
 * search, and Back goes to the home screen.
 */
package com.zentarel.othercontacts;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class ContactMainActivity extends ListActivity {

	private SQLiteDatabase db;
	private Cursor cursor;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listCont = getListView();
    	// The detector watches the list's touches, and the click handler below reads its getAction
    	// result to tell a swipe from a tap.
    	final SwipeDetector swipeDetector = new SwipeDetector();
		listCont.setOnTouchListener(swipeDetector);
        try{
        	SQLiteOpenHelper contDatabaseHelper = new ContactDatabaseHelper(this);
        	db = contDatabaseHelper.getReadableDatabase();
        	// The adapter needs the _id column and hands it out as the row id, which the click
        	// handlers use as the OTHER_CONTACTS key.
        	// A search shows only the names that contain its query.
        	String query = Intent.ACTION_SEARCH.equals(getIntent().getAction()) ? getIntent().getStringExtra(SearchManager.QUERY) : null;
        	cursor = db.query("OTHER_CONTACTS", new String[]{"_id","NAME","PHONE1"}, query == null ? null : "NAME LIKE ?",
        			query == null ? null : new String[]{"%" + query + "%"}, null, null, "NAME ASC");
        	CursorAdapter listAdapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_2,
                    cursor,
                    new String[]{"NAME", "PHONE1"},
                    new int[]{android.R.id.text1, android.R.id.text2},0);
        	listCont.setAdapter(listAdapter);
		}
        catch(SQLiteException e){
			Toast toast = Toast.makeText(this,"Database unavailable",Toast.LENGTH_SHORT);
			toast.show();
		}
        
        listCont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemClicked, int position,
					long id){
				if (swipeDetector.getAction() == "LR") {
					    // The row id is the OTHER_CONTACTS _id, narrowed to int for getPhoneNum.
					    onSwipeRight((int)id);
			    }else if(swipeDetector.getAction() == "RL") {
					    onSwipeLeft((int)id);
				}else{
					// Neither swipe direction was recorded, so the tap opens the contact for
					// editing with its _id as the extra.
					Intent intent = new Intent(ContactMainActivity.this, EditContactActivity.class);
					intent.putExtra(EditContactActivity.EXTRA_CONTACTNO,(int) id);
					startActivity(intent);
				}
			}
		});	
    }
    
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The list's cursor stays open for the activity's whole life and is closed here along with
		// its database, if they were opened.
		if(cursor != null) cursor.close();
		if(db != null) db.close();
	}
    
	@Override
	public void onListItemClick(ListView listView, View itemView, int position, long id){
		Intent intent = new Intent(this, EditContactActivity.class);
		intent.putExtra(EditContactActivity.EXTRA_CONTACTNO, (int) id);
		startActivity(intent);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int id = item.getItemId();
		switch(id){
		case R.id.action_create_contact:
			Intent intent = new Intent(this, CreateContactActivity.class);
			startActivity(intent);
			break;
		case R.id.action_import_contact:
			Intent intent2 = new Intent(this, ImportContactsActivity.class);
			startActivity(intent2);
			break;
		case R.id.search_contact:
			// Returns whether the search UI could be started.
			return onSearchRequested();
		default: return super.onOptionsItemSelected(item);
		}
		// Reached only by the two navigation cases, marking the item as handled.
		return true;
	}
	    
    /**
     * Returns the PHONE1 text of the row with this _id. It returns "" when no row matches or the
     * database cannot be opened, so callers never get null from a missing row.
     */
    public String getPhoneNum(int id){
    	String phoneNum = "";
    	try{
    		SQLiteOpenHelper contDatabaseHelper = new ContactDatabaseHelper(this);
    		SQLiteDatabase db = contDatabaseHelper.getReadableDatabase();
    		Cursor cursor = db.query("OTHER_CONTACTS", new String[]{"PHONE1"}, "_id=?", new String[]{Integer.toString(id)}, null, null, null);
    		if(cursor.moveToFirst()){
    			phoneNum = cursor.getString(0);
    			
    		}
    		cursor.close();
    		db.close();
    	}catch(SQLiteException e){
    		Toast toast = Toast.makeText(this,"Database unavailable",Toast.LENGTH_SHORT);
    		toast.show();
    	}
    	return phoneNum;
    }
    
    public void onSwipeRight(int id){
    	String phoneNum = "tel:";
        phoneNum = phoneNum + getPhoneNum(id);
        // trim only strips outer whitespace, so "tel:555 0101" keeps its inner space for
        // Uri.parse.
        phoneNum = phoneNum.trim();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse(phoneNum));
		startActivity(callIntent);
    }
    
    public void onSwipeLeft(int id){
    	String phoneNum = getPhoneNum(id);
		Intent send = new Intent(Intent.ACTION_SENDTO);
    	// Uri.encode escapes characters such as spaces and "+", so "+1 555" becomes "%2B1%20555"
    	// and the number survives as one URI part.
    	String uriText = "smsto:" + Uri.encode(phoneNum);
    	Uri uri = Uri.parse(uriText);
    	send.setData(uri);
    	startActivity(Intent.createChooser(send, "Send message using..."));
    }

	@Override
	public void onBackPressed() {
		// Starts the home screen as a new task instead of finishing, so this activity stays in the
		// back stack.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);			
	}
}
