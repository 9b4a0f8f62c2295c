/*
 * Opens the video recorder screen for a result through ApplicationUtils. Any exception from the
 * launch is printed and swallowed.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import com.lorlalia.circe.activity.VideoRecorderActivity;
import com.lorlalia.circe.utils.ApplicationUtils;

/**
 * Video recorder listener
 */
class VideoRecordClickListener2 implements View.OnClickListener {
    final GroupChatActivity activity;

    VideoRecordClickListener2(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent();
            i.setClass(activity, VideoRecorderActivity.class);
            // 19800 is the request code for this launch. Any result handling for the recording has
            // to check for that same value.
            ApplicationUtils.startActivityForResult(activity, i, 19800);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
