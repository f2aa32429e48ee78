/*
 * Creates and opens the app's own SQLite store with one OTHER_CONTACTS table, and adds rows to it.
 * Each phone is kept both as typed and as a copy with whitespace removed and cut to its last 10
 * characters. insertContact builds those copies and writes the row into a database the caller has
 * already opened writable and closes afterwards.
 */
package com.zentarel.othercontacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContactDatabaseHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "other_contacts_db";
	/**
	 * The framework compares this with the version stored in the file; a mismatch calls onUpgrade
	 * or onDowngrade, which change nothing here.
	 */
	private static final int DB_VERSION = 2;

	ContactDatabaseHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE OTHER_CONTACTS("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "NAME TEXT, "
				+ "PHONE1 TEXT, "
				+ "PHONE2 TEXT, "
				+ "PHONE1NUM TEXT, "
				+ "PHONE2NUM TEXT, "
				+ "EMAIL TEXT, "
				+ "ADDRESS TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){

	}

	public static void insertContact(SQLiteDatabase db, String name, String phone1, String phone2, String email, String address){
		ContentValues contactValues = new ContentValues();
		// phone1 must be non-null, since replaceAll is called on it directly.
		String phone1Num = phone1.replaceAll("\\s+","");			//Remove all blank spaces
		// For example, "0 98765 43210" becomes "09876543210" (11 characters), and the substring
		// keeps "9876543210"; shorter numbers are left whole.
		if(phone1Num.length()>10)
			phone1Num = phone1Num.substring(phone1Num.length()-10, phone1Num.length());		//Get last 10 Characters
		Log.i("PHONE NUM",phone1Num);
		// The import screen passes null for phone2, and then PHONE2NUM is stored as null too.
		String phone2Num = null;
		if(phone2!=null)
			phone2Num = phone2.replaceAll("\\s+","");
		if(phone2Num!=null)
		{
			if(phone2Num.length()>10)
				phone2Num = phone2Num.substring(phone2Num.length()-10, phone2Num.length());
		}
		contactValues.put("NAME", name);
		contactValues.put("PHONE1", phone1);
		contactValues.put("PHONE2", phone2);
		contactValues.put("PHONE1NUM", phone1Num);
		contactValues.put("PHONE2NUM", phone2Num);
		contactValues.put("EMAIL", email);
		contactValues.put("ADDRESS", address);
		db.insert("OTHER_CONTACTS", null, contactValues); 
	}

}
