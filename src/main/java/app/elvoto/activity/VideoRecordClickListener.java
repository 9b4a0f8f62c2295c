/*
 * Starts the video recorder screen for a result with request code 19800, which identifies that
 * result when it returns to the chat activity. Any failure to start is printed and ignored.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import com.lorlalia.circe.activity.VideoRecorderActivity;
import com.lorlalia.circe.utils.ApplicationUtils;

class VideoRecordClickListener implements View.OnClickListener {
    final ChatActivity chatActivity;

    VideoRecordClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void onClick(View view) {
        try {
            Intent intent = new Intent();
            intent.setClass(chatActivity, VideoRecorderActivity.class);
            ApplicationUtils.startActivityForResult(chatActivity, intent, 19800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
