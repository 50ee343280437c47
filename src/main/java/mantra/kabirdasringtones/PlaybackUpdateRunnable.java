/*
 * Runs on the UI thread after a rewind and sets the play button icon from whether the player is
 * actually playing.
 */
package mantra.kabirdasringtones;

class PlaybackUpdateRunnable implements Runnable {
    final PlaybackThread thread;

    PlaybackUpdateRunnable(PlaybackThread thread) {
        super();
        this.thread = thread;
    }

    @Override
    public void run() {
        if (!this.thread.screen.mediaPlayer.isPlaying()) {
            this.thread.screen.showPlayIcon();
        } else {
            this.thread.screen.showPauseIcon();
        }
    }
}
