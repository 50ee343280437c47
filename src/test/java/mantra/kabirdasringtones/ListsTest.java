/*
 * Robolectric tests of the path from Home to the list and on to the player. A Home button starts
 * home.loadTask, and the progress bar shows until the task ends; then IndexScreen opens and Home
 * finishes. tapAndLoad waits for the task and drains the main looper before it reads the started
 * activity. The counts and titles follow from the four tracks in the bundled database.
 */
package mantra.kabirdasringtones;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mantra.kabirdasringtones.util.AppState;

/** The lists that Home opens, and a tap on a row. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * JUnit makes a new instance for every test, so each test gets its own started Home.
	 */
	HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

	/** Taps a Home button, waits for the database task and returns the screen it opened. */
	Intent tapAndLoad(int buttonId) throws Exception {
		home.findViewById(buttonId).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar).getVisibility());
		home.loadTask.get();
		// Runs what the task posted back to the main thread, such as hiding the bar and starting
		// the next screen.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
		// Null when the tap opened nothing, as happens with no favourites.
		return shadowOf(home).getNextStartedActivity();
	}

	static ListView listOf(IndexScreen index) {
		return (ListView) index.findViewById(R.id.index_lv);
	}

	static String titleAt(ListView list, int position) {
		// No recycled view is passed, so getView inflates a fresh row.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void ringtoneButtonListsEveryTitle() throws Exception {
		Intent next = tapAndLoad(R.id.home_ringtone);
		assertEquals(IndexScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());

		IndexScreen index = Robolectric.buildActivity(IndexScreen.class, next).setup().get();
		assertEquals("Ringtones", ((TextView) index.findViewById(R.id.txt_title)).getText().toString());
		ListView list = listOf(index);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Kabir Doha One", titleAt(list, 0));
		assertEquals("Kaal Kare So Aaj", titleAt(list, 3));
	}

	@Test
	public void failedDatabaseCopyIsRetried() throws Exception {
		RingtoneDatabase failing = new RingtoneDatabase(home) {
			@Override
			public void copyDatabase() throws IOException {
				// Leaves a one-byte file at filePath, like a copy cut short, before the failure.
				new FileOutputStream(filePath).write(1);
				throw new IOException("No space left on device");
			}
		};
		failing.prepareDatabase();
		try {
			failing.openDatabase();
		} catch (SQLiteException e) {
			// Nothing to open: the next start copies again.
		}

		// A fresh Home tap must still list all four tracks, so the broken one-byte file was not
		// taken as a finished copy.
		assertEquals(4, listOf(Robolectric.buildActivity(IndexScreen.class, tapAndLoad(R.id.home_ringtone)).setup().get())
				.getAdapter().getCount());
	}

	@Test
	public void favouritesButtonWithoutFavouritesShowsToast() throws Exception {
		assertNull(tapAndLoad(R.id.home_fav));
		assertEquals("No favourites yet", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void favouritesButtonListsOnlyFavourites() throws Exception {
		// Id 2 is Guru Govind: list position 1 in the full list and position 0 here.
		PlayerTest.favourite(2);

		Intent next = tapAndLoad(R.id.home_fav);
		IndexScreen index = Robolectric.buildActivity(IndexScreen.class, next).setup().get();
		assertEquals("Favourites", ((TextView) index.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(1, listOf(index).getAdapter().getCount());
		assertEquals("Guru Govind", titleAt(listOf(index), 0));
	}

	@Test
	public void secondTapWhileLoadingStartsNothingMore() throws Exception {
		home.findViewById(R.id.home_ringtone).performClick();
		// The second click lands while the task still runs; only one IndexScreen may start, so a
		// second read finds nothing.
		home.findViewById(R.id.home_ringtone).performClick();
		home.loadTask.get();
		shadowOf(getMainLooper()).idle();
		assertEquals(IndexScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void tappingRowOpensPlayerAtThatPosition() throws Exception {
		IndexScreen index = Robolectric.buildActivity(IndexScreen.class, tapAndLoad(R.id.home_ringtone)).setup().get();
		ListView list = listOf(index);
		// Position 2 reaches the list's click listener, which stores it in AppState.position
		// before opening the player.
		list.performItemClick(null, 2, 2);
		assertEquals(2, AppState.position);
		assertEquals(DescScreen.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		assertTrue(index.isFinishing());
	}

	@Test
	public void backGoesFromListToHomeAndHomeFinishes() throws Exception {
		IndexScreen index = Robolectric.buildActivity(IndexScreen.class, tapAndLoad(R.id.home_ringtone)).setup().get();
		// Home finished when the list opened, so back must start it anew rather than return to it.
		index.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		assertTrue(index.isFinishing());

		HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}
}
