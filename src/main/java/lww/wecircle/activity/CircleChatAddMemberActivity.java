/*
 * Lets the user pick people from a circle's member list or, when the circle id is "1", from the
 * friend list, and then acts on the picks according to the integer mode passed in the intent. Mode
 * 1 creates a group chat, 2 adds and 3 removes group members, 4 and 5 return the picked list, 6
 * returns one tapped member, and 7 invites the picks into a video meeting. onCreate reads the
 * extras, builds the shared lists and then runs initViews, bindListeners and configureMode in that
 * order, and the last of these starts the first load. Loaded members go into allMembers and are
 * copied into visibleMembers, which feeds both a plain list and a four-column grid that the side
 * menu switches between. Row taps go through toggleMember into selectedMembers, which drives the
 * avatar strip and the confirm count, and picks made during a server search are also kept in
 * selectedFriends so the submit methods include them.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.GroupChatActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ainemo.sdk.callback.CreateMeetingCallback;
import com.ainemo.sdk.callback.MakeCallMeetingCallback;
import com.ainemo.sdk.model.Meeting;
import com.ainemo.sdk.model.Result;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlalia.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.adapter.MemberSelectAdapter;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.CircleChatDetails;
import lww.wecircle.datamodel.CircleMember;
import lww.wecircle.datamodel.CircleMember2;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.GroupChatData;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ApiParamBuilder;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.parser.TypedResponseParser;
import lww.wecircle.store.GroupChatStore;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DialogUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.MeetingHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.RoundImageView;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.XRecyclerView.XRecyclerView;
import lww.wecircle.view.SideMenuView;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：添加/移除群成员
 */
