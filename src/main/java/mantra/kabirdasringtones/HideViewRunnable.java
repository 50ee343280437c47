/*
 * Removes the floating menu's frame from layout by setting it GONE whenever it runs; the caller
 * decides when.
 */
package mantra.kabirdasringtones;

import android.view.View;

class HideViewRunnable implements Runnable {

    final DescScreen screen;

    HideViewRunnable(DescScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.fabFrame.setVisibility(View.GONE);
    }
}
