/*
 * Opens the home screen from the splash screen, then finishes the splash so back does not return
 * to it.
 */
package mantra.kabirdasringtones;

import android.content.Intent;

class SplashRunnable implements Runnable {

    final PlashScreen screen;

    SplashRunnable(PlashScreen plashScreen) {
        super();
        this.screen = plashScreen;
    }

    @Override
    public void run() {
        this.screen.startActivity(new Intent(this.screen.getActivity(), HomeScreen.class));
        this.screen.finish();
    }
}
