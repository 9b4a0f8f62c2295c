/*
 * Hosts a RecordView for recording a voice introduction and hands it this activity's handler.
 * uploadVoiceIntro posts the recorded file name to the user-centre endpoint with a
 * VoiceUploadCallback. Playback is stopped when the activity is destroyed.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.RecordView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 语音介绍录制
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {
	RecordView recordView;
	/**
	 * Given to the RecordView in initViews, so the view can post messages back to this activity.
	 */
	private Handler handler = new RecordHandler(this);

	private void initViews() {
		recordView = (RecordView) findViewById(R.id.recordview);
		recordView.setHandler(handler);
		recordView.findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordlayout);
		initViews();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			this.finish();
			break;
		case R.id.titleleft:
			finish();
		default:
			break;
		}
	}

	/**
	 * Not called inside this class. It shows the loading indicator first, and the callback
	 * receives the same file name.
	 */
	void uploadVoiceIntro(String file) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/UserCenter/UpdateUserVoiceIntro";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("voice", file));
		HttpRequester requester = new HttpRequester(this, params, true, true, new VoiceUploadCallback(this, file), null);
		requester.send(url);
	}

	@Override
	protected void onDestroy() {
		// Stops any playback still running before the view is torn down.
		recordView.stopPlayback();
		super.onDestroy();
	}
}
