/*
 * Opens the editor the way a user does, by tapping the only row of the main list, so each test
 * starts from the intent the list builds for a stored contact. Saving with an empty first phone is
 * checked to leave the row unchanged, and cancel, back and up to lead to the list.
 */
package com.zentarel.othercontacts;

import static com.zentarel.othercontacts.CreateContactActivityTest.fill;
import static com.zentarel.othercontacts.CreateContactActivityTest.follow;
import static com.zentarel.othercontacts.CreateContactActivityTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditContactActivityTest {

	private EditContactActivity edit;

	@Before
	public void openFromList(){
		SQLiteDatabase db = new ContactDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContactDatabaseHelper.insertContact(db, "Ann", "555 0101", "555 0202", "ann@example.com", "1 Main St");
		db.close();
		ContactMainActivity main = Robolectric.buildActivity(ContactMainActivity.class).setup().get();
		// dx 0 makes a tap, which opens the editor rather than calling or messaging.
		ContactMainActivityTest.touch(main.getListView(), 0, 0);
		edit = follow(shadowOf(main).getNextStartedActivity(), EditContactActivity.class);
	}

	@Test
	public void fieldsAreFilledAndSaveUpdatesRowUnlessPhoneIsEmpty(){
		assertEquals("555 0202", ((EditText) edit.findViewById(R.id.phone2)).getText().toString());
		fill(edit, "Ann Lee", "", "+44 20 7946 0958", "ann@example.org", "2 High St");
		shadowOf(edit).clickMenuItem(R.id.action_save);
		// The empty first phone blocks the update, so the row still holds its inserted values.
		assertEquals("1|Ann|555 0101|555 0202|5550101|5550202|ann@example.com|1 Main St\n", table());

		((EditText) edit.findViewById(R.id.phone1)).setText("+1 555 010 1234");
		shadowOf(edit).clickMenuItem(R.id.action_save);
		// The second phone "+44 20 7946 0958" is expected as 2079460958, its last ten digits
		// without the country code.
		assertEquals("1|Ann Lee|+1 555 010 1234|+44 20 7946 0958|5550101234|2079460958|ann@example.org|2 High St\n", table());
		ContactMainActivity list = follow(shadowOf(edit).getNextStartedActivity(), ContactMainActivity.class);
		assertEquals("Ann Lee / +1 555 010 1234\n", ContactMainActivityTest.rows(list, android.R.id.list));
	}

	@Test
	public void cancelBackAndUpReturnToList(){
		shadowOf(edit).clickMenuItem(R.id.action_cancel);
		follow(shadowOf(edit).getNextStartedActivity(), ContactMainActivity.class);
		edit.onBackPressed();
		follow(shadowOf(edit).getNextStartedActivity(), ContactMainActivity.class);
		// The up arrow is handled by navigating to the manifest's parent, which Robolectric does
		// not carry out.
		assertTrue(shadowOf(edit).clickMenuItem(android.R.id.home));
		follow(edit.getParentActivityIntent(), ContactMainActivity.class);
	}
}
