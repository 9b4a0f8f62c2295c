/*
 * Lets the user switch on reading of phone contacts, shows a loading view while the app's init
 * task runs, and sends the contacts' phone numbers to the server for matching. Contact reading is
 * on if it was already on at start, or after a tap on the open button; the tap also persists the
 * switch and arms a one-shot 10-second timeout. A receiver for "lww.wecircle.contact.update" lives
 * from onCreate to onDestroy. The handler, the receiver, the timeout task and the request callback
 * are separate classes that are each given this activity.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.PhoneData;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ContactManager;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OpenContactsActivity extends BaseActivity implements
		OnClickListener {

	private Timer timer;
	private TimerTask timerTask;

	/**
	 * When contact reading is already on, the title bar and the opening panel are hidden so only
	 * the loading view shows, and the init task starts again without arming the timeout.
	 */
	private void initViews() {
		setTitleTextRes(R.string.phone_contacts);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		((Button) findViewById(R.id.open_contact)).setOnClickListener(this);

		// 如果已开启读取联系人,显示正在读取联系人窗口
		if (AppConfig.isContactOn) {
			((RelativeLayout) findViewById(R.id.title)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.opencontact_ll)).setVisibility(View.GONE);
			showLoading(true, R.string.reading_phone_contacts);
			getApp().startInitTask(null);
		}

	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_contact:
			((App) getApplication()).putConfigBoolean("flag_contact_turn", true);
			AppConfig.isContactOn = true;
			showLoading(true, R.string.reading_phone_contacts);
			getApp().startInitTask(null);
			// The timeout is armed only after the init task has been started, and only on this
			// path.
			startContactTimer();
			break;
		case R.id.titleleft:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Both objects are built during field initialization, so the receiver already exists when
	 * onCreate registers it.
	 */
	Handler handler = new ContactsHandler(this);

	BroadcastReceiver contactUpdateReceiver = new ContactUpdateReceiver(this);

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_contacts);

		initViews();

		IntentFilter filter = new IntentFilter("lww.wecircle.contact.update");
		registerReceiver(contactUpdateReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs the registration in onCreate; cancelling the timer keeps the timeout task from
		// running after the activity is gone.
		unregisterReceiver(contactUpdateReceiver);
		cancelContactTimer();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		String tmp = "11";
		if (tmp.startsWith("aa")) {
			String[] parts = tmp.split("#");
			if (parts.length > 1) {
				String path = parts[1];
			}
		}
	}

	public void onResume() {
		super.onResume();
	}

	public boolean onTouchEvent(MotionEvent evt) {
		return super.onTouchEvent(evt);
	}

	/**
	 * Any earlier timer is cancelled first, so repeated taps leave at most one pending timeout;
	 * the task runs once, 10000 ms later, on the Timer's own thread rather than the UI thread.
	 */
	private void startContactTimer() {
		cancelContactTimer();
		timer = new Timer();
		timerTask = new ContactsTimeoutTask(this);
		final int delay = 10000;
		timer.schedule(timerTask, delay);
	}

	/**
	 * Each field is nulled after it is cancelled, so a second call does nothing.
	 */
	final void cancelContactTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Takes the default phone of each contact in ContactManager's list and keeps only those that
	 * pass UiTools.isPhoneNumber; two valid numbers A and B give "A,B", and no valid number gives
	 * "". The same string is cached under "contacts", posted as "phone_string" and handed to the
	 * callback.
	 */
	final void uploadContacts() {
		showLoading(true, R.string.connecting);

		StringBuffer sb = new StringBuffer();
		ArrayList<ContactData> contactDatas = ContactManager.getInstance().contacts;
		for (ContactData data : contactDatas) {
			PhoneData pdata = data.getDefaultPhoneData();
			String phone = pdata.getPhone();
			if (UiTools.isPhoneNumber(phone)) {
				sb.append(pdata.getPhone()).append(",");
			}
		}
		// strip the trailing comma, if any number was appended
		String contacts = sb.length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
		((App) getApplication()).putInputCacheString("contacts", contacts);

		String url = App.baseUrl + "/Api/Contacts/MatchPhonebook";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("phone_string", contacts));
		HttpRequester request = new HttpRequester(this, nvps, true, true,
				new MatchPhonebookCallback(this, contacts), null);
		request.send(url);
	}
}
