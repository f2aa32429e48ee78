/*
 * Loads one OTHER_CONTACTS row, chosen by the int _id passed under EXTRA_CONTACTNO, into an edit
 * form, and writes the form back to that row when Save is chosen. onCreate and onClickSave each
 * read the same extra and open their own connection. Saving rebuilds PHONE1NUM and PHONE2NUM the
 * same way ContactDatabaseHelper.insertContact does. Saving, Cancel and Back all start
 * ContactMainActivity.
 */
package com.zentarel.othercontacts;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

public class EditContactActivity extends Activity {
	/**
	 * Intent extra key; ContactMainActivity stores the contact's _id under it as an int.
	 */
	public static final String EXTRA_CONTACTNO = "contactNo";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_contact);
		// Shows the up arrow in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The extra must be present and an Integer; a missing extra or one of another type throws
		// here.
		int contactNo = (Integer)getIntent().getExtras().get(EXTRA_CONTACTNO);
		try{
			SQLiteOpenHelper contDatabaseHelper = new ContactDatabaseHelper(this);
			SQLiteDatabase db = contDatabaseHelper.getReadableDatabase();
			Cursor cursor = db.query("OTHER_CONTACTS", new String[]{"NAME","PHONE1","PHONE2","EMAIL","ADDRESS"}, "_id=?", new String[]{Integer.toString(contactNo)}, null, null, null);
			
			// When no row has this _id, the form stays empty, and saving would update nothing.
			if(cursor.moveToFirst()){
				String nameText = cursor.getString(0);	//get the 0th column
				String phone1Text = cursor.getString(1);
				String phone2Text = cursor.getString(2);
				String emailText = cursor.getString(3);
				String addrText = cursor.getString(4);
				
				EditText name = (EditText) findViewById(R.id.name);
				name.setText(nameText);
				EditText phone1 = (EditText) findViewById(R.id.phone1);
				phone1.setText(phone1Text);
				EditText phone2 = (EditText) findViewById(R.id.phone2);
				phone2.setText(phone2Text);
				EditText email = (EditText) findViewById(R.id.email);
				email.setText(emailText);
				EditText address = (EditText) findViewById(R.id.address);
				address.setText(addrText);
			}
			cursor.close();
			// The connection is closed once the fields are filled; the form keeps the values on
			// its own.
			db.close();
		}catch(SQLiteException e){
			Toast toast = Toast.makeText(this,"Database unavailable",Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit_contact, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch(id){
		case R.id.action_cancel:	onCancelClick();
		return super.onOptionsItemSelected(item);
		case R.id.action_save : onClickSave();
		return true;
		default: return super.onOptionsItemSelected(item);
		}
	}
	
	//Save the edited contact
	public void onClickSave(){
		EditText nameView = (EditText)findViewById(R.id.name);
		String nameText = nameView.getText().toString();
		EditText phone1View = (EditText)findViewById(R.id.phone1);
		String phone1Text = phone1View.getText().toString();
		EditText phone2View = (EditText)findViewById(R.id.phone2);
		String phone2Text = phone2View.getText().toString();
		EditText emailView = (EditText)findViewById(R.id.email);
		String emailText = emailView.getText().toString();
		EditText addrView = (EditText)findViewById(R.id.address);
		String addrText = addrView.getText().toString();
		
		// Same check as when creating: the toast shows if either field is exactly empty, and each
		// error mark appears only for a field that is blank after trimming.
		if(nameText.equals("") || phone1Text.equals("")){
			if(nameText.trim().equals(""))
				nameView.setError("Name is required!");
			if(phone1Text.trim().equals(""))
				phone1View.setError("Phone Number 1 is required!");
			Toast toast = Toast.makeText(this,"Please fill name and phone number 1",Toast.LENGTH_SHORT);
			toast.show();
		}else{
			try{
				SQLiteOpenHelper contDatabaseHelper = new ContactDatabaseHelper(this);
				SQLiteDatabase db = contDatabaseHelper.getWritableDatabase();
				
				// The same _id that onCreate loaded, read again from the launching intent.
				int contactNo = (Integer)getIntent().getExtras().get(EXTRA_CONTACTNO);	//get extra parameter from intent
				
				// As in insertContact, whitespace is removed before the last 10 characters are kept,
				// e.g. "+1 555 010 1234" becomes "5550101234".
				String phone1Num = phone1Text.replaceAll("\\s+","");
				if(phone1Num.length()>10)
					phone1Num=phone1Num.substring(phone1Num.length()-10, phone1Num.length());
				// phone2Text comes from an EditText and is never null, so an empty second phone is
				// stored as "" in both PHONE2 and PHONE2NUM.
				String phone2Num = phone2Text.replaceAll("\\s+","");
				if(phone2Num.length()>10)
					phone2Num=phone2Num.substring(phone2Num.length()-10, phone2Num.length());
				ContentValues contactValues = new ContentValues();	// add the values to be updated
				contactValues.put("NAME", nameText);
				contactValues.put("PHONE1",phone1Text);
				contactValues.put("PHONE2", phone2Text);
				contactValues.put("PHONE1NUM", phone1Num);
				contactValues.put("PHONE2NUM", phone2Num);
				contactValues.put("EMAIL", emailText);
				contactValues.put("ADDRESS", addrText);
				// Every column is overwritten from the form; the update matches at most one row,
				// since _id is the primary key.
				db.update("OTHER_CONTACTS", contactValues, "_id = ?", new String[]{ Integer.toString(contactNo)});
				db.close();
				// A new list activity re-queries the table and so shows the edited values.
				Intent intent = new Intent(EditContactActivity.this, ContactMainActivity.class);
				startActivity(intent);
			}catch(SQLiteException e){
				Toast toast = Toast.makeText(this,"Database unavailable",Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	
	//cancel
	public void onCancelClick(){
		Intent intent = new Intent(EditContactActivity.this, ContactMainActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed(){
		Intent intent = new Intent(EditContactActivity.this, ContactMainActivity.class);
		startActivity(intent);

	}
}