public class CircleChatAddMemberActivity extends BaseActivity implements
		OnClickListener, XListViewListener, XRecyclerView.LoadingListener {

	/**
	 * searchLayout and selectedLayout take turns being visible; toggleSelectedBar shows exactly
	 * one of them.
	 */
	private LinearLayout searchLayout;
	private RelativeLayout selectedLayout;
	private RecyclerView selectedRecycler;
	private SelectedMemberAdapter selectedAdapter;

	/**
	 * Tapping this hint brings back the search input, and updateSearchHintPosition moves it
	 * sideways as the strip of picked avatars grows.
	 */
	private TextView searchHint;
	private View clearInputButton;
	/**
	 * Shown when the user tries to tick a new member while reachedLimit is true.
	 */
	private Dialog memberLimitDialog;

	/**
	 * Grid view of members, shown when the side menu is in model 2.
	 */
	private XRecyclerView memberRecycler;//好友列表

	private MemberSelectAdapter memberAdapter;//好友列表适配器

	private EditText searchEdit; // 输入/搜索框
	/**
	 * Plain list view of members, shown when the side menu is in model 1.
	 */
	private XListView listView;//好友列表
	/**
	 * Scratch list that filterMembers rebuilds on each non-empty filter string before copying it
	 * into visibleMembers.
	 */
	private List<CircleMember2> filteredMembers;
	/**
	 * Every member loaded so far. Circle pages are appended here and a friend load replaces it.
	 * The submit methods scan it for ticked rows.
	 */
	private List<CircleMember2> allMembers;
	/**
	 * The list both adapters display. It holds a copy of allMembers, the local filter result, or
	 * the loaded members with the last server search results appended.
	 */
	private List<CircleMember2> visibleMembers;
	/**
	 * Current picks in the order they were made. They feed the avatar strip, the confirm count,
	 * the headList result for modes 4 and 5, and the meeting invite ids.
	 */
	private List<CircleMember2> selectedMembers;
	/**
	 * Members from the last server search, replaced on every successful search response.
	 */
	private List<CircleMember2> searchResults; // 搜索结果
	/**
	 * Members ticked while a search is active. Submit bodies include them next to the ticked rows
	 * of allMembers.
	 */
	private List<CircleMember2> selectedFriends;

	private InputMethodManager imm;
	/** 参数 **/
	private int page = 1; // 分页
	/**
	 * Cleared when a page returns fewer than pageSize entries, when the server answers code
	 * "2440", or for mode 3, which never pages.
	 */
	private boolean hasMore = true;
	/**
	 * The value "1" marks the friend-list source: no load-more, pull-to-refresh only, and no
	 * server search.
	 */
	private String circleId;
	private String circlePic;
	private String circleName;
	private String groupId;
	private int memberCount;
	/**
	 * Only filled and read in mode 3, where the group's current members arrive through the intent
	 * instead of the network.
	 */
	private ArrayList<CircleChatDetails.Members> existingMembers;
	private String cardName;// 圈名片昵称
	private String cardAvatar;
	/**
	 * When set, confirming in mode 7 adds the picks to this meeting instead of creating a new one.
	 */
	private String meetingNumber;
	private String meetingPassword;


	/** 工具 **/
	private static final String TAG = "CircleChatAddMemberActivity";
	private Gson gson;
	private static final int pageSize = 100; // 分页大小

	/**
	 * Mode chosen by the caller. It selects the title, the selection cap, the request parameters
	 * and what the confirm button does.
	 */
	private int type;										//区分 类型 type ==1 添加        type ==2 推荐        type ==3 减少
	private YesOrNoDialog noticeDialog;

	private Handler handler;
	/**
	 * Only its loading flag is used, so that onRefresh does not start a second friend load while
	 * one is running.
	 */
	private UrlReqPaginationParam pageParam;

	private MemberListAdapter memberListAdapter;

	/**
	 * Set by updateConfirmButton once the pick count reaches maxSelect. While it is true, both row
	 * click handlers refuse new ticks but still allow unticking.
	 */
	private boolean reachedLimit;
	/**
	 * Cap per mode, set in configureMode. Mode 3 leaves it at 0 but is exempt from the cap check.
	 */
	private int maxSelect;
	/**
	 * Copy of selectedMembers.size() taken at the last updateConfirmButton call. The confirm click
	 * requires it to be non-zero except in modes 4 and 5.
	 */
	private int selectedCount;

	/**
	 * True from the moment searchCircleMembers is called until the search text is cleared. While
	 * it is true, picks are also recorded in selectedFriends.
	 */
	private boolean searching = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras, because every getExtras() result below is used
		// without a null check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circlechat_addmember);
		cardName = getIntent().getExtras().getString("circle_card_name");
		cardAvatar = getIntent().getExtras().getString("circle_card_avatar");
		circleId = getIntent().getExtras().getString("circle_id");
		circleName = getIntent().getExtras().getString("circle_name");
		circlePic = getIntent().getExtras().getString("circle_pic");
		groupId = getIntent().getExtras().getString("group_id");
		// Used only to compute the cap for mode 2.
		memberCount = getIntent().getExtras().getInt("membersList.size");
		type = getIntent().getExtras().getInt("type");
		if (type == 3) {
			// Mode 3 works on the member list passed in, so loadCircleMembers builds rows from it
			// without a request.
			existingMembers = getIntent().getExtras().getParcelableArrayList("membersList");
		}
		// A meeting_id extra means the meeting already exists, so confirming adds people to it
		// rather than creating one.
		if(getIntent().hasExtra("meeting_id")){//群会议
			meetingNumber = getIntent().getExtras().getString("meeting_id");
			meetingPassword = getIntent().getExtras().getString("pwd");
		}
		gson = new Gson();
		allMembers = new ArrayList<CircleMember2>();
		visibleMembers = new ArrayList<CircleMember2>();
		filteredMembers = new ArrayList<CircleMember2>();
		searchResults = new ArrayList<>();
		selectedFriends = new ArrayList<CircleMember2>();
		selectedMembers = new ArrayList<>();
		// Modes 4 and 5 start with the caller's earlier picks. syncCheckedFlags later ticks the
		// loaded rows equal to these entries.
		if (type == 4 || type == 5) {
			selectedMembers.addAll((List<CircleMember2>) getIntent().getSerializableExtra("headList"));

		}
		memberLimitDialog = DialogUtils.createNoticeDialog(this, R.string.circle_addmember_ceiling, this);
		handler = new Handler();
		pageParam = new UrlReqPaginationParam(1, 100, true, false, 0);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Order matters: bindListeners and configureMode use the views found in initViews, and
		// configureMode starts the first load.
		initViews();
		bindListeners();
		configureMode();
	}

	private void initViews() {
		selectedRecycler = (RecyclerView) findViewById(R.id.circlechat_addmember_horiscrlistview);
		searchLayout = (LinearLayout) findViewById(R.id.circlechat_addmember_ll_edt);
		selectedLayout = (RelativeLayout) findViewById(R.id.circlechat_addmember_rl_horiscrview);
		searchHint = (TextView) findViewById(R.id.circlechat_addmember_tv_search);
		selectedAdapter = new SelectedMemberAdapter();
		selectedRecycler.setAdapter(selectedAdapter);
		// One span with orientation 0, the library's horizontal value, so the picked avatars form
		// a single scrolling row.
		selectedRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
		listView = (XListView) findViewById(R.id.circlechat_addmember_listview);
		searchEdit = (EditText) findViewById(R.id.input_search_edittext);
		clearInputButton = findViewById(R.id.delete_input);

		selectAllView = (TextView) findViewById(R.id.sel_all);
		selectAllView.setOnClickListener(selectAllListener);
		// The tag records whether the button currently means "cancel all". It starts false,
		// meaning "select all".
		selectAllView.setTag(Boolean.valueOf(false));

		memberRecycler = (XRecyclerView) findViewById(R.id.members_rv);
		// Four columns per row in the grid mode.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
		memberRecycler.setLayoutManager(layoutManager);
		memberRecycler.setRefreshProgressStyle(22);
		memberRecycler.setLaodingMoreProgressStyle(7);
		memberRecycler.setArrowImageView(R.drawable.iconfont_downgrey);
		memberRecycler.setPullRefreshEnabled(true);
		memberRecycler.setLoadingMoreEnabled(true);
		memberRecycler.setLoadingListener(this);
		memberAdapter = new MemberSelectAdapter(this);
		memberRecycler.setAdapter(memberAdapter);
		// The adapter holds the same list object as visibleMembers, so clearing and refilling that
		// list and then notifying refreshes the grid.
		memberAdapter.setData(visibleMembers);
		memberAdapter.setOnItemListener(new MemberSelectAdapter.MemberItemListener() {
			@Override
			public void onItemClick(View v, int position, Object o) {
				CircleMember2 member = (CircleMember2) o;
				// The cap is checked before the flag flips, so at the cap an already ticked member
				// can still be unticked but a new one cannot be added.
				if (reachedLimit && !member.isCheck()) {// 已达到选择上限
					memberLimitDialog.show();
					return;
				}
				member.setCheck(!member.isCheck());
				// Picks made among server search results are mirrored into selectedFriends so the
				// submit bodies can reach them.
				if (searching && searchResults.contains(member)) {
					if (member.isCheck()) {
						addIfAbsent(selectedFriends, member);
					} else {
						selectedFriends.remove(member);
					}
				}
				toggleMember(member);
				// The strip replaces the search bar whenever at least one member is picked.
				toggleSelectedBar(selectedMembers.size(), true);
			}

			@Override
			public void onItemLongClick(View v, int position, Object o) {

			}
		});

		// Modes 5 and 6 get no side menu, so the user cannot switch between the list and grid
		// views there.
		if (type != 5 && type != 6) {
			addSideMenu();
		}
	}

	private void bindListeners() {
		searchEdit.setHint(getString(R.string.input_friend_name));
		clearInputButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Clearing the text restores the full list, leaves search mode and re-enables
				// load-more only for the circle source.
				if (s.toString().length() > 0) {
					clearInputButton.setVisibility(View.VISIBLE);
				} else {
					clearInputButton.setVisibility(View.GONE);
					visibleMembers.clear();
					visibleMembers.addAll(allMembers);
					refreshSelectionState();
					listView.setPullLoadEnable(!"1".equals(circleId));
					memberRecycler.setLoadingMoreEnabled(!"1".equals(circleId));
					searching = false;
					toggleSelectedBar(selectedMembers.size(), true);
				}
				// This runs for empty text as well; in that case filterMembers only re-enables the
				// select-all button.
				filterMembers(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean b = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					UiTools.hideSoftInput(CircleChatAddMemberActivity.this, searchEdit);
					// A server search runs only for the circle source and only while more pages
					// remain. Otherwise typing filters the members already loaded.
					if (!"1".equals(circleId)) {
						if (hasMore) {
							String key = searchEdit.getText().toString().trim();
							if (key.length() > 0)
								searchCircleMembers(key);
						}
					}
					// Returning true consumes the search action so the keyboard does not handle it
					// further.
					b = true;
				}
				return b;
			}
		});
		searchHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing false always hides the strip and shows the search input, whatever the
				// pick count.
				toggleSelectedBar(selectedMembers.size(), false);
			}
		});
	}

	private void configureMode() {
		if (type == 1) {
			setTitleText(getString(R.string.add_circlechat_member));
		} else if (type == 2) {
			setTitleText(getString(R.string.recommand));
		} else if (type == 3) {
			setTitleText(getString(R.string.remove));
		} else if (type == 4) {
			setTitleText(getString(R.string.selhongbao_to_friends));
		} else if (type == 5 || type == 6) {
			setTitleText(getString(R.string.a_remind));
		} else if (type == 7) {
			setTitleText(getString(R.string.invitemembers));
		}
		setTitleLeft(R.drawable.title_back, R.string.string_cropimage_cancel,
				true, this);
		// Mode 6 has no confirm button because tapping a row returns that member immediately.
		if (type != 6) {
			setTitleRight(String.format(getString(R.string.confirm_number), ""),
					Color.parseColor("#c9eaff"), true, this);
		}
		// Caps per mode: 1 allows 199 picks; 4 and 7 allow 200; 5 and 6 have no practical cap.
		if (type == 1) {
			maxSelect = 199;
		} else if (type == 4 || type == 7) {
			maxSelect = 200;
		} else if (type == 2) {
			// Room left under the 199 limit counted from the current group size. For example, with
			// 50 members the cap is 199 - 50 + 1 = 150.
			maxSelect = 199 - memberCount + 1;
		} else if (type == 5 || type == 6) {
			maxSelect = Integer.MAX_VALUE;
		}
		searchEdit.setHint(getString(R.string.input_friend_name));

		memberListAdapter = new MemberListAdapter();
		listView.setAdapter(memberListAdapter);
		listView.setCacheColorHint(0);
		listView.setXListViewListener(this);

		// For the friend source only pull-to-refresh is available; the circle source pages with
		// load-more and loads its first page at once.
		if ("1".equals(circleId)) { //从好友列表过来的
			if (type != 5 && type != 6) {
				setTitleText(getString(R.string.sel_friend));
			}
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
			// Starts the first friend load through the same 200 ms delayed path a pull-to-refresh
			// uses.
			onRefresh();
			memberRecycler.setPullRefreshEnabled(true);
			memberRecycler.setLoadingMoreEnabled(false);
		} else {
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(true);
			memberRecycler.setPullRefreshEnabled(false);
			memberRecycler.setLoadingMoreEnabled(true);
			// The footer stays hidden until the first circle page arrives and loadCircleMembers
			// makes it visible.
			listView.getXListViewFooter().setVisibility(View.GONE);
			loadCircleMembers();
		}

	}

	/**
	 * The local friend store is used first, and only an empty store leads to the friend-list
	 * request.
	 */
	private void loadLocalFriends() { //从本地获取好友列表，如果本地没有，调用接口获取
		List<FrienddataItem> friendlist = CircleDao.getInstance().getFriends();
		if (friendlist.size() == 0) { //本地没有从网络获取
			requestFriendList();
		} else {
			loadFriends(friendlist);
		}
	}

	private void requestFriendList() {
		String url = App.baseUrl + "/Api/Contacts/FriendList";
		ArrayList<NameValuePair> params = new ArrayList<>();
		ResponseListener callback = new ResponseListener() {
			@Override
			public void onResult(Object response) {
				int state = 0; // HttpRequester delivers the network reply only
				if (state != 1) {
					try {
						if (response != null) {
							JSONObject jobj = new JSONObject((String) response);
							String code = jobj.getString("code");
							List<FrienddataItem> friendlist = new ArrayList<>();
							// Only code "0" is parsed. Each entry becomes a FrienddataItem whose
							// pinyin comes from UiTools.detectCharset applied to the nick name.
							if (code != null && code.equals("0")) {
								String data = jobj.getString("data");
								JSONArray jsons = new JSONArray(data);

								for (int i = 0; i < jsons.length(); i++) {
									String nick_name = jsons.getJSONObject(i).getString("nick_name");
									FrienddataItem item = new FrienddataItem(
											new mObject(UserInfo.getInstance().user_id),
											jsons.getJSONObject(i).getString("avatar"),
											nick_name,
											jsons.getJSONObject(i).getString(
													"signa_ture"),
											jsons.getJSONObject(i).getString(
													"user_id"),
											jsons.getJSONObject(i).getString(
													"user_name"),
											UiTools.detectCharset(CircleChatAddMemberActivity.this,nick_name),
											jsons.getJSONObject(i).getInt("is_shield"),
											jsons.getJSONObject(i).getInt("is_important"));
									item.alias = jsons.getJSONObject(i).getString("alias");
									// Friends whose pinyin does not start with a Latin letter, ↑
									// or ☆ are grouped under "#". For example, a pinyin starting
									// with "5" becomes "#".
									if (item.pinyin.length() > 0) {
										String letter = item.pinyin.substring(0, 1);
										if (!letter.matches("[a-zA-Z↑☆]")) {
											item.pinyin = "#";
										}
									}
									friendlist.add(item);
								}
								// Each parsed friend is saved locally, so the next open reads the
								// store and sends no request.
								for (FrienddataItem f : friendlist) CircleDao.getInstance().saveFriend(f);
							} else if (code.equals("2440")) {

							}
							// For any code other than "0" the list is empty, and loadFriends then
							// replaces allMembers with it.
							loadFriends(friendlist);
						}
						finishLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		new HttpRequester(this, params, true, true, callback, null).send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		// Modes 6 and 7 report a cancel to the caller explicitly before the default back handling.
		if (type == 6 || type == 7) {
			setResult(Activity.RESULT_CANCELED);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete_input:
				searchEdit.setText("");
				break;
			case R.id.titleleft:
				// Mode 6 hides the keyboard first and goes back 300 ms later, the same pattern its
				// row tap uses.
				if (type == 6) {
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onBackPressed();
						}
					},300L);
				} else {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
				break;
			case R.id.titleright:
				// Modes 4 and 5 may confirm with no picks and return an empty list; the other
				// modes need at least one pick.
				if (selectedCount != 0 || type == 4 || type == 5) {
					if (type == 1) {
						createChatGroup();// 创建群
					} else if (type == 2) {
						addGroupMembers();
					} else if (type == 3) {
						removeGroupMembers();
					} else if (type == 4 || type == 5) {
						finishWithCode(RESULT_OK);
					} else if (type == 7) {
						// With no known meeting number a new meeting is created and then the
						// invites are sent; otherwise the picks are added to the given meeting.
						if (StringUtils.isEmpty(meetingNumber)) {
							createMeeting();
						} else {
							addToExistingMeeting();
						}
					}
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 批量移除群成员
	 */
	private void removeGroupMembers() {
		String url = App.baseUrl + "/Api/Chat/RemoveMembersFromChatGroup";
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("group_id", groupId));
		// Builds the user_ids value from ticked rows in allMembers and then in selectedFriends,
		// keeping the avatars of the first two. For example, ids 11 and 12 give "11,12," and then
		// "11,12".
		StringBuffer sbuffer = new StringBuffer();
		final ArrayList<String> avatares = new ArrayList<>();
		for (int i = 0; i < allMembers.size(); i++) {
			if (allMembers.get(i).isCheck) {
				sbuffer.append(allMembers.get(i).circleMember.user_id + ",");
				if (avatares.size() < 2) {
					avatares.add(allMembers.get(i).circleMember.avatar);
				}
			}
		}
		for (int i = 0; i < selectedFriends.size(); i++) {
			if (selectedFriends.get(i).isCheck) {
				sbuffer.append(selectedFriends.get(i).circleMember.user_id + ",");
				if (avatares.size() < 2) {
					avatares.add(selectedFriends.get(i).circleMember.avatar);
				}
			}
		}
		sbuffer.deleteCharAt(sbuffer.length() - 1);
		params.add(new BasicNameValuePair("user_ids", sbuffer.toString()));
		ResponseListener callback = new ResponseListener() {
			@Override
			public void onResult(Object response) {
				try {
					if (response != null) {
						// The loading indicator is hidden only when a response arrives.
						showLoading(false, R.string.connecting);
						JSONObject jobj = new JSONObject((String) response);
						String code = jobj.getString("code");
						boolean result = jobj.getBoolean("result");
						if ("0".equals(code) && result) {
							GroupChatStore groupChatStore = new GroupChatStore();
							// The local group record gets the avatars collected above, then the
							// "groupchatchang" broadcast tells other screens to reload.
							groupChatStore.updateGroupAvatars(avatares, groupId);
							sendBroadcast(new Intent("groupchatchang"));
							ToastUtil.showToast(CircleChatAddMemberActivity.this,
									jobj.getString("msg"), Toast.LENGTH_SHORT);

							setResult(Activity.RESULT_OK);
							finish();
						} else {
							ToastUtil.showToast(CircleChatAddMemberActivity.this,
									jobj.getString("msg"), Toast.LENGTH_SHORT);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new HttpRequester(this, params, true, true, callback, null).send(url);
	}

	/**
	 * 批量添加群成员
	 */
	private void addGroupMembers() {
		String url = App.baseUrl + "/Api/Chat/AddMembersIntoChatGroup";
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("group_id", groupId));
		// The id string and avatar list are built the same way as in removeGroupMembers, but on
		// success nothing is stored locally.
		final StringBuffer sbuffer = new StringBuffer();
		ArrayList<String> avatares = new ArrayList<>();
		for (int i = 0; i < allMembers.size(); i++) {
			if (allMembers.get(i).isCheck) {
				sbuffer.append(allMembers.get(i).circleMember.user_id + ",");
				if (avatares.size() < 2) {
					avatares.add(allMembers.get(i).circleMember.avatar);
				}
			}
		}
		for (int i = 0; i < selectedFriends.size(); i++) {
			if (selectedFriends.get(i).isCheck) {
				sbuffer.append(selectedFriends.get(i).circleMember.user_id + ",");
				if (avatares.size() < 2) {
					avatares.add(selectedFriends.get(i).circleMember.avatar);
				}
			}
		}
		sbuffer.deleteCharAt(sbuffer.length() - 1);
		params.add(new BasicNameValuePair("user_ids", sbuffer.toString()));
		ResponseListener callback = new ResponseListener() {
			@Override
			public void onResult(Object response) {
				try {
					if (response != null) {
						showLoading(false, R.string.connecting);
						JSONObject jobj = new JSONObject((String) response);
						String code = jobj.getString("code");
						boolean result = jobj.getBoolean("result");
						if ("0".equals(code) && result) {
							ToastUtil.showToast(CircleChatAddMemberActivity.this,
									jobj.getString("msg"), Toast.LENGTH_SHORT);

							// RESULT_OK lets the calling screen know the group changed.
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							ToastUtil.showToast(CircleChatAddMemberActivity.this,
									jobj.getString("msg"), Toast.LENGTH_SHORT);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new HttpRequester(this, params, true, true, callback, null).send(url);
	}

	/**
	 * 添加群成员,并返回群ID接口(创建一个群并返回群ID)
	 */
	private void createChatGroup() {
		String url = App.baseUrl + "/Api/Chat/CreateChatGroup";
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		// Collects the ticked user ids and up to two avatars, as the other submit methods do, to
		// send with the circle id.
		StringBuffer sbuffer = new StringBuffer();
		final ArrayList<String> avatares = new ArrayList<>();
		for (int i = 0; i < allMembers.size(); i++) {
			if (allMembers.get(i).isCheck) {
				sbuffer.append(allMembers.get(i).circleMember.user_id + ",");
				if (avatares.size() < 2) {
					avatares.add(allMembers.get(i).circleMember.avatar);
				}
			}
		}
		for (int i = 0; i < selectedFriends.size(); i++) {
			if (selectedFriends.get(i).isCheck) {
				sbuffer.append(selectedFriends.get(i).circleMember.user_id + ",");
				if (avatares.size() < 2) {
					avatares.add(selectedFriends.get(i).circleMember.avatar);
				}
			}
		}
		sbuffer.deleteCharAt(sbuffer.length() - 1);
		params.add(new BasicNameValuePair("user_ids", sbuffer.toString()));
		ResponseListener callback = new ResponseListener() {
			@Override
			public void onResult(Object response) {
				try {
					if (response != null) {
						showLoading(false, R.string.connecting);
						JSONObject jobj = new JSONObject((String) response);
						String code = jobj.getString("code");
						boolean result = jobj.getBoolean("result");
						if ("0".equals(code) && result) {
							// The data object carries the new group's id and name, and this local
							// groupId hides the field of the same name.
							String data = jobj.getString("data");
							JSONObject object = new JSONObject(data);
							String groupId = object.getString("group_id");
							String groupName = object.getString("group_name");
							GroupChatStore groupChatStore = new GroupChatStore();
							GroupChatData groupChat = new GroupChatData();
							groupChat.circle_id = circleId;
							groupChat.circle_name = circleName;
							groupChat.group_id = groupId;
							groupChat.user_id = UserInfo.getInstance().user_id;
							groupChat.group_name = groupName;
							// The local record shows the user's own card avatar first, followed by
							// up to two picked members' avatars.
							groupChat.avatar1 = cardAvatar;
							if (avatares.size() > 0) {
								groupChat.avatar2 = avatares.get(0);
							}
							if (avatares.size() > 1) {
								groupChat.avatar3 = avatares.get(1);
							}
							groupChatStore.saveGroupChat(groupChat);
							sendBroadcast(new Intent("groupchatchang"));
							ToastUtil.showToast(CircleChatAddMemberActivity.this,
									jobj.getString("msg"), Toast.LENGTH_SHORT);
							// Opens the new group chat with the circle and card details forwarded
							// and sendmessage set, then closes this picker.
							Intent intent = new Intent();
							intent.setClass(CircleChatAddMemberActivity.this,
									GroupChatActivity.class);
							intent.putExtra("circleId", circleId);
							intent.putExtra("circlename", circleName);
							intent.putExtra("group_name", groupName);
							intent.putExtra("group_id", groupId);
							intent.putExtra("circle_id", circleId);
							intent.putExtra("circle_name", circleName);
							intent.putExtra("circle_pic", circlePic);
							intent.putExtra("sendmessage", true);
							intent.putExtra("circle_card_name", cardName);
							intent.putExtra("circle_card_avatar", cardAvatar);
							startActivity(intent);
							finish();
						} else {
							ToastUtil.showToast(CircleChatAddMemberActivity.this,
									jobj.getString("msg"), Toast.LENGTH_SHORT);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new HttpRequester(this, params, true, true, callback, null).send(url);
	}

	private void createMeeting() {
		// Creates a meeting starting now and lasting 86400000 ms (24 hours), named from a string
		// resource that contains the card name.
		MeetingHelper.createMeeting(System.currentTimeMillis(), 86400000L, String.format(getResources().getString(R.string.create_meeting_name),cardName), 200,
				false, new CreateMeetingCallback() {
			@Override
			public void onDone(Meeting meeting, Result result) {
				if (result.isSucceed()) {
					// Stored so that a later confirm reuses this meeting; inviteMeetingMembers
					// clears them again if the invite fails.
					meetingNumber = meeting.getNumber();
					meetingPassword = meeting.getPassword();
					inviteMeetingMembers(circleId, meeting.getNumber(), meeting.getPassword());
					DebugLog.logDebug(TAG, "onCreateMeetingResult: " + meeting + " , Result: " + result);
					if (!StringUtils.isEmpty(meeting.getPassword())) {
						meeting.getPassword();
					}
				} else {
					DebugLog.logDebug(TAG, "onCreateMeetingResult: " + null + " , Result: " + result);
				}
			}
		});
	}

	private void addToExistingMeeting() {
		showLoading(true, -1);
		StringBuilder users = new StringBuilder();
		// Ids come from selectedMembers here, not from the ticked rows of allMembers, joined as
		// for example "11,12".
		if (selectedMembers.size() > 0) {
			for (CircleMember2 member : selectedMembers)
				users.append(member.getCircleMember().getUser_id() + ",");
			users = users.deleteCharAt(users.length() - 1);
		}
		new HttpRequester(this,true, ApiParamBuilder.addMeetingMembersParams(meetingNumber, users.toString()),
				new TypedResponseParser(new TypeReference<String>(){}.getType()),
				new ResultCallback<SparseArray<Object>>() {
					@Override
					public void onResult(SparseArray<Object> data) {
						if (data != null) {
							try {
								// The parsed result's first key is the status: 0 means success;
								// any other key maps to the message to show.
								int type = data.keyAt(0);
								if (type == 0) {
									// On success the user joins the meeting, and only after the
									// join callback does the screen return RESULT_OK.
									MeetingHelper.makeCall(meetingNumber, meetingPassword, cardName,
											UserInfo.getInstance().user_id, new MakeCallMeetingCallback(){
												@Override
												public void onDone(Meeting meeting, Result result) {
													showLoading(false,-1);
													setResult(Activity.RESULT_OK);
													finish();
												}
											});
								} else {
									showLoading(false, -1);
									ToastUtil.showToast(CircleChatAddMemberActivity.this, (String)data.get(type), Toast.LENGTH_SHORT);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				})
				.send(null);
	}

	private void addSideMenu() {
		View sidemenu = findViewById(R.id.sidemenu);
		ViewGroup base = (ViewGroup) findViewById(R.id.base);
		// The side menu is created only once, hidden, and added to the base layout if the layout
		// does not already contain it.
		if (sidemenu == null) {
			sidemenu = new SideMenuView(this);
			sidemenu.setId(R.id.sidemenu);
			sidemenu.setVisibility(View.GONE);
			((SideMenuView) sidemenu).setSideListener(sideMenuListener);
			base.addView(sidemenu);
		}
	}

	private void layoutSideMenu() {
		// Posted so that the tip is placed after the current layout pass.
		handler.post(new Runnable() {
			@Override
			public void run() {
				SideMenuView sidemenu = (SideMenuView) findViewById(R.id.sidemenu);
				if (sidemenu != null) {
					if (sidemenu.shouldShowTip()) {
						int width = App.getInstance().getMinScreenSize();
						// Tip bounds come from screen sizes. For example, a 1080 px short side at
						// density 3 gives an offset of 378 px, so the values 1080 and 702 are
						// passed.
						int offset = UiTools.dpToPx(CircleChatAddMemberActivity.this, 126.0f);
						int height = App.getInstance().getMaxScreenSize() - UiTools.dpToPx(CircleChatAddMemberActivity.this, 105.0f);
						sidemenu.setTipText(getResources().getString(R.string.only_show_nickname))
								.setTipBounds(width, width - offset, height, height)
								.showTip();
					}
				}
			}
		});
	}

	private void finishWithCode(int code) {
		Intent result = new Intent();
		// The picks are returned under headList only on RESULT_OK.
		if (code == RESULT_OK) {
			result.putExtra("headList", (Serializable) selectedMembers);
		}
		setResult(code, result);
		finish();
	}

	/**
	 * 功能:设置title右侧按钮显示内容
	 */
	private void updateConfirmButton() {
		// The cached count is refreshed here; the confirm click reads this cached value.
		selectedCount = selectedMembers.size();
		// With no picks the label carries no number, and modes 4, 5 and 7 use a different label
		// color from the other modes.
		if (selectedCount == 0) {
			setTitleRight(String.format(getString(R.string.confirm_number), ""),
					Color.parseColor(type == 4 || type == 7 || type == 5 ?
							"#34A0FB" : "#c9eaff"), true,this);
		} else {
			// The count is shown in brackets, so for example 3 picks give the confirm label
			// formatted with "(3)".
			setTitleRight(String.format(getString(R.string.confirm_number),
							"(" + selectedCount + ")"),
					Color.parseColor("#34A0FB"), true, this);
			// At or above the cap; type 3 has no cap. The row click handler blocks new picks only
			// while this flag is true.
			if (type != 3 && selectedCount >= maxSelect) {
				reachedLimit = true;
			} else {
				reachedLimit = false;
			}
		}
	}

	private void updateSearchHintPosition() {
		final int count = selectedMembers.size();
		// With no picks the search text is cleared, and the text watcher then restores the full
		// list.
		if (count == 0) {
			searchEdit.setText("");
		}
		// Posted so that the strip's measured width is known before the margin is computed.
		selectedRecycler.post(new Runnable() {
			@Override
			public void run() {
				final int ceiling = selectedRecycler.getMeasuredWidth();
				RelativeLayout.LayoutParams lp =
						(RelativeLayout.LayoutParams) searchHint.getLayoutParams();
				float density = getResources().getDisplayMetrics().density;
				// The margin is (20 + 35 × count) dp rounded to pixels. For example, 2 picks at
				// density 2 give 180 px. If it reaches the strip width, the width plus 20 dp is
				// used instead.
				int margin = (int) ((20 + count * 35) * density + 0.5f);
				if (margin < ceiling)
					lp.leftMargin = margin;
				else
					lp.leftMargin = (int) (ceiling + 20f * density);
				// A single pick always uses a fixed 55 dp margin.
				if (count == 1)
					lp.leftMargin = (int) (55f * density + 0.5f);
				searchHint.setLayoutParams(lp);
			}
		});

	}

	private void toggleSelectedBar(int count, boolean on) {
		// The strip shows only when there is at least one pick and the caller asks for it;
		// otherwise the search bar shows.
		if (count > 0 && on) {
			searchLayout.setVisibility(View.GONE);
			selectedLayout.setVisibility(View.VISIBLE);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
			selectedLayout.setVisibility(View.GONE);
		}
	}

	private void inviteMeetingMembers(String circleId, final String number, final String pwd) {
		StringBuilder users = new StringBuilder();
		// With no picks the invite is not sent and a notice toast is shown instead.
		if (selectedMembers.size() > 0) {
			for (CircleMember2 member : selectedMembers)
				users.append(member.getCircleMember().getUser_id() + ",");
			users = users.deleteCharAt(users.length() - 1);
			if (StringUtils.isEmpty(users.toString())) {
				ToastUtil.showToastRes(this, R.string.invitemembertomeeting_notice, Toast.LENGTH_SHORT);
				return;
			}
		} else {
			ToastUtil.showToastRes(this, R.string.invitemembertomeeting_notice, Toast.LENGTH_SHORT);
			return;
		}
		showLoading(true, -1);
		new HttpRequester(this,true, ApiParamBuilder.inviteMeetingMembersParams(circleId, number, pwd, users.toString()),
				new TypedResponseParser(new TypeReference<String>(){}.getType()),
				new ResultCallback<SparseArray<Object>>() {
					@Override
					public void onResult(SparseArray<Object> data) {
						if (data != null) {
							try {
								// Same result protocol as in addToExistingMeeting: key 0 means
								// success, and any other key carries the message.
								int type = data.keyAt(0);
								if (type == 0) {
									MeetingHelper.makeCall(number, pwd, cardName,
											UserInfo.getInstance().user_id, new MakeCallMeetingCallback(){
												@Override
												public void onDone(Meeting meeting, Result result) {
													showLoading(false,-1);
													setResult(Activity.RESULT_OK);
													finish();
												}
											});
								} else {
									// On failure the meeting fields are cleared, and the error
									// dialog closes the screen once the user confirms it.
									meetingNumber = null;
									meetingPassword = "";
									showLoading(false, -1);
									showErrorNotice((String)data.get(type));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				})
				.send(null);
	}

	private void showErrorNotice(String message) {
		// The dialog is built once and reused; later calls only change its title text.
		if (noticeDialog == null) {
			noticeDialog = new YesOrNoDialog(this, message, null, new YesOrNoDialogListener() {
				@Override
				public void onConfirm(YesOrNoDialog dlg, String content) {
					dlg.dismiss();
					// Confirming the error always ends the screen with RESULT_CANCELED.
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			noticeDialog.setYesText(R.string.ikonw);
			noticeDialog.setNoText("");
		}
		noticeDialog.setTitleText((CharSequence) message);
		if (!noticeDialog.isShowing()) {
			noticeDialog.show();
		}
	}

	public void loadCircleMembers() {
		// Mode 3 builds rows from the intent list. Because type is 3 here, the current user is
		// always left out.
		if (type == 3) {//移除群成员
			ArrayList<CircleMember2> data = new ArrayList<>();
			for (CircleChatDetails.Members members : existingMembers) {
				if (!(members.user_id.equals(UserInfo.getInstance().user_id) && type != 4)) {
					CircleMember circleMember = new CircleMember();
					circleMember.avatar = members.avatar;
					circleMember.company = members.company;
					circleMember.job = members.job;
					circleMember.nick_name = members.nick_name;
					circleMember.user_id = members.user_id;
					data.add(new CircleMember2(circleMember));
				}
			}
			allMembers.addAll(data);
			visibleMembers.clear();
			visibleMembers.addAll(allMembers);
			refreshSelectionState();
			// The list passed in is complete, so paging is marked finished at once.
			listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
			hasMore = false;
		}
		else {
			showLoading(true, R.string.connecting);
			String url = App.baseUrl + "/Api/Chat/GetCircleMembers";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("circle_id", circleId));
			params.add(new BasicNameValuePair("page", "" + page));
			params.add(new BasicNameValuePair("pagesize", "100"));
			// Modes 1, 4, 5, 6 and 7 send group_id -1, and mode 2 sends the current group id.
			if (type == 1 || type == 4 || type == 5
					|| type == 6 || type == 7) {
				params.add(new BasicNameValuePair("group_id", "-1"));
			} else if (type == 2) {
				params.add(new BasicNameValuePair("group_id", groupId));
			}
			ResponseListener callback = new ResponseListener() {
				@Override
				public void onResult(Object response) {
					try {
						if (response != null) {
							// page advances on any non-null response, including error codes.
							page++;
							showLoading(false, R.string.connecting);
							JSONObject jobj = new JSONObject((String) response);
							String code = jobj.getString("code");
							if (code != null && code.equals("0")) {
								String data = jobj.getString("data");

								List<CircleMember> data2 = gson.fromJson(data,
										new TypeToken<List<CircleMember>>() {
										}.getType());
								// A short page ends paging. For example, 37 entries against a page
								// size of 100 marks this as the last page.
								if (data2.size() < pageSize) {
									hasMore = false;
								}
								listView.setVisibility(View.VISIBLE);
								listView.getXListViewFooter().setVisibility(View.VISIBLE);
								ArrayList<CircleMember2> data3 = new ArrayList<>();
								for (CircleMember member : data2) {
									// The current user is left out except in modes 4 and 7.
									if (!(member.user_id.equals(UserInfo.getInstance().user_id) && type != 4
											&& type != 7)) {
										data3.add(new CircleMember2(member));
									}
								}
								// New rows are appended to the rows already loaded, then any
								// preselected members among them are ticked again.
								allMembers.addAll(data3);
								syncCheckedFlags();
								visibleMembers.clear();
								visibleMembers.addAll(allMembers);
								refreshSelectionState();
								// Modes 4 and 7 show the strip and count right away, so
								// preselected members appear without user action.
								if (type == 4 || type == 7) {
									toggleSelectedBar(selectedMembers.size(), true);
									updateConfirmButton();
									handler.post(new Runnable() {
										@Override
										public void run() {
											updateSearchHintPosition();
										}
									});
								}
								listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
								layoutSideMenu();
							} else if (code.equals("2440")) {
								hasMore = false;
							}
						}
						// Ends the refresh and load-more indicators and sets the footer text from
						// hasMore.
						finishLoading();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			new HttpRequester(this, params, true, true, callback, null).send(url);
		}

	}

	/**
	 * List-view adapter over visibleMembers. Rows hold a checkbox, avatar, name and a job/company
	 * line, and each tap either returns the member (mode 6) or toggles it.
	 */
	class MemberListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int count = 0;
			if (visibleMembers != null)
				count = visibleMembers.size();
			return count;

		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			MemberRowHolder holder;
			// Row views are inflated once and reused through the MemberRowHolder kept in the tag.
			if (view == null) {
				view = View.inflate(CircleChatAddMemberActivity.this,
						R.layout.item_circlechat_setup_personnel, null);
				holder = new MemberRowHolder();
				holder.avatarView = (RoundImageView) view.findViewById(R.id.item_circlechat_setup_riv_icon);
				holder.checkBox = (CheckBox) view.findViewById(R.id.item_circlechat_setup_rb_ischeck);
				holder.nameView = (TextView) view.findViewById(R.id.item_circlechat_setup_tv_name);
				holder.jobView = (TextView) view.findViewById(R.id.item_circlechat_setup_tv_job);
				holder.rowView = view.findViewById(R.id.item_circlechat_setup_ll);
				view.setTag(holder);
			} else {
				holder = (MemberRowHolder) view.getTag();
			}

			final CircleMember2 cm2 = visibleMembers.get(position);
			final CircleMember member = cm2.circleMember;
			String avatarUrl = member.avatar;
			// The avatar is reloaded only when the view's tag holds a different URL, so rebinding
			// the same row does not reload its image.
			if (!CommonUtils.isSameTag(holder.avatarView, avatarUrl)) {
				ImageLoaderHelper.getInstance().displayImage(avatarUrl, holder.avatarView,
						R.drawable.user60_60, true, null);
			}
			holder.avatarView.setTag(avatarUrl);

			// A row whose user id is in selectedFriends is shown ticked. Outside search mode the
			// matching entry is then removed from selectedFriends.
			for (int i = 0; i < selectedFriends.size(); i++) {
				if (selectedFriends.get(i).circleMember.user_id.equals(member.user_id)) {
					cm2.isCheck = true;
					if (!searching) {
						selectedFriends.remove(i);
					}
				}
			}
			holder.checkBox.setChecked(cm2.isCheck);
			holder.nameView.setText(member.nick_name);
			// Despite their names, both flags are true when the field is empty. With job
			// "Engineer" and an empty company, only "Engineer" is shown.
			boolean hasJob = TextUtils.isEmpty(member.job);
			boolean hasCompany = TextUtils.isEmpty(member.company);
			if (hasJob && hasCompany) {
				holder.jobView.setVisibility(View.GONE);
			} else {
				holder.jobView.setVisibility(View.VISIBLE);
				if (hasJob && !hasCompany) {
					holder.jobView.setText(member.company);
				} else if (!hasJob && hasCompany) {
					holder.jobView.setText(member.job);
				} else {
					holder.jobView.setText(member.job + "/"
							+ member.company);
				}
			}

			holder.rowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mode 6 returns the tapped member as the circleMember extra 300 ms after
					// hiding the keyboard.
					if (type == 6) {
						imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.putExtra("circleMember", member);
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						}, 300L);
					} else {
						// Same cap rule as the grid: new ticks are refused at the cap, but
						// unticking still works.
						if (reachedLimit && !cm2.isCheck) {// 已达到选择上限
							memberLimitDialog.show();
						} else {
							cm2.isCheck = !cm2.isCheck;
							// During a search, unticking removes the first selectedFriends entry
							// with the same user id and ticking adds the row.
							if (searching) {
								if (!cm2.isCheck) {
									for (int i = 0; i < selectedFriends.size(); i++) {
										if (selectedFriends.get(i).circleMember.user_id.equals(member.user_id)) {
											selectedFriends.remove(i);
											break;
										}
									}
								} else {
									selectedFriends.add(cm2);
								}
							}
							toggleMember(cm2);
						}
						// Every tap clears the search text, which through the text watcher
						// restores the full list and ends search mode.
						searchEdit.setText("");
					}

				}
			});
			return view;
		}
	}

	private void addIfAbsent(List<CircleMember2> members, CircleMember2 member) {
		// Duplicates are judged by the list's contains, so the result depends on CircleMember2's
		// equals.
		if (!members.contains(member)) {
			members.add(member);
		}
	}

	private void toggleMember(CircleMember2 cm2) {
		// Removal matches by user id rather than by object, so a row object that differs from the
		// stored pick still removes it.
		if (!cm2.isCheck) {
			String user_id = cm2.circleMember.user_id;
			for (int i = 0; i < selectedMembers.size(); i++) {
				if (selectedMembers.get(i).circleMember.user_id.equals(user_id)) {
					selectedMembers.remove(i);
					break;
				}
			}
			refreshSelectionState();
			updateConfirmButton();
			updateSearchHintPosition();
			return;
		}
		// After a new pick the strip scrolls to its last avatar so the newest pick is visible.
		addIfAbsent(selectedMembers, cm2);
		refreshSelectionState();
		updateConfirmButton();
		updateSearchHintPosition();
		if (selectedMembers.size() > 0)
			selectedRecycler.smoothScrollToPosition(selectedMembers.size() - 1);
	}

	/**
	 * 过滤器,只按名字查找
	 */
	private void filterMembers(String filterStr) {
		// Spaces are removed anywhere in the string, so "a b" matches nick names containing "ab".
		filterStr = filterStr.trim().replaceAll(" ", "");
		if (filterStr.length() == 0) {
			selectAllView.setEnabled(true);
		} else {
			listView.setPullLoadEnable(false);
			memberRecycler.setLoadingMoreEnabled(false);
			filteredMembers.clear();
			for (int i = 0; i < allMembers.size(); i++) {
				// Matching is a case-sensitive substring test on the nick name, and only over
				// members already loaded.
				if (allMembers.get(i).circleMember.nick_name.contains(filterStr))
					filteredMembers.add(allMembers.get(i));
			}
			visibleMembers.clear();
			visibleMembers.addAll(filteredMembers);
			// Select-all is disabled when the filter matches nobody.
			selectAllView.setEnabled(visibleMembers.size() > 0);
			refreshSelectionState();
		}
	}

	class MemberRowHolder {
		RoundImageView avatarView;
		CheckBox checkBox;
		TextView nameView;
		TextView jobView;
		View rowView;
	}

	@Override
	public void onRefresh() {
		// Calls that arrive while a load is running are ignored; the loading flag is reset in
		// finishLoading.
		if (!pageParam.isIsloading()) {
			pageParam.setIsloading(true);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadLocalFriends();
				}
			}, 200);
		}
	}

	@Override
	public void onLoadMore() {
		// After a 200 ms delay it either marks the end of the list or requests the next circle
		// page.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!hasMore) {
					listView.getXListViewFooter().setmHintViewText(
							R.string.loaded_finish);
					memberRecycler.noMoreLoading();
					finishLoading();
				} else {
					loadCircleMembers();
				}
			}
		}, 200);
	}

	protected void searchCircleMembers(String key) {
		listView.setPullLoadEnable(false);
		memberRecycler.setLoadingMoreEnabled(false);
		// Entering search mode disables load-more so paging does not mix with the results.
		searching = true;
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Chat/SearchCircleMember";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("keyword", key));
		// page has already been advanced past the last page fetched, so this sends that page. For
		// example, after the first load page is 2 and 1 is sent.
		params.add(new BasicNameValuePair("page", (page - 1) + ""));
		if (type == 1 || type == 4
				|| type == 5
				|| type == 6
				|| type == 7) {
			params.add(new BasicNameValuePair("group_id", "-1"));
		} else if (type == 2
				|| type == 3) {
			params.add(new BasicNameValuePair("group_id", groupId));
		}
		params.add(new BasicNameValuePair("pagesize", "100"));
		ResponseListener callback = new ResponseListener() {
			@Override
			public void onResult(Object response) {
				try {
					if (response != null) {
						showLoading(false, R.string.connecting);
						JSONObject jobj = new JSONObject((String) response);
						String code = jobj.getString("code");
						if (code != null && code.equals("0")) {
							String data = jobj.getString("data");

							List<CircleMember> circleMembers = gson.fromJson(
									data, new TypeToken<List<CircleMember>>() {
									}.getType());

							ArrayList<CircleMember2> members = new ArrayList<>();
							for (CircleMember circleMember : circleMembers) {
								// The current user is left out of results except in mode 4.
								if (!(circleMember.user_id.equals(UserInfo.getInstance().user_id) && type != 4)) {
									members.add(new CircleMember2(circleMember));
								}
							}
							searchResults.clear();
							searchResults.addAll(members);
							// Removing and then re-adding moves the results to the end of the
							// visible list without listing them twice.
							visibleMembers.removeAll(searchResults);
							visibleMembers.addAll(searchResults);
							refreshSelectionState();
						} else {
							ToastUtil.showToast(CircleChatAddMemberActivity.this,
									jobj.getString("msg"), Toast.LENGTH_SHORT);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new HttpRequester(this, params, true, true, callback, null).send(url);
	}

	private void finishLoading() {
		// Clears the loading flag that onRefresh checks and stops the spinners of both views.
		pageParam.setIsloading(false);
		listView.stopRefresh();
		listView.stopLoadMore();

		memberRecycler.refreshComplete();
		memberRecycler.loadMoreComplete();
		if (hasMore) {
			listView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
		} else {
			listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
		}
	}

	private void loadFriends(List<FrienddataItem> data) {
		List<CircleMember> members = new ArrayList<>();
		for (FrienddataItem item : data) {
			CircleMember c = new CircleMember();
			// A non-empty alias is shown in place of the friend's nick name.
			if (item.alias != null && item.alias.length() > 0) {
				c.setNick_name(item.alias);
			} else {
				c.setNick_name(item.nick_name);
			}
			c.setAvatar(item.avatar);
			c.setUser_id(item.user_id);
			members.add(c);
		}
		CircleMember self = new CircleMember();
		self.setAvatar(UserInfo.getInstance().avatar);
		self.setNick_name(UserInfo.getInstance().nick_name);
		self.setUser_id(UserInfo.getInstance().user_id);
		// The user is placed first and then filtered out by the loop below unless the mode is 4,
		// so in mode 4 the user heads the list.
		members.add(0,self);
		List<CircleMember2> members2 = new ArrayList<>();
		for (CircleMember m : members) {
			if(!(m.user_id.equals(UserInfo.getInstance().user_id) && type != 4)) {
				members2.add(new CircleMember2(m));
			}
		}
		// A friend load replaces allMembers completely, unlike circle pages, which are appended.
		allMembers.clear();
		allMembers.addAll(members2);
		syncCheckedFlags();
		visibleMembers.clear();
		visibleMembers.addAll(allMembers);
		refreshSelectionState();
		// Modes 4, 5 and 7 show the strip and count right away for preselected members.
		if (type == 4 || type == 5 || type == 7) {
			toggleSelectedBar(selectedMembers.size(), true);
			updateConfirmButton();
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateSearchHintPosition();
				}
			});
		}
		finishLoading();
	}

	private void syncCheckedFlags() {
		// Only sets ticks for members found in selectedMembers and never clears any, so the ticks
		// on other rows stay as they are.
		for (CircleMember2 m : allMembers) {
			if (selectedMembers.contains(m)) {
				m.setCheck(true);
			}
		}
	}

	private void refreshSelectionState() {
		// Notifies the strip, the grid and the list, then syncs the select-all label with the
		// visible rows.
		selectedAdapter.notifyDataSetChanged();
		memberAdapter.notifyDataSetChanged();
		memberListAdapter.notifyDataSetChanged();
		if (isAllChecked()) {
			selectAllView.setText(getResources().getString(R.string.cancel_sel_all));
			selectAllView.setTag(Boolean.valueOf(true));
		}
		// With no visible rows both checks are true, and this later block wins, so the button
		// reads select-all with a false tag.
		if (isNoneChecked()) {
			selectAllView.setText(getResources().getString(R.string.sel_all));
			selectAllView.setTag(Boolean.valueOf(false));
		}
	}

	private boolean isAllChecked() {
		boolean b = true;
		// An empty list counts as all checked.
		for (CircleMember2 member : visibleMembers) {
			b &= member.isCheck();
		}
		return b;
	}

	private boolean isNoneChecked() {
		boolean b = true;
		for (CircleMember2 member : visibleMembers) {
			b &= !member.isCheck();
		}
		return b;
	}

	View.OnClickListener selectAllListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the state before the click; the label is switched first and the tag is
			// flipped at the end.
			boolean b = (Boolean)v.getTag();
			((TextView)v).setText(getResources()
					.getString(b ? R.string.sel_all : R.string.cancel_sel_all));
			if (!b) {
				// Ticks every visible row and adds each to the picks. This bypasses the cap check
				// used by the row click handlers.
				for (CircleMember2 member : visibleMembers) {
					member.setCheck(true);
					addIfAbsent(selectedMembers, member);
				}
				refreshSelectionState();
				updateConfirmButton();
				updateSearchHintPosition();
				if (selectedMembers.size() > 0)
					selectedRecycler.smoothScrollToPosition(selectedMembers.size() - 1);
			} else {
				// Cancel clears every pick, unticks all loaded and visible rows, and empties
				// selectedFriends.
				selectedMembers.clear();
				for (CircleMember2 member : visibleMembers) {
					member.setCheck(false);
				}
				for (CircleMember2 member : allMembers) {
					member.setCheck(false);
				}
				selectedFriends.clear();
				refreshSelectionState();
				updateConfirmButton();
				updateSearchHintPosition();
			}
			toggleSelectedBar(selectedMembers.size(), true);
			v.setTag(Boolean.valueOf(!b));
		}
	};

	View.OnClickListener sideMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SideMenuView sidemenu = (SideMenuView) findViewById(R.id.sidemenu);
			// Alternates between model 1 and model 2 on each tap.
			int model = sidemenu.getModel() == 1 ? 2 : 1;
			switchSideMode(model);
		}
	};


	private void switchSideMode(int model) {
		SideMenuView sidemenu = (SideMenuView) findViewById(R.id.sidemenu);
		sidemenu.setModel(model);
		// Model 1 shows the plain list and hides select-all; model 2 shows the grid together with
		// select-all.
		if (model == 1) {
			sidemenu.setTipText(getResources().getString(R.string.only_show_nickname));
			selectAllView.setVisibility(View.GONE);
			memberRecycler.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else if (model == 2) {
			sidemenu.setTipText(getResources().getString(R.string.show_back));
			selectAllView.setVisibility(View.VISIBLE);
			memberRecycler.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Select-all button in the grid mode; its tag tracks whether the next tap selects or cancels.
	 */
	private TextView selectAllView;

	/**
	 * Adapter for the horizontal strip of picked avatars over selectedMembers. Tapping an avatar
	 * removes that pick.
	 */
	class SelectedMemberAdapter extends RecyclerView.Adapter<SelectedMemberAdapter.SelectedMemberHolder> {

		@Override
		public int getItemCount() {
			return selectedMembers != null ? selectedMembers.size() : 0;
		}

		@Override
		public SelectedMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent,viewType);
		}

		@Override
		public void onBindViewHolder(SelectedMemberHolder holder, int position) {
			bindHolder(holder, position);
		}

		class SelectedMemberHolder extends RecyclerView.ViewHolder {
			private RoundImageView avatarView;
			public SelectedMemberHolder(View itemView) {
				super(itemView);
				avatarView = (RoundImageView) itemView.findViewById(R.id.item_circlechat_gridview_riv);
			}
		}

		public SelectedMemberHolder createHolder(ViewGroup parent, int viewType) {
			return new SelectedMemberHolder(
					LayoutInflater.from(CircleChatAddMemberActivity.this).inflate(
							R.layout.item_circlechat_addmember_gridview,
							parent, false));
		}
		public void bindHolder(SelectedMemberHolder holder, int position) {
			final CircleMember2 member = selectedMembers.get(position);
			String avatarPath = member.circleMember.avatar;
			// As in the list rows, an avatar is reloaded only when its URL differs from the one in
			// the view's tag.
			if (!CommonUtils.isSameTag(holder.avatarView,avatarPath)) {
				ImageLoaderHelper.getInstance().displayImage(avatarPath, holder.avatarView, R.drawable.user60_60, true, null);
			}
			holder.avatarView.setTag(avatarPath);
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String user_id = member.circleMember.user_id;
					// Removes the pick, then unticks the first ticked loaded row with the same
					// user id and drops the matching entry from selectedFriends.
					selectedMembers.remove(member);
					for (int i = 0; i < allMembers.size(); i++) {
						CircleMember2 m = allMembers.get(i);
						if (m.isCheck) {
							if (m.circleMember.user_id.equals(user_id)) {
								m.isCheck = false;
								refreshSelectionState();
								break;
							}
						}
					}
					for (int i = 0; i < selectedFriends.size(); i++) {
						if (selectedFriends.get(i).circleMember.user_id.equals(user_id)) {
							selectedFriends.remove(i);
							selectedAdapter.notifyDataSetChanged();
							break;
						}
					}
					// The count, cap flag and hint position are refreshed after every removal.
					updateConfirmButton();
					updateSearchHintPosition();
				}
			});
		}
	}
}
