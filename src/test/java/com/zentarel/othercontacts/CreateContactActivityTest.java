/*
 * Checks contact creation end to end: the main list's menu starts the create screen, the form is
 * filled and saved, and both the stored row and the list shown afterwards are compared as text.
 * follow, fill and table are shared with the other screen tests, and an empty name is checked to
 * store nothing and start nothing.
 */
package com.zentarel.othercontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateContactActivityTest {

	/** Starts the activity that the intent names, as the system does. */
	static <T extends Activity> T follow(Intent intent, Class<T> expected){
		// Checking the target class first makes a wrong intent fail here, before an activity is
		// built from it with the intent's extras.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static void fill(Activity activity, String name, String phone1, String phone2, String email, String address){
		((EditText) activity.findViewById(R.id.name)).setText(name);
		((EditText) activity.findViewById(R.id.phone1)).setText(phone1);
		((EditText) activity.findViewById(R.id.phone2)).setText(phone2);
		((EditText) activity.findViewById(R.id.email)).setText(email);
		((EditText) activity.findViewById(R.id.address)).setText(address);
	}

	/** The stored rows, one line each, columns joined by "|". */
	static String table(){
		SQLiteDatabase db = new ContactDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Null columns select every column in table order, and ordering by _id keeps the line
		// order equal to insertion order.
		Cursor cursor = db.query("OTHER_CONTACTS", null, null, null, null, null, "_id");
		StringBuilder rows = new StringBuilder();
		while(cursor.moveToNext()){
			for(int i = 0; i < cursor.getColumnCount(); i++)
				rows.append(i == 0 ? "" : "|").append(cursor.getString(i));
			rows.append("\n");
		}
		cursor.close();
		db.close();
		return rows.toString();
	}

	@Test
	public void createFromMenuStoresContactAndListShowsIt(){
		ContactMainActivity main = Robolectric.buildActivity(ContactMainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_create_contact);
		CreateContactActivity create = follow(shadowOf(main).getNextStartedActivity(), CreateContactActivity.class);

		fill(create, "Ann", "+1 555 010 1234", "555 0202", "ann@example.com", "1 Main St");
		shadowOf(create).clickMenuItem(R.id.action_save);

		// The expected row adds a digits-only column for each phone: "+1 555 010 1234" becomes
		// 5550101234, without the leading country digit, and "555 0202" becomes 5550202.
		assertEquals("1|Ann|+1 555 010 1234|555 0202|5550101234|5550202|ann@example.com|1 Main St\n", table());
		ContactMainActivity list = follow(shadowOf(create).getNextStartedActivity(), ContactMainActivity.class);
		assertEquals("Ann / +1 555 010 1234\n", ContactMainActivityTest.rows(list, android.R.id.list));
	}

	@Test
	public void emptyNameStoresNothingAndCancelOrBackReturnToList(){
		CreateContactActivity create = Robolectric.buildActivity(CreateContactActivity.class).setup().get();
		fill(create, "", "555 0101", "", "", "");
		shadowOf(create).clickMenuItem(R.id.action_save);

		assertNotNull(((EditText) create.findViewById(R.id.name)).getError());
		assertEquals("Please fill name and phone number 1", ShadowToast.getTextOfLatestToast());
		// Validation stops the save before any insert, so the table stays empty and no activity
		// starts.
		assertEquals("", table());
		assertEquals(null, shadowOf(create).getNextStartedActivity());

		shadowOf(create).clickMenuItem(R.id.action_cancel);
		follow(shadowOf(create).getNextStartedActivity(), ContactMainActivity.class);
		create.onBackPressed();
		follow(shadowOf(create).getNextStartedActivity(), ContactMainActivity.class);
	}
}
