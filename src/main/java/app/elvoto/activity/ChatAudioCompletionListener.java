/*
 * When a locally played voice clip finishes, frees its player and stops the chat's voice
 * animation, resetting it to its first frame.
 */
package app.elvoto.activity;

import android.media.MediaPlayer;

class ChatAudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatItemClickListener clickListener;

    ChatAudioCompletionListener(ChatItemClickListener chatItemClickListener) {
        this.clickListener = chatItemClickListener;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        // voiceAnim is read at completion time, so it is whichever animation the activity holds at
        // that moment.
        this.clickListener.activity.voiceAnim.stop();
        this.clickListener.activity.voiceAnim.selectDrawable(0);
    }
}
