/*
 * Collects a password twice and, after length and equality checks, uses the "title" extra to
 * decide the next step. If the title equals the setpwd string, the mobile and both passwords go on
 * to InputUserInfoActivity; otherwise they are posted to the reset endpoint.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.OnDataArrivedListener;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置或者重置密码
 */
public class SetOrResetPwdActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Mobile number from the launching intent, passed on unchanged on both paths.
	 */
	private String mobile;
	/**
	 * Serves as both the screen title and the switch between the set and reset paths.
	 */
	private String pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpwd);
		initViews();
	}

	private void initViews() {
		mobile = getIntent().getExtras().getString("mobile");
		pageTitle = getIntent().getExtras().getString("title");
		setTitleTextWithLimit(pageTitle, 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		Button btnOK = (Button) findViewById(R.id.btn_go);
		btnOK.setOnClickListener(this);
	}

	/**
	 * Posts mobile, password and confirmation. The server message is always shown, and the screen
	 * closes only on result 1.
	 */
	private void resetPassword(String phone, String pwdstr, String pwdcom) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl +"/Api/ForgetPassword/ResetPassword";
		List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
		rawParams.add(new BasicNameValuePair("mobile", phone));
		rawParams.add(new BasicNameValuePair("password", pwdstr));
		rawParams.add(new BasicNameValuePair("confirm_password", pwdcom));
		new HttpRequester(SetOrResetPwdActivity.this, rawParams, true, false,
				new OnDataArrivedListener() {

					@Override
					public void dataArrivedSuccess(JSONObject result,
							Object object, boolean fromCache) {
						try {
							showTip(result.getString("msg"));
							showLoading(false);
							if (result.getInt("result") == 1) {
								finish();
							}
						} catch (JSONException e) {
							// A malformed response still hides the loading indicator but leaves
							// the screen open.
							showLoading(false);
						}
					}

					@Override
					public void dataArrivedFail(String msg, Object object) {
						showLoading(false);
						showTip(msg);
					}
				}, null).send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleleft:
			finish();
			break;
		case R.id.btn_go:
			EditText edtPwd = (EditText) findViewById(R.id.pwd_et);
			EditText edtConPwd = (EditText) findViewById(R.id.pwd_et_again);
			String pwdstr = edtPwd.getText().toString();
			String pwdcom = edtConPwd.getText().toString();
			// Both entries must pass the length check before they are compared. For example,
			// "abc123" and "abc124" pass it but fail equality and show pwdnotthesame for 2000 ms.
			if (UiTools.isAtLeastSixChars(pwdstr) && UiTools.isAtLeastSixChars(pwdcom)) {
				if (pwdstr.equals(pwdcom)) {
					// Compared against the localized setpwd string, so the caller must pass that
					// exact string to get the set path.
					if (pageTitle.equals(getString(R.string.setpwd))) {
						Intent intent = new Intent(this,
								InputUserInfoActivity.class);
						intent.putExtra("mobile", mobile);
						intent.putExtra("pwdstr", pwdstr);
						intent.putExtra("pwdcomstr", pwdcom);
						// This screen stays open behind InputUserInfoActivity.
						startActivity(intent);
					} else {
						resetPassword(mobile, pwdstr, pwdcom);
					}
				} else {
					ToastUtil.showToastRes(this,
							R.string.pwdnotthesame, 2000);
				}
			} else {
				ToastUtil.showToastRes(this,
						R.string.pwdwrong, 2000);
			}
			break;
		}
	}
}
