/*
 * Shows the members of one circle so the user can pick who receives the circle. onCreate inflates
 * the layout and calls initView. initView reads "circle_id" from the launching intent, wires the
 * search box, the clear button and the letter side bar, and sizes the list. It then requests the
 * member list and binds the adapter to the shared members list. The right title button needs a
 * non-null selectedUserId and starts the validation screen with request code 320, whose result is
 * relayed back to this screen's caller.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleMemberAdapter;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.SideBar;
import lww.wecircle.utils.SmartBarChecker;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MakeOverCircleActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener {
	XListView friendListView;
	ArrayList<CircleMemberData> members;
	ArrayList<CircleMemberData> filteredMembers;
	CircleMemberAdapter adapter;

	private Handler handler;
	String selectedUserId;
	private TextView pinyinDialog;
	private SideBar sideBar;
	private EditText searchInput;
	ImageView clearButton;
	private String circleId = "";

	@SuppressWarnings("unchecked")
	ArrayList<CircleMemberData> sortMembers(
			ArrayList<CircleMemberData> data) {
		// Arrays.sort on an Object array needs CircleMemberData to be Comparable, otherwise it
		// throws ClassCastException.
		if (data != null && data.size() > 1) {
			Object[] memberArray = data.toArray();
			Arrays.sort(memberArray);
			data.clear();
			data.addAll((List) Arrays.asList(memberArray));
		}

		ArrayList<CircleMemberData> temp_data = new ArrayList<CircleMemberData>();
		ArrayList<CircleMemberData> temp_data1 = new ArrayList<CircleMemberData>();

		// Only the first pinyin character decides the group, so digits and symbols all fall into
		// the trailing group.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).pinyin.substring(0, 1).matches("[A-Za-z]")) {
				temp_data.add(data.get(i));
			} else {
				temp_data1.add(data.get(i));
			}
		}
		data.clear();
		data.addAll(temp_data);
		data.addAll(temp_data1);

		temp_data.clear();
		temp_data1.clear();
		return data;

	}

	private void initView() {
		// The launching intent must carry extras, or getExtras() returns null here and again at
		// the "buttomtitleHeight" read below.
		circleId = getIntent().getExtras().getString("circle_id");
		setTitleTextWithLimit(
				getString(R.string.select_zhuangrang_circle_friend), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.next, true, this);
		handler = new Handler();
		members = new ArrayList<CircleMemberData>();
		filteredMembers = new ArrayList<CircleMemberData>();

		friendListView = (XListView) findViewById(R.id.friendlist);
		searchInput = (EditText) findViewById(R.id.input_search_edittext);
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setHint(getString(R.string.input_friend_name)); // 搜索框的提示文字

		clearButton = (ImageView) findViewById(R.id.delete_input);
		clearButton.setOnClickListener(this);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		pinyinDialog = (TextView) findViewById(R.id.elvoto_friends_pinying_dialog);
		sideBar.setTextView(pinyinDialog);

		// The list height is the screen height minus the bottom bar, title, status bar and search
		// bar heights. For example, 1920 - 100 - 150 - 75 - 120 gives 1475. On devices with a
		// smart bar a further 96 is removed, giving 1379.
		int bottomHeight = getIntent().getExtras().getInt("buttomtitleHeight");
		FrameLayout.LayoutParams params;
		if (SmartBarChecker.hasSmartBar()) {
			params = new FrameLayout.LayoutParams(
					UiTools.getScreenWidth(MakeOverCircleActivity.this),
					UiTools.getScreenHeight(MakeOverCircleActivity.this)
							- bottomHeight
							- UiTools.measureViewHeight(findViewById(R.id.title))
							- UiTools
									.getStatusBarHeight(MakeOverCircleActivity.this)
							- UiTools
									.measureViewHeight(findViewById(R.id.search_bar))
							- 96);
		} else {
			params = new FrameLayout.LayoutParams(
					UiTools.getScreenWidth(MakeOverCircleActivity.this),
					UiTools.getScreenHeight(MakeOverCircleActivity.this)
							- bottomHeight
							- UiTools.measureViewHeight(findViewById(R.id.title))
							- UiTools
									.getStatusBarHeight(MakeOverCircleActivity.this)
							- UiTools
									.measureViewHeight(findViewById(R.id.search_bar)));
		}

		friendListView.setLayoutParams(params);
		// 设置右侧滑动监听
		sideBar.setOnTouchingLetterChangedListener(new LetterSelectListener(
				this));
		// The request is sent before the adapter exists, but the adapter is built on this same
		// members list object.
		loadMembers();

		adapter = new CircleMemberAdapter(this, friendListView, members, null);
		friendListView.setAdapter(adapter);
		friendListView.setCacheColorHint(0);
		// Load-more is off because loadMembers asks for all members in one page.
		friendListView.setPullLoadEnable(false);
		friendListView.setXListViewListener(this);
		friendListView.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new MemberItemClickListener(this);

	@SuppressWarnings("static-access")
	final void loadMembers() {
		// Asks only for page 1 with a page size of 1000, so a circle with more members shows just
		// the first 1000.
		String url = App.baseUrl + "/Api/Circles/GetCircleMemberList";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("pagesize", "1000"));
		HttpRequester req = new HttpRequester(MakeOverCircleActivity.this,
				params, true, true, new MemberListResponseHandler2(this),
				handler);
		req.send(url);
	}

	final void stopRefresh() {
		friendListView.stopRefresh();
		friendListView.stopLoadMore();
	}

	private TextWatcher searchWatcher = new SearchTextWatcher3(this);

	@Override
	protected void releaseResources() {
		removeActivity(MakeOverCircleActivity.this);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh sends no new request here; it only posts StopRefreshRunnable on the
		// handler after 200 ms.
		handler.postDelayed(new StopRefreshRunnable(this), 200);
	}

	@Override
	public void onLoadMore() {

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 320:
			if (resultCode == RESULT_OK) {
				// Only a "moble" extra equal to "1" is passed on to this screen's caller, and then
				// this screen closes. Any other value leaves it open.
				if (data.getExtras().getString("moble").equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("moble", "1");
					setResult(RESULT_OK, intent);
					finish();
				}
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
		case R.id.titleright:

			// Without a selected member, a toast asks the user to choose one and nothing is
			// started.
			if (selectedUserId == null || circleId == null) {
				ToastUtil.showToast((Context) this,
						getString(R.string.select_make_over_frienf),Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(this, MakeOverCircleSafeValidateActivity.class);
				intent.putExtra("circleId", circleId);
				intent.putExtra("user_id", selectedUserId);
				// Request code 320 must match the case in onActivityResult so that the validation
				// result is handled.
				startActivityForResult(intent, 320);
			}

			break;
		case R.id.delete_input:
			// Setting empty text also triggers the search TextWatcher, as any text change does.
			searchInput.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wecirclefriends);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
