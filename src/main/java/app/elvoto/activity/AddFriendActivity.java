/*
 * Offers an add-friend screen with a keyword search, a "people you may know" list built from the
 * phone contacts' numbers, and entries to the contact list and QR scanning. Searches and
 * suggestions are HTTP posts whose callback classes handle the replies. The suggestions are shown
 * through FriendSearchAdapter over suggestionItems. A YesOrNoDialog confirms a request. Its
 * onConfirm sends AddFriend for the FrienddataItem stored as the dialog's extra data. A broadcast
 * receiver for contact updates is registered in onCreate and unregistered in onDestroy, where the
 * timers are also cancelled.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import lww.wecircle.adapter.FriendSearchAdapter;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.PhoneData;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ContactManager;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener, XListViewListener, lww.wecircle.view.YesOrNoDialogListener {

	private Handler handler;
	private MAXListview suggestList;
	private View.OnClickListener addClickListener = new AddFriendMenuClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new AddFriendItemClickListener(this); 
	private TextView searchButton;
	private EditText searchEdit;
	lww.wecircle.view.YesOrNoDialog confirmDialog;
	
	/**
	 * A separate list from suggestionItems; the adapter draws only suggestionItems.
	 */
	ArrayList<FrienddataItem> suggestions;
	ArrayList<FrienddataItem> suggestionItems;
	FriendSearchAdapter suggestAdapter;
	TextView mayKnowLabel;
	
	/**
	 * Both fields are cleared by cancelTimers on destroy.
	 */
	private Timer timer;
	private TimerTask timerTask;
	
	/**
	 * Uses the same AddFriend endpoint as the search screen. The chosen item goes to
	 * FriendApplyHandler with the reply.
	 */
	private void sendFriendRequest(String message, FrienddataItem item) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Contacts/AddFriend";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("add_user_id", item.user_id));
		nameValuePairs.add(new BasicNameValuePair("verift_message", message));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new FriendApplyHandler(this, item), null);
		requester.send(url);
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
	 */
	BroadcastReceiver contactsReceiver = new AddFriendContactReceiver(this);
	Handler refreshHandler = new AddFriendHandler(this);
	
	private void searchUsers(String keywords) {
		String url = App.baseUrl + "/Api/Contacts/SearchUser";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("keyword", keywords));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AddFriendSearchCallback(this), null);
		requester.send(url);
	}
	
	/**
	 * Each timer object is cancelled and then nulled, so a second call does nothing. A cancelled
	 * java.util.Timer can't be reused, so a new one is needed before scheduling again.
	 */
	final void cancelTimers() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	private void initViews() {
		setTitleTextWithLimit(getString(R.string.add_friend_title), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		// The dialog reports back through this activity's onConfirm.
		confirmDialog = new lww.wecircle.view.YesOrNoDialog(this, this.getString(R.string.confirm_info), this.getString(R.string.confirm_info), this);
		
		((RelativeLayout)findViewById(R.id.phonecontact)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.sao_yi_sao_rl)).setOnClickListener(this);
		
		searchButton = (TextView) findViewById(R.id.search_tv);
		mayKnowLabel = (TextView) findViewById(R.id.may_know_tv);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);

		this.handler = new Handler();
		
		searchEdit = (EditText) findViewById(R.id.input_search_edittext);
		searchEdit.setHint(getString(R.string.mobile_or_name)); 
		this.suggestList = (MAXListview) findViewById(R.id.possible_know_friend_list);
		this.suggestions = new ArrayList<FrienddataItem>();
		this.suggestionItems = new ArrayList<FrienddataItem>();
		this.suggestAdapter = new FriendSearchAdapter(this, this.suggestList, this.suggestionItems, this.addClickListener);
		this.suggestList.setAdapter(this.suggestAdapter);
		// A cache colour hint of 0 is transparent, so the list keeps no solid background while it
		// scrolls.
		this.suggestList.setCacheColorHint(0);
		this.suggestList.setOnItemClickListener(itemClickListener);
		
		this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	/**
	 * Joins the default phone of each contact that passes isPhoneNumber with commas and drops the
	 * final comma. For example, two valid numbers give "A,B," and then "A,B", and none gives "".
	 * The string is also cached under "contacts" before being posted as "phone_string".
	 * getDefaultPhoneData must not return null for any contact.
	 */
	final void loadSimilarFriends() {
		// comma-separated list of the contacts' valid phone numbers
		StringBuffer contactBuffer = new StringBuffer();
		for (ContactData contact : ContactManager.getInstance().contacts) {
			PhoneData pd = contact.getDefaultPhoneData();
			if(UiTools.isPhoneNumber(pd.getPhone())) {
				contactBuffer.append(pd.getPhone()).append(",");
			}
		}
		String contacts = contactBuffer.length() > 0 ? contactBuffer.toString().substring(0, contactBuffer.toString().length() - 1) : "";
		((App)getApplication()).putInputCacheString("contacts", contacts);
		String url = App.baseUrl + "/Api/Contacts/GetSimilarFriends";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("phone_string", contacts));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AddFriendLoadCallback(this), null);
		requester.send(url);
	}
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onConfirm(YesOrNoDialog sender, String text) {
		// The dialog must carry a FrienddataItem as its extra data before it is shown.
		FrienddataItem item = (FrienddataItem)sender.getExtraData();
		this.sendFriendRequest(text, item);
		
		if (sender.isShowing()) {
			sender.dismiss();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10001 is the request code used when starting CaptureActivity. On RESULT_OK, the scan's
		// "result" extra is passed to handleUrlClick.
		case 10001:
            if (resultCode == RESULT_OK) {
                UiTools.handleUrlClick(this, data.getExtras().getString("result"));
            }
            break;
		default:
			break;
		}
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;
		case R.id.search_tv:
			if(this.searchEdit.getText().length() > 0) {
				this.searchUsers(this.searchEdit.getText().toString());
			} else {
				ToastUtil.showToastRes(this, R.string.input_mobile_or_name, Toast.LENGTH_SHORT);
			}
			// The keyboard is hidden even when an empty field blocks the search.
			UiTools.hideKeyboard(this, this.searchEdit);
			break;
	    case R.id.phonecontact:
	    	openActivity(OpenContactsActivity.class);
	    	break;
	    case R.id.sao_yi_sao_rl:
		       	Intent intent = new Intent(this, CaptureActivity.class);
		        startActivityForResult(intent, 10001);
	    	break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend);
		this.initViews();
		this.hideActionButton();
		// "People you may know" come from the phone book, once it has been read.
		registerReceiver(contactsReceiver, new IntentFilter("lww.wecircle.contact.update"));
		// The init task starts only when contacts are enabled in AppConfig, after the receiver is
		// already listening.
		if (AppConfig.isContactOn) {
			getApp().startInitTask(null);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered and the timers cancelled before super.onDestroy.
		unregisterReceiver(contactsReceiver);
		cancelTimers();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
}
