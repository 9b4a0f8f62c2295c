/*
 * Shows a contact list in one of two modes taken from the "model" extra, built against the server
 * match list passed as "matchlist". Mode 0 reorders and updates the shared ContactManager contact
 * list. Mode 1 builds fresh entries from the match list alone. initViews must run after
 * setContentView, because it looks up the views and fills displayContacts before the adapter is
 * attached. The reusable confirm dialog collects a verification message, and onConfirm hands it to
 * addFriend, which posts it to the server. A receiver for the contact-update broadcast is
 * registered in onCreate and unregistered in onDestroy.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.ContactAdapter;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.HasMatchContacts;
import lww.wecircle.datamodel.PhoneData;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ContactManager;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PhoneContactsActivity extends BaseActivity implements
		View.OnClickListener, YesOrNoDialogListener {

	/** 0-通讯录好友 1-应用新好友 */
	private int mode = 0;
	/**
	 * Its visibility is driven only by updateEmptyView, which looks at matchContacts rather than
	 * at the displayed rows.
	 */
	private TextView emptyView;

	View cancelSearchView;
	View deleteButton;
	EditText searchEdit;

	List<ContactData> allContacts;
	/**
	 * The list the adapter shows; loadContacts fills it before the adapter is constructed.
	 */
	List<ContactData> displayContacts;
	ContactAdapter contactAdapter;

	/**
	 * Read from the intent in initViews; both loadContacts and updateEmptyView depend on it being
	 * set first.
	 */
	private ArrayList<HasMatchContacts> matchContacts;
	ListView contactList;

	/**
	 * 邀请发短信
	 * 
	 * @param uri
	 * @param body
	 */
	void sendSms(String uri, String body) {
		// With ACTION_SENDTO, the "smsto:" scheme opens a messaging app already addressed to the
		// number, and "sms_body" prefills the text.
		Uri smsuri = Uri.parse("smsto:" + uri);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsuri);
		intent.putExtra("sms_body", body);
		startActivity(intent);
	}

	/**
	 * Shows the loading state, then posts the target user id and the verification text; the row's
	 * status TextView goes to ContactApplyCallback together with this activity.
	 */
	void addFriend(String id, String info, TextView tvAppStatus) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Contacts/AddFriend";// 好友添加
		List<NameValuePair> kvList = new ArrayList<NameValuePair>();
		kvList.add(new BasicNameValuePair("add_user_id", id));
		kvList.add(new BasicNameValuePair("verift_message", info));
		DebugLog.logDebug("AddFriend", "AddFriend");
		new HttpRequester(this, kvList, true, true,
				new ContactApplyCallback(this, tvAppStatus), null).send(url);
	}

	private View.OnClickListener adapterListener = new ContactClickListener(
			this);
	YesOrNoDialog confirmDialog;

	/**
	 * Mode 0 makes three passes, and each pass pushes one group to the end of the shared list:
	 * statu 2 matches, then unmatched contacts, then statu 1 matches. Final order is other
	 * matches, statu 2, unmatched, statu 1.
	 */
	private void loadContacts(List<ContactData> tempList, int mode) {
		if (mode == 0) {

			// Contacts to move are collected first and moved after the loop, because changing the
			// list inside a for-each over it would throw ConcurrentModificationException.
			List<ContactData> removLi = new ArrayList<ContactData>();
			for (ContactData cData : ContactManager.getInstance().contacts) {
				for (HasMatchContacts contact : matchContacts) {
					if (contact.phone.equals(cData.getDefaultPhoneData()
							.getPhone())) {
						if (contact.statu == 2) {
							// 放在最后面
							removLi.add(cData);
						}
						// Only the first match entry with the same phone is considered for a
						// contact.
						break;
					}
				}
			}
			// Walking backwards and appending reverses the group: with [A, X, B] and removLi [A,
			// B], B is appended and then A, giving [X, B, A].
			for (int i = removLi.size() - 1; i >= 0; i--) {
				ContactManager.getInstance().contacts.remove(removLi.get(i));
				ContactManager.getInstance().contacts.add(removLi.get(i));
			}

			removLi.clear();
			for (ContactData data : ContactManager.getInstance().contacts) {
				boolean matched = false;
				for (HasMatchContacts contact : matchContacts) {
					if (contact.phone.equals(data.getDefaultPhoneData()
							.getPhone())) {
						matched = true;
						break;
					}
				}
				if (!matched) {
					removLi.add(data);
				}
			}
			for (int i = removLi.size() - 1; i >= 0; i--) {
				ContactManager.getInstance().contacts.remove(removLi.get(i));
				ContactManager.getInstance().contacts.add(removLi.get(i));
			}

			removLi.clear();
			// This pass also copies the server fields onto the local objects, so the shared
			// ContactManager entries keep the synced name, avatar and status.
			for (ContactData data : ContactManager.getInstance().contacts) {// 同步匹配信息，状态为1的移到最后
				for (HasMatchContacts contact : matchContacts) {
					if (contact.phone.equals(data.getDefaultPhoneData()
							.getPhone())) {
						data.UserId = contact.id;
						data.setName(contact.name);
						data.avatar = contact.avatar;
						data.phone = contact.phone;
						data.sex = contact.sex;
						data.signa_ture = contact.signa_ture;
						data.statu = contact.statu;

						if (contact.statu == 1) {
							removLi.add(data);
						}
						break;
					}
				}
			}

			for (int i = removLi.size() - 1; i >= 0; i--) {// 全部移动至最后
				ContactManager.getInstance().contacts.remove(removLi.get(i));
				ContactManager.getInstance().contacts.add(removLi.get(i));
			}

			// addAll copies references, so the rows shown are the same objects held by
			// ContactManager.
			tempList.addAll(ContactManager.getInstance().contacts);
		} else {
			// 新好友
			for (HasMatchContacts contact : matchContacts) {
				// Mode 1 makes one new entry per match, in match-list order, with the phone
				// wrapped as its PhoneData.
				ContactData data = new ContactData();
				data.UserId = contact.id;
				data.setName(contact.name);
				data.avatar = contact.avatar;
				data.phone = contact.phone;
				data.sex = contact.sex;
				data.signa_ture = contact.signa_ture;
				data.statu = contact.statu;
				PhoneData phoneData = new PhoneData(contact.phone, 1, -1);
				data.add(phoneData);
				tempList.add(data);
			}
		}
	}

	private TextWatcher searchWatcher = new ContactSearchWatcher(this);
	View.OnTouchListener listTouchListener = new HideKeyboardTouchListener(this);

	AdapterView.OnItemClickListener listItemClickListener = new ContactItemClickListener(
			this);

	private void initViews() {
		Bundle extras = getIntent().getExtras();
		mode = extras.getInt("model");
		setTitleTextRes(mode == 0 ? R.string.phone_contacts
				: R.string.newfriend);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		// A single dialog is created here and reused; onConfirm reads the row it was opened for
		// from its extra data.
		confirmDialog = new YesOrNoDialog(this,
				getString(R.string.confirm_info), null, this);
		confirmDialog.setHintText(R.string.input_confirm_info);
		confirmDialog.getInputEdit().setOnEditorActionListener(
				new ContactSearchEditorListener(this));
		// Must be assigned before loadContacts and updateEmptyView below, which both iterate it.
		matchContacts = getIntent().getExtras().getParcelableArrayList(
				"matchlist");
		emptyView = (TextView) findViewById(R.id.empty);
		if (mode == 0) {
			emptyView
					.setText(Html
							.fromHtml("您的手机通讯录中没有任何号码,或某些安全应用已阻止<font color='#0000FF'>唯圈</font>访问通讯录."));
		} else {
			emptyView.setText(getResources().getString(R.string.no_newfriend));
		}

		searchEdit = (EditText) findViewById(R.id.input_search_edittext);
		searchEdit.setOnClickListener(this);
		searchEdit.addTextChangedListener(searchWatcher);
		deleteButton = findViewById(R.id.delete_input);
		deleteButton.setOnClickListener(this);
		cancelSearchView = findViewById(R.id.tvCancelSearch);
		cancelSearchView.setOnClickListener(this);

		allContacts = new ArrayList<ContactData>();
		contactList = (ListView) findViewById(R.id.contact_list);
		contactList.setOnTouchListener(listTouchListener);
		contactList.setOnItemClickListener(listItemClickListener);

		displayContacts = new ArrayList<ContactData>();

		// Filling the list before the adapter is constructed means the first draw already has all
		// rows.
		loadContacts(displayContacts, mode);
		contactAdapter = new ContactAdapter(this, displayContacts,
				adapterListener);
		contactList.setAdapter(contactAdapter);
		updateEmptyView();
	}

	void scrollToSection(String keyWord) {
		// Posting to the list's queue runs the filter on the UI thread after pending work on that
		// view.
		contactList.post(new ContactFilterTask(this,keyWord));// 过滤
	}

	final void updateEmptyView() {
		if (matchContacts.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String text) {
		// The dialog's extra data must be a TextView whose tag is the ContactData, or these casts
		// throw ClassCastException.
		TextView tvOptTage = (TextView) dialog.getExtraData();
		ContactData contact = (ContactData) tvOptTage.getTag();
		String pAdd_user_id = contact.UserId;
		// The message comes from the text_et field inside the dialog content, not from the text
		// argument.
		EditText addptv = (EditText) confirmDialog.getContentView()
				.findViewById(R.id.text_et);
		addFriend(pAdd_user_id, addptv.getText().toString(),
				(TextView) dialog.getExtraData());
		if (confirmDialog.isShowing())
			confirmDialog.dismiss();

	}

	@Override
	public void onBackPressed() {
		// The first back press clears a non-empty search; only a back press with an empty search
		// leaves the screen.
		if (searchEdit.length() > 0) {
			searchEdit.setText("");
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_input:
			String oldKey = searchEdit.getText().toString();
			if (oldKey.length() > 0) {
				// Removes one trailing character and puts the cursor at the new end, so "abc"
				// becomes "ab" with the selection at 2. Empty text is left alone.
				searchEdit.setText(oldKey.substring(0, oldKey.length() - 1));
				searchEdit.setSelection(oldKey.length() - 1);
			}
			break;
		case R.id.input_search_edittext:
			InputMethodManager imm = (InputMethodManager) searchEdit
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			break;
		case R.id.pop_parent:
			if (confirmDialog.isShowing())
				confirmDialog.dismiss();
			break;
		case R.id.tvCancelSearch:
			searchEdit.setText("");
			break;
		case R.id.titleleft:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonecontacts);
		initViews();
		showActionButton();

		// Paired with unregisterReceiver in onDestroy; smsReceiver already exists here because
		// field initializers run when the activity is constructed.
		IntentFilter intentFilter = new IntentFilter("lww.wecircle.contact.update");
		registerReceiver(smsReceiver, intentFilter);
	}

	BroadcastReceiver smsReceiver = new ContactUpdateReceiver2(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
