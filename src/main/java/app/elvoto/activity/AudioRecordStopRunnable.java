/*
 * Ends a voice recording for ChatActivity and decides what happens to the file. The recorder is
 * stopped and the elapsed time is measured from lastRecordTime. The file is then deleted, or sent
 * through the session engine, or kept with a network toast. The recorder field is cleared
 * afterwards, so a second run does nothing.
 */
package app.elvoto.activity;

import android.widget.Toast;

import com.lorlalia.circe.net.SessionEngine;

import java.io.File;

import lww.wecircle.R;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.ToastUtil;

class AudioRecordStopRunnable implements Runnable {

    final ChatActivity activity;

    AudioRecordStopRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        if (this.activity.recorder != null) {
            if (this.activity.recorder.isRecording()) {
                this.activity.recorder.stop();
            }
            // lastRecordTime holds the start time on entry and becomes a duration here; for
            // example, a start at 10000 ms and a stop at 10800 ms gives 800, so the file is
            // deleted.
            this.activity.lastRecordTime = System.currentTimeMillis() - this.activity.lastRecordTime;
            // Recordings of one second or less are discarded
            if (!this.activity.autoScrollToBottom || this.activity.lastRecordTime <= 1000) {
                // The file is also deleted whenever autoScrollToBottom is false, whatever the
                // length.
                FileUtils.deleteFile(new File(this.activity.audioPath));
            } else if (SessionEngine.getInstance() != null) {
                // The MESSAGE returned by sendMessage is handed to AudioMessageSendRunnable, which
                // draws it on the UI thread.
                this.activity.runOnUiThread(new AudioMessageSendRunnable(this, SessionEngine.getInstance().sendMessage("", this.activity.mySessionId, this.activity.friendSessionId, this.activity.audioPath, "chat", "audio", this.activity.myNickname, this.activity.myAvatar, this.activity.friendNickname, this.activity.friendAvatar, this.activity.circleId, this.activity.circleName)));
            } else {
                ToastUtil.showToastRes(this.activity, R.string.network_no_good, Toast.LENGTH_SHORT);
            }
            // Runs after every branch; lastRecordTime then holds the stop time rather than a
            // duration.
            this.activity.recorder = null;
            this.activity.lastRecordTime = System.currentTimeMillis();
        }
    }
}
