/*
 * Lists the user's friends with their state in one circle and invites them one at a time. onCreate
 * sets the layout and calls initViews, which wires the search box, list and adapter and starts the
 * first FriendList request; FriendListCallback fills friendList, FilterFriendsTask applies the
 * trimmed search text, and the adapter's InviteClickListener leads to toggleInvite. A pull-down
 * posts InviteReloadTask; pull-up is disabled, and the title's right button closes with RESULT_OK.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.FriendAdapter;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Invites friends into a circle (extra circleId; callers also pass circlename, type and model).
 * Each friend row shows joined (member 1), invited (2) or an invite button (3).
 */
public class InviteCircleMemberActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener {
	/**
	 * Read once from the intent and sent with every invite request.
	 */
	String circleId;
	/** The circle whose friends list a pull-down reloads. */
	String reloadParam;
	/**
	 * The list the adapter was built with; sortFriends reorders lists in place.
	 */
	ArrayList<FrienddataItem> friendList = new ArrayList<FrienddataItem>();
	ArrayList<FrienddataItem> filteredList = new ArrayList<FrienddataItem>();
	FriendAdapter adapter;
	XListView listView;
	TextView actionButton;
	private EditText searchEdit;
	View deleteInput;
	AdapterView.OnItemClickListener itemClickListener = new FriendItemClickListener2(this);

	private void initViews() {
		circleId = getIntent().getStringExtra("circleId");
		reloadParam = circleId;
		setTitleTextWithLimit(getString(R.string.invitemembers), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRight(0, R.string.accomplish, true, null);
		// Kept so the right title control can be reached as actionButton after setup.
		actionButton = titleRightView;
		searchEdit = (EditText) findViewById(R.id.input_search_edittext);
		deleteInput = findViewById(R.id.delete_input);
		deleteInput.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				deleteInput.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
				// The filter is posted to the list's queue rather than run inside the text
				// callback; the text is trimmed, so "  an " filters as "an".
				listView.post(new FilterFriendsTask(InviteCircleMemberActivity.this, s
						.toString().trim()));
			}
		});
		listView = (XListView) findViewById(R.id.friendlist);
		// Pull-up is off, so onLoadMore only ends the loading state.
		listView.setPullLoadEnable(false);
		adapter = new FriendAdapter(this, listView, friendList, new InviteClickListener(this));
		listView.setAdapter(adapter);
		// The first load uses the circle from the intent, the same value a pull-down reloads.
		loadFriends(reloadParam);
	}

	/** Friends with their state in the circle; FriendListCallback fills friendList. */
	void loadFriends(String circleId) {
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		new HttpRequester(this, params, true, true, new FriendListCallback(this), null)
				.send(App.baseUrl + "/Api/Contacts/FriendList");
	}

	/** Invites the friend of the row; InviteCallback marks the row invited. */
	void toggleInvite(TextView conTv, FrienddataItem friend) {
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("user_id", friend.user_id));
		new HttpRequester(this, params, true, true, new InviteCallback(this, conTv), null)
				.send(App.baseUrl + "/Api/Circles/InviteUser");
	}

	/** Sorts by pinyin in place and returns the same list. */
	ArrayList<FrienddataItem> sortFriends(ArrayList<FrienddataItem> list) {
		// String.valueOf turns a null pinyin into the text "null", so such a friend sorts among
		// names starting with "n" instead of throwing.
		Collections.sort(list, new Comparator<FrienddataItem>() {
			public int compare(FrienddataItem a, FrienddataItem b) {
				return String.valueOf(a.pinyin).compareToIgnoreCase(String.valueOf(b.pinyin));
			}
		});
		return list;
	}

	/**
	 * Ends both kinds of loading: the dialog from showLoading and the list's pull-down header.
	 */
	final void finishLoading() {
		showLoading(false, R.string.connecting);
		listView.stopRefresh();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onRefresh() {
		// The reload is posted to the list rather than run inside the refresh callback.
		listView.post(new InviteReloadTask(this));
	}

	@Override
	public void onLoadMore() {
		finishLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;
		case R.id.titleright:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.delete_input:
			// Clearing the text fires the watcher, which hides the delete control and posts a
			// filter with the empty string.
			searchEdit.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitecirclemember);
		// initViews needs the layout set first, since it looks up its views by id.
		initViews();
		hideActionButton();
	}
}
