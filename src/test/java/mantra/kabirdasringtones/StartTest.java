/*
 * Resolves a MAIN / LAUNCHER intent limited to the app's package, as the system launcher would, to
 * find the declared activity. It then advances the main looper's clock to show that Home starts at
 * 5000 ms and not before.
 */
package mantra.kabirdasringtones;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher activity the manifest declares starts, and Home follows 5 s later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		// asSubclass fails the test if the declared class is not an Activity.
		Activity splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
		assertEquals(PlashScreen.class, splash.getClass());

		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The last 100 ms reach 5000 ms, when Home starts and the splash finishes.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(HomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
