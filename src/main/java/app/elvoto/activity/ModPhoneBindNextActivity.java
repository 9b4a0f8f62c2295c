/*
 * Second step of changing or binding a phone number, with two paths chosen by whether the stored
 * user name passes CommonUtils.isNumeric. If it does, the password field is hidden and confirm
 * calls requestChangeMobile. Otherwise the password field is shown and confirm calls bindMobile,
 * but only with a 6 to 16 character password. The get-code button calls checkNewMobile, which
 * posts the new number to CheckNewMobile. Each request method validates its input, shows the
 * loading indicator, then posts to its own endpoint with its own callback.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModPhoneBindNextActivity extends BaseActivity implements
		View.OnClickListener {
	String localToken = UserInfo.getInstance().local_token;

	/**
	 * Checks the phone format, then a non-empty verification code. The password is not checked
	 * here because onClick already checks it before calling. The new number is also handed to
	 * UserNameUpdateCallback.
	 */
	private void bindMobile(String mobile, String randCode, String password) {
		if (UiTools.isPhoneNumber(mobile)) {
			if (!randCode.equals("")) {
				showLoading(true, R.string.connecting);
				String url = App.baseUrl + "/Api/ChangeMobile/BindMobile";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("new_mobile", mobile));
				params.add(new BasicNameValuePair("rand_code", randCode));
				params.add(new BasicNameValuePair("psw", password));
				HttpRequester request = new HttpRequester(this, params, true,
						true, new UserNameUpdateCallback(this, mobile), null);
				request.send(url);
			} else {
				ToastUtil.showToast(this,
						getString(R.string.notice_inputcode_activity), Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtil.showToastRes(this, R.string.input_phone_wrong, Toast.LENGTH_SHORT);
		}
	}

	private void initView() {
		// onClick repeats this same test on the user name to choose the request. The two must stay
		// in step, so that a hidden password field is never required and a shown one is never
		// ignored.
		if (CommonUtils.isNumeric(UserInfo.getInstance().user_name)) {
			setTitleTextWithLimit(getString(R.string.txt_modphonebind_activity),9);
			EditText editPassword = (EditText) findViewById(R.id.et_bind_mobile_password);
			editPassword.setVisibility(View.GONE);
			TextView bindMobilePassword = (TextView) findViewById(R.id.bind_mobile_password);
			bindMobilePassword.setVisibility(View.GONE);
			TextView inputNew=(TextView) findViewById(R.id.tv_input_phpne);
			inputNew.setText(R.string.input_newphone_pwdmod);
		} else {
			setTitleTextWithLimit(getString(R.string.modphone_bind),9);
			EditText editPassword = (EditText) findViewById(R.id.et_bind_mobile_password);
			editPassword.setVisibility(View.VISIBLE);
			TextView bindMobilePassword = (TextView) findViewById(R.id.bind_mobile_password);
			bindMobilePassword.setVisibility(View.VISIBLE);
			TextView inputNew=(TextView) findViewById(R.id.tv_input_phpne);
			inputNew.setText(R.string.input_phone_modbind);
		}
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		// The title icons get this activity as their listener through the two calls above. Only
		// the code button needs an explicit listener here.
		Button getCode = (Button) findViewById(R.id.bt_getcode);
		getCode.setOnClickListener(this);
	}

	/**
	 * Same validation as bindMobile, but without a password. The new number is passed to
	 * UserNameSaveCallback along with the request.
	 */
	private void requestChangeMobile(String mobile, String randCode) {
		if (UiTools.isPhoneNumber(mobile)) {
			if (!randCode.equals("")) {
				showLoading(true, R.string.connecting);
				String url = App.baseUrl + "/Api/ChangeMobile/ChangeMobile";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("new_mobile", mobile));
				params.add(new BasicNameValuePair("rand_code", randCode));
				HttpRequester request = new HttpRequester(this, params, true,
						true, new UserNameSaveCallback(this, mobile), null);
				request.send(url);
			} else {
				ToastUtil.showToast(this,
						getString(R.string.notice_inputcode_activity), Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtil.showToastRes(this, R.string.input_phone_wrong, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile
	 *            电话号码
	 */
	private void checkNewMobile(String mobile) {
		// Only the phone format is checked, because this request is the one that asks for the
		// code. The reply goes to GetCodeCallback.
		if (UiTools.isPhoneNumber(mobile)) {
			showLoading(true, R.string.connecting);
			String url = App.baseUrl + "/Api/ChangeMobile/CheckNewMobile";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("new_mobile", mobile));
			HttpRequester request = new HttpRequester(this, params, true, true,
					new GetCodeCallback(this), null);
			request.send(url);
		} else {
			ToastUtil.showToastRes(this, R.string.input_phone_wrong, Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	public void onClick(View v) {
		
		// All three fields are read on every click, including back. The password field is read
		// even when initView has hidden it, and in that path its value is not used.
		String userphone = ((EditText) findViewById(R.id.et_phone_new))
				.getText().toString();
		String password = ((EditText) findViewById(R.id.et_bind_mobile_password))
				.getText().toString();
		String randCode = ((EditText) findViewById(R.id.et_vilidatecode))
				.getText().toString();

		switch (v.getId()) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.bt_getcode:
			checkNewMobile(userphone);
			break;
		case R.id.titleright:
			if (CommonUtils.isNumeric(UserInfo.getInstance().user_name)) {
				requestChangeMobile(userphone, randCode);
			} else {
				// The password must pass CommonUtils.isNumeric and be 6 to 16 characters long. A
				// 5- or 17-character entry gets a toast and no request is sent.
				if (CommonUtils.isNumeric(password) && password.length() >= 6
						&& password.length() <= 16) {
					bindMobile(userphone, randCode, password);
				} else {
					ToastUtil.showCustomToast(this, "请输入6-16位正确数字", Toast.LENGTH_LONG);
				}

			}
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initView looks up and hides its fields.
		setContentView(R.layout.modphonebind_next);
		initView();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
