/*
 * Settings screen with four SlideButton switches, buttons leading to phone binding, password and
 * language screens, and a bottom popup for logging out or exiting the app. initViews sets each
 * switch from a static AppConfig flag. Each toggle method reads its flag from the config prefs and
 * writes the opposite value back to the prefs, the AppConfig flag and the switch, so the three
 * stay in step. The sound and vibrate toggles also install a new default JPush notification
 * builder that reflects both flags.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.SlideButton;

import org.apache.http.NameValuePair;

/**
 * 设置界面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

	SlideButton  contactSwitch;
	SlideButton  soundSwitch;
	SlideButton  strangerSwitch;
	SlideButton  vibrateSwitch;
	RelativeLayout soundLayout;
	private PopupWindow logOutPopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mysetting);
		initViews();
	}

	private void initViews() {
		setTitleTextWithLimit(getString(R.string.detail_setting),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		logOutPopup = UiTools.createNewsOperatePopup(this, this);

		// 修改绑定手机
		Button modPhoneBindBtn = (Button) findViewById(R.id.btn_modphonebind);
		// 修改绑定手机
		modPhoneBindBtn.setOnClickListener(this);

		// 切换语言
		findViewById(R.id.language).setOnClickListener(this);

		
		// 退出账号
		Button exit = (Button) findViewById(R.id.exit);		
		exit.setOnClickListener(this);
		
		// 修改密码
		Button mdofPassword = (Button) findViewById(R.id.btn_modpwd);
		// A purely numeric user name changes the phone-binding button text and shows the password
		// button. For any other name, the password button is hidden and gets no click listener.
		if (CommonUtils.isNumeric(UserInfo.getInstance().user_name)) {
			modPhoneBindBtn
					.setText(getString(R.string.txt_modphonebind_activity));
			mdofPassword.setVisibility(View.VISIBLE);
			mdofPassword.setOnClickListener(this);
		}else {
			modPhoneBindBtn
					.setText(getString(R.string.modphone_bind));
			mdofPassword.setVisibility(View.GONE);
		}

		soundLayout=(RelativeLayout) findViewById(R.id.rl_sound);
		
		contactSwitch=(SlideButton) findViewById(R.id.img_contact_on);
		soundSwitch=(SlideButton) findViewById(R.id.img_notice_sound);
		strangerSwitch=(SlideButton) findViewById(R.id.img_strangermsg_on);
		vibrateSwitch=(SlideButton) findViewById(R.id.img_notice_vibrate);
		
		contactSwitch.setOnToggleStateChangedListener(new SettingNotifyListener(this));
		soundSwitch.setOnToggleStateChangedListener(new SettingCacheListener(this));
		strangerSwitch.setOnToggleStateChangedListener(new SettingPrivacyListener(this));
		vibrateSwitch.setOnToggleStateChangedListener(new SettingClearListener(this));
		
		// Initial states come from the static AppConfig flags, not from the prefs that the toggle
		// methods read.
		if(AppConfig.isContactOn){
			contactSwitch.setToggleState(true);
		}else{
			contactSwitch.setToggleState(false);
		}
	    
		
		if(AppConfig.isSoundOn){
			soundSwitch.setToggleState(true);
		}else{
			soundSwitch.setToggleState(false);
		}
		
		
		if(AppConfig.isVibrateOn){
			vibrateSwitch.setToggleState(true);
		}else{
			vibrateSwitch.setToggleState(false);
		}
		
		if(AppConfig.isStrangerMsgOn){
			strangerSwitch.setToggleState(true);
		}else{
			strangerSwitch.setToggleState(false);
		}
	}
	

	/**
	 * A missing pref counts as sound on, so the first call turns sound off. The
	 * notificationDefaults values combine Android's Notification DEFAULT_SOUND (1),
	 * DEFAULT_VIBRATE (2) and DEFAULT_LIGHTS (4).
	 */
	final void toggleSound() {
		
		BasicPushNotificationBuilder builder=new BasicPushNotificationBuilder(MySettingActivity.this);
		boolean isEnable=((App) getApplication()).getConfigPrefs().getBoolean("flag_sound_turn", true);
		if (isEnable) {
			soundSwitch.setToggleState(false);
			((App) getApplication()).putConfigBoolean("flag_sound_turn", false);
			AppConfig.isSoundOn = false;
			if(AppConfig.isVibrateOn){	
				// Sound off with vibrate on gives 4 + 2 = 6: lights and vibration.
				builder.notificationDefaults=6;
			}else{
				builder.notificationDefaults=4;
			}
		} else {
			soundSwitch.setToggleState(true);
			((App) getApplication()).putConfigBoolean("flag_sound_turn", true);
			AppConfig.isSoundOn = true;
			if(AppConfig.isVibrateOn){
				// Sound on with vibrate on gives 4 + 1 + 2 = 7.
				builder.notificationDefaults=7;
			}else{
				builder.notificationDefaults=5;
			}
			
		}
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}
	
	/**
	 * Mirror of toggleSound for vibration. A missing pref counts as on, and the builder bits use
	 * the new vibrate state with the current AppConfig.isSoundOn.
	 */
	final void toggleVibrate() {

		BasicPushNotificationBuilder builder=new BasicPushNotificationBuilder(MySettingActivity.this);
		boolean isEnable=((App) getApplication()).getConfigPrefs().getBoolean("flag_msgvibrate_turn", true);
		if (isEnable) {
			vibrateSwitch.setToggleState(false);
			((App) getApplication()).putConfigBoolean("flag_msgvibrate_turn", false);
			AppConfig.isVibrateOn = false;
			
			if(AppConfig.isSoundOn){
				builder.notificationDefaults=5;
			}else{
				builder.notificationDefaults=4;
			}
			
		} else {
			
			vibrateSwitch.setToggleState(true);
			
			((App) getApplication()).putConfigBoolean("flag_msgvibrate_turn", true);
			
			AppConfig.isVibrateOn = true;
			
			if(AppConfig.isSoundOn){
				builder.notificationDefaults=7;
			}else{
				builder.notificationDefaults=6;
			}
		}
		
		JPushInterface.setDefaultPushNotificationBuilder(builder);
		
	}
	

	final void toggleContact() {
		
		// Unlike the sound, vibrate and stranger prefs, this one defaults to false, so the first
		// call turns contacts on.
		boolean isEnable = ((App) getApplication()).getConfigPrefs().getBoolean("flag_contact_turn", false);
		if (isEnable) {
			contactSwitch.setToggleState(false);
			((App) getApplication()).putConfigBoolean("flag_contact_turn", false);
			AppConfig.isContactOn =false;
		} else {
			contactSwitch.setToggleState(true);
			((App) getApplication()).putConfigBoolean("flag_contact_turn",true);
			AppConfig.isContactOn =true;
		}
		
	}
	
	private void logOut() {
		
		showLoading(true, R.string.connecting);
		String url =  new StringBuilder(App.baseUrl).append("/Api/UserCenter/LogOut").toString();		
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();			
		// Sends no parameters; LogoutCallback handles the reply.
		new HttpRequester(this, pairs, true,true, new LogoutCallback(this), null).send(url);
	}
	
	final void toggleStranger() {
		
		// A missing pref counts as on.
		boolean isEnable = ((App) getApplication()).getConfigPrefs().getBoolean("flag_stranger_turn", true);
		if (isEnable) {
			strangerSwitch.setToggleState(false);
			((App) getApplication()).putConfigBoolean("flag_stranger_turn", false);
			AppConfig.isStrangerMsgOn=false;
		} else {
			strangerSwitch.setToggleState(true);
			((App) getApplication()).putConfigBoolean("flag_stranger_turn",true);
			AppConfig.isStrangerMsgOn=true;
		}
		
		
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		// Closes the popup before starting the logout request.
		case R.id.exit_account:
			if (logOutPopup.isShowing()) {
				logOutPopup.dismiss();
			}
			logOut();
			break;
		case R.id.exit_system:
			if (logOutPopup.isShowing()) {
				logOutPopup.dismiss();
			}
			App app=(App)getApplication();
			app.exitApp();
			break;
		case R.id.btn_modphonebind:
			// Uses the same numeric user-name test as initViews to pick which binding screen
			// opens.
			if (CommonUtils.isNumeric(UserInfo.getInstance().user_name)) {
				openActivity(ModPhoneBindActivity.class);
			}else {
				openActivity(ModPhoneBindNextActivity.class);
			}
			break;
		case R.id.btn_modpwd:
			openActivity(modpwdActivity.class);
			break;
		// Toggles the popup. Before showing it, both the logout and exit items are made visible at
		// the bottom of the screen.
		case R.id.exit:

			if (logOutPopup.isShowing()) {
				logOutPopup.dismiss();
			} else {
				TextView exitAccount = (TextView) logOutPopup.getContentView()
						.findViewById(R.id.exit_account);
				exitAccount.setVisibility(View.VISIBLE);
				exitAccount.setBackgroundResource(R.drawable.copy_menu_item_s2);
				((TextView) logOutPopup.getContentView().findViewById(R.id.exit_system))
						.setVisibility(View.VISIBLE);

				logOutPopup.showAtLocation((View) findViewById(R.id.userinfo_centerll),
						Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.titleleft:
			finish();
			break;
		case R.id.language:
			openActivity(LanguageActivity.class);
			break;
		case R.id.no:
			if (logOutPopup.isShowing()) {
				logOutPopup.dismiss();
			}
			break;
		default:
			break;
		}
	
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
