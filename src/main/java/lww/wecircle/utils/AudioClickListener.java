/*
 * Plays an audio attachment when its image view is tapped. The view's background is taken as the
 * animation, the file is fetched through AttachUtils, and AudioClickSavedListener plays it once
 * saved.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.lorlalia.circe.net.AttachUtils;

import java.io.File;

class AudioClickListener implements View.OnClickListener {
	private final String url;
	private final Context context;
	private final Handler handler;

	AudioClickListener(String url, Context context, Handler handler) {
		this.url = url;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be an ImageView whose background is an AnimationDrawable, or the
		// casts throw.
		AnimationDrawable ad = (AnimationDrawable) ((ImageView) v)
				.getBackground();
		String url = this.url;
		DebugLog.logVerbose("AUDIO_CLICK", url);
		File file = AttachUtils.makeDownloadFile(context,url);
		AudioClickSavedListener audioSavedListener = new AudioClickSavedListener(
				ad, handler, context);
		AttachUtils.download(url, file, audioSavedListener);
	}
}
