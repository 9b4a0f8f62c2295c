/*
 * Starts a local voice clip once its player is prepared.
 */
package app.elvoto.activity;

import android.media.MediaPlayer;
import android.os.Message;

class ChatAudioPreparedListener implements MediaPlayer.OnPreparedListener {

    final ChatItemClickListener clickListener;

    ChatAudioPreparedListener(ChatItemClickListener chatItemClickListener) {
        this.clickListener = chatItemClickListener;
    }

    public void onPrepared(MediaPlayer player) {
        Message message = new Message();
        // Sends message 1004 with the current voiceAnim to the activity's handler before playback
        // begins; the path for downloaded clips sends the same message.
        message.what = 1004;
        message.obj = this.clickListener.activity.voiceAnim;
        this.clickListener.activity.handler.sendMessage(message);
        player.start();
    }
}
