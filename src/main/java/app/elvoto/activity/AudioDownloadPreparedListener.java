/*
 * Starts a downloaded voice clip once its player is prepared, first asking the activity's handler
 * to run the voice animation.
 */
package app.elvoto.activity;

import android.media.MediaPlayer;
import android.os.Message;

class AudioDownloadPreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioDownloadListener downloadListener;

    AudioDownloadPreparedListener(AudioDownloadListener audioDownloadListener) {
        this.downloadListener = audioDownloadListener;
    }

    public void onPrepared(MediaPlayer player) {
        Message message = new Message();
        // Same message code and payload as ChatAudioPreparedListener, so local and downloaded
        // clips animate the same way.
        message.what = 1004;
        message.obj = this.downloadListener.clickListener.activity.voiceAnim;
        this.downloadListener.clickListener.activity.handler.sendMessage(message);
        player.start();
    }
}
