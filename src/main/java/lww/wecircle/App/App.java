/*
 * Application subclass that, on start, publishes itself in static fields, reads the server base
 * URL, applies the stored language, copies stored settings into AppConfig, and starts the image
 * loader, a background init task and the push, map and login SDKs. It owns four private preference
 * files: default (the logged-in user), config (settings and language), static and input cache.
 * loadUserInfo fills the UserInfo singleton from the default file, and logout empties both. Static
 * members such as getLanguage, and RoomEngine's static fields, work only after onCreate has run.
 */
package lww.wecircle.App;

import java.util.Locale;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.LoginActivity;
import app.elvoto.activity.elvotoWelcome;
import cn.jpush.android.api.JPushInterface;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.service.ElvotoService;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;

/**
 * The Application: the server address, the preference stores, the language, the screen sizes, the
 * logged-in user and the start of the SDKs and background tasks.
 */
public class App extends Application {

	public static final String appPackage = "lww.wecircle";

	/**
	 * Set in onCreate and null before that, so static code that reads it, such as getLanguage,
	 * throws if it runs earlier.
	 */
	public static App instance;
	public static Context context;
	/**
	 * Read once from resources in onCreate; request URLs, as in CircleUseSetActivity, are built by
	 * appending a path to it.
	 */
	public static String baseUrl;

	public static boolean pushEnabled;
	/**
	 * Set to true at the start of logout; nothing in this class sets it back to false.
	 */
	public static boolean logoutInProgress;

	public static double longitude;
	public static double latitude;
	public String city;
	public String address;
	public String district;

	/** The item a screen hands to the next one (FindCircleData, circledataItem or Circle). */
	public Object extra;
	public String pendingText;

