/*
 * Shows the signed-in account's phone number with its middle digits masked and asks for the
 * current password before the number can be changed. The right title icon reads the password
 * field, and checkPassword checks the stored user name against UiTools.isPhoneNumber and the
 * password for being non-empty. If both checks pass, it posts both values to the CheckPassword
 * endpoint and passes the reply to PhoneBindCallback. The left title icon closes the screen.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModPhoneBindActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The checks run in order: phone format first, then a non-empty password. Each failure shows
	 * its own toast and returns without sending anything. password must be non-null, since equals
	 * is called on it.
	 */
	private void checkPassword(String userName, String password) {
		if (UiTools.isPhoneNumber(userName)) {
			if (!password.equals("")) {
				String str = UserInfo.getInstance().local_token;
				showLoading(true, R.string.connecting);
				String url = App.baseUrl + "/Api/ChangeMobile/CheckPassword";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", userName));
				params.add(new BasicNameValuePair("password", password));
				HttpRequester request = new HttpRequester(this, params, true,
						true, new PhoneBindCallback(this), null);
				request.send(url);
			} else {
				ToastUtil.showToast(this, getString(R.string.input_pwd_modbind), Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtil.showToastRes(this, R.string.input_phone_wrong, Toast.LENGTH_SHORT);
		}
	}

	private void initView() {
		setTitleTextWithLimit(getString(R.string.txt_modphonebind_activity), 9);
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		setTitleRightIcon(R.drawable.next_s, true, this);
		// A null user name is replaced by an empty string, so the length check and substring calls
		// below never see null.
		String userName = UserInfo.getInstance().user_name == null ? "" : UserInfo.getInstance().user_name;
		// Mask the middle digits of the phone number when it is long enough
		String forUserName = userName;
		// Only the first three and last four characters are kept, for example "12345678901"
		// becomes "123****8901". Names shorter than 7 characters are shown unmasked.
		if (userName.length() >= 7) {
			forUserName = userName.substring(0, 3) + "****"
					+ userName.substring(userName.length() - 4, userName.length());
		}
		TextView logText = ((TextView) findViewById(R.id.login_account));
		// The login_account resource is used as a format string, and the masked name fills its
		// placeholder.
		String str = String.format(getResources()
				.getString(R.string.login_account), forUserName);
		logText.setText(str);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;
		case R.id.titleright:
			// The phone number sent for the check is the stored user name, not a value the user
			// types on this screen.
			String userName = UserInfo.getInstance().user_name;
			String password = ((EditText) findViewById(R.id.et_pwd_old))
					.getText().toString();
			checkPassword(userName, password);
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up views in it.
		setContentView(R.layout.modphonebind);
		initView();
		
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	
}
