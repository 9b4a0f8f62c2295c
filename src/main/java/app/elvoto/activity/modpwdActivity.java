/*
 * Screen for changing the login password. onCreate inflates the layout and wires the title icon
 * and the go button to onClick. onClick reads the three password fields and, for the go button,
 * runs changePassword. That method checks the inputs in a fixed order, shows the loading indicator
 * and posts the old, new and confirmation passwords to the ChangePassword API, with the reply
 * handled by a ModpwdCallback.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class modpwdActivity extends BaseActivity implements  View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.modpwd);
		
		initViews();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		this.setTitleTextWithLimit(this.getString(R.string.modloginpwd_usercenter), 9);  
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		Button btnOk = (Button)this.findViewById(R.id.btn_go);
		btnOk.setOnClickListener(this);
	}
	
	/**
	 * 更改用户登录密码
	 * @param oldPassword 原密码
	 * @param newPassword 新密码
	 * @param confirmPassword 确认密码
	 */
	private void changePassword(String oldPassword, String newPassword, String confirmPassword){
		
		// The checks run old, new, confirm, then match, and the first failure toasts and returns.
		// For example, "", "a", "b" reports the missing old password, not the mismatch. The
		// comparisons are exact, so input made only of spaces passes the emptiness checks.
		if(oldPassword.equals("")){
			ToastUtil.showToast(this,  this.getString(R.string.input_oldpwd_pwdmod), Toast.LENGTH_SHORT);
			return;
		}
		if(newPassword.equals("")){
			ToastUtil.showToast(this, this.getString(R.string.input_newpwd_pwdmod), Toast.LENGTH_SHORT);
			return;
		}
		if(confirmPassword.equals("")){
			ToastUtil.showToast(this, this.getString(R.string.input_repwd_usercenter), Toast.LENGTH_SHORT);
			return;
		}
		if(!newPassword.equals(confirmPassword)){
			ToastUtil.showToast(this, this.getString(R.string.pwdnotmatch_usercenter), Toast.LENGTH_SHORT);
			return;
		}
		
		String local_token = UserInfo.getInstance().local_token;
		// The loading indicator is turned on here and is not turned off anywhere in this class.
		showLoading(true, R.string.connecting);
		
		String url = App.baseUrl + "/Api/UserCenter/ChangePassword";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("password", oldPassword));
		params.add(new BasicNameValuePair("new_password", newPassword));
		params.add(new BasicNameValuePair("confirm_new_password", confirmPassword));
		
		// Posts the three parameters to App.baseUrl plus /Api/UserCenter/ChangePassword. The reply
		// goes to a new ModpwdCallback holding this activity.
		HttpRequester request = new HttpRequester(this, params, true, true,
				new ModpwdCallback(this), null);
		request.send(url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {

		// All three fields are looked up and read on every click, including title-left taps,
		// although only the btn_go case uses them.
		EditText ed_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
		String old_pwd = ed_oldpwd.getText().toString();
		EditText ed_pwd = (EditText) findViewById(R.id.et_newpwd);
		String pwd = ed_pwd.getText().toString();
		EditText ed_repwd = (EditText) findViewById(R.id.et_newpwd_confirm);
		String repwd = ed_repwd.getText().toString();
		
		switch (v.getId()) {
			case R.id.btn_go:
				this.changePassword(old_pwd, pwd, repwd);
				break;
			// A tap on the title-left view closes the screen without sending anything.
			case R.id.titleleft:
				finish();
				break;
			default:
				break;
		}
	}
	
}
