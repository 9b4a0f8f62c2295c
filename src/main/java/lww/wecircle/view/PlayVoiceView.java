/*
 * Round progress control that plays one voice clip, switching between playing and paused on each
 * call to play and showing the state in its middle drawable. A remote clip is first looked up in
 * SharedPreferences by key. If no saved copy matches, the view disables itself, sends message 100
 * to the handler and downloads the file with a VoiceSavedListener. A local file gets a MediaPlayer
 * from AudioUtils with completion and prepared listeners, and a 100 ms PlayVoiceProgressTask ticks
 * while it plays.
 */
package lww.wecircle.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;

import com.lorlalia.circe.net.AttachUtils;
import com.lorlalia.circe.utils.AudioUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.PhotoUtils;

public class PlayVoiceView extends RoundProgressBar {

	MediaPlayer mediaPlayer;// 播放语音信息的播放器
	int pausePosition = 0;// 暂停时的媒体播放位置
	Handler handler;

	public PlayVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public PlayVoiceView(Context context) {
		super(context);

	}

	public PlayVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private Timer progressTimer;
	private TimerTask progressTask;

	/**
	 * Replaces any running timer so only one progress task ticks; the first tick comes after 100
	 * ms.
	 */
	final void startProgressTimer() {
		stopProgressTimer();
		progressTimer = new Timer();
		progressTask = new PlayVoiceProgressTask(this);
		progressTimer.schedule(progressTask, 100, 100);
	}

	final void stopProgressTimer() {
		if (progressTimer != null) {

			progressTimer.cancel();
			progressTimer = null;
		}

		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}

	}

	private final int progressMax = 100;
	int progress = 0;
	boolean isPlaying = false;

	public void setMax(String currentVoicePath) {
		// The max is the duration divided by 100 and rounded. For example, 12340 gives 123.
		setMax(Math.round(PhotoUtils.getAudioDuration(currentVoicePath) / 100f));
	}

	/**
	 * Does nothing unless a player exists. It releases the player and clears the position, so the next
	 * play builds a new player from the start.
	 */
	public void stopPlaying() {
		try {
			if (mediaPlayer != null) {

				// stop runs only while the flag says playing, because pausing in play has already
				// stopped the player.
				if (isPlaying) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				isPlaying = false;
				setDrawablemid_id(R.drawable.play);
				mediaPlayer = null;
				pausePosition = 0;
				progress = 0;
				setProgress(0);
				stopProgressTimer();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(String key, String filePath) {

		String ap;
		// Serialises toggles and player creation across threads calling play.
		synchronized (this) {

			if (filePath != null) {
				if (filePath.startsWith("http")) {
					// The name runs from after the last slash to before the last dot. For example,
					// ".../voice/abc.mp3" gives "abc".
					String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath
							.lastIndexOf("."));
					SharedPreferences mySharedPreferences1 = getContext().getSharedPreferences(
							"lww.wecircle.persion.voice", getContext().MODE_PRIVATE);

					String audioPath = mySharedPreferences1.getString(key, null);

					if (audioPath != null && audioPath.length() > 0) {
						// The saved value has the form localPath_name. For example,
						// "/sdcard/a.mp3_abc" matches "abc", and the local path "/sdcard/a.mp3" is
						// played instead of downloading.
						if (fileName.equals(audioPath.substring(audioPath.lastIndexOf("_") + 1))) {

							filePath = audioPath.substring(0, audioPath.lastIndexOf("_"));
							DebugLog.logVerbose("PlayVoiceView", "audioSaveAs2=" + filePath);	
						}

					}
				}
				if (mediaPlayer != null)// 如果音频对象存在
				{
					try {
						if (mediaPlayer.isPlaying())// 如果正在播放
						{
							// Pausing saves the position and fully stops the player, which is why
							// the resume branch must prepare it again.
							pausePosition = mediaPlayer.getCurrentPosition();
							mediaPlayer.stop();
							stopProgressTimer();
							synchronized (this) {
								isPlaying = false;
								setDrawablemid_id(R.drawable.play);
							}

						}

						else// 如果暂停了
						{
							// A stopped MediaPlayer has to be prepared before it can start again.
							// seekTo then returns to the saved position.
							mediaPlayer.prepare();// 准备播放
							mediaPlayer.seekTo(pausePosition);// 从停止位置开始播放
							synchronized (this) {
								isPlaying = true;
								setDrawablemid_id(R.drawable.stop);
							}
							startProgressTimer();
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

				else// 若音频对象还不存在 就申请新对象
				{
					ap = filePath;

					if (filePath.startsWith("http")) {
						String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
								filePath.lastIndexOf("."));
						DebugLog.logVerbose("PlayVoiceView", "filename=" + fileName);
						// handler must be set through setHandler before a remote clip is played,
						// or this throws a NullPointerException.
						this.setEnabled(false);
						handler.sendMessage(handler.obtainMessage(100));
						File audioSaveTo = AttachUtils.makeDownloadFile(getContext(), filePath);
						AttachUtils.download(filePath, audioSaveTo,
								new VoiceSavedListener(this, key, fileName));

					} else {

						File app = new File(ap);
						setMax(filePath);
						mediaPlayer = AudioUtils.getMediaPlayer(getContext(), app
								.getAbsolutePath(), false, new PlayVoiceCompletionListener(this));
						mediaPlayer.setOnPreparedListener(new PlayVoicePreparedListener(this));

					}
				}
			}
		}

	}

}