	private Tencent tencent;
	private AuthInfo authInfo;
	private Oauth2AccessToken accessToken;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance must be set before applyLanguage(getLanguage()) below, because getLanguage
		// reads the config file through instance.
		instance = this;
		context = this;
		baseUrl = getString(R.string.base_url);
		// Applied before any activity is created, so the first screen already loads its resources
		// in the chosen language.
		applyLanguage(getLanguage());
		loadConfig();
		ImageLoaderHelper.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// UtilsInitTask runs on its own thread, so onCreate does not wait for it.
		new Thread(new UtilsInitTask(this)).start();
		JPushInterface.init(this);
		SDKInitializer.initialize(this);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_REDIRECT_URL", "all");
	}

	/** Fills AppConfig from the stored settings. */
	void loadConfig() {
		SharedPreferences config = getConfigPrefs();
		// With nothing stored, notifications, sound, vibration and stranger messages are on,
		// contacts are off and the version is 0.
		AppConfig.schoolVersion = config.getInt("sch_version", 0);
		AppConfig.notifyEnabled = config.getBoolean("flag_newmsg_turn", true);
		AppConfig.isSoundOn = config.getBoolean("flag_sound_turn", true);
		AppConfig.isVibrateOn = config.getBoolean("flag_msgvibrate_turn", true);
		AppConfig.isContactOn = config.getBoolean("flag_contact_turn", false);
		AppConfig.isStrangerMsgOn = config.getBoolean("flag_stranger_turn", true);
		AppConfig.versionDescRead = config.getBoolean("versiondesc_readflag", false);
		// The guide flag is read from the static file, so logout, which clears only the default
		// file, leaves it set.
		AppConfig.flagReadGuide = getStaticConfigPrefs().getBoolean("flag_read_guid", false);
	}

	public static App getInstance() {
		return instance;
	}

	/** "0" Chinese, "1" English; the phone's language until one is chosen. */
	public static String getLanguage() {
		// Example: a Chinese device with nothing stored yields "0", a French one "1"; a stored
		// value always wins over the device language.
		String def = Locale.getDefault().getLanguage().equals("zh") ? "0" : "1";
		return instance.getConfigPrefs().getString("language", def);
	}

	public void setLanguage(String language) {
		// Stored before it is applied, so onCreate applies the same choice again after a restart.
		putConfigString("language", language);
		applyLanguage(language);
	}

	private void applyLanguage(String language) {
		Configuration config = getResources().getConfiguration();
		// Any value other than "0" selects English, so an unknown code such as "2" behaves like
		// "1".
		config.locale = "0".equals(language) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	/** Starts the app again from its splash screen. */
	public void restartApp() {
		Intent intent = new Intent(this, elvotoWelcome.class);
		// NEW_TASK is required when starting an activity from the Application context; CLEAR_TASK
		// removes the task's existing activities, leaving the splash screen alone on the stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void exitApp() {
		// Finishes the screens and stops the service but does not end the process.
		BaseActivity.finishAllActivities();
		stopService(new Intent(this, ElvotoService.class));
	}

	/** Forgets the logged-in user and shows the login screen. */
	public void logout() {
		logoutInProgress = true;
		// Read before the clear below so the login screen can be filled in with them.
		String mobile = getDefaultPrefs().getString("user_name", "");
		String avatar = getDefaultPrefs().getString("avatar", "");
		// Only the default file is emptied; the config, static and input-cache files keep their
		// values.
		getDefaultPrefs().edit().clear().commit();
		// Only id and local_token are reset; the other fields of the in-memory user keep their
		// values.
		UserInfo.getInstance().id = null;
		UserInfo.getInstance().local_token = null;
		stopService(new Intent(this, ElvotoService.class));
		BaseActivity.finishAllActivities();
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK is needed here for the same reason as in restartApp.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mobile", mobile);
		// The phone number is passed as both "mobile" and "name".
		intent.putExtra("name", mobile);
		intent.putExtra("avatar", avatar);
		startActivity(intent);
	}

	/** Restores the user that BaseActivity.saveUserInfo stored. */
	public void loadUserInfo() {
		SharedPreferences sp = getDefaultPrefs();
		UserInfo u = UserInfo.getInstance();
		// Absent keys give null for strings, 0 for counters and login_valitime, and -1 for the
		// school ids, so an emptied file yields an empty user.
		u.id = sp.getString("id", null);
		u.user_id = sp.getString("user_id", null);
		u.user_name = sp.getString("user_name", null);
		u.nick_name = sp.getString("nick_name", null);
		u.sex = sp.getString("sex", null);
		u.avatar = sp.getString("avatar", null);
		u.school_id = sp.getString("school_id", null);
		u.schoolname = sp.getString("schoolname", null);
		u.local_token = sp.getString("local_token", null);
		u.signa_ture = sp.getString("signa_ture", null);
		u.persion_bg_url = sp.getString("persion_bg_url", null);
		u.industry_cover = sp.getString("persion_industry_cover_url", null);
		u.company_cover = sp.getString("persion_company_cover_url", null);
		u.live_cover = sp.getString("persion_live_cover_url", null);
		u.school_cover = sp.getString("persion_school_cover_url", null);
		u.job_cover = sp.getString("persion_job_cover_url", null);
		u.persion_voice_url = sp.getString("persion_voice_url", null);
		u.login_valitime = sp.getLong("login_valitime", 0);
		// The current UUID is the default, so a missing key keeps the value already in memory
		// instead of setting it to null.
		u.UUID = sp.getString("uuid", u.UUID);
		u.business_name = sp.getString("business_name", null);
		u.business_id = sp.getString("business_id", null);
		u.company = sp.getString("company", null);
		u.job = sp.getString("job", null);
		u.is_open = sp.getString("is_open", null);
		u.school_info_dept_id = sp.getInt("school_info_dept_id", -1);
		u.school_info_dept_name = sp.getString("school_info_dept_name", null);
		u.school_info_major_id = sp.getInt("school_info_major_id", -1);
		u.school_info_major_name = sp.getString("school_info_major_name", null);
		u.school_info_grade_id = sp.getInt("school_info_grade_id", -1);
		u.school_info_grade = sp.getInt("school_info_grade", -1);
		// The stored key is school_info_class_id while the field is school_info_classid.
		u.school_info_classid = sp.getInt("school_info_class_id", -1);
		u.school_info_classN = sp.getString("school_info_class_name", null);
		u.interest_trade_size = sp.getInt("interest_trade_size", 0);
		// Both lists are rebuilt from indexed keys; example: a size of 2 reads indices 0 and 1,
		// and a missing index adds "" so the lists stay the same length.
		u.interest_trade_id = new java.util.ArrayList<String>();
		u.interest_trade_name = new java.util.ArrayList<String>();
		for (int i = 0; i < u.interest_trade_size; i++) {
			u.interest_trade_id.add(sp.getString("interest_trade_id_" + i, ""));
			u.interest_trade_name.add(sp.getString("interest_trade_name_" + i, ""));
		}
		u.un_read_apply_num = sp.getInt("un_read_apply_num", 0);
		u.un_read_circleinvite_num = sp.getInt("un_read_circleinvite_num", 0);
		u.un_read_circlenotice_num = sp.getInt("un_read_circlenotice_num", 0);
	}

	/** Reads the phone book again in the background; the handler hears when it is done. */
	public void startInitTask(Handler handler) {
		new ContactUpdateThread(this, handler).start();
	}

	public void sendAppBroadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	public boolean isAppInForeground() {
		return UiTools.isAppInForeground(this);
	}

	public String getVersionName() {
		return UiTools.getVersionName(this);
	}

	public Tencent getTencent() {
		return tencent;
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}

	public void setAccessToken(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public int getMinScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 1080 by 1920 screen gives 1080 here and 1920 in getMaxScreenSize, in either
		// orientation.
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	public int getMaxScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	public int getDataVersion() {
		// The value loaded at start; writing "sch_version" through putConfigInt changes the file
		// but not this value until loadConfig runs again.
		return AppConfig.schoolVersion;
	}

	public SharedPreferences getDefaultPrefs() {
		// getSharedPreferences returns one shared instance per file name, so every getter below
		// sees edits made through the others.
		return getSharedPreferences("lww.wecircle.default", MODE_PRIVATE);
	}

	public SharedPreferences getConfigPrefs() {
		return getSharedPreferences("lww.wecircle.config", MODE_PRIVATE);
	}

	/** Settings that outlive a logout, such as the guide having been read. */
	public SharedPreferences getStaticConfigPrefs() {
		return getSharedPreferences("lww.wecircle.static", MODE_PRIVATE);
	}

	/** Drafts typed into inputs, and the phone book as last read. */
	public SharedPreferences getInputCachePrefs() {
		return getSharedPreferences("lww.wecircle.inputcache", MODE_PRIVATE);
	}

	public void putDefaultInt(String key, int value) {
		// commit writes to disk on the calling thread and its success result is ignored; every put
		// helper below does the same.
		getDefaultPrefs().edit().putInt(key, value).commit();
	}

	public void putInt(String key, int value) {
		// Writes to the default file, so logout clears this value.
		putDefaultInt(key, value);
	}

	public void putDefaultString(String key, String value) {
		getDefaultPrefs().edit().putString(key, value).commit();
	}

	public void putConfigBoolean(String key, boolean value) {
		// Changes only the file; the matching AppConfig field keeps its old value until loadConfig
		// runs again.
		getConfigPrefs().edit().putBoolean(key, value).commit();
	}

	public void putConfigInt(String key, int value) {
		getConfigPrefs().edit().putInt(key, value).commit();
	}

	private void putConfigString(String key, String value) {
		getConfigPrefs().edit().putString(key, value).commit();
	}

	public void putStaticConfigBoolean(String key, boolean value) {
		getStaticConfigPrefs().edit().putBoolean(key, value).commit();
	}

	public void putInputCacheString(String key, String value) {
		getInputCachePrefs().edit().putString(key, value).commit();
	}

	public void saveInputString(String key, String value) {
		// Same as putInputCacheString.
		putInputCacheString(key, value);
	}

	public void removeInputCache(String key) {
		// A key that is not stored leaves the file unchanged.
		getInputCachePrefs().edit().remove(key).commit();
	}
}
