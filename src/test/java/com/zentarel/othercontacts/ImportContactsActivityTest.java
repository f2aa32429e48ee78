/*
 * Exercises the import screen against phone contacts served by ContactsProvider, seeded before
 * each test with four numbers, one of them under a different account type. The tests swipe a row
 * to copy it into the app's table and take it off the phone list, check that a second number of
 * the same contact survives, and run a search.
 */
package com.zentarel.othercontacts;

import static com.zentarel.othercontacts.ContactMainActivityTest.rows;
import static com.zentarel.othercontacts.CreateContactActivityTest.follow;
import static com.zentarel.othercontacts.CreateContactActivityTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import phone.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ImportContactsActivityTest {

	@Before
	public void putContactsOnPhone(){
		// The provider has to be registered under the contacts authority before add, whose inserts
		// go through the content resolver.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		add("Zoe", "555 0199", "com.google");
		add("Bob", "+1 555 010 1234", "com.google");
		add("Wanda", "555 0150", "com.whatsapp");
		add("Ann", "555 0101", "com.google");
	}

	private static void add(String name, String number, String account){
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		// The lookup key is the lowercased name, so two numbers added under the same name share
		// one key.
		values.put(Phone.LOOKUP_KEY, name.toLowerCase());
		values.put("in_visible_group", 1);
		values.put("account_type_and_data_set", account);
		values.put(Phone.HAS_PHONE_NUMBER, 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
	}

	@Test
	public void swipeMovesContactFromPhoneToOtherContacts(){
		ContactMainActivity main = Robolectric.buildActivity(ContactMainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_import_contact);
		ImportContactsActivity importer = follow(shadowOf(main).getNextStartedActivity(), ImportContactsActivity.class);
		// Sorted by name, with the row under the other account type left out.
		assertEquals("Ann / 555 0101\nBob / +1 555 010 1234\nZoe / 555 0199\n", rows(importer, R.id.listView1));

		ContactMainActivityTest.touch(importer.findViewById(R.id.listView1), 1, -300);

		// Only name and first phone are copied; the unset columns read as null, and the digits
		// column is derived as in creation.
		assertEquals("1|Bob|+1 555 010 1234|null|5550101234|null|null|null\n", table());
		assertEquals("Contact moved to Other Contacts", ShadowToast.getTextOfLatestToast());
		assertEquals("Ann / 555 0101\nZoe / 555 0199\n", rows(importer, R.id.listView1));
		importer.onBackPressed();
		follow(shadowOf(importer).getNextStartedActivity(), ContactMainActivity.class);
	}

	@Test
	public void swipeOnOneOfTwoNumbersKeepsTheOtherOnPhone(){
		add("Zoe", "555 0198", "com.google");
		ImportContactsActivity importer = Robolectric.buildActivity(ImportContactsActivity.class).setup().get();
		ContactMainActivityTest.touch(importer.findViewById(R.id.listView1), 2, 300);
		// Both rows of that name share a lookup key, and the provider deletes every row of a key,
		// so the other number staying shows the swiped row was removed by its data row id. A right
		// swipe (dx 300) imports just as the left one does.
		assertEquals("Ann / 555 0101\nBob / +1 555 010 1234\nZoe / 555 0198\n", rows(importer, R.id.listView1));
	}

	@Test
	public void searchItemAsksPlatformAndQueryKeepsMatchingNames(){
		assertTrue(shadowOf(Robolectric.buildActivity(ImportContactsActivity.class).setup().get()).clickMenuItem(R.id.import_search_contact));
		// "an" is in Ann and in Wanda, whose WhatsApp row stays left out.
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "an");
		ImportContactsActivity importer = Robolectric.buildActivity(ImportContactsActivity.class, search).setup().get();
		assertEquals("Ann / 555 0101\n", rows(importer, R.id.listView1));
	}
}
