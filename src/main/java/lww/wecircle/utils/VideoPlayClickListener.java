/*
 * Plays the clicked video in the activity's chat video view, showing that view first.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import com.lorlalia.circe.utils.VideoPlayer;

import lww.wecircle.R;

class VideoPlayClickListener implements View.OnClickListener {
	private final String url;
	private final Activity activity;

	VideoPlayClickListener(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String url = this.url;
		DebugLog.logVerbose("VIDEO_CLICK", url);
		// The activity's layout must contain this id, or the lookup returns null and the next call
		// throws.
		VideoView videoView = (VideoView) activity.findViewById(R.id.chatting_video_view);
		videoView.setVisibility(View.VISIBLE);
		VideoPlayer.play(activity,videoView,url);
	}
}
