/*
 * Runs the login screen: phone-and-password login and sign-in through QQ, WeChat and Weibo, where
 * each server call goes through HttpRequester and its reply is handled by a separate callback
 * class. initViews runs on every onStart. It reads the avatar, mobile and name extras from the
 * launching Intent, sizes the logo and wires clicks, the input watcher and the resize listener.
 * The login button switches between two modes. While the third-party panel is showing, it reveals
 * the phone form. While the phone form is showing, it validates the input and calls loginByPhone.
 * The shared handler is passed to the server requests and to the forgot-password dialog.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.Account_pwd_EditText;
import lww.wecircle.view.MyButton;
import lww.wecircle.view.ResizeLayout;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	ImageView logoView;
	Runnable retryRunnable = new LoginScrollRunnable(this);
	EditText phoneEt;
	EditText pwdEt;
	ScrollView scrollView;
	ResizeLayout resizeLayout;
	Account_pwd_EditText phoneInput;
	String avatarUrl;// 头像地址
	String userName;// 用户名
	/**
	 * Replaced by the empty string in initViews whenever CommonUtils.isNumeric rejects it, before
	 * it prefills the phone field.
	 */
	private String mobile;// 手机号码
	/**
	 * Created and registered only while null, so repeated initViews calls from onStart register it
	 * once per instance; onDestroy unregisters it.
	 */
	private WeixinLoginReceiver2 receiver;
	/**
	 * Given to the phone, oauth and forgot-password requests and to the forgot-password notice
	 * dialog; its message handling lives in LoginMessageHandler.
	 */
	Handler handler = new LoginMessageHandler(this);
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI wxApi;
	private MyButton loginButton;
	private SsoHandler ssoHandler;// 微博SSO授权入口
	int unusedCount;

	/**
	 * Checks run in a fixed order and only the first failure is toasted: both fields empty, then
	 * an empty password, then a password failing UiTools.isAtLeastSixChars, then a phone rejected
	 * by UiTools.isPhoneNumber. An empty phone with a filled password reaches the phone check. The
	 * loading indicator and request start only when every check passes.
	 */
	void loginByPhone(String phone, String pwd) {
		if (pwd.equals("") && phone.equals("")) {
			ToastUtil.showToastRes((Context) this, R.string.input_pwd_photo, 2000);
		} else if (pwd.equals("")) {
			ToastUtil.showToastRes((Context) this, R.string.input_pwd, 2000);
		} else if (!UiTools.isAtLeastSixChars(pwd)) {
			ToastUtil.showToastRes((Context) this, R.string.wrongpwd, 2000);
		} else if (!UiTools.isPhoneNumber(phone)) {
			ToastUtil.showToastRes((Context) this, R.string.input_phone_wrong, Toast.LENGTH_SHORT);
		} else {
			showLoading(true, R.string.connecting);
			String url = App.baseUrl + "/Api/UserLogin/LocalLogin";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("mobile", phone));
			nameValuePairs.add(new BasicNameValuePair("password", pwd));
			nameValuePairs.add(new BasicNameValuePair("device_id",
					UserInfo.getInstance().UUID));
			nameValuePairs.add(new BasicNameValuePair("v",
					((App) getApplication()).getVersionName()));
			nameValuePairs.add(new BasicNameValuePair("p", "1"));
			// Replies go to LoginResponseCallback, unlike third-party logins, which use
			// LoginSuccessCallback.
			HttpRequester requester = new HttpRequester(this, nameValuePairs,
					true, false, new LoginResponseCallback(this), handler);
			requester.send(url);
		}
	}

	/**
	 * On ACTION_DOWN, hit-tests the event coordinates against the window rectangles of the login
	 * button and the two delete icons so they can show a pressed state. The bounds are strict, so
	 * a touch exactly on an edge counts as outside. Example: a button at window (40,600) sized
	 * 400x96 gives right 440 and bottom 696, so x=440 misses.
	 */
	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent event) {
		// action_down
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			final MyButton loginButton = (MyButton) findViewById(R.id.login_bt);
			int[] location = new int[2];
			loginButton.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + loginButton.getHeight();
			int right = left + loginButton.getWidth();
			// 如果在button上按下
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// Dispatch continues after the button press is signalled, so its normal click
				// still fires.
				loginButton.onTouchDown();
			}
			// 电话删除键
			final mImageView phoneDel = (mImageView) findViewById(R.id.input_phone_et_rl)
					.findViewById(R.id.delete_change);
			int[] location_phone = new int[2];
			phoneDel.getLocationInWindow(location_phone);
			int left_phone = location_phone[0];
			int top_phone = location_phone[1];
			int bottom_phone = top_phone + phoneDel.getHeight();
			int right_phone = left_phone + phoneDel.getWidth();
			// 如果在删除键上按下
			if (event.getX() > left_phone && event.getX() < right_phone
					&& event.getY() > top_phone && event.getY() < bottom_phone) {
				phoneDel.onTouchDown();
				// Returning false skips super.dispatchTouchEvent, so no view receives this
				// ACTION_DOWN; the icon's onTouchDown is the only reaction.
				return false;
			}

			// 密码删除键
			final mImageView pwdDel = (mImageView) findViewById(R.id.input_pwd_et_rl)
					.findViewById(R.id.delete_change);
			int[] location_pwd = new int[2];
			pwdDel.getLocationInWindow(location_pwd);
			int left_pwd = location_pwd[0];
			int top_pwd = location_pwd[1];
			int bottom_pwd = top_pwd + pwdDel.getHeight();
			int right_pwd = left_pwd + pwdDel.getWidth();
			// 如果在删除键上按下
			if (event.getX() > left_pwd && event.getX() < right_pwd
					&& event.getY() > top_pwd && event.getY() < bottom_pwd) {
				pwdDel.onTouchDown();
				return false;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * Queries the QQ graph endpoint with the token, consumer key and openid all in the query
	 * string, so no parameters or handler are passed. QqUserInfoCallback receives the token and
	 * openid along with the reply.
	 */
	void fetchQqUserInfo(String accessToken, String consumerKey,
			String openId) {
		String url = String
				.format("https://graph.qq.com/user/get_simple_userinfo?access_token=%1s&oauth_consumer_key=%2s&openid=%3s",
						accessToken, consumerKey, openId);
		new HttpRequester(this, null, false, false, new QqUserInfoCallback(
				this, accessToken, openId), null).send(url);
	}

	/**
	 * 第三方账号登录时调用此接口访问服务器
	 * 
	 * @param header
	 *            头像url地址
	 */
	final void oauthLogin(String nickName, String sex, String header, String nType, String id, String loginPlat){
		// Sends the third-party profile to the server, with nType going out as login_token and
		// loginPlat as login_plat.
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/UserLogin/OauthLogin";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("login_token", nType));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickName));
		nameValuePairs.add(new BasicNameValuePair("sex", sex));
		nameValuePairs.add(new BasicNameValuePair("avatar", header));
		nameValuePairs.add(new BasicNameValuePair("login_plat", loginPlat));
		nameValuePairs.add(new BasicNameValuePair("app_id", "1"));
		nameValuePairs.add(new BasicNameValuePair("device_id", UserInfo
				.getInstance().UUID));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true,
				false, new LoginSuccessCallback(this), handler);
		requester.send(url);
	}

	/**
	 * Called from onStart, so it repeats whenever the activity becomes visible again. Only the
	 * receiver registration is guarded; the other steps are simply reapplied. It requires the
	 * launching Intent to carry extras, because getExtras() is dereferenced directly.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		ssoHandler = new SsoHandler(LoginActivity.this,
				((App) getApplication()).getAuthInfo());
		avatarUrl = getIntent().getExtras().getString("avatar");
		mobile = getIntent().getExtras().getString("mobile");
		userName = getIntent().getExtras().getString("name");
		mobile = CommonUtils.isNumeric(mobile) ? mobile : "";
		logoView = (ImageView) findViewById(R.id.login_reg_logo);
		loginButton = (MyButton) findViewById(R.id.login_bt);
		if (receiver == null) {
			// 微信登陆的广播接收者
			receiver = new WeixinLoginReceiver2(this);
			IntentFilter filter = new IntentFilter();
			// Only broadcasts with this action reach WeixinLoginReceiver2.
			filter.addAction("action_weixin_login_notion");
			registerReceiver(receiver, filter);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoView
				.getLayoutParams();
		// The logo is square. It is 9 frienddymn units wide when the smaller screen side is at
		// least 640, otherwise 8. Example: with frienddymn at 20px it is 180x180 or 160x160.
		if (((App) getApplication()).getMinScreenSize() >= 640) {
			params.width = getResources().getDimensionPixelSize(
					R.dimen.frienddymn) * 9;
			params.height = params.width;
		} else {
			params.width = getResources().getDimensionPixelSize(
					R.dimen.frienddymn) * 8;
			params.height = params.width;
		}
		logoView.setLayoutParams(params);

		if (avatarUrl != null && avatarUrl.length() != 0) {
			// 当前版本如果不是退出时记录的登录者则显示默认头像
			logoView.setBackgroundResource(R.drawable.image_bg2);
			// The avatar is loaded only when the remembered mobile equals the stored user_name;
			// otherwise the default logo is shown. With no avatar extra, the layout's own logo is
			// left alone.
			if (mobile != null && mobile.length() > 0
					&& mobile.equals(UserInfo.getInstance().user_name)) {
				ImageLoaderHelper.getInstance().displayImage(avatarUrl,
						logoView, R.drawable.login_reg_logo, false, null);
			} else {
				logoView.setBackgroundResource(getResources().getColor(
						R.color.transparent));
				logoView.setImageResource(R.drawable.login_reg_logo);
			}
		}

		loginButton.setOnClickListener(this);
		((TextView) findViewById(R.id.toother)).setOnClickListener(this);
		((TextView) findViewById(R.id.other_login)).setOnClickListener(this);
		((TextView) findViewById(R.id.forgetpwd)).setOnClickListener(this);
		((TextView) findViewById(R.id.QQ_login)).setOnClickListener(this);
		((TextView) findViewById(R.id.wechat_login)).setOnClickListener(this);
		((TextView) findViewById(R.id.weibo_login)).setOnClickListener(this);
		phoneInput = (Account_pwd_EditText) findViewById(R.id.input_phone_et_rl);
		phoneInput.setInputCallBack(new LoginAccountWatcher(this));
		// Without a name extra the welcome line stays in the layout but is invisible.
		if (userName != null) {
			((TextView) findViewById(R.id.login_tag)).setText(String.format(
					getString(R.string.welcome_back), userName));
		} else {
			((TextView) findViewById(R.id.login_tag)).setVisibility(View.INVISIBLE);
		}
		phoneEt = (EditText) findViewById(R.id.input_phone_et_rl).findViewById(
				R.id.input_phone_or_pwd_et);
		phoneEt.setText(mobile);
		// Puts the cursor after the prefilled number; this depends on mobile having been
		// normalised above.
		phoneEt.setSelection(mobile.length());
		phoneEt.setFocusable(true);
		phoneEt.setFocusableInTouchMode(true);
		phoneEt.requestFocus();
		pwdEt = (EditText) findViewById(R.id.input_pwd_et_rl).findViewById(
				R.id.input_phone_or_pwd_et);
		pwdEt.setOnEditorActionListener(new LoginEditorActionListener(this));
		resizeLayout = (ResizeLayout) findViewById(R.id.resize);
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		resizeLayout.setOnResizeListener(new LoginLayoutListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	}

	/**
	 * Does nothing when the network notice is not currently a child of the resize container.
	 */
	final void removeNetworkNotice() {
		RelativeLayout resize = (RelativeLayout) findViewById(R.id.resize);
		View networkNotice = resize.findViewById(R.id.networknotice);
		if (networkNotice != null) {
			resize.removeView(networkNotice);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initViews registered.
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.login_bt:
			String lbText = loginButton.getText().toString();
			LinearLayout phoneLoginlayout = (LinearLayout) findViewById(R.id.phone_login_ll);
			LinearLayout weixinQQlayout = (LinearLayout) findViewById(R.id.Q_w_w_ll);
			// The button text and panel visibility together choose the mode, so text alone never
			// triggers a login.
			boolean textLayoutIsShow = weixinQQlayout.getVisibility() == View.VISIBLE;
			// Mode one: the third-party panel is showing, so this click swaps in the phone form
			// and restyles the button as the white-on-red login button.
			if (lbText.equals(getString(R.string.phone_login))
					&& textLayoutIsShow) {
				((TextView) findViewById(R.id.other_login))
						.setVisibility(View.VISIBLE);
				phoneLoginlayout.setVisibility(View.VISIBLE);
				weixinQQlayout.setVisibility(View.GONE);
				loginButton.setText(getString(R.string.login_title));
				loginButton.setTextColor(getResources().getColor(R.color.white));
				loginButton.setBackgroundResource(R.drawable.red_bt_s);
			} else if (lbText.equals(getString(R.string.login_title))
					&& phoneLoginlayout.getVisibility() == View.VISIBLE) {
				// Mode two: both fields are trimmed before validation, so a password of only
				// spaces counts as empty.
				String phone = phoneEt.getText().toString().trim();
				String pwd = pwdEt.getText().toString().trim();
				loginByPhone(phone, pwd);
			}
			break;
		case R.id.other_login:
			LinearLayout phoneLoginlayout_ = (LinearLayout) findViewById(R.id.phone_login_ll);
			LinearLayout weixinQQlayout_ = (LinearLayout) findViewById(R.id.Q_w_w_ll);
			String lbText_ = loginButton.getText().toString();
			// Reverses the first login_bt branch. It hides the phone form and this link, shows the
			// third-party panel and turns the button back into the phone-login entry.
			phoneLoginlayout_.setVisibility(View.GONE);
			weixinQQlayout_.setVisibility(View.VISIBLE);
			loginButton.setText(getString(R.string.phone_login));
			loginButton.setTextColor(getResources().getColor(R.color.blue));
			loginButton.setBackgroundResource(R.drawable.cancel_bt_bg_s);
			((TextView) findViewById(R.id.other_login))
					.setVisibility(View.GONE);
			break;
		case R.id.toother:
			openActivity(RegisterOrLoginActivity.class);
			// Finishes after opening RegisterOrLoginActivity so this screen does not stay beneath
			// it.
			finish();
			break;
		case R.id.forgetpwd: // 忘记密码
			String phoneNum = phoneEt.getText().toString();
			if (!UiTools.isPhoneNumber(phoneNum)) {
				ToastUtil.showToastRes((Context) this, R.string.input_phone_wrong, Toast.LENGTH_SHORT);
				break;
			}
			String message = String.format(
					getString(R.string.forgotpwd_notice), phoneNum);
			// This branch only shows a notice with the number; it sends no request itself.
			showNoticeDialog(message, handler);
			break;
		case R.id.wechat_login: // 微信登陆
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state is the current time in whole seconds followed by the fixed suffix
			// "elvoto_wechat".
			req.state = new StringBuffer()
					.append(String.valueOf(System.currentTimeMillis() / 1000))
					.append("elvoto_wechat").toString();
			wxApi.sendReq(req);
			break;
		case R.id.weibo_login: // 微博登陆
			// The SSO result comes back through onActivityResult, which forwards it to
			// ssoHandler.authorizeCallBack.
			ssoHandler.authorize(new WeiboLoginListener(this));
			break;
		case R.id.QQ_login: // QQ登陆
			// QQ login starts only without a valid Tencent session; with one, the click does
			// nothing.
			if (!((App) getApplication()).getTencent().isSessionValid()) {
				((App) getApplication()).getTencent().login(this, "all",
						new QqAuthListener(this));
			}
			break;
		}
	}

	/**
	 * Posts the number to the forgot-password endpoint, and ForgotPasswordCallback also keeps the
	 * number.
	 */
	protected void sendForgetPasswordSms(String string) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/ForgetPassword/SendMessage";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("mobile", string));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true,
				false, new ForgotPasswordCallback(this, string), handler);
		requester.send(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands every result to both the Tencent SDK and the Weibo SSO handler, each guarded
		// against null.
		super.onActivityResult(requestCode, resultCode, data);
		if (((App) getApplication()).getTencent() != null)
			((App) getApplication()).getTencent().onActivityResult(requestCode,
					resultCode, data);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after super.onStart, once the layout from onCreate exists.
		initViews();
	}

}
