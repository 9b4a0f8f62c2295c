/*
 * When a downloaded voice clip finishes, frees its player and resets the chat's voice animation to
 * its first frame.
 */
package app.elvoto.activity;

import android.media.MediaPlayer;

class AudioDownloadCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioDownloadListener downloadListener;

    AudioDownloadCompletionListener(AudioDownloadListener audioDownloadListener) {
        this.downloadListener = audioDownloadListener;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        // Stopping alone would leave the icon on whatever frame was showing; selecting frame 0
        // puts it back at the start.
        this.downloadListener.clickListener.activity.voiceAnim.stop();
        this.downloadListener.clickListener.activity.voiceAnim.selectDrawable(0);
    }
}
