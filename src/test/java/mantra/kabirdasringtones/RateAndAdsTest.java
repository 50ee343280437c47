/*
 * Robolectric tests of Home's rate / more apps dialog and of the ad area on the player and list
 * screens. The AdView here never serves a banner and reports a no-fill failure after each request,
 * so the area ends up hidden online as well as offline.
 */
package mantra.kabirdasringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import mantra.kabirdasringtones.util.AppState;

/** The rate / more apps dialog, and the ad area. */
@RunWith(RobolectricTestRunner.class)
public class RateAndAdsTest {

	static void goOffline() {
		// Null active network info is what AppUtils.isNetworkAvailable reads as offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void rateDialogRowsOpenStoreLinksOnlineOnly() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.home_rm).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A row opens its store link and dismisses the dialog.
		dialog.findViewById(R.id.ll_rate).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=mantra.kabirdasringtones", store.getDataString());
		assertFalse(dialog.isShowing());

		home.findViewById(R.id.home_rm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_moreapp).performClick();
		assertEquals("market://search?q=pub:Sample+Studio", shadowOf(home).getNextStartedActivity().getDataString());

		goOffline();
		home.findViewById(R.id.home_rm).performClick();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		// getLatestDialog still gives the dismissed dialog from before, so "not showing" means no
		// new dialog was shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The store intents were already taken off the queue, so null means nothing new started.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void adAreaHidesWhenNoAdArrivesOrOffline() {
		// Each track lasts 1 s, and the full list opens at position 0, as in PlayerTest.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AppState.listType = "ringtone";
		AppState.position = 0;
		ActivityController<DescScreen> controller = Robolectric.buildActivity(DescScreen.class).setup();
		DescScreen screen = controller.get();
		// Online: the banner is asked for, and the stand-in answers that it has none.
		assertEquals(View.GONE, screen.findViewById(R.id.adsbar).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_divider_bottom).getVisibility());
		screen.onBackPressed();
		assertEquals(IndexScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();

		goOffline();
		// Checked after destroy, so the hidden state set while offline must survive the teardown.
		IndexScreen index = Robolectric.buildActivity(IndexScreen.class).setup().pause().stop().destroy().get();
		assertEquals(View.GONE, index.findViewById(R.id.adsbar).getVisibility());
		assertEquals(View.GONE, index.findViewById(R.id.ll_divider_bottom).getVisibility());
	}
}
