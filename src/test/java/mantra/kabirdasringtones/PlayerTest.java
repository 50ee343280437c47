/*
 * Robolectric tests of DescScreen, opened at an AppState.position as a list tap would open it.
 * ShadowMediaPlayer's media info provider fixes each track's length, so the end of a track is
 * reached by advancing the main looper's clock. favourite writes ids straight into the bundled
 * database. With four tracks, the list runs from position 0 to 3.
 */
package mantra.kabirdasringtones;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import mantra.kabirdasringtones.util.AppState;

/** The player screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Before
	public void setUp() {
		// The device's decoder: every bundled track lasts 1 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// AppState is static and tests here switch it to fav, so each test starts from the full
		// list.
		AppState.listType = "ringtone";
	}

	/** Opens the player at a list position, as IndexItemClickListener does. */
	static DescScreen open(int position) {
		AppState.position = position;
		// setup runs the lifecycle through resume, so the track is already playing on return.
		return Robolectric.buildActivity(DescScreen.class).setup().get();
	}

	static void favourite(int... ids) {
		// The activity is only built, not set up; it serves just as a Context for the database.
		RingtoneDatabase db = new RingtoneDatabase(Robolectric.buildActivity(HomeScreen.class).get());
		db.prepareDatabase();
		db.openDatabase();
		for (int id : ids) {
			// Ids are database ids, not list positions: id 2 is Guru Govind at position 1.
			db.setFavorite(id, AppState.category);
		}
	}

	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static String trackTitle(DescScreen screen) {
		return ((TextView) screen.findViewById(R.id.desc_mp3_title)).getText().toString();
	}

	@Test
	public void opensPlayingThenPlayPauses() {
		DescScreen screen = open(1);
		assertEquals("Guru Govind", trackTitle(screen));
		assertTrue(screen.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, icon(screen.playButton));
		assertTrue(((AnimationDrawable) screen.backImage.getDrawable()).isRunning());

		screen.playButton.performClick();
		assertFalse(screen.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, icon(screen.playButton));
		// Pausing replaces the running animation with the still img_4.
		assertEquals(R.drawable.img_4, icon(screen.backImage));

		screen.playButton.performClick();
		assertTrue(screen.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, icon(screen.playButton));
	}

	@Test
	public void playbackThreadRewindsNearTheEnd() throws Exception {
		DescScreen screen = open(0);
		// This is 850 ms into a 1000 ms track. The playback thread runs off the main thread, so
		// the loop gives it up to 50 × 20 ms = 1 s to stop the player.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(850));
		for (int i = 0; i < 50 && screen.mediaPlayer.isPlaying(); i++) {
			Thread.sleep(20);
		}
		shadowOf(getMainLooper()).idle();
		assertFalse(screen.mediaPlayer.isPlaying());
		// Near the end, the player is stopped and rewound to 0, not released.
		assertEquals(0, screen.mediaPlayer.getCurrentPosition());
		assertEquals(R.drawable.play, icon(screen.playButton));
	}

	@Test
	public void changingTrackOrClosingReleasesThePlayer() throws Exception {
		// Guru Govind lasts 5 s, every other track 1 s.
		DataSource guru = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://mantra.kabirdasringtones/raw/guru_govind"));
		// Only the guru_govind resource matches, so it gets 5000 ms and every other track 1000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(guru) ? 5000 : 1000, 0));
		ActivityController<DescScreen> controller = Robolectric.buildActivity(DescScreen.class).setup();
		DescScreen screen = controller.get();
		ShadowMediaPlayer first = shadowOf(screen.mediaPlayer);
		screen.nextButton.performClick();
		// Changing track releases the old player outright (END), not just stops it.
		assertEquals(ShadowMediaPlayer.State.END, first.getState());

		// The first track's thread must not rewind the longer track at 1 s.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(850));
		Thread.sleep(300);
		assertTrue(screen.mediaPlayer.isPlaying());

		ShadowMediaPlayer second = shadowOf(screen.mediaPlayer);
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, second.getState());
	}

	@Test
	public void nextAndPreviousStopAtTheEndsWithOneToast() {
		DescScreen screen = open(0);
		// Position 0 has no previous track: the icon turns to prev0 and a toast explains.
		screen.prevButton.performClick();
		assertEquals(R.drawable.prev0, icon(screen.prevButton));
		assertEquals("This is the first ringtone", ShadowToast.getTextOfLatestToast());
		screen.prevButton.performClick();
		assertEquals(1, ShadowToast.shownToastCount());

		screen.nextButton.performClick();
		assertEquals("Guru Govind", trackTitle(screen));
		assertTrue(screen.mediaPlayer.isPlaying());
		assertEquals(R.drawable.prev, icon(screen.prevButton));
		screen.nextButton.performClick();
		screen.nextButton.performClick();
		assertEquals("Kaal Kare So Aaj", trackTitle(screen));
		// Position 3 is the last of four: next is refused, the toast count reaches 2 and the
		// position stays 3.
		screen.nextButton.performClick();
		assertEquals(R.drawable.next0, icon(screen.nextButton));
		assertEquals("This is the last ringtone", ShadowToast.getTextOfLatestToast());
		screen.nextButton.performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(3, screen.position);
	}

	@Test
	public void favouriteButtonTogglesTheTable() {
		DescScreen screen = open(2);
		screen.favButton.performClick();
		assertEquals(1, screen.dbHelper.loadFavoriteIds(AppState.category).size());
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		// fav0 is shown for a favourite, fav1 for a track that is not one.
		assertEquals(R.drawable.fav0, icon(screen.favButton));

		screen.favButton.performClick();
		assertFalse(screen.dbHelper.hasFavorites(AppState.category));
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fav1, icon(screen.favButton));
	}

	@Test
	public void steppingInFavouritesReloadsTheList() {
		favourite(1, 2);
		AppState.listType = "fav";
		DescScreen screen = open(0);
		// Favourites are ids 1 and 2, and the screen opens on id 1. Removing it reloads the list
		// to id 2 alone, so next lands on id 2 at position 0, the only entry.
		screen.favButton.performClick();
		screen.nextButton.performClick();
		assertEquals("Guru Govind", trackTitle(screen));
		assertEquals(1, screen.songIds.size());
		assertEquals(0, screen.position);
	}

	@Test
	public void backReleasesThePlayerAndReturnsToTheList() {
		DescScreen screen = open(0);
		ShadowMediaPlayer player = shadowOf(screen.mediaPlayer);
		screen.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertEquals(IndexScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backFromEmptiedFavouritesGoesHome() {
		favourite(3);
		AppState.listType = "fav";
		DescScreen screen = open(0);
		// Removing the only favourite empties the list, so back skips the list and goes to Home.
		screen.favButton.performClick();
		screen.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
