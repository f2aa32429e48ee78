/*
 * Runs the contact list screen under Robolectric against a database seeded with two contacts
 * before each test. rows reads the text of the laid-out rows, and touch sends down, move and up
 * events that the list's swipe handling and item click see, so each tap or swipe is checked by the
 * intent the activity starts.
 */
package com.zentarel.othercontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactMainActivityTest {

	@Before
	public void addContacts(){
		SQLiteDatabase db = new ContactDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Inserted first, so it gets _id 1, and the list's order can only come from sorting by
		// name.
		ContactDatabaseHelper.insertContact(db, "Zoe", "555 0199", "", "", "");
		ContactDatabaseHelper.insertContact(db, "Ann", "555 0101", "", "", "");
		db.close();
	}

	/** The texts that the list's rows show, one "name / phone" entry a row. */
	static String rows(Activity activity, int listId){
		ListView list = activity.findViewById(listId);
		StringBuilder rows = new StringBuilder();
		// Only laid-out children are read, so a row outside the visible area would be missing from
		// the text.
		for(int i = 0; i < list.getChildCount(); i++){
			View row = list.getChildAt(i);
			rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(" / ")
					.append(((TextView) row.findViewById(android.R.id.text2)).getText()).append("\n");
		}
		return rows.toString();
	}

	/** A finger that goes down on the row and comes up dx further, as a swipe or (dx 0) a tap. */
	static void touch(ListView list, int position, float dx){
		View row = list.getChildAt(position);
		// With dx 300 the finger goes down at width/2 - 150 and comes up at width/2 + 150: a
		// deltaX of 300, past SwipeDetector's MIN_DISTANCE of 100 with no vertical change, so LR;
		// -300 gives RL and 0 a tap.
		float x = list.getWidth() / 2f - dx / 2, y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Runs what the list posted to the main looper after the up event, so the item click has
		// happened before the caller looks for a started activity.
		shadowOf(list.getContext().getMainLooper()).runToEndOfTasks();
	}

	private static ContactMainActivity launch(){
		return Robolectric.buildActivity(ContactMainActivity.class).setup().get();
	}

	@Test
	public void listShowsNameAndPhoneSortedByNameAndBackGoesHome(){
		ContactMainActivity activity = launch();
		assertEquals("Ann / 555 0101\nZoe / 555 0199\n", rows(activity, android.R.id.list));
		activity.onBackPressed();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void tapOpensEditorWithRowIdAndSwipesCallOrMessage(){
		ContactMainActivity activity = launch();
		ListView list = activity.getListView();

		touch(list, 0, 300);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555 0101", call.getDataString());

		touch(list, 1, -300);
		// Only the chooser starts, with the message inside it.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, message.getAction());
		// Unlike the tel: data, the smsto: data has its space encoded as %20.
		assertEquals("smsto:555%200199", message.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		touch(list, 1, 0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditContactActivity.class.getName(), edit.getComponent().getClassName());
		// Row 1 holds the contact inserted first, so the extra 1 is its _id and not the list
		// position.
		assertEquals(1, edit.getIntExtra(EditContactActivity.EXTRA_CONTACTNO, -1));
	}

	@Test
	public void searchItemAsksPlatformAndQueryKeepsMatchingNames(){
		assertTrue(shadowOf(launch()).clickMenuItem(R.id.search_contact));
		Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nn");
		ContactMainActivity activity = Robolectric.buildActivity(ContactMainActivity.class, search).setup().get();
		assertEquals("Ann / 555 0101\n", rows(activity, android.R.id.list));
	}
}
