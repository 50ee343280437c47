/*
 * Polls the player every 100 ms on a background thread. When playback comes within 200 ms of the
 * end, it pauses, rewinds to the start and posts an icon refresh to the UI thread.
 */
package mantra.kabirdasringtones;

class PlaybackThread extends Thread {

    final DescScreen screen;
    int duration;
    int position;

    PlaybackThread(DescScreen screen) {
        super();
        this.position = 0;
        this.screen = screen;
        // Read once at construction, so the player must already be prepared and later track
        // changes need a new thread.
        this.duration = screen.mediaPlayer.getDuration();
    }

    @Override
    public void run() {
        super.run();
        try {
            // After the rewind, getCurrentPosition returns near 0, so the loop keeps polling.
            // Example: duration 30000, reading 29850, 29850 + 200 > 30000, so it rewinds. An
            // interrupted sleep throws and ends the thread through the catch.
            while (position < duration) {
                sleep(100);
                position = screen.mediaPlayer.getCurrentPosition();
                // Rewind shortly before the end and refresh the play button on the UI thread
                if (position + 200 > duration) {
                    screen.mediaPlayer.pause();
                    screen.mediaPlayer.seekTo(0);
                    screen.playButton.post(new PlaybackUpdateRunnable(this));
                }
            }
        } catch (Exception e) {
        }
    }

}
