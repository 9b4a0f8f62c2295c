/*
 * Plays the clicked video in the activity's chat video view, which it first makes visible.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import com.lorlalia.circe.utils.VideoPlayer;

import lww.wecircle.R;

class VideoPreviewClickListener implements View.OnClickListener {
	private final String url;
	private final Activity activity;

	VideoPreviewClickListener(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String url = this.url;
		DebugLog.logVerbose("VIDEO_CLICK", url);
		// Needs the chat video view in the current layout; without it the lookup returns null and
		// the next line throws.
		VideoView videoView = (VideoView) activity.findViewById(R.id.chatting_video_view);
		videoView.setVisibility(View.VISIBLE);
		VideoPlayer.play(activity,videoView,url);
	}
}
