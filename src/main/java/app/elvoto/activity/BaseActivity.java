/*
 * Base activity that the app's screens extend, adding a shared title bar, a floating action
 * button, popup and dialog helpers, keyboard handling and login-profile persistence on top of a
 * swipe-back activity. Every instance adds itself to the static activityStack in onCreate and
 * removes itself in onDestroy, which is what lets the static finish helpers close screens by class
 * or all at once. The overridden setContentView nests the subclass layout inside baselayout and
 * wires the action button, so the title and action-button helpers work only after it has run.
 * saveUserInfo parses a login response, writes it to the app's default preferences and mirrors it
 * into the UserInfo singleton.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.activity.swipebacklib.SwipeBackActivity;
import lww.wecircle.activity.swipebacklib.SwipeBackLayout;
import lww.wecircle.datamodel.BaseData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.LoadingDialog;
import lww.wecircle.view.ResizeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends SwipeBackActivity implements
		BaseData {
	/**
	 * Static list of live instances, shared by every subclass; onCreate appends and onDestroy
	 * removes, so it holds only activities that have been created and not yet destroyed.
	 */
	public static ArrayList<Activity> activityStack = new ArrayList<Activity>();
	private final int edgeFlag = 1;
	/**
	 * Long-click handler for the action button, attached in setContentView together with
	 * clickListener.
	 */
	View.OnLongClickListener longClickListener = new BaseLongClickListener(
			this);
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	View.OnClickListener clickListener;
	private LoadingDialog loadingDialog;
	private int statusBarHeight;
	private SwipeBackLayout swipeBackLayout;
	private TextView actionButton;
	private TextView titleLeftView;
	protected TextView titleRightView;

	public BaseActivity() {
		// The listener takes this activity, so it is built in the constructor and later attached
		// to the action button in setContentView.
		clickListener = new BackButtonClickListener(this);
	}

	protected static void addActivity(Activity act) {
		activityStack.add(act);
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param token
	 * @param imm
	 */
	public static void hideSoftInput(IBinder token, InputMethodManager imm) {
		// A null token means no focused view, so there is no window to hide the keyboard from and
		// the manager is left untouched.
		if (token != null) {
			imm.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	public static void startActivityDelayed(Class<?> cls, Handler handler) {
		// Posts a runnable built from cls to run on the handler's thread after 500 ms instead of
		// starting anything right away.
		handler.postDelayed(new FinishOtherActivitiesRunnable(cls), 500);
	}

	/**
	 * 点击的坐标是否还在EditText区域内，如果不在，隐藏软键盘
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	private static boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// Only a focused EditText counts; any other focused view, or none, returns false so the
		// keyboard is left alone.
		if ((v != null) && (v instanceof EditText)) {
			DebugLog.logDebug("all", "111");
			int[] l = { 0, 0 };
			// Uses the view's position in the window so it can be compared with the touch
			// coordinates that reach the activity's dispatchTouchEvent.
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Strict comparisons make the border count as outside; with left 100 and width 200,
			// right is 300, so a touch at x 300 returns true and x 299 returns false.
			if (!(event.getX() > left) || !(event.getX() < right)
					|| !(event.getY() > top) || !(event.getY() < bottom)) {
				DebugLog.logDebug("all", "333");
				return true;
			} else {
				// 保留点击EditText的事件
				DebugLog.logDebug("all", "222");
				return false;
			}
		}
		return false;
	}

	protected static void removeActivity(Activity act) {
		// Compares by identity and breaks after the first match, so the list is never changed
		// while iteration continues.
		for (Activity ac : activityStack) {
			if (ac == act) {
				activityStack.remove(ac);
				break;
			}
		}
	}

	/**
	 * 关闭所有指定Activity
	 * 
	 * @param cls
	 */
	public static void finishActivitiesOf(Class<?> cls) {
		for (Activity ac : activityStack) {
			// Compares the exact runtime class, so subclasses of cls are not finished; finish only
			// schedules destruction, and each activity leaves the list later in its own onDestroy.
			if (ac.getClass().equals(cls))
				ac.finish();
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public static void finishAllActivities() {
		for (Activity ac : activityStack) {
			ac.finish();
		}
		// Clears the list right away instead of waiting for each onDestroy, so the stack is empty
		// as soon as this returns.
		activityStack.clear();
	}

	/**
	 * 除了主界面以外，关闭所有Activity
	 */
	public static void finishAllExceptMain() {
		// Matches are collected and removed after the loop because removing from activityStack
		// while iterating it would throw ConcurrentModificationException.
		List<Activity> removeList = new ArrayList<Activity>();
		for (Activity ac : activityStack) {
			if (!(ac instanceof MainTabActivity3)) {
				ac.finish();
				removeList.add(ac);
			}
		}
		activityStack.removeAll(removeList);
	}

	/**
	 * Called from onDestroy after the loading dialog is dismissed and before the activity leaves
	 * activityStack.
	 */
	protected abstract void releaseResources();

	protected void setTitleBackground(int drawable, int type) {

		View v = findViewById(R.id.title);
		// Type 1 treats the value as a drawable resource id; any other type treats it as a colour
		// value.
		if (type == 1) {
			v.setBackgroundResource(drawable);
		} else {
			v.setBackgroundColor(drawable);
		}
	}

	protected void setTitleLeft(int icon, int textRes, boolean visibility,
			View.OnClickListener onClickListener) {
		titleLeftView = (TextView) findViewById(R.id.titleleft);
		this.titleLeftView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0,
				0);
		// A zero resource id clears the text instead of passing 0 to setText, which would look up
		// a missing resource.
		if (textRes == 0)
			titleLeftView.setText("");
		else
			titleLeftView.setText(textRes);
		// GONE rather than INVISIBLE, so a hidden button takes no space in the title bar.
		titleLeftView.setVisibility(visibility ? View.VISIBLE : View.GONE);
		titleLeftView.setOnClickListener(onClickListener);
	}

	/**
	 * 设置左上导航图标
	 * 
	 * @param icon
	 * @param visibility
	 * @param onClickListener
	 */
	protected void setTitleLeftIcon(int icon, boolean visibility,
			View.OnClickListener onClickListener) {
		titleLeftView = (TextView) findViewById(R.id.titleleft);
		titleLeftView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		titleLeftView.setVisibility(visibility ? View.VISIBLE : View.GONE);
		titleLeftView.setOnClickListener(onClickListener);
	}

	/**
	 * 设置底部View
	 * 
	 * @param bootomView
	 * @param id
	 */
	public void addBottomView(View bootomView, int id) {
		if (bootomView != null) {
			// The view is anchored above the view with the given id and aligned to the right of
			// the base layout, inset by the dem10dip dimension.
			RelativeLayout.LayoutParams bottomParms = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout baseview = (RelativeLayout) findViewById(R.id.base);

			bottomParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.base);
			bottomParms.addRule(RelativeLayout.ABOVE, id);
			bottomParms.setMargins(0, 0,
					getResources().getDimensionPixelSize(R.dimen.dem10dip), 0);
			bootomView.setLayoutParams(bottomParms);
			baseview.addView(bootomView);
			// Brought to front so it draws over the content that setContentView added to the same
			// layout.
			bootomView.bringToFront();
		}
	}

	/**
	 * 隐藏弹窗
	 * 
	 * @param pop
	 */
	public void dismissPopup(PopupWindow pop) {
		if ((pop != null) && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 * 显示或隐藏 弹出在 控件下部
	 * 
	 * @param pw
	 * @param anchorView
	 */
	public void showPopupAsDropDown(PopupWindow pw, int anchorView, int xoff,
			int yoff) {
		if (pw != null) {
			// Each call replaces the popup's dismiss listener, and a second call on a showing
			// popup dismisses it, so the method works as a toggle.
			pw.setOnDismissListener(new PopupDismissNoopListener(this));

			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(findViewById(anchorView), xoff, yoff);
			}
		}
	}

	public void showPopupAtLocation(PopupWindow pop, int anchorView,
			int gravity, int x, int y) {
		if (pop != null) {
			// Same toggle as showPopupAsDropDown, but positions the popup inside the anchor's
			// window by gravity and offsets instead of below the anchor.
			pop.setOnDismissListener(new PopupDismissListener(this));
			if (pop.isShowing())
				pop.dismiss();
			else
				pop.showAtLocation((View) findViewById(anchorView), gravity, x, y);
		}
	}

	public void showPopupAsDropDownWithListener(PopupWindow pw,
			int anchorView, int xoff, int yoff, PopupWindow.OnDismissListener listener) {
		if (pw != null) {
			// The caller's listener replaces any listener set earlier by the other popup helpers.
			pw.setOnDismissListener(listener);
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				pw.showAsDropDown(findViewById(anchorView), xoff, yoff);
			}
		}
	}

	protected void setTitleText(String title) {
		int lenglimite;
		// Chinese-region locales get a 10-character limit and all others 30; over the limit the
		// title keeps limit minus one characters plus three dots, so a 15-character title in CN
		// becomes 9 characters and dots, 12 in all.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			lenglimite = 10;
		} else {
			lenglimite = 30;
		}
		if (title.length() > lenglimite) {

			StringBuffer sb = new StringBuffer(title.substring(0,
					lenglimite - 1));
			title = sb.append("...").toString();
		}
		((TextView) findViewById(R.id.titletext)).setText(title);
	}

	/**
	 * 非中文环境下长度限制加20
	 * 
	 * @param title
	 * @param titlesize
	 */
	protected void setTitleTextWithLimit(String title, int titlesize) {
		int lenglimite;
		// Outside the CN region the caller's limit grows by 20; with titlesize 9, CN titles over 9
		// characters keep 8 plus dots, others over 29 keep 28 plus dots.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			lenglimite = titlesize;
		} else {
			lenglimite = titlesize + 20;
		}
		if (title.length() > lenglimite) {

			StringBuffer sb = new StringBuffer(title.substring(0,
					lenglimite - 1));
			title = sb.append("...").toString();
		}
		((TextView) findViewById(R.id.titletext)).setText(title);
	}

	public void showNoticeDialog(String msg, Handler handler) {
		// The inflated layout is passed to the builder as its view; the button listeners are
		// attached after show and receive the dialog so they can close it, and the confirm
		// listener also receives the caller's handler.
		View layout = getLayoutInflater().inflate(
				R.layout.notice_dialog, (ViewGroup) findViewById(R.id.notice_dialog_ll));
		((TextView) layout.findViewById(R.id.notice_text)).setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		((Button) layout.findViewById(R.id.yes))
				.setOnClickListener(new DialogConfirmListener(this, alertDialog,handler));
		((Button) layout.findViewById(R.id.no)).setOnClickListener(new DialogCancelListener(this, alertDialog));
	}

	private static int parseIdOrDefault(String value) {
		// TextUtils.isEmpty is true for null and "", so both give -1; "12" gives 12.
		return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
	}

	public void saveUserInfo(JSONObject result) {
		String id = null;
		String user_id = null;
		String user_name = null;
		String nick_name = null;
		String sex = null;
		String avatar = null;
		String school_id = null;
		String schoolname = null;
		String local_token = null;
		String signa_ture = null;
		String persion_bg_url = null;
		String persion_industry_cover_url = null;
		String persion_company_cover_url = null;
		String persion_live_cover_url = null;
		String persion_school_cover_url = null;
		String persion_job_cover_url = null;
		String persion_voice_url = null;

		String business_id = null;
		String company = null;
		String job = null;
		String business_name = null;

		String is_open = null;

		int school_info_dept_id = -1;
		String school_info_dept_name = null;
		int school_info_major_id = -1;
		String school_info_major_name = null;
		int school_info_grade_id = -1;
		int school_info_grade = -1;
		int school_info_classid = -1;
		String school_info_classN = null;
		ArrayList<String> interest_trade_id = new ArrayList<String>();
		ArrayList<String> interest_trade_name = new ArrayList<String>();
		try {
			// The data field holds a JSON string that is parsed a second time into its own object.
			String data = result.getString("data");
			JSONObject datajsonobject = new JSONObject(data);
			// The keys read with getString are required. A missing one throws JSONException, which
			// stops parsing at that point, and nothing is saved.
			id = datajsonobject.getString("id");
			user_id = datajsonobject.getString("user_id");
			user_name = datajsonobject.getString("user_name");
			nick_name = datajsonobject.getString("nick_name");
			sex = datajsonobject.getString("sex");
			avatar = datajsonobject.getString("avatar");
			school_id = datajsonobject.getString("school_id");
			schoolname = datajsonobject.getString("school_name");
			local_token = datajsonobject.getString("local_token");
			signa_ture = datajsonobject.getString("signa_ture");
			persion_bg_url = datajsonobject.getString("front_cover");
			persion_industry_cover_url = datajsonobject
					.getString("industry_cover");
			persion_company_cover_url = datajsonobject
					.getString("company_cover");
			persion_live_cover_url = datajsonobject.getString("live_cover");
			persion_school_cover_url = datajsonobject
					.getString("school_cover");
			persion_job_cover_url = datajsonobject.getString("job_cover");
			// voice_intro, business_name, class and user_tags are optional and default to empty
			// values, unlike the required getString keys.
			if (datajsonobject.has("voice_intro"))
				persion_voice_url = datajsonobject.getString("voice_intro");
			else
				persion_voice_url = "";

			if (datajsonobject.has("business_name"))
				business_name = datajsonobject.getString("business_name");
			else
				business_name = "";

			business_id = datajsonobject.getString("business_id");
			company = datajsonobject.getString("company");
			job = datajsonobject.getString("job");

			is_open = datajsonobject.getString("is_open");

			// Empty ids are stored as -1. Integer.parseInt throws NumberFormatException on other
			// non-numeric ids, and that is not caught here. It leaves the method before anything
			// is saved.
			school_info_dept_id = parseIdOrDefault(datajsonobject
					.getString("dept_id"));
			school_info_dept_name = datajsonobject.getString("dept_name");
			school_info_major_id = parseIdOrDefault(datajsonobject
					.getString("major_id"));
			school_info_major_name = datajsonobject.getString("major_name");
			school_info_grade_id = parseIdOrDefault(datajsonobject
					.getString("grade_id"));
			String grade = datajsonobject.getString("grade");
			// An empty grade becomes "-1", matching the -1 default that parseIdOrDefault gives
			// empty ids.
			if (grade == null || grade.length() <= 0) {
				grade = "-1";
			}
			school_info_grade = Integer.parseInt(grade);
			school_info_classid = parseIdOrDefault(datajsonobject
					.getString("class_id"));
			if (datajsonobject.has("class"))
				school_info_classN = datajsonobject.getString("class");
			else
				school_info_classN = "";

			String trade_name;
			String trade_id;

			String user_tag;
			if (datajsonobject.has("user_tags"))
				user_tag = datajsonobject.getString("user_tags");
			else
				user_tag = "[]";
			// A missing user_tags key becomes "[]", so the loop runs zero times and both interest
			// lists stay empty.
			JSONArray itandjobarray = new JSONArray(user_tag);
			for (int j = 0; j < itandjobarray.length(); j++) {
				trade_name = itandjobarray.getJSONObject(j).getString(
						"tag_name");
				trade_id = itandjobarray.getJSONObject(j).getString("tag_id");
				// Tags with an empty tag_id are skipped for both lists, which keeps names and ids
				// at the same indexes.
				if (!TextUtils.isEmpty(trade_id)) {
					interest_trade_name.add(trade_name);
					interest_trade_id.add(trade_id);
				}
			}

		} catch (JSONException e) {
			// Returning here means neither the preferences nor UserInfo change when the response
			// is incomplete.
			e.printStackTrace();
			return;
		}
		// Expiry is stored in seconds one day ahead; a login at 1,000,000 seconds stores
		// 1,086,400.
		long login_valitime = System.currentTimeMillis() / 1000;
		login_valitime = login_valitime + 60 * 60 * 24;

		SharedPreferences sp = ((App) getApplication()).getDefaultPrefs();
		SharedPreferences.Editor e = sp.edit();

		e.putString("id", id);
		e.putString("user_id", user_id);
		e.putString("user_name", user_name);
		e.putString("nick_name", nick_name);
		e.putString("sex", sex);
		e.putString("avatar", avatar);
		e.putString("school_id", school_id);
		e.putString("schoolname", schoolname);
		e.putString("local_token", local_token);
		e.putString("signa_ture", signa_ture);
		e.putString("persion_bg_url", persion_bg_url);
		e.putString("persion_industry_cover_url",
				persion_industry_cover_url);
		e.putString("persion_company_cover_url", persion_company_cover_url);
		e.putString("persion_live_cover_url", persion_live_cover_url);
		e.putString("persion_school_cover_url", persion_school_cover_url);
		e.putString("persion_job_cover_url", persion_job_cover_url);
		e.putString("persion_voice_url", persion_voice_url);
		e.putLong("login_valitime", login_valitime);

		// The uuid is taken from UserInfo, which onCreate filled from preferences or the device
		// id.
		e.putString("uuid", UserInfo.getInstance().UUID);

		e.putString("business_name", business_name);
		e.putString("business_id", business_id);
		e.putString("company", company);
		e.putString("job", job);

		e.putString("is_open", is_open);

		e.putInt("school_info_dept_id", school_info_dept_id);
		e.putString("school_info_dept_name", school_info_dept_name);
		e.putInt("school_info_major_id", school_info_major_id);
		e.putString("school_info_major_name", school_info_major_name);
		e.putInt("school_info_grade_id", school_info_grade_id);
		e.putInt("school_info_grade", school_info_grade);
		e.putInt("school_info_class_id", school_info_classid);
		e.putString("school_info_class_name", school_info_classN);

		// Tags are stored as a count plus indexed keys; two tags give interest_trade_size 2 and
		// keys interest_trade_id_0, interest_trade_id_1 and the matching name keys.
		e.putInt("interest_trade_size", interest_trade_id.size());
		for (int i = 0; i < interest_trade_id.size(); i++) {
			e.putString("interest_trade_id_" + i, interest_trade_id.get(i));
		}
		for (int i = 0; i < interest_trade_name.size(); i++) {
			e.putString("interest_trade_name_" + i, interest_trade_name.get(i));
		}
		// commit writes synchronously, so the preferences are on disk before UserInfo is updated
		// below.
		e.commit();

		// 修改当前的UserInfo
		UserInfo.getInstance().id = id;
		UserInfo.getInstance().user_id = user_id;
		UserInfo.getInstance().user_name = user_name;
		UserInfo.getInstance().nick_name = nick_name;
		UserInfo.getInstance().sex = sex;
		UserInfo.getInstance().avatar = avatar;
		UserInfo.getInstance().school_id = school_id;
		UserInfo.getInstance().schoolname = schoolname;
		UserInfo.getInstance().local_token = local_token;
		UserInfo.getInstance().signa_ture = signa_ture;
		UserInfo.getInstance().persion_bg_url = persion_bg_url;
		UserInfo.getInstance().industry_cover = persion_industry_cover_url;
		UserInfo.getInstance().company_cover = persion_company_cover_url;
		UserInfo.getInstance().job_cover = persion_job_cover_url;
		UserInfo.getInstance().live_cover = persion_live_cover_url;
		UserInfo.getInstance().school_cover = persion_school_cover_url;
		UserInfo.getInstance().persion_voice_url = persion_voice_url;
		UserInfo.getInstance().login_valitime = login_valitime;

		UserInfo.getInstance().business_name = business_name;
		UserInfo.getInstance().business_id = business_id;
		UserInfo.getInstance().company = company;
		UserInfo.getInstance().job = job;

		UserInfo.getInstance().is_open = is_open;

		UserInfo.getInstance().school_info_dept_id = school_info_dept_id;
		UserInfo.getInstance().school_info_dept_name = school_info_dept_name;
		UserInfo.getInstance().school_info_major_id = school_info_major_id;
		UserInfo.getInstance().school_info_major_name = school_info_major_name;
		UserInfo.getInstance().school_info_grade_id = school_info_grade_id;
		UserInfo.getInstance().school_info_grade = school_info_grade;
		UserInfo.getInstance().school_info_classid = school_info_classid;
		UserInfo.getInstance().school_info_classN = school_info_classN;
		// The in-memory profile gets the same lists that were just written, not copies.
		UserInfo.getInstance().interest_trade_name = interest_trade_name;
		UserInfo.getInstance().interest_trade_id = interest_trade_id;
	}

	public void showLoading(boolean isShow, int bgColor) {
		// Any showing dialog is closed and a new one always created, so showLoading(false) leaves
		// a fresh hidden dialog in the field.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		loadingDialog = null;
		loadingDialog = new LoadingDialog(this, R.anim.frame);
		// Touches outside the loading dialog do not close it.
		loadingDialog.setCanceledOnTouchOutside(false);
		if (isShow)
			loadingDialog.show();
	}

	/**
	 * 判断指定activity是否已经打开在后台
	 * 
	 * @param cls
	 * @return
	 */
	public boolean isActivityOpen(Class<?> cls) {

		for (Activity ac : activityStack) {

			// Checks only activities still in activityStack, matching the exact class as
			// finishActivitiesOf does.
			if (ac.getClass().equals(cls))
				return true;
		}
		return false;
	}

	protected void setTitleTextRes(int title) {
		int lenglimite;
		// Same region-based limits and truncation as setTitleText, applied to a string resource.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
			lenglimite = 10;
		} else {
			lenglimite = 30;
		}

		String titlestr = getResources().getString(title);
		if (titlestr.length() > lenglimite) {
			StringBuffer sb = new StringBuffer(titlestr.substring(0,
					lenglimite - 1));
			titlestr = sb.append("...").toString();
		}

		((TextView) findViewById(R.id.titletext)).setText(titlestr);
	}

	/**
	 * 设置右上导航图标
	 * 
	 * @param icon
	 * @param textRes
	 * @param visibility
	 * @param onClickListener
	 */
	protected void setTitleRight(int icon, int textRes, boolean visibility,
			View.OnClickListener onClickListener) {
		titleRightView = (TextView) findViewById(R.id.titleright);
		// The icon goes on the right side of the text, unlike setTitleLeft which puts it on the
		// left.
		titleRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
		if (textRes == 0)
			titleRightView.setText("");
		else
			titleRightView.setText(textRes);
		titleRightView.setVisibility(visibility ? View.VISIBLE : View.GONE);
		titleRightView.setOnClickListener(onClickListener);
	}

	/**
	 * Right title button as plain text in the given colour; its text can be read back with
	 * getTitleRightText.
	 */
	protected void setTitleRight(String text, int color, boolean visibility,
			View.OnClickListener onClickListener) {
		// Passing 0 for the icon and text resource clears any earlier icon and text, and the given
		// text and colour are then set on the view that call just looked up.
		setTitleRight(0, 0, visibility, onClickListener);
		titleRightView.setText(text);
		titleRightView.setTextColor(color);
	}

	protected String getTitleRightText() {
		// Reads the view afresh, so it reflects text set by either setTitleRight overload.
		return ((TextView) findViewById(R.id.titleright)).getText().toString();
	}

	/**
	 * 设置右上导航图标
	 * 
	 * @param icon
	 * @param visibility
	 * @param onClickListener
	 */
	protected void setTitleRightIcon(int icon, boolean visibility,
			View.OnClickListener onClickListener) {
		titleRightView = (TextView) findViewById(R.id.titleright);
		titleRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
		titleRightView.setVisibility(visibility ? View.VISIBLE : View.GONE);
		titleRightView.setOnClickListener(onClickListener);
	}

	public void openActivity(Class<?> cls) {
		// Goes through the overridden startActivity, so the right-to-left transition is applied.
		startActivity(new Intent(this, cls));
	}

	public void hideActionButton() {
		// The null check covers calls made before setContentView has looked up the action button.
		if (actionButton != null) {
			actionButton
					.bringToFront();
			actionButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first touch of a gesture is checked; the event is still passed to super, so the
		// touched view handles it as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			DebugLog.logDebug("all", "789");
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				DebugLog.logDebug("all", "000");
				InputMethodManager inputMethodManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// v is non-null here because isTouchOutsideEditText returns true only for a
				// non-null EditText.
				hideSoftInput(v.getWindowToken(), inputMethodManager);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void showActionButton() {
		if (actionButton != null) {
			actionButton.bringToFront();
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	public void dismissActionButton() {
		if (actionButton != null) {
			actionButton
					.bringToFront();
			actionButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish plays the left-to-right transition, the reverse of the one used when
		// screens are started.
		this.overridePendingTransition(R.anim.fling_in_left2right,
				R.anim.fling_out_left2right);
	}

	public void hideWriteNews() {
		// Showing or hiding the write-news view always hides the action button; only write_news
		// itself changes between the two methods.
		dismissActionButton();
		if (findViewById(R.id.write_news) != null) {
			findViewById(R.id.write_news).setVisibility(View.GONE);
		}
	}

	public void showWriteNews() {
		hideActionButton();
		if (findViewById(R.id.write_news) != null) {
			findViewById(R.id.write_news).setVisibility(View.VISIBLE);
		}
	}

	public void hideTitle() {
		View titleview = findViewById(R.id.title);
		if (titleview != null) {
			titleview.setVisibility(View.GONE);
		}
	}

	public App getApp() {
		return (App) getApplication();
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity and the explicit finish then runs the overridden one again,
		// which reapplies the exit transition.
		super.onBackPressed();
		this.overridePendingTransition(R.anim.fling_in_left2right,
				R.anim.fling_out_left2right);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance for the static stack helpers; onDestroy removes it.
		activityStack.add(this);
		swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
		swipeBackLayout
				.addSwipeListener(new SwipeBackFinishListener(this));

		// A uuid saved in preferences wins; otherwise the device id from CommonUtils is used for
		// this session.
		UserInfo.getInstance().UUID = ((App) getApplication()).getDefaultPrefs()
				.getString("uuid", CommonUtils.getDeviceId(this));
		statusBarHeight = UiTools.getStatusBarHeight(this);
		// A null id means the profile has not been loaded in this process, so the app reloads it
		// from storage.
		if (UserInfo.getInstance().id == null)
			((App) getApplication()).loadUserInfo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ((loadingDialog != null) && loadingDialog.isShowing())
			loadingDialog.dismiss();
		releaseResources();
		removeActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The two cache items return true to mark the selection handled; any other item returns
		// false.
		switch (item.getItemId()) {

		case R.id.item_clear_memory_cache:
			this.imageLoader.clearMemoryCache();
			break;
		case R.id.item_clear_disc_cache:
			imageLoader.clearDiscCache();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every subclass reports the same page name, and onPageEnd is called before onPause so it
		// pairs with onPageStart in onResume.
		MobclickAgent.onPageEnd("SplashScreen"); // 保证 onPageEnd 在onPause
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Reached only when no view consumed the touch; the title view is passed to UiTools as
			// the view whose window the keyboard is hidden from.
			UiTools.hideSoftInput(this, findViewById(R.id.title));
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The base layout is set first, and the subclass layout is inflated without a parent and
		// added into its R.id.base layout, filling it.
		super.setContentView(R.layout.baselayout);
		View v = LayoutInflater.from(this).inflate(layoutResID, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.base);
		ResizeLayout rl = (ResizeLayout) findViewById(R.id.base);
		// The base layout reports size changes, such as the keyboard opening, to a listener
		// holding this activity and the layout.
		rl.setOnResizeListener(new KeyboardResizeListener(this, rl));
		rl.addView(v);
		v.setLayoutParams(params);

		actionButton = (TextView) findViewById(R.id.action1);
		actionButton
				.bringToFront();
		actionButton.setOnClickListener(this.clickListener);
		actionButton.setOnLongClickListener(this.longClickListener);
		// The action button starts hidden; showActionButton makes it visible.
		actionButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams write_news_Params = (RelativeLayout.LayoutParams) actionButton
				.getLayoutParams();
		// The action button's bottom margin is taken from App.getDataVersion.
		write_news_Params.bottomMargin = ((App) getApplication())
				.getDataVersion();

		View tittle = findViewById(R.id.title);
		if (tittle != null) {
			// Clears any click listener on the title bar.
			tittle.setOnClickListener(null);
		}

	}

	@Override
	public void startActivity(Intent intent) {
		// Every start, including openActivity, plays the right-to-left transition.
		super.startActivity(intent);
		this.overridePendingTransition(R.anim.fling_in_right2left,
				R.anim.fling_out_right2left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		this.overridePendingTransition(R.anim.fling_in_right2left,
				R.anim.fling_out_right2left);
	}

	public void showLoading(boolean isShow) {
		// Same as the two-argument form with -1 as the colour.
		showLoading(isShow, -1);
	}

	public void showTip(String msg) {
		lww.wecircle.utils.ToastUtil.showToast(this, msg, android.widget.Toast.LENGTH_SHORT);
	}

	public void showAlert(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(R.string.confirm, null).show();
	}

	/** An expired login: shows the reason and goes back to the login screen. */
	public void relogin(String msg) {
		// The message is shown as a short toast before the app logs out.
		showTip(msg);
		((App) getApplication()).logout();
	}
}
