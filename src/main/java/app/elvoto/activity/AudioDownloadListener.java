/*
 * Plays a voice message once its remote file has been saved locally. The chat item is pointed at
 * the local file, and a clip that is still playing is stopped. A new player is then created on the
 * ChatActivity that owns the click listener. The two AudioDownload listeners handle completion and
 * preparation and reach the activity back through this object.
 */
package app.elvoto.activity;

import com.lorlalia.circe.net.AttachSavedListener;
import com.lorlalia.circe.utils.AudioUtils;

import java.io.File;

import lww.wecircle.datamodel.SingleChat;
import lww.wecircle.utils.DebugLog;

class AudioDownloadListener implements AttachSavedListener {

    final ChatItemClickListener clickListener;
    private final SingleChat chat;

    AudioDownloadListener(ChatItemClickListener chatItemClickListener, SingleChat singleChat) {
        this.clickListener = chatItemClickListener;
        this.chat = singleChat;
    }

    public void onSaved(File file) {
        DebugLog.logVerbose("AUDIO_DOWNLOADED", file.getAbsolutePath());
        // Storing the local path means a later tap on the same message takes the local branch in
        // ChatItemClickListener instead of downloading again.
        this.chat.url = file.getAbsolutePath();
        if (this.clickListener.activity.mediaPlayer != null) {
            // Only a player that is currently playing is stopped and released; an exception from a
            // player in a bad state is printed and ignored.
            try {
                if (this.clickListener.activity.mediaPlayer.isPlaying()) {
                    this.clickListener.activity.mediaPlayer.stop();
                    this.clickListener.activity.mediaPlayer.reset();
                    this.clickListener.activity.mediaPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.clickListener.activity.mediaPlayer = AudioUtils.getMediaPlayer(this.clickListener.activity, file.getAbsolutePath(), false, new AudioDownloadCompletionListener(this));
        // Set after creation; this listener starts the voice animation and then playback.
        this.clickListener.activity.mediaPlayer.setOnPreparedListener(new AudioDownloadPreparedListener(this));
    }
}
