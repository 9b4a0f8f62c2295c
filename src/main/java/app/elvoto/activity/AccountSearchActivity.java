/*
 * Lets the user search for other users by keyword and send a friend request with a verification
 * message. A search posts the keyword to the SearchUser endpoint, and its callback handles the
 * reply. The results list is drawn by FriendSearchAdapter. A popup with a message field and yes/no
 * buttons confirms a request. Yes sends the AddFriend request for the row's user and then clears
 * and closes the popup.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.FriendSearchAdapter;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MAXListview;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountSearchActivity extends BaseActivity implements
		View.OnClickListener {

	/******************** PopupWindow ******************/
	PopupWindow popupWindow;
	private View.OnClickListener popupClickListener = new AccountSearchClickListener(this);

	private EditText searchEdit;
	/**
	 * Handed to the adapter in initViews, so the adapter reads this same list instance.
	 */
	ArrayList<FrienddataItem> results;
	FriendSearchAdapter adapter;

	AdapterView.OnItemClickListener resultClickListener = new AccountSearchItemClickListener(this);

	/**
	 * Posts the target user id and the typed message, with the loading indicator turned on first.
	 * The callback also gets btn, the row's add view.
	 */
	private void sendFriendRequest(String userid, String message, TextView btn) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Contacts/AddFriend";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("add_user_id", userid));
		nameValuePairs.add(new BasicNameValuePair("verift_message", message));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AccountSearchApplyCallback(this, btn), null);
		requester.send(url);
	}

	private void onRefresh() {
	}

	private void initViews() {
		setTitleTextWithLimit(getString(R.string.add_friend_title), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRight(0, R.string.search, true, this);
		searchEdit = (EditText) findViewById(R.id.input_search_edittext);
		results = new ArrayList<FrienddataItem>();
		MAXListview resultList = (MAXListview) findViewById(R.id.search_result_list);
		adapter = new FriendSearchAdapter(this, resultList, results, popupClickListener);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(resultClickListener);
		// The request popup: its yes button carries the row's add view, whose tag is the user.
		View popupView = getLayoutInflater().inflate(R.layout.yes_or_no_popwin, null);
		((TextView) popupView.findViewById(R.id.pop_tag)).setText(R.string.confirm_info);
		// Both popup buttons route back to this activity's onClick, which switches on the view id.
		popupView.findViewById(R.id.yes).setOnClickListener(this);
		popupView.findViewById(R.id.no).setOnClickListener(this);
		// The last argument makes the popup focusable, so its EditText can take keyboard input.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	/**
	 * The keyword is sent untrimmed, so text made only of spaces still passes the length check in
	 * onClick.
	 */
	private void searchUsers(String keywords) {
		String url = App.baseUrl + "/Api/Contacts/SearchUser";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("keyword", keywords));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AccountSearchCallback(this), null);
		requester.send(url);
	}
    
	/**
	 * 资源释放
	 */
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.titleright:
			// A search runs only for a non-empty field; otherwise a toast asks for input instead.
			if(this.searchEdit.getText().length() > 0) {
				this.searchUsers(this.searchEdit.getText().toString());
			} else {
				ToastUtil.showToastRes(this, R.string.input_mobile_or_name, Toast.LENGTH_SHORT);
			}
			break;
		// A tap on the popup's outer area hides the keyboard and closes it, keeping the typed
		// text.
		case R.id.pop_parent:
			if (popupWindow.isShowing()) {
				EditText edtText = (EditText) popupWindow.getContentView()
						.findViewById(R.id.text_et);
				UiTools.hideKeyboard(this, edtText);
				popupWindow.dismiss();
			}
			break;
		case R.id.yes:
			// The yes view's tag must be the row's TextView, and that view's tag must be the
			// FrienddataItem whose user_id is sent. The message comes from the popup's text_et
			// field.
			sendFriendRequest(((FrienddataItem) ((TextView) v.getTag()).getTag()).user_id, ((EditText) popupWindow.getContentView().findViewById(R.id.text_et)).getText().toString(),(TextView) v.getTag());

			if (popupWindow.isShowing()) {
				EditText edtText = (EditText) popupWindow.getContentView()
						.findViewById(R.id.text_et);
				UiTools.hideKeyboard(this, edtText);
				// The message is cleared only after a confirm, so text from a cancelled popup is
				// still there when it reopens.
				edtText.setText("");
				popupWindow.dismiss();
			}
			break;
		case R.id.no:
			if (popupWindow.isShowing()) {
				EditText edtText = (EditText) popupWindow.getContentView()
						.findViewById(R.id.text_et);
				UiTools.hideKeyboard(this, edtText);
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_search);
		initViews();
		// Runs after initViews, once the adapter and popup exist.
		this.onRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
