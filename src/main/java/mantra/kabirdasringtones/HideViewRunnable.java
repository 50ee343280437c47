package mantra.kabirdasringtones;

import android.view.View;

/**
 * Uses GONE so the frame takes no layout space and receives no touches.
 */
class HideViewRunnable implements Runnable {

    final DescScreen screen;

    HideViewRunnable(DescScreen screen2) {
        super();
        this.screen = screen2;
    }

    @Override
    public void run() {
        screen.fabFrame.setVisibility(View.GONE);
    }
}
