/*
 * Camera screen that scans a code and returns its text to the caller under the "result" extra. The
 * camera opens only once the preview surface exists: onResume opens it directly if the surface
 * survived a pause, otherwise it registers for surfaceCreated, and onPause stops the decode
 * handler and closes the camera. A decoded result reaches handleDecodeResult, which plays a beep
 * and vibrates if enabled, sets the result when the text is not empty and finishes.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.camera.CameraManager;
import com.zxing.decode.CaptureHandler;
import com.zxing.decode.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import lww.wecircle.R;

/**
 * 解码界面(扫二维码)
 * 
 */
public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	/**
	 * Created in initCamera only after the camera opened, and set back to null in onPause so the
	 * next initCamera builds a new one.
	 */
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Tracks whether the preview surface exists, so onResume and surfaceCreated open the camera
	 * only once.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private void initCamera(SurfaceHolder surfaceHolder) {
		// Failures to open the camera are swallowed, leaving no handler, so no decoding starts.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * 初始化扫描提示音
	 */
	private void initBeepSound() {
		// A player is built once and only when the beep is enabled; if loading fails it stays null
		// and playBeepAndVibrate plays no sound.
		if (playBeep && beepPlayer == null) {
			// 扫描声音的设置
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = this.getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Plays the beep at 10% volume on both channels.
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new ReplayOnCompletionListener(
			this);

	// 当扫描声音和震动开关设置为true时。播放beep声，并震动
	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator va = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			va.vibrate(200);
		}
	}

	@Override
	protected void releaseResources() {
		// onDestroy in BaseActivity removes the activity again, and that second call finds nothing
		// to remove.
		removeActivity(this);
	}

	public void handleDecodeResult(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = rawResult.getText();
		// Empty text shows a toast and finishes without setting a result, so the caller receives
		// RESULT_CANCELED.
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, R.string.rq_code_lose,
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
		}
		CaptureActivity.this.finish();
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		CameraManager.init(this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		setTitleTextWithLimit(getString(R.string.scan_tool), 9);
		setTitleLeftIcon(R.drawable.title_back, true, new CloseClickListener(
				this));
	}

	@Override
	protected void onDestroy() {
		// The timer and player are released before super.onDestroy, which then calls
		// releaseResources.
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera closes.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在暂停时但不会释放surface,直接开启camera
			initCamera(surfaceHolder);
		} else {
			// activity在创建时设置回调,等待surface初始化完成后开启camera
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		// 扫码时的声音设置
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent or vibrate mode turns it off for this
		// session.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		// Vibration is always enabled, regardless of ringer mode.
		vibrate = true; // 是否开启震动
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
		// destroyed surface.
		hasSurface = false;
	}

}
