/*
 * Drives the passcode step for both registration and password recovery, choosing endpoints by
 * comparing the intent title with the registration title string. A Timer countdown starts as soon
 * as the views are built, with the SMS button disabled until it ends. Either resend button
 * restarts the countdown and requests a new code, by SMS or by voice call. The next button
 * verifies the typed code, but only while the agreement is accepted. The same handler instance is
 * passed to every HTTP request and is also the countdown handler.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.ResizeLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	String mobile;
	String title;
	int type;
	private Timer timer;
	private TimerTask timerTask;
	Button getPasscodeButton;
	Button getPasscodeByPhoneButton;
	LinearLayout retryLayout;
	TextView countdownText;
	/**
	 * Starting value shown in the countdown message; every place that rebuilds the message reads
	 * this field.
	 */
	int countdownSeconds = 60;
	ScrollView scrollView;
	int flag;
	private ImageView agreeCheckBox;
	private TextView agreeText;
	private TextView agreementLink;
	/**
	 * Starts as accepted, and when type is 2 the toggle controls are hidden, so it stays true in
	 * that flow.
	 */
	private Boolean agreed = true;
	ResizeLayout resizeLayout;
	EditText passcodeInput;
	Runnable countdownRunnable = new RegisterScrollRunnable(this);

	Handler handler = new RegisterCountdownHandler(this);

	@Override
	protected void onDestroy() {

		// Cancels the timer so no countdown task fires after the activity is gone.
		stopCountdown();
		super.onDestroy();
	}

	/**
	 * 检查验证码
	 */
	void checkCode(String phoneNumer, String passcode) {
		// The code is checked locally before the loading indicator and the request start.
		if (!UiTools.isNumeric(passcode)) {
			ToastUtil.showToastRes(this, R.string.input_passcode_wrong, Toast.LENGTH_SHORT);
			return;
		}
		showLoading(true, R.string.connecting);

		// Both branches send the same mobile and rand_code parameters with the same callback; only
		// the endpoint differs.
		if (title.equals(getString(R.string.reg_title))) {
			String url = App.baseUrl + "/Api/UserReg/CheckMobileCode";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", phoneNumer));
			params.add(new BasicNameValuePair("rand_code", passcode));
			HttpRequester requester = new HttpRequester(this, params, true, false, new RegisterCodeCallback2(this, phoneNumer), handler);
			requester.send(url);
		} else {
			String url = App.baseUrl + "/Api/ForgetPassword/CheckRandCode";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", phoneNumer));
			params.add(new BasicNameValuePair("rand_code", passcode));
			HttpRequester requester = new HttpRequester(this, params, true, false, new RegisterCodeCallback2(this, phoneNumer), handler);
			requester.send(url);
		}
	}

	private void initViews() {
		Bundle bundle = this.getIntent().getExtras();
		mobile = bundle.getString("mobile");
		title = bundle.getString("title");
		type = bundle.getInt("type");
		setTitleTextWithLimit(title, 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		TextView txt = (TextView) findViewById(R.id.reg_notice);
		txt.setText(String.format(getString(R.string.new_user_reg), mobile));

		getPasscodeButton = (Button) findViewById(R.id.getpasscode_bt);
		getPasscodeByPhoneButton = (Button) findViewById(R.id.getpasscode_byphone);
		countdownText = (TextView) findViewById(R.id.leftminis);
		retryLayout = (LinearLayout) findViewById(R.id.regetp);
		countdownText.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.GONE);
		getPasscodeButton.setOnClickListener(this);
		getPasscodeByPhoneButton.setOnClickListener(this);
		// Disabled because startCountdown runs at the end of this setup, so a new code cannot be
		// requested at once.
		getPasscodeButton.setEnabled(false);
		countdownText.setText(Html.fromHtml("(剩下<font color='#082566'>" + countdownSeconds + "</font>秒可重新获取验证码)"));
		findViewById(R.id.btn_next).setOnClickListener(this);
		agreeCheckBox = (ImageView) findViewById(R.id.chk_agree);
		agreeText = (TextView) findViewById(R.id.txt_agree);
		// 点亮文字
		agreementLink = (TextView) findViewById(R.id.agreement);
		UiTools.highlightText(this, agreementLink, agreementLink.getText().toString(), this.getResources().getColor(R.color.green), -1, 0, true, this);
		passcodeInput = (EditText) findViewById(R.id.passcode_et);
		agreeCheckBox.setOnClickListener(this);
		agreeText.setOnClickListener(this);
		// Type 2 hides the agreement checkbox, label and link, and any other value shows them.
		if (type == 2) {
			agreeCheckBox.setVisibility(View.INVISIBLE);
			agreeText.setVisibility(View.INVISIBLE);
			agreementLink.setVisibility(View.INVISIBLE);
		} else {
			agreeCheckBox.setVisibility(View.VISIBLE);
			agreeText.setVisibility(View.VISIBLE);
			agreementLink.setVisibility(View.VISIBLE);
		}

		passcodeInput.setOnEditorActionListener(new RegisterEditorListener(this));
		startCountdown();
		resizeLayout = (ResizeLayout) findViewById(R.id.resize);
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		resizeLayout.setOnResizeListener(new RegisterLayoutListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
	}

	private void sendCode(String phoneNumber, int channel) {
		if (!UiTools.isPhoneNumber(phoneNumber)) {
			ToastUtil.showToastRes(this, R.string.input_phone_wrong, Toast.LENGTH_SHORT);
			return;
		}
		showLoading(true, R.string.connecting);

		String url;
		if (title.equals(getString(R.string.reg_title))) {
			// In registration, channel 0 uses the mobile check endpoint and 1 requests a voice
			// code. In recovery the channel is ignored, so both buttons hit SendMessage.
			url = channel == 0 ? App.baseUrl + "/Api/UserReg/CheckMobile" : App.baseUrl + "/Api/VoiceVer/SendVoiceCode";
		} else {
			url = App.baseUrl + "/Api/ForgetPassword/SendMessage";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", phoneNumber));
		HttpRequester requester = new HttpRequester(this, params, true, false, new RegisterErrorCallback(this), handler);
		requester.send(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.getpasscode_bt:
			// Only the tapped button is disabled; the voice-call button keeps its own state.
			getPasscodeButton.setEnabled(false);
			countdownText.setText(Html.fromHtml("(剩下<font color='#082566'>" + countdownSeconds + "</font>秒可重新获取验证码)"));
			countdownText.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.GONE);
			startCountdown();
			sendCode(mobile, 0);
			break;
		case R.id.getpasscode_byphone:
			getPasscodeByPhoneButton.setEnabled(false);
			countdownText.setText(Html.fromHtml("(剩下<font color='#082566'>" + countdownSeconds + "</font>秒可重新获取验证码)"));
			countdownText.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.GONE);
			startCountdown();
			sendCode(mobile, 1);
			break;
		case R.id.btn_next:
			// Without agreement the passcode is never read or sent.
			if (!agreed) {
				ToastUtil.showToastRes(this, R.string.plase_agree_first, Toast.LENGTH_LONG);
				return;
			} else {
				String passcode = ((EditText) findViewById(R.id.passcode_et)).getText().toString();
				checkCode(mobile, passcode);
			}

			break;
		case R.id.chk_agree:
			toggleAgree();
			break;
		case R.id.txt_agree:
			toggleAgree();
			break;
		case R.id.agreement:
			String url = App.baseUrl + "/Api/Agreement/UserAgreement";
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	private void startCountdown() {
		// Stopping first keeps repeated taps from leaving two timers running. The first tick comes
		// after one second, then once every second.
		stopCountdown();
		timer = new Timer();
		timerTask = new CountdownTimerTask(this);
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Nulls each field after cancelling, so calling it again, as startCountdown and onDestroy do,
	 * is harmless.
	 */
	final void stopCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

	}

	private void toggleAgree() {
		if (agreed) {// 切换到 不同意状态
			agreed = false;
			agreeCheckBox.setImageResource(R.drawable.checkbox_unchecked);
		} else { // 切换到 同意状态
			agreed = true;
			agreeCheckBox.setImageResource(R.drawable.checkbox_checked);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Any touch-down that reaches the activity hides the keyboard. The event is still
			// passed to the superclass, not consumed here.
			UiTools.hideSoftInput(this, (EditText) findViewById(R.id.passcode_et));
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
