/*
 * Welcome screen that loads the read-guide flag from App's static prefs into AppConfig. Each
 * onStart posts a WelcomeLaunchThread two seconds later. goToLogin opens LoginActivity with the
 * stored user details and closes this screen. loadSchoolInfo requests the school list for a
 * version, with replies going to SchoolListCallback. Tapping the network notice opens system
 * settings.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class elvotoWelcome extends BaseActivity implements View.OnClickListener {
	
	private Handler handler = new WelcomeNoticeHandler(this);
	
	final void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("mobile", UserInfo.getInstance().user_name);
		intent.putExtra("name", UserInfo.getInstance().nick_name);
		intent.putExtra("avatar", UserInfo.getInstance().avatar);
		startActivity(intent);
		// finish runs the override below, so leaving for login uses the right-to-left slide.
		finish();
	}
	
	void loadSchoolInfo(String version) {
		String url = App.baseUrl + "/Api/GetCache/GetAllShoolInfo";
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("version", version));
		HttpRequester request = new HttpRequester(this, paramsList, true, true,
				new SchoolListCallback(this), handler);
		request.send(url);
	}
	
	final void removeNetworkNotice() {
        LinearLayout layout = (LinearLayout)findViewById(R.id.welcomell);
        View notice = layout.findViewById(R.id.networknotice);
        // The notice may already be gone, so the null check lets this run more than once.
        if (notice != null) {
        	layout.removeView(notice);
        }
	}
	

	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	
	@Override
	public void finish() {
		super.finish();

		// Called right after super.finish() so the slide animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.fling_in_right2left, R.anim.fling_out_right2left);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.networknotice:// 打开系统设置
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		AppConfig.flagReadGuide = ((App) getApplication()).getStaticConfigPrefs().getBoolean("flag_read_guid", false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Keeps the welcome layout up for 2000 ms before WelcomeLaunchThread runs. Every onStart
		// posts another one, for example when the screen becomes visible again.
		new Handler().postDelayed(new WelcomeLaunchThread(this), 2000);
	}
	
}
