/*
 * Reacts to a tap on a chat message according to its type. For audio, it stops any running voice
 * animation and takes the tapped view's background as the new one. It then downloads a remote file
 * through AudioDownloadListener, or plays a local file at once with the ChatAudio listeners. Video
 * plays in the activity's chatting_video_view. Images open LookLargeImageActivity at the tapped
 * picture's position in imagePaths. Other types, and taps whose parent has no SingleChat tag, do
 * nothing.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.lorlalia.circe.net.AttachUtils;
import com.lorlalia.circe.utils.AudioUtils;
import com.lorlalia.circe.utils.VideoPlayer;

import java.io.File;

import lww.wecircle.R;
import lww.wecircle.datamodel.SingleChat;
import lww.wecircle.utils.DebugLog;

class ChatItemClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatItemClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View v) {
        // The SingleChat is stored as the tag of the tapped view's parent.
        SingleChat chatMsg = (SingleChat) ((View) v.getParent()).getTag();
        if (chatMsg != null) {
            String path;
            int begin;
            Intent intent;
            if (chatMsg.type.equals("audio")) {
                // Stops the previously tapped message's animation, so only one voice icon animates
                // at a time.
                if (this.activity.voiceAnim != null) {
                    this.activity.voiceAnim.stop();
                    this.activity.voiceAnim.selectDrawable(0);
                }
                // The tapped view must be an ImageView whose background is an AnimationDrawable,
                // or the casts throw.
                this.activity.voiceAnim = (AnimationDrawable) ((ImageView) v).getBackground();
                path = chatMsg.url;
                DebugLog.logVerbose("AUDIO_CLICK", path);
                // An http URL means the clip is not saved yet; after the download,
                // AudioDownloadListener stores the local path, so the next tap plays the file
                // directly.
                if (path.startsWith("http")) {
                    DebugLog.logVerbose("AUDIO_CLICK", "chatMsg.flag==1");
                    AttachUtils.download(path, AttachUtils.makeDownloadFile(this.activity, path), new AudioDownloadListener(this, chatMsg));
                    return;
                }
                DebugLog.logVerbose("AUDIO_CLICK", "chatMsg.flag==0");
                File file = new File(path);
                // Only a player that is still playing is stopped and released before being
                // replaced; exceptions are printed and ignored.
                if (this.activity.mediaPlayer != null) {
                    try {
                        if (this.activity.mediaPlayer.isPlaying()) {
                            this.activity.mediaPlayer.stop();
                            this.activity.mediaPlayer.reset();
                            this.activity.mediaPlayer.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.activity.mediaPlayer = AudioUtils.getMediaPlayer(this.activity, file.getAbsolutePath(), false, new ChatAudioCompletionListener(this));
                this.activity.mediaPlayer.setOnPreparedListener(new ChatAudioPreparedListener(this));
            } else if (chatMsg.type.equals("video")) {
                path = chatMsg.url;
                DebugLog.logVerbose("VIDEO_CLICK", path);
                VideoView videoView = (VideoView) this.activity.findViewById(R.id.chatting_video_view);
                videoView.setVisibility(View.VISIBLE);
                VideoPlayer.play(this.activity, videoView, path);
            } else if (chatMsg.type.equals("image")) {
                // indexOf gives -1 when the URL is not in imagePaths, and that value is passed on
                // unchanged as the start position.
                begin = this.activity.imagePaths.indexOf(chatMsg.url);
                intent = new Intent(this.activity, LookLargeImageActivity.class);
                intent.putExtra("begin_show_id", begin);
                intent.putExtra("imagepath", this.activity.imagePaths);
                intent.putExtra("model", 2);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.fling_in_right2left, R.anim.fling_out_right2left);
            }
        }
    }
}
