/*
 * Robolectric tests of DescScreen's set-as menu: its floating buttons, the storage permission flow
 * in front of them, and the actions that set a track as ringtone, notification or alarm, save it,
 * or share the store link. Every test opens the player at position 1, Guru Govind. A
 * MediaStoreProvider is registered under the media authority, so the content resolver and
 * RingtoneManager write to a store the checks can query.
 */
package mantra.kabirdasringtones;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import mantra.kabirdasringtones.util.AppState;
import mediastore.MediaStoreProvider;

/** The set-as menu behind the storage permissions, set as, save and share. */
@RunWith(RobolectricTestRunner.class)
public class SetAsTest {

	static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
	static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
	DescScreen screen;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The device's media store, as the host would have it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		AppState.listType = "ringtone";
		AppState.position = 1;
		screen = Robolectric.buildActivity(DescScreen.class).setup().get();
	}

	void grant() {
		// Grants both storage permissions to the whole application, as the user would.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
	}

	void tap(View view) {
		view.performClick();
		// Drains the main looper so toasts and other work the click posted have run before the
		// checks.
		shadowOf(getMainLooper()).idle();
	}

	static void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void setAsMenuOpensAndCloses() {
		grant();
		tap(screen.fabSetAs);
		assertEquals(View.VISIBLE, screen.fabFrame.getVisibility());
		for (View fab : new View[] {screen.fabRing, screen.fabNotification, screen.fabAlarm, screen.fabSave, screen.fabShare}) {
			assertEquals(View.VISIBLE, fab.getVisibility());
			assertTrue(fab.isClickable());
		}
		tap(screen.fabSetAs);
		assertEquals(View.INVISIBLE, screen.fabRing.getVisibility());
		assertFalse(screen.fabShare.isClickable());
		// Closing hides and disables the buttons at once, but the frame leaves only after the
		// close animation, which 500 ms outlasts.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, screen.fabFrame.getVisibility());

		tap(screen.fabSetAs);
		// A tap on the frame itself also closes the menu.
		tap(screen.fabFrame);
		assertEquals(View.INVISIBLE, screen.fabAlarm.getVisibility());
	}

	@Test
	public void withoutPermissionsRequestThenSettingsDialog() {
		tap(screen.fabSetAs);
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		// Without permissions, the first tap requests both with code 100, shows a toast and keeps
		// the menu shut.
		assertEquals(100, request.requestCode);
		assertEquals(Arrays.asList(WRITE, READ), Arrays.asList(request.requestedPermissions));
		assertEquals("Permissions Required", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.fabFrame.getVisibility());

		tap(screen.fabSetAs);
		assertEquals("This app needs Storage permissions.", dialogMessage());
		// On the next tap without a grant, the dialog's positive button opens this app's Settings
		// page for result 101.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(101, settings.requestCode);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
		assertEquals(Uri.parse("package:mantra.kabirdasringtones"), settings.intent.getData());

		tap(screen.fabSetAs);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only dismisses the dialog.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rationaleGrantRequestsAgain() {
		shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		tap(screen.fabSetAs);
		// When a rationale is due, the dialog comes first with its own message, and the request
		// with code 100 waits for the positive button.
		assertEquals("This app needs Storage and Settings permissions.", dialogMessage());
		assertNull(shadowOf(screen).getLastRequestedPermission());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
	}

	static Cursor mediaRow(File file) {
		// Finds the media row by the file's absolute path in _data, returning its id and the two
		// flags.
		return RuntimeEnvironment.getApplication().getContentResolver().query(
				mediaUri(file), new String[] {"_id", "is_ringtone", "is_notification"}, "_data=?",
				new String[] {file.getAbsolutePath()}, null);
	}

	static Uri mediaUri(File file) {
		// Chooses the internal or external audio table from the file's path.
		return android.provider.MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
	}

	@Test
	public void setAsRingtoneThenNotificationUpdatesTheSameRow() {
		grant();
		tap(screen.fabSetAs);
		tap(screen.fabRing);
		// Setting a ringtone copies the track under KabirdasRingtones, with a different name from
		// the one the plain save below uses.
		File file = new File(Environment.getExternalStorageDirectory(), "KabirdasRingtones/Guru_Govind2.mp3");
		// 8044 bytes, the same length the plain save below produces.
		assertEquals(8044, file.length());
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE);
		// The default ringtone is the new row: _id 1, the first in the fresh store, appended to
		// the table URI.
		assertEquals(Uri.withAppendedPath(mediaUri(file), "1"), ringtone);
		assertEquals("Set as ringtone", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, screen.fabRing.getVisibility());

		tap(screen.fabSetAs);
		tap(screen.fabNotification);
		assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_NOTIFICATION));
		assertEquals("Set as notification sound", ShadowToast.getTextOfLatestToast());
		Cursor row = mediaRow(file);
		// The notification reuses the same row, so there is still one row, now with both flags at
		// 1.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(1, row.getInt(1));
		assertEquals(1, row.getInt(2));
	}

	/** A media store that takes no new row. */
	public static class RefusingStore extends MediaStoreProvider {
		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}
	}

	@Test
	public void refusedInsertReturnsNullAndKeepsTheDefault() {
		Uri alarm = Uri.parse("content://media/external/audio/media/7");
		RingtoneManager.setActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM, alarm);
		// Registering again under media replaces the store for the rest of the test.
		Robolectric.setupContentProvider(RefusingStore.class, "media");
		// With no row URI from the store, the save returns null and leaves the alarm default as it
		// was.
		assertNull(screen.ringtoneSaver.saveRawAsRingtone(2, R.raw.guru_govind, "Guru Govind", RingtoneManager.TYPE_ALARM));
		assertEquals(alarm, RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM));
	}

	@Test
	public void saveCopiesTheTrackAndShareSendsTheLink() {
		grant();
		tap(screen.fabSetAs);
		tap(screen.fabSave);
		assertEquals(8044, new File(Environment.getExternalStorageDirectory(), "KabirdasRingtones/Guru Govind.mp3").length());
		assertEquals("Saved to KabirdasRingtones", ShadowToast.getTextOfLatestToast());

		tap(screen.fabShare);
		// The started intent is the chooser; the send intent travels in its EXTRA_INTENT.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=mantra.kabirdasringtones&hl=en",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
