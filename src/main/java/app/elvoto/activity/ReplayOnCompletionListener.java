/*
 * When playback in CaptureActivity ends, rewinds the player to the start without starting playback
 * again.
 */
package app.elvoto.activity;

import android.media.MediaPlayer;

class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivity activity;

    ReplayOnCompletionListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    public void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}
