/*
 * Final registration step: reads the mobile number from the extras, checks the password locally,
 * then posts mobile, trimmed nickname and both passwords to the Register endpoint. When the
 * password screen passed pwdstr, both password fields are filled and hidden, and onClick still
 * reads them from the hidden fields. Only the back and go buttons are handled.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.ResizeLayout;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Last step of registration: a nickname and, unless the password screen passed them, the password
 * twice. The reply goes to UserInfoCallback, which logs the new user in.
 */
public class InputUserInfoActivity extends BaseActivity implements View.OnClickListener {
	private String mobile;
	/**
	 * Set up in onCreate and used together with pendingScroll and scrollRunnable by the keyboard
	 * resize listener attached to the resize layout.
	 */
	ScrollView scrollView;
	int pendingScroll;
	Runnable scrollRunnable = new ScrollRunnable2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_user_info);
		Bundle extras = getIntent().getExtras();
		// Extras must be present; getExtras() returning null would throw here.
		mobile = extras.getString("mobile");
		setTitleTextRes(R.string.reg_title);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		// Passwords already chosen on the password screen are filled in and hidden.
		if (extras.getString("pwdstr") != null) {
			setPassword((EditText) findViewById(R.id.pwd_et), extras.getString("pwdstr"));
			setPassword((EditText) findViewById(R.id.pwd_et_again), extras.getString("pwdcomstr"));
		}
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		((ResizeLayout) findViewById(R.id.resize)).setOnResizeListener(new KeyboardLayoutListener4(this));
		findViewById(R.id.btn_go).setOnClickListener(this);
	}

	/**
	 * The field keeps its text while hidden, so the checks in onClick still see the passed
	 * password.
	 */
	private void setPassword(EditText et, String pwd) {
		et.setText(pwd);
		et.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;
		case R.id.btn_go:
			String pwd = ((EditText) findViewById(R.id.pwd_et)).getText().toString();
			String pwdAgain = ((EditText) findViewById(R.id.pwd_et_again)).getText().toString();
			// Length is checked before equality, so "abc" and "abcd" report pwdwrong rather than
			// pwdnotthesame.
			if (!UiTools.isAtLeastSixChars(pwd)) {
				ToastUtil.showToastRes(this, R.string.pwdwrong, 2000);
			} else if (!pwd.equals(pwdAgain)) {
				ToastUtil.showToastRes(this, R.string.pwdnotthesame, 2000);
			} else {
				// Only the nickname is trimmed; spaces in a password count toward its length and
				// its match.
				register(((EditText) findViewById(R.id.nick_name_et)).getText().toString().trim(), pwd, pwdAgain);
			}
			break;
		}
	}

	private void register(String nickName, String pwd, String pwdAgain) {
		// The indicator is shown before sending; this class never hides it.
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("nick_name", nickName));
		params.add(new BasicNameValuePair("password", pwd));
		params.add(new BasicNameValuePair("confirm_password", pwdAgain));
		new HttpRequester(this, params, true, false, new UserInfoCallback(this), null)
				.send(App.baseUrl + "/Api/UserReg/Register");
	}

	@Override
	protected void releaseResources() {
		// Cleanup only unregisters this screen through removeActivity.
		removeActivity(this);
	}
}
