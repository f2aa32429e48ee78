/*
 * Shows a form for a new contact. When Save is picked in the options menu, it checks that name and
 * first phone are filled, stores the row through ContactDatabaseHelper.insertContact and starts
 * the contact list again. Cancel and Back both start the list without saving.
 */
package com.zentarel.othercontacts;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

public class CreateContactActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_contact);
	}
    
	/**
	 * Reads all five fields as plain strings, so empty optional fields are stored as "" rather
	 * than null.
	 */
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
		
		// The toast shows whenever either field is exactly empty, but each field gets its error
		// mark only if it is blank after trimming.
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
				// Opened writable for this single insert and closed straight after; the list
				// screen opens its own connection.
				SQLiteDatabase db = contDatabaseHelper.getWritableDatabase();
				ContactDatabaseHelper.insertContact(db, nameText, phone1Text, phone2Text, emailText, addrText);
				db.close();
				// A fresh list activity queries the table again, so the new row appears in it.
				Intent intent = new Intent(CreateContactActivity.this, ContactMainActivity.class);
				startActivity(intent);
			}catch(SQLiteException e){
				Toast toast = Toast.makeText(this,"Database unavailable",Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	
	public void onCancelClick(){
		Intent intent = new Intent(CreateContactActivity.this, ContactMainActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_create_contact, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch(id){
		case R.id.action_save : onClickSave();
		return true;
		// After starting the list, the item is still passed to the superclass, whose result is
		// returned.
		case R.id.action_cancel : onCancelClick();
		//if user cancels the addition of contact
		return super.onOptionsItemSelected(item);
		default: return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back starts the list rather than finishing, so nothing is saved.
		Intent intent = new Intent(CreateContactActivity.this, ContactMainActivity.class);
		startActivity(intent);
	}
	
}
