/*
 * Shows the current user's friend list, loaded from the local CircleDao store or, when that store
 * is empty, requested from the server through HttpRequester with FriendListResponse as callback.
 * initViews looks up and sizes the views, builds the adapter through refreshFriendList and
 * registers a FriendsBroadcastReceiver for four actions, which onDestroy unregisters. Text typed
 * in the search box reaches FriendsSearchWatcher, and searchFriends posts a FriendFilterTask onto
 * the list view. Pull-to-refresh posts a FriendsRefreshTask after 200 ms, and the back key or
 * title icons close the exit dialog, finish, or open the add-friend screens.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.FriendListAdapter;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.SideBar;
import lww.wecircle.utils.SmartBarChecker;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;

public class ElvotoFriendsActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener, YesOrNoDialogListener {
	private static Boolean isLoaded = false;
	List<FrienddataItem> friendList;
	List<FrienddataItem> searchResults;
	ImageView deleteInput;
	Button addFriendButton;
	XListView friendListView;
	XListView recommendListView;
	TextView addFriendText;
	FrameLayout titleFrame;

	private String mobile;
	private Handler handler;
	private YesOrNoDialog exitDialog;
	private View.OnClickListener adapterClickListener = new FriendChatClickListener(
			this);
	AdapterView.OnItemClickListener itemClickListener = new FriendItemClickListener(
			this);

	private FriendsBroadcastReceiver friendReceiver;

	FriendListAdapter friendAdapter;
	private EditText searchEditText;
	private final TextWatcher searchWatcher = new FriendsSearchWatcher(this);

	private SideBar sideBar;
	private TextView pinyinDialog;

	/**
	 * Sorts lists in place by the items' own compareTo order, then moves items whose pinyin starts
	 * with an ASCII letter ahead of the rest, keeping each group's order, and returns the same
	 * list object. Each item needs a non-empty pinyin, because substring(0, 1) runs on it.
	 * Example: if the sort gives ["#", "a", "b"], the result is ["a", "b", "#"].
	 */
	List<FrienddataItem> sortByPinyin(List<FrienddataItem> lists) {
		// Lists of zero or one item skip the sort and go straight to the letter split.
		if (lists != null && lists.size() > 1) {
			Object[] objs = lists.toArray();
			// 排序
			Arrays.sort(objs);
			lists.clear();
			lists.addAll((List) Arrays.asList(objs));
		}
		ArrayList<FrienddataItem> list1 = new ArrayList<FrienddataItem>();
		ArrayList<FrienddataItem> list2 = new ArrayList<FrienddataItem>();
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).pinyin.substring(0, 1).matches("[A-Za-z]")) {
				list1.add(lists.get(i));
			}else{
				list2.add(lists.get(i));
			}
		}
		// Refills the caller's list so the new order shows through the same reference the adapter
		// receives.
		lists.clear();
		lists.addAll(list1);
		lists.addAll(list2);
		list1.clear();
		list2.clear();
		return lists;
	}

	/**
	 * A positive count shows the unread-apply badge; zero or a negative count hides it with GONE.
	 */
	void setAddNumVisible(int unReadApplyNum) {
		if (unReadApplyNum > 0) {
			((TextView) findViewById(R.id.add_num)).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.add_num)).setVisibility(View.GONE);
		}
	}
	 
	
	/**
	 * Trims the query and strips every space, so " Li Wei " becomes "LiWei", then posts the filter
	 * to run on the UI thread through the list view. Nothing happens until initViews has created
	 * friendList.
	 */
	final void searchFriends(String searchWord) {
		if (friendList != null) {
			final String sourceString = searchWord.trim()
					.replaceAll(" ", "");
			friendListView.post(new FriendFilterTask(this, sourceString));			
		}
	}

	private void initViews() {
		this.setTitleTextWithLimit(getString(R.string.friends_title), 9);
		this.setTitleLeftIcon(R.drawable.title_back, true, this);
		this.setTitleRightIcon(R.drawable.title_right_add_s, true, this);
		// Created before refreshFriendList runs at the end of this method, which clears and
		// refills it.
		friendList = Collections.synchronizedList(new ArrayList<FrienddataItem>());

		// 设置添加好友红点
		setAddNumVisible(UserInfo.getInstance().un_read_apply_num);

		// 为搜索框设置监听
		searchEditText = (EditText) findViewById(R.id.input_search_edittext);
		sideBar = (SideBar) findViewById(R.id.sidrbar);

		pinyinDialog = (TextView) findViewById(R.id.elvoto_friends_pinying_dialog);
		sideBar.setTextView(pinyinDialog);
		searchEditText.addTextChangedListener(searchWatcher);
		searchEditText.setHint(getString(R.string.mobile_or_name));
		deleteInput = (ImageView) findViewById(R.id.delete_input);
		deleteInput.setOnClickListener(this);
		searchResults = new ArrayList<FrienddataItem>();
		exitDialog = new YesOrNoDialog(this, getString(R.string.exit_notice),
				null, this);
		exitDialog.setYesText(R.string.exit);

		titleFrame = (FrameLayout) findViewById(R.id.fl_friends_title);

		addFriendButton = (Button) findViewById(R.id.b_add_friend_photo);
		addFriendText = (TextView) findViewById(R.id.tv_add_friend);

		recommendListView = (XListView) findViewById(R.id.recommend_friendlist);

		addFriendButton.setOnClickListener(this);
		handler = new Handler();

		friendListView = (XListView) findViewById(R.id.friendlist);

		FrameLayout.LayoutParams para;
		// The list gets the height left below the title, status bar and search bar, and a smart
		// bar takes another 96 px. Example: a 1920 screen with a 150 title, a 75 status bar and a
		// 120 search bar gives 1575, or 1479 with a smart bar.
		if (SmartBarChecker.hasSmartBar())// 底部有虚拟健的减去96像素
		{
			para = new FrameLayout.LayoutParams(
					UiTools.getScreenWidth(this),
					UiTools.getScreenHeight(this)
							- 0
							- UiTools.measureViewHeight(findViewById(R.id.title))
							- UiTools.getStatusBarHeight(this)
							- UiTools.measureViewHeight(findViewById(R.id.search_bar)) - 96);

		} else {
			para = new FrameLayout.LayoutParams(
					UiTools.getScreenWidth(this),
					UiTools.getScreenHeight(this)
							- 0
							- UiTools.measureViewHeight(findViewById(R.id.title))
							- UiTools.getStatusBarHeight(this)
							- UiTools.measureViewHeight(findViewById(R.id.search_bar)));
		}

		friendListView.setLayoutParams(para);

		// 设置动画
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.dialog_animation_3);
		LayoutAnimationController controller = new LayoutAnimationController(
				animation);
		// Children animate in list order, and a delay of 1 means each item starts one full
		// animation duration after the one before.
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		controller.setDelay(1);
		// 给ListView加入动画
		friendListView.setLayoutAnimation(controller);
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
		// Must come after every view that refreshFriendList touches has been looked up: both list
		// views, the add button and the title frame.
		this.refreshFriendList();
		friendReceiver = new FriendsBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("cn.wec.add");
		filter.addAction("clear.remai");
		filter.addAction("clear.del.friend");
		filter.addAction("action.add.friend");
		// Paired with unregisterReceiver in onDestroy, so each created activity holds exactly one
		// registration.
		registerReceiver(friendReceiver, filter);
		
	}

	/**
	 * Synchronized on the activity so that two refreshes cannot interleave their clear and refill
	 * of friendList. Every call builds a new adapter from scratch.
	 */
	final synchronized void refreshFriendList() {
		friendList.clear();
		friendList.addAll(CircleDao.getInstance().getFriends());
		// An empty local store starts a server request, and the list still gets an empty adapter
		// below.
		if (friendList.size() == 0) {
			requestFriendList();
		} else {
			recommendListView.setVisibility(View.GONE);
			addFriendButton.setVisibility(View.GONE);
			titleFrame.setVisibility(View.VISIBLE);
		}
		ArrayList<FrienddataItem> tempList = new ArrayList<FrienddataItem>(); 
		if (friendList!=null&&friendList.size()>0) 
		{ 
			for (FrienddataItem frienddataItem : friendList) { 
				// Only items whose mid equals the logged-in user's user_id are kept. Their pinyin
				// is normalised first, so sortByPinyin never calls substring on an empty string.
				if (frienddataItem.mid.equals(UserInfo.getInstance().user_id)) 
				{ 
					if (frienddataItem.pinyin.length()>0) 
					{ 
						// A first character outside A–Z and a–z turns the whole pinyin into "#".
						// For example, "3abc" becomes "#", which puts the item in the trailing
						// group.
						if (!frienddataItem.pinyin.substring(0, 1).matches("[a-zA-Z]"))
						{ 
							frienddataItem.pinyin="#";
						} 
					}  
					else 
					{ 
						frienddataItem.pinyin="#";
					} 
					tempList.add(frienddataItem); 
				} 
			}
		}
		friendAdapter = new FriendListAdapter(this, friendListView,
				this.sortByPinyin(tempList), adapterClickListener);
		friendListView.setAdapter(friendAdapter);
		friendListView.setCacheColorHint(0);
		friendListView.setPullLoadEnable(false);
		friendListView.setXListViewListener(this);
		friendListView.setOnItemClickListener(itemClickListener);
	}

	final void requestFriendList() {
		// Sends an empty parameter list, and FriendListResponse handles the reply.
		final String url = App.baseUrl
				+ "/Api/Contacts/FriendList";
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		HttpRequester httpRequest = new HttpRequester(this, parameters, true,
				true, new FriendListResponse(this), null);
		httpRequest.send(url);
	}

	final void stopListRefresh() {
		// 如果检测到上下拉来要及时停止掉
		friendListView.stopRefresh();
		friendListView.stopLoadMore();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String text) {
		((App) getApplication()).exitApp();
	}

	@Override
	public void onRefresh() {
		// The refresh runs 200 ms later on the handler created in initViews.
		handler.postDelayed(new FriendsRefreshTask(this), 200);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onBackPressed() {
		// The back key closes the exit dialog first and only finishes the screen when the dialog
		// is not showing.
		if (exitDialog.isShowing()) {
			exitDialog.dismiss();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_parent:
			if (exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			break;
		case R.id.forgetpwd:
			this.showNoticeDialog(
					String.format(getString(R.string.forgotpwd_notice), mobile),
					handler);
			break;
		case R.id.titleleft:
			finish();
			break;
		case R.id.titleright:
			startActivity(new Intent(this, AddFriendActivity.class));
			break;
		case R.id.b_add_friend_photo:
			startActivity(new Intent(this, OpenContactsActivity.class));
			break;
		case R.id.delete_input:
			// setText also fires the search watcher with an empty string.
			searchEditText.setText("");
			deleteInput.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wecirclefriends);
		initViews();
		this.hideActionButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws, so this relies on initViews
		// having completed.
		unregisterReceiver(friendReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, because the unread count can change while another screen is
		// open.
		setAddNumVisible(UserInfo.getInstance().un_read_apply_num);
		friendListView.setFocusable(true);
		friendListView.setFocusableInTouchMode(true);
		// Moves focus onto the list and away from the search EditText.
		friendListView.requestFocus();
	}

	@Override
	public void onStart() {
		super.onStart();
	};

}
