/*
 * Entry screen where a user either starts phone registration, moves on to password login, or signs
 * in through QQ or WeChat OAuth. The phone button validates the typed number and posts it to the
 * server's mobile check. The login button opens LoginActivity with the number, nickname and
 * avatar. The QQ and WeChat buttons start the SDK flows, whose results come back through
 * onActivityResult or a broadcast receiver. The helper listener, handler and callback objects each
 * receive this activity, and fetchQqUserInfo and oauthLogin are package-visible so those objects
 * can call back into it.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MyButton;
import lww.wecircle.view.ResizeLayout;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterOrLoginActivity extends BaseActivity implements
		OnClickListener {
	ResizeLayout resizeLayout;
	EditText etAccount;
	ScrollView scrollView;
	ImageView logoView;
private Tencent tencent;
private IWXAPI wxApi;
	int mode;
	/**
	 * Created and registered in initViews only while null, and unregistered in onDestroy, so each
	 * created instance is registered once.
	 */
	private WeixinLoginReceiver wxLoginReceiver;
	Runnable refreshTask = new LoginScrollRunnable2(this);
	/**
	 * Passed to every server request below, which lets those requests reach the UI thread through
	 * this handler.
	 */
	Handler uiHandler = new LoginHandler(this);

	/**
	 * Requests the QQ profile with the token and openid. QqUserInfoCallback2 keeps both so the
	 * profile can later be paired with them.
	 */
	void fetchQqUserInfo(String accessToken, String appId,
			String openid) {
		// %1s only sets a minimum width of one, so each argument is inserted unchanged.
		String strUrl = String
				.format("https://graph.qq.com/user/get_simple_userinfo?access_token=%1s&oauth_consumer_key=%2s&openid=%3s",
						accessToken, appId, openid);
		HttpRequester request = new HttpRequester(this, null, false, false,
				new QqUserInfoCallback2(this, accessToken, openid), null);
		request.send(strUrl);
	}

	/**
	 * Shared final step of third-party sign-in: the platform profile and token are posted to the
	 * app server, and plat_name tells the server which platform issued them.
	 */
	final void oauthLogin(String nickname, String sex, String head_pic,
			String accesstoken, String openid, String plat_name) {
		// The loading indicator is shown before the request is built, so the user sees progress
		// for the whole round trip.
		showLoading(true, R.string.connecting);
		StringBuffer sb = new StringBuffer(String.valueOf(App.baseUrl));
		sb.append("/Api/UserLogin/OauthLogin");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_token", accesstoken));
		params.add(new BasicNameValuePair("id", openid));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("avatar", head_pic));
		params.add(new BasicNameValuePair("login_plat", plat_name));
		// The app id is always sent as the fixed value "1", and the device id comes from the
		// stored user singleton.
		params.add(new BasicNameValuePair("app_id", "1"));
		params.add(new BasicNameValuePair("device_id",UserInfo.getInstance().UUID));
		HttpRequester req = new HttpRequester(this, params, true, false,
				new OauthLoginCallback(this), uiHandler);
		req.send(sb.toString());
	}

	
	/**
	 * Must run after setContentView, because every findViewById here depends on the inflated
	 * layout.
	 */
	private void initViews() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

		// WeChat only delivers auth results to an app registered under the same id used when the
		// API object was created.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		MyButton regBt = (MyButton) findViewById(R.id.reg_bt);
		regBt.setOnTouchDownClickListener(this);
		MyButton login_bt = (MyButton) findViewById(R.id.login_bt);
		login_bt.setOnTouchDownClickListener(this);
		TextView qq = (TextView)findViewById(R.id.QQ_login);
		qq.setOnClickListener(this);
		TextView wechat = (TextView)findViewById(R.id.wechat_login);
		wechat.setOnClickListener(this);
		logoView = (ImageView)findViewById(R.id.logo);
		if(wxLoginReceiver == null)
		{
			wxLoginReceiver = new WeixinLoginReceiver(this);
			IntentFilter itf = new IntentFilter();
			// WeChat login results arrive as this broadcast action instead of through
			// onActivityResult.
			itf.addAction("action_weixin_login_notion");
			registerReceiver(wxLoginReceiver, itf);	
		}
		LayoutParams layoutParams = (LayoutParams)logoView.getLayoutParams();
		// Screens whose smallest side is at least 640 get a logo 9 units wide, others 8. For
		// example, a 10px unit gives 90px or 80px, and the height copies the width so the logo
		// stays square.
		if(((App)getApplication()).getMinScreenSize() >= 640){
		layoutParams.width=getResources().getDimensionPixelSize(R.dimen.frienddymn)*9;
		layoutParams.height=layoutParams.width;
		}else
		{
		layoutParams.width=getResources().getDimensionPixelSize(R.dimen.frienddymn)*8;
		layoutParams.height=layoutParams.width;
		}
		logoView.setLayoutParams(layoutParams);
		String last_user_name = UserInfo.getInstance().user_name;
		// Only a numeric stored name, which is assumed to be a phone number, is put back into the
		// field; anything else leaves it empty.
		if(!CommonUtils.isNumeric(last_user_name))//非数字的用户名不预填
		{
			last_user_name="";
		}
		((EditText)findViewById(R.id.input_phone_or_pwd_et)).setText(last_user_name);
		resizeLayout = (ResizeLayout) findViewById(R.id.resize);
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		resizeLayout.setOnResizeListener(new LoginLayoutListener2(this));
		etAccount = (EditText) findViewById(R.id.input_phone_or_pwd_et);
		etAccount.setOnEditorActionListener(new LoginEditorListener(this));
		Bitmap photo = BitmapFactory.decodeResource(getResources(),R.drawable.user60_60);//缺省头像60*60
		// Writes the bundled 60×60 default avatar to the photo directory at quality 100 on every
		// start.
		BitmapUtils.saveBitmap(PhotoUtils.photoDir, "headdefault.jpg", photo, 100, true);
	}



	/**
	 * Removes the network notice view only when it is present, so calling it again does nothing.
	 */
	final void removeNetworkNotice() {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.resize);
		View contain = main.findViewById(R.id.networknotice);
		if (contain != null) {
			main.removeView(contain);
		}
	}
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	
	/**
	 * An invalid number only shows a toast and sends nothing. A valid one is posted to the mobile
	 * check, and the number is handed to RegisterCodeCallback.
	 */
	protected void checkPhoneRegistered(String phone) {
		if (!UiTools.isPhoneNumber(phone)) {
            ToastUtil.showToastRes((Context) this, R.string.input_phone_wrong, Toast.LENGTH_SHORT);
		}else {
			showLoading(true, R.string.connecting);
			StringBuffer url = new StringBuffer(String.valueOf(App.baseUrl));
			url.append("/Api/UserReg/CheckMobileNew");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", phone));
			HttpRequester reqer = new HttpRequester(this, params, true, false, new RegisterCodeCallback(
					this, phone), uiHandler);
			reqer.send(url.toString());
		}
	}

	
	/**
	 * While an EditText has focus, a press on either button or on the clear icon is handled here
	 * by hand, so the field does not lose focus first.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {

				// 触动EditText的按钮，让其不失去焦点
				// 注册按钮
				View view = (View) v.getParent().getParent().getParent();
				MyButton mybt = (MyButton) view.findViewById(R.id.reg_bt);
				int[] location1 = new int[2];
				mybt.getLocationInWindow(location1);
				int locx = location1[0];
				int locy = location1[1];
				int locxMax = locx + mybt.getWidth();
				int locyMax = locy + mybt.getHeight();
				// The bounds are exclusive. For a button at x=100 with width 200, a touch at x=100
				// or x=300 misses and one at x=101 hits.
				if (ev.getX() > locx && ev.getX() < locxMax
						&& ev.getY() > locy && ev.getY() < locyMax) {
					mybt.onTouchDown();
				}
				// 登陆按钮bt
				MyButton mybtlogin = (MyButton) view.findViewById(R.id.login_bt);
				int[] location4 = new int[2];
				mybtlogin.getLocationInWindow(location4);
				int locx4 = location4[0];
				int locy4 = location4[1];
				int locxMax4 = locx4 + mybtlogin.getWidth();
				int locyMax4 = locy4 + mybtlogin.getHeight();
				if (ev.getX() > locx4 && ev.getX() < locxMax4
						&& ev.getY() > locy4 && ev.getY() < locyMax4) {
					mybtlogin.onTouchDown();
				}
				// 清楚数据按钮
				View edittextview = (View) v.getParent();
				mImageView chage = (mImageView) edittextview
						.findViewById(R.id.delete_change);
				int[] location2 = new int[2];
				chage.getLocationInWindow(location2);
				int locx2 = location2[0];
				int locy2 = location2[1];
				int locxMax2 = locx2 + chage.getWidth();
				int locyMax2 = locy2 + chage.getHeight();
				if (ev.getX() > locx2 && ev.getX() < locxMax2
						&& ev.getY() > locy2 && ev.getY() < locyMax2) {
					chage.clearText();
					// Returning false consumes the press without passing it on, so the field keeps
					// focus and the clear icon's normal click never runs.
					return false;
				}
				
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	// The QQ SDK reports its login result through this activity result, so it must be forwarded
	// for the listener to fire.
	if (tencent != null) { 
        tencent.onActivityResult(requestCode, resultCode, data);
    }  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_bt:
			checkPhoneRegistered(((EditText) findViewById(R.id.input_phone_or_pwd_et)).getText()
					.toString());
			
			break;
		case R.id.login_bt:
			String strPhoneNumber = etAccount.getText().toString();
			Intent i = new Intent(this, LoginActivity.class);
			// An empty field falls back to the last stored user name.
			if(strPhoneNumber != null && strPhoneNumber.length() > 0){
				i.putExtra("mobile", strPhoneNumber);	
			}else{
				String phone = UserInfo.getInstance().user_name;
				
				i.putExtra("mobile", phone);
			}
			i.putExtra("name", UserInfo.getInstance().nick_name);
			i.putExtra("avatar",UserInfo.getInstance().avatar);
			startActivity(i);
			break;
		case R.id.wechat_login:
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state value is fixed and sent as-is with every WeChat auth request.
			req.state = "wechat_sdk_demo_test";
			wxApi.sendReq(req);  
			break;	
		case R.id.QQ_login:
			// When a QQ session is already valid, the click does nothing.
			if (!tencent.isSessionValid()) {
				tencent.login(this, "all", new QqLoginListener(this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_or_register);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews.
		unregisterReceiver(wxLoginReceiver);
	}

}
