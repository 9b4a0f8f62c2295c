/*
 * Push-to-talk recorder panel. Holding the start button records an MP3 through Mp3Recorder while a
 * one-second RecordTimerTask ticks. Releasing the button shows a result panel for playing back,
 * re-recording or saving the clip. Dragging the finger outside the button bounds clears sendAudio,
 * so the panel stays hidden. Results go out through the Handler passed to setHandler, which the
 * recorder also receives. Only the two-argument constructor inflates the layout, so the other
 * constructors leave every child view null.
 */
package lww.wecircle.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.circe.utils.AudioUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.Mp3Recorder;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.UiTools;

public class RecordView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
	Mp3Recorder recorder;// 用于录音类的对象
	private TextView timeText;// 已经录制了时间的标签 单位 分秒
	boolean sendAudio = true;// 是否发送 录音
	private Timer timeTimer;
	private TimerTask timeTask;
	private Button recordButton;// 开始录音按扭
	private RelativeLayout recordedLayout;// 录音完成后 弹出结果面板

	private Context context;
	String filePath;// 要发送的 语音留言 文件路径
	private ImageView voiceLevelImage;// 播放音量大小变化
	/**
	 * Time of the last start attempt. startRecording briefly turns it into the time elapsed since
	 * then.
	 */
	long startTime = 0;
	private final int maxSeconds = 60;
	int seconds = 0;// 已经录的秒数
	/**
	 * Button bounds in window coordinates, plus a vertical tolerance equal to the button height.
	 * They are final, so every constructor must assign them; the constructors that do not inflate
	 * set 0.
	 */
	final int areaLeft, areaTop, areaBottom, areaRight, touchSlop;
	private final int tickMs = 1000;// 计时器的间隔为1秒
	private final int maxRecordMs = 60 * 1000;// 允许录制的最大时间 值 60秒
	private final int levelTickMs = 100;
	MediaPlayer player;// 播放录音的播放器
	RoundProgressBar playProgress;

	public RecordView(Context context) {
		super(context);
		this.context = context;
		areaLeft = 0;
		areaTop = 0;
		areaBottom = 0;
		areaRight = 0;
		touchSlop = 0;
	}

	public RecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		areaLeft = 0;
		areaTop = 0;
		areaBottom = 0;
		areaRight = 0;
		touchSlop = 0;

	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = inflate(context, R.layout.recordview_layout, this);

		RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.recordview_rl);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		DisplayMetrics dm1 = context.getApplicationContext().getResources().getDisplayMetrics();
		int wid = dm1.widthPixels;

		// Both panels become squares 90 percent of the screen width wide. For example, a 1080 px
		// screen gives 972 px.
		params.height = wid * 9 / 10;
		params.width = wid * 9 / 10;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll = (RelativeLayout) view.findViewById(R.id.recorded_rl);
		params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
		params.height = wid * 9 / 10;
		params.width = wid * 9 / 10;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		voiceLevelImage = (ImageView) view.findViewById(R.id.voice_level);
		timeText = (TextView) view.findViewById(R.id.time_num);
		recordButton = (Button) view.findViewById(R.id.start_record);
		recordedLayout = (RelativeLayout) view.findViewById(R.id.recorded_rl);
		recordedLayout.findViewById(R.id.re_record).setOnClickListener(this);
		recordedLayout.findViewById(R.id.save).setOnClickListener(this);
		recordedLayout.setOnClickListener(this);
		view.findViewById(R.id.play).setOnClickListener(this);
		// The play control is the RoundProgressBar whose middle drawable and progress show
		// playback.
		playProgress = (RoundProgressBar) view.findViewById(R.id.play);
		recordButton.setFocusableInTouchMode(true);
		recordButton.setOnTouchListener(this);
		int[] buttonLocation = new int[2];
		recordButton.getLocationInWindow(buttonLocation);

		areaLeft = buttonLocation[0];
		areaTop = buttonLocation[1];
		// The edges come from the measured size because the button has not been laid out yet.
		areaBottom = buttonLocation[1] + UiTools.measureViewHeight(recordButton);
		areaRight = buttonLocation[0] + UiTools.measureViewWidth(recordButton);

		touchSlop = UiTools.measureViewHeight(recordButton);

	}

	/**
	 * First tick after one second, then one every second. Replacing the timer keeps a single
	 * ticker running.
	 */
	private void startTimeTicker() {
		stopTimeTicker();
		timeTimer = new Timer();
		timeTask = new RecordTimerTask(this);
		timeTimer.schedule(timeTask, tickMs, tickMs);

	}

	private void stopTimeTicker() {
		if (timeTimer != null) {

			timeTimer.cancel();
			timeTimer = null;
		}

		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}

	}

	private Timer levelTimer;
	private TimerTask levelTask;

	/**
	 * Starts and stops together with playback of the recording.
	 */
	final void startLevelTicker() {
		stopLevelTicker();
		levelTimer = new Timer();
		levelTask = new RecordProgressTask(this);
		levelTimer.schedule(levelTask, levelTickMs, levelTickMs);
	}

	final void stopLevelTicker() {
		if (levelTimer != null) {

			levelTimer.cancel();
			levelTimer = null;
		}

		if (levelTask != null) {
			levelTask.cancel();
			levelTask = null;
		}

	}

	public synchronized void startRecording() {
		// Releases any playback first so the player and the recorder do not run together.
		stopPlayback();
		// Presses within 500 ms of the previous attempt are ignored and only move the timestamp.
		// For example, a start at T, a press at T+300 is skipped, and a press at T+900 (600 ms
		// later) records.
		startTime = System.currentTimeMillis() - startTime;
		if (startTime < 500) {
			startTime = System.currentTimeMillis();
		} else {
			try {

				// A recorder that is still running is left alone.
				if ((recorder != null && recorder.isRecording()))
					return;
				// 文件URI地址
				filePath = new StringBuffer(PhotoUtils.audioDir).append(
						String.valueOf(System.currentTimeMillis())).append(".mp3").toString();
				// The recorder gets the same Handler that receives the save message.
				recorder = new Mp3Recorder(filePath, 8000);
				// 设置要接收录音信息的Handler
				recorder.setHandler(resultHandler);
				recorder.start();
				startTime = System.currentTimeMillis();
				startTimeTicker();
				voiceLevelImage.setVisibility(View.VISIBLE);
				voiceLevelImage.setImageResource(R.drawable.voice1);
				DebugLog.logVerbose("RECODER_KEY_DOWN", "startup recoder");
			} catch (Exception e) {
				// Clearing the path keeps stopRecording from showing the result panel for a failed
				// start.
				filePath = null;
				stopTimeTicker();
				e.printStackTrace();
			}
		}
	}

	public synchronized void stopRecording() {
		stopTimeTicker();

		try {
			// The recorder is stopped by a runnable 100 ms later rather than at once.
			postDelayed(new RecordStopRunnable(this), 100);
			if (voiceLevelImage != null) {
				voiceLevelImage.setVisibility(View.INVISIBLE);
			}

			// The result panel appears only if the finger ended inside the button area and
			// recording actually started.
			if (sendAudio && filePath != null) {
				recordedLayout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing unless a player exists. It releases the player and clears the position, so the
	 * next play starts from the beginning.
	 */
	public void stopPlayback() {
		try {
			if (player != null) {
				// stop runs only while playing, because pausing in onClick has already stopped the
				// player.
				if (isPlaying) {
					player.stop();
				}
				player.release();
				isPlaying = false;
				playProgress.setDrawablemid_id(R.drawable.play);
				player = null;
				playPosition = 0;
				playSeconds = 0;
				playProgress.setProgress(0);
				stopLevelTicker();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized boolean getissendaudio() {
		return sendAudio;
	}

	Handler resultHandler;

	public void setHandler(Handler handler) {
		this.resultHandler = handler;
	}

	public synchronized void setVoiceStatu(double pcmType) {

		// Picks one of five images in bands 20 wide. For example, 45 shows voice3 and anything 80
		// or above shows voice5.
		if (pcmType < 20) {
			voiceLevelImage.setImageResource(R.drawable.voice1);
		} else if (pcmType < 40) {
			voiceLevelImage.setImageResource(R.drawable.voice2);
		} else if (pcmType < 60) {
			voiceLevelImage.setImageResource(R.drawable.voice3);
		} else if (pcmType < 80) {
			voiceLevelImage.setImageResource(R.drawable.voice4);
		} else {
			voiceLevelImage.setImageResource(R.drawable.voice5);
		}
	}

	int playPosition = 0;
	int playSeconds = 0;
	boolean isPlaying = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:

			// Message 1005 carries the recorded file path to resultHandler.
			Message m = new Message();
			m.what = 1005;
			m.obj = filePath;
			resultHandler.sendMessage(m);
			break;
		case R.id.re_record:
			// Deletes the clip, resets the counter to 0 and hides the panel, ready for a new
			// recording.
			FileUtils.deleteFile(new File(filePath));
			seconds = 0;
			setSec(seconds);
			recordedLayout.setVisibility(View.GONE);

			break;
		case R.id.play:
			File app = new File(filePath);
			if (player != null) {
				try {
					if (player.isPlaying())// 如果正在播放
					{
						// Pausing saves the position and stops the player fully.
						playPosition = player.getCurrentPosition();
						player.stop();
						stopLevelTicker();
						synchronized (this) {
							isPlaying = false;
							playProgress.setDrawablemid_id(R.drawable.play);
						}

					}

					else// 如果暂停了
					{
						// stop followed by prepare returns the player to a state that can start,
						// and seekTo restores the saved position.
						player.stop();
						player.prepare();// 准备播放
						player.seekTo(playPosition);// 从停止位置开始播放
						synchronized (this) {
							isPlaying = true;
							playProgress.setDrawablemid_id(R.drawable.stop);
						}
						startLevelTicker();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {
				// The first play creates the player with completion and prepared listeners bound
				// to this view.
				player = AudioUtils.getMediaPlayer(context, app.getAbsolutePath(), false,
						new RecordCompletionListener(this));
				player.setOnPreparedListener(new RecordPreparedListener(this));
			}

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each press starts out sending, with the counter reset to 0.
			sendAudio = true;
			seconds = 0;
			recordButton.setBackgroundResource(R.drawable.start_record_pre);
			startRecording();

		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			recordButton.setBackgroundResource(R.drawable.start_record);
			stopRecording();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// leaving the button area cancels sending the recording
			if (event.getX() < areaLeft || event.getX() > areaRight
					|| event.getY() < areaTop - touchSlop || event.getY() > areaBottom + touchSlop) {
				sendAudio = false;
				voiceLevelImage.setImageResource(R.drawable.delete_voice);
			} else {
				sendAudio = true;
			}

		}

		// Returning false lets the Button process the touch too. Because a Button is clickable, it
		// takes the down and keeps receiving the move and up events.
		return false;
	}

	public void setSec(int sec) {
		// Shows seconds followed by two single quotes, so 12 appears as 12''.
		this.timeText.setText(sec + "''");
	}

	public void setPlayingProgress(int progress) {
		playProgress.setProgress(progress);
	}
}
