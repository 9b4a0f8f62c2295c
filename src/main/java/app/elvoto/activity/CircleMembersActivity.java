/*
 * Shows the members of one circle in three tabs (all, friends, non-friends, kept in currentTab as
 * 1, 2 and 3). Each tab has its own cached list, which is loaded from the server the first time
 * the tab is used and reused after that. Each request goes through HttpRequester with its own
 * response-handler object, built with this activity and, where needed, the tab or member it
 * concerns. Tapping a member opens a bottom popup of actions whose buttons route back into
 * onClick, and confirmations share one YesOrNoDialog whose title-view tag marks the pending
 * action. Only the all tab pages, and initViews must run first because it creates the handler,
 * lists and list view that every request uses.
 */
package app.elvoto.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleMemberAdapter2;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.SmartBarChecker;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CircleMembersActivity extends BaseActivity implements View.OnClickListener, XListViewListener {
	/**
	 * Circle id from the launching intent, empty until initViews reads it. The value "1" sends
	 * profile taps to the news list instead of the circle info screens, and refreshHeader checks
	 * the id for the letters "i" and "j".
	 */
	String circleId = "";
	private EditText searchInput;
	ImageView deleteInput;
	XListView memberList;
	/**
	 * Caches for tabs 1, 2 and 3. On a tab switch a non-empty list is shown directly and an empty
	 * one triggers a fresh load.
	 */
	ArrayList<CircleMemberData> allMembers;
	ArrayList<CircleMemberData> friendMembers;
	ArrayList<CircleMemberData> nonFriendMembers;
	ArrayList<CircleMemberData> cachedMembers;
	CircleMemberAdapter2 memberAdapter;
	private Handler handler;
	/**
	 * Passed to the adapter when it is created and checked in refreshHeader, where a value below 3
	 * allows the invite icon. It starts at 0.
	 */
	int memberLevel;
	/**
	 * Member totals shown in the tab labels. refreshHeader prints them as they are, while
	 * updateTabCounts prints each one minus one.
	 */
	int allCount;
	int friendCount;
	int nonFriendCount;
	String circleName;
	private String circleCardName;
	private String circleCardAvatar;
	/**
	 * Selected tab: 1 all, 2 friends, 3 non-friends. filterMembers, refreshHeader and loadMembers
	 * all branch on it.
	 */
	int currentTab = 1;
	int showRank = 0;
	/**
	 * Page size, sent only with tab 1 requests. page is 1-based, and resetPaging puts it back to 1
	 * together with loadedCount 0 and hasMore true.
	 */
	int pageSize = 50;
	int page = 1;
	/**
	 * Chooses the footer hint in onLoadFinished. The friend and non-friend tabs force it to false
	 * because they load in one response.
	 */
	boolean hasMore = true;
	int loadedCount = 0;
	Dialog popupDialog;
	Button addFriendButton;
	Button setManagerButton;
	Button chatButton;
	Button removeMemberButton;
	Button selectUserButton;
	Button shieldButton;
	/**
	 * One confirm dialog is shared by several actions. Before showing it, onClick sets the
	 * title-view tag to "1" for adding a friend, "2" for removal or "3" for shielding, and sets
	 * the member as extra data.
	 */
	YesOrNoDialog dialog;
	/**
	 * Starts at 2. refreshHeader shows the invite icon when this is 1 or when memberLevel is below
	 * 3.
	 */
	int circleRole = 2;
	AdapterView.OnItemClickListener itemClickListener = new CircleMemberItemClickListener(this);

	private View.OnClickListener adapterClickListener = new MemberInfoClickListener(this);

	private TextWatcher searchTextWatcher = new InputTextWatcher(this);

	/**
	 * Labels show each count minus one, so allCount 10 reads as 9. The all label always changes.
	 * isFriend 1 updates the friend label and any other value updates the non-friend label.
	 */
	void updateTabCounts(int isFriend) {
		((TextView) this.findViewById(R.id.list_all))
				.setText(String.format(getString(R.string.ciclemembers_all), new Object[] { Integer.valueOf(this.allCount - 1) }));
		if (isFriend == 1) {
			((TextView) this.findViewById(R.id.friendlist)).setText(String.format(getString(R.string.ciclemembers_friend),
					new Object[] { Integer.valueOf(this.friendCount - 1) }));
		} else {
			((TextView) this.findViewById(R.id.nofriendlist)).setText(String.format(getString(R.string.ciclemembers_nofriend),
					new Object[] { Integer.valueOf(this.nonFriendCount - 1) }));
		}
	}

	/**
	 * tab is the tab index. Only tab 1 sends page and pagesize, so other tabs get their whole
	 * list in one response. The response handler receives the tab so it knows which list to fill.
	 */
	void loadMembers(int tab, String page, String pageSize) {
		this.showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl).append("/Api/Circles/GetCircleMemberList");
		// Pull-up loading is re-enabled only for the paged tab.
		if (tab == 1) {
			this.memberList.setPullLoadEnable(true);
		}
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("circle_id", this.circleId));
		if (tab == 1) {
			params.add(new BasicNameValuePair("page", page));
			params.add(new BasicNameValuePair("pagesize", pageSize));
		}
		new HttpRequester(this, params, true, true, new MemberListResponseHandler(this, tab), this.handler).send(url.toString());
	}

	/**
	 * Sends a friend request for userId with verifyMessage as its text. It shows the loading
	 * indicator before sending and leaves the outcome to ApplyFriendResponseHandler.
	 */
	void addFriend(String userId, String verifyMessage) {
		this.showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Contacts/AddFriend";
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("add_user_id", userId));
		params.add(new BasicNameValuePair("verift_message", verifyMessage));
		new HttpRequester(this, params, true, true, new ApplyFriendResponseHandler(this), this.handler).send(url);
	}

	/**
	 * Grants manager rights to member in this circle. onClick calls this when member.statu is not
	 * 2 and calls cancelManager when it is 2, and the member object goes to the response handler.
	 */
	private void setManager(CircleMemberData member) {
		this.showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Circles/SetManager";
		List params = new ArrayList();
		params.add(new BasicNameValuePair("circle_id", this.circleId));
		params.add(new BasicNameValuePair("user_id", member.user_id));
		new HttpRequester(this, params, true, true, new SetManagerResponseHandler(this, member), this.handler).send(url);
	}

	/**
	 * Toggles news shielding of member in the given circle: flag 2 when member.is_shield is 1,
	 * otherwise flag 1. Nothing is sent when circleId is empty. Unlike the other requests here, it
	 * shows no loading indicator and passes no handler to the requester.
	 */
	void shieldCircleFriend(CircleMemberData member, String circleId) {
		if (!TextUtils.isEmpty(circleId)) {
			StringBuffer url = new StringBuffer(App.baseUrl).append("/Api/News/ShieldUserNews");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("circle_id", circleId));
			params.add(new BasicNameValuePair("user_id", member.user_id));
			params.add(new BasicNameValuePair("flag", String.valueOf(member.is_shield == 1 ? 2 : 1)));
			new HttpRequester(this, params, true, true, new ShieldResponseHandler(this, member), null).send(url.toString());
		}
	}

	/**
	 * Filters the current tab's cached list on the device. Any tab number other than 1 or 2 falls
	 * through to the non-friend list, and nothing happens while the chosen list is null.
	 */
	void filterMembers(String text) {
		ArrayList<CircleMemberData> dataList;
		if (this.currentTab == 1) {
			dataList = this.allMembers;
		} else if (this.currentTab == 2) {
			dataList = this.friendMembers;
		} else {
			dataList = this.nonFriendMembers;
		}
		if (dataList != null) {
			// Removes every space, not just the ends, so " an na " becomes "anna".
			text = text.trim().replaceAll(" ", "");
			// Posting to the list view runs the search later from the view's message queue, after
			// the current event has returned.
			this.memberList.post(new MemberSearchTask(this, text, dataList));
		}
	}

	/**
	 * Server-side search by nick name, sent only when name is non-empty. Unlike filterMembers, the
	 * text is sent untrimmed, and the results go to MemberListRefreshHandler.
	 */
	private void searchMembers(String circleId, String name) {
		if ((name != null) && (name.length() != 0)) {
			showLoading(true, R.string.connecting);
			String url = new StringBuilder(App.baseUrl).append("/Api/Circles/SearchCircleMember").toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("circle_id", circleId));
			params.add(new BasicNameValuePair("nick_name", name));
			new HttpRequester(this, params, true, true, new MemberListRefreshHandler(this), this.handler).send(url);
		}
	}

	/**
	 * Revokes manager rights. It sends the same parameters as setManager to a different endpoint,
	 * with its own response handler.
	 */
	private void cancelManager(CircleMemberData member) {
		this.showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Circles/CancelMamager";
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("circle_id", this.circleId));
		params.add(new BasicNameValuePair("user_id", member.user_id));
		new HttpRequester(this, params, true, true, new CancelManagerResponseHandler(this, member), this.handler).send(url);
	}

	/**
	 * Gives viewId's tab the pressed background and red text and resets the other two to the
	 * normal background and gray text. An id that is not one of the three tabs leaves all three
	 * unselected.
	 */
	private void highlightTab(int viewId) {
		(this.findViewById(R.id.list_all))
				.setBackgroundResource(viewId != R.id.list_all ? R.drawable.relative_top_menu_bg : R.drawable.relative_top_menu_bg_pre);
		(this.findViewById(R.id.friendlist))
				.setBackgroundResource(viewId != R.id.friendlist ? R.drawable.relative_top_menu_bg : R.drawable.relative_top_menu_bg_pre);
		(this.findViewById(R.id.nofriendlist))
				.setBackgroundResource(viewId != R.id.nofriendlist ? R.drawable.relative_top_menu_bg : R.drawable.relative_top_menu_bg_pre);
		((TextView) this.findViewById(R.id.list_all)).setTextColor(viewId != R.id.list_all ? this.getResources().getColor(R.color.tag_textcolor_gray)
				: this.getResources().getColor(R.color.red));
		((TextView) this.findViewById(R.id.friendlist)).setTextColor(viewId != R.id.friendlist ? this.getResources().getColor(R.color.tag_textcolor_gray)
				: this.getResources().getColor(R.color.red));
		((TextView) this.findViewById(R.id.nofriendlist)).setTextColor(viewId != R.id.nofriendlist ? this.getResources().getColor(R.color.tag_textcolor_gray)
				: this.getResources().getColor(R.color.red));
	}

	/**
	 * Removes member from the circle by user id. The member object is handed to the response
	 * handler.
	 */
	void removeMember(CircleMemberData member) {
		this.showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Circles/RemoveUser";
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("circle_id", this.circleId));
		params.add(new BasicNameValuePair("remove_user_id", member.user_id));
		new HttpRequester(this, params, true, true, new RemoveMemberResponseHandler(this, member), this.handler).send(url);
	}

	/**
	 * Reads the circle extras, wires up the header, search bar and tabs, and creates the lists and
	 * the list view. It then starts the first page load and sets up the adapter, the list height
	 * and both dialogs.
	 */
	private void initViews() {
		setTitleTextWithLimit(this.getString(R.string.title_circlemember), 9);
		// getExtras() is read for each key, so the launching intent must carry extras.
		circleId = this.getIntent().getExtras().getString("circleid");
		circleName = this.getIntent().getExtras().getString("circlename");
		circleCardName = this.getIntent().getExtras().getString("circle_card_name");
		circleCardAvatar = this.getIntent().getExtras().getString("circle_card_avatar");
		this.setTitleLeftIcon(R.drawable.title_back, true, this);
		this.findViewById(R.id.titleright_action2).setVisibility(View.VISIBLE);
		searchInput = (EditText) this.findViewById(R.id.input_search_edittext);
		searchInput.addTextChangedListener(searchTextWatcher);
		this.findViewById(R.id.search_tv).setOnClickListener(this);
		this.findViewById(R.id.search_tv).setVisibility(View.VISIBLE);
		this.searchInput.setHint(getString(R.string.search));
		deleteInput = (ImageView) this.findViewById(R.id.delete_input);
		this.deleteInput.setOnClickListener(this);
		((TextView) this.findViewById(R.id.list_all)).setOnClickListener(this);
		((TextView) this.findViewById(R.id.friendlist)).setOnClickListener(this);
		((TextView) this.findViewById(R.id.nofriendlist)).setOnClickListener(this);
		this.highlightTab(R.id.list_all);
		this.handler = new Handler();
		this.allMembers = new ArrayList<CircleMemberData>();
		this.friendMembers = new ArrayList<CircleMemberData>();
		this.nonFriendMembers = new ArrayList<CircleMemberData>();
		this.cachedMembers = new ArrayList<CircleMemberData>();
		// memberList has to be assigned before loadMembers runs, because loadMembers calls
		// setPullLoadEnable on it for tab 1.
		this.memberList = ((XListView) this.findViewById(R.id.memberlist));
		this.loadMembers(currentTab, String.valueOf(page), String.valueOf(pageSize));
		// The adapter gets the allMembers object itself and memberLevel's value at this moment,
		// which is 0 unless something has set it earlier.
		this.memberAdapter = new CircleMemberAdapter2(this, memberList, memberLevel, allMembers, adapterClickListener);
		this.memberList.setAdapter(memberAdapter);
		this.memberList.setCacheColorHint(0);
		this.memberList.setPullLoadEnable(true);
		this.memberList.setXListViewListener(this);
		this.memberList.getXListViewFooter().setVisibility(View.GONE);
		this.memberList.setOnItemClickListener(itemClickListener);
		LinearLayout.LayoutParams params;
		// Sets the list height from the UiTools values minus the title and search bar heights.
		// When SmartBarChecker.hasSmartBar() is true, another 96 pixels are taken off.
		if (SmartBarChecker.hasSmartBar()) {
			params = new LinearLayout.LayoutParams(UiTools.getScreenWidth(this), UiTools.getScreenHeight(this) - UiTools.measureViewHeight(this.findViewById(R.id.title))
					- UiTools.measureViewHeight(this.findViewById(R.id.search_bar)) - UiTools.getStatusBarHeight(this) - 96);
		} else {
			params = new LinearLayout.LayoutParams(UiTools.getScreenWidth(this), UiTools.getScreenHeight(this) - UiTools.measureViewHeight(this.findViewById(R.id.title))
					- UiTools.measureViewHeight(this.findViewById(R.id.search_bar)) - UiTools.getStatusBarHeight(this));
		}
		memberList.setLayoutParams(params);
		// This one dialog is built once here and then reconfigured for each action in onClick.
		dialog = new YesOrNoDialog(this, getString(R.string.confirm_info), getString(R.string.input_confirm_info),
				new InputDialogConfirmListener(this));
		// Building the popup also assigns the six action-button fields, and onClick reads
		// selectUserButton among them.
		popupDialog = createPopupDialog();
	}

	private void resetPaging() {
		this.page = 1;
		this.loadedCount = 0;
		this.hasMore = true;
	}

	/**
	 * Reapplies the search box text to the tab just shown, so the current filter survives a tab
	 * switch. An empty box leaves the full list that the caller has just set.
	 */
	private void applySearchFilter() {
		String keyword = this.searchInput.getText().toString();
		if ((keyword != null) && (keyword.length() > 0)) {
			this.filterMembers(keyword);
		}
	}

	/**
	 * Only tab 1 rewrites the tab labels, and it uses the raw counts, whereas updateTabCounts
	 * subtracts one from each.
	 */
	final void refreshHeader() {
		if (this.currentTab == 1) {
			((TextView) this.findViewById(R.id.list_all)).setText(String.format(getString(R.string.ciclemembers_all), new Object[] { Integer.valueOf(this.allCount) }));
			((TextView) this.findViewById(R.id.friendlist)).setText(String.format(getString(R.string.ciclemembers_friend), new Object[] { Integer.valueOf(this.friendCount) }));
			((TextView) this.findViewById(R.id.nofriendlist)).setText(String.format(getString(R.string.ciclemembers_nofriend),
					new Object[] { Integer.valueOf(this.nonFriendCount) }));
		}
		// The invite icon is set only when circleId contains neither "i" nor "j" and either
		// circleRole is 1 or memberLevel is below 3. For example, role 2 with level 3 gets no
		// icon, and role 2 with level 0 gets it.
		if (!circleId.contains("i")) {
			if (!circleId.contains("j")) {
				if ((circleRole == 1) || (memberLevel < 3)) {
					this.setTitleRightIcon(R.drawable.title_right_add_s, true, this);
				}
			}
		}
	}

	/**
	 * Stops both pull animations and picks the footer text from hasMore.
	 */
	final void onLoadFinished() {
		this.memberList.stopRefresh();
		this.memberList.stopLoadMore();
		if (this.hasMore) {
			this.memberList.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
		} else {
			this.memberList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
		}
	}

	/**
	 * Builds the bottom action sheet from circlemembers_popwin. Its six action buttons send clicks
	 * to onClick, while the cancel button and a tap on the root view close the dialog through
	 * their own listeners.
	 */
	private Dialog createPopupDialog() {
		View rootView = getLayoutInflater().inflate(R.layout.circlemembers_popwin, null);
		Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.setContentView(rootView);
		this.setManagerButton = (Button) rootView.findViewById(R.id.set_manager);
		this.setManagerButton.setOnClickListener(this);
		this.chatButton = (Button) rootView.findViewById(R.id.chat);
		this.chatButton.setOnClickListener(this);
		this.removeMemberButton = (Button) rootView.findViewById(R.id.remove_member);
		this.removeMemberButton.setOnClickListener(this);
		this.selectUserButton = (Button) rootView.findViewById(R.id.select_user_data);
		this.selectUserButton.setOnClickListener(this);
		this.addFriendButton = (Button) rootView.findViewById(R.id.add_friend);
		this.addFriendButton.setOnClickListener(this);
		this.shieldButton = (Button) rootView.findViewById(R.id.is_shield_circle_friend);
		this.shieldButton.setOnClickListener(this);
		rootView.findViewById(R.id.member_cancel).setOnClickListener(new CancelDialogListener(this, dialog));
		rootView.setOnClickListener(new CloseDialogListener(this, dialog));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.animation);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ciclemembers);
		this.initViews();
		this.hideActionButton();
	}

	@Override
	protected void releaseResources() {
		this.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh and pull-up load both run their work 200 ms later on handler, through
		// task objects.
		this.handler.postDelayed(new MemberListReloadTask(this), 200L);
	}

	@Override
	public void onLoadMore() {
		this.handler.postDelayed(new LoadMoreMembersTask(this), 200L);
	}

	@Override
	public void onClick(View v) {
		Intent starter;
		switch (v.getId()) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.delete_input:
			this.searchInput.setText("");
			this.deleteInput.setVisibility(View.GONE);
			break;
		case R.id.titleright:
			starter = new Intent(this, InviteCircleMemberActivity.class);
			starter.putExtra("circleId", this.circleId);
			starter.putExtra("circlename", this.circleName);
			starter.putExtra("type", 0);
			this.startActivity(starter);
			break;
		case R.id.titleright_action2:
			starter = new Intent(this, GroupChatActivity.class);
			starter.putExtra("circleId", this.circleId);
			starter.putExtra("circlename", this.circleName);
			this.startActivity(starter);
			break;
		case R.id.set_manager:
			// Popup buttons carry the member in their tag. When statu is 2, the same button
			// cancels manager rights instead of granting them.
			CircleMemberData member = (CircleMemberData) v.getTag();
			if (member.statu == 2) {
				this.cancelManager(member);
			} else {
				this.setManager(member);
			}
			if (this.popupDialog.isShowing()) {
				this.popupDialog.dismiss();
			}
			break;
		case R.id.add_friend:
			CircleMemberData friend = (CircleMemberData) v.getTag();
			this.dialog.setTitle(R.string.confirm_info);
			this.dialog.setHintText(R.string.input_confirm_info);
			this.dialog.setYesText(R.string.confirm);
			// Tag "1" marks the pending action as add-friend. The dialog shows a hint for text
			// input and holds the member as extra data.
			this.dialog.getTitleView().setTag("1");
			this.dialog.setExtraData(friend);
			this.dialog.show();
			break;
		case R.id.remove_member:
			if (this.popupDialog.isShowing()) {
				this.popupDialog.dismiss();
			}
			CircleMemberData toRemove = (CircleMemberData) v.getTag();
			// Removal needs no typed text, so the hint is cleared. The member's name is set in a
			// colored font inside the notice and rendered with Html.fromHtml.
			this.dialog.setHintText(null);
			this.dialog.setExtraData(toRemove);
			StringBuffer html = new StringBuffer("<font color='#92ba33'>").append(toRemove.name).append("</font>");
			String notice = String.format(this.getResources().getString(R.string.removecirmember_notice), new Object[] { html });
			this.dialog.setTitleText(Html.fromHtml(notice));
			// Tag "2" marks the pending action as removal.
			this.dialog.getTitleView().setTag("2");
			this.dialog.setYesText(this.getString(R.string.confirm_remove_circle_friend));
			this.dialog.show();
			break;
		case R.id.pop_parent:
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			break;
		case R.id.member_cancel:
			if (this.popupDialog.isShowing()) {
				this.popupDialog.dismiss();
			}
			break;
		case R.id.select_user_data:
			if (this.popupDialog.isShowing()) {
				this.popupDialog.dismiss();
			}
			CircleMemberData selected = (CircleMemberData) v.getTag();
			// Four cases: with a circle id other than "1", the user's own entry opens
			// Mine_Cir_InfoActivity and others open Friend_Cir_InfoActivity. With "1" or a null
			// id, the news list opens in model 1 for the user's own entry and model 2 for others.
			if (selected.user_id.equals(UserInfo.getInstance().user_id)) {
				if ((this.circleId != null) && (!this.circleId.equals("1"))) {
					starter = new Intent(this, Mine_Cir_InfoActivity.class);
					starter.putExtra("circle_id", this.circleId);
					starter.putExtra("circle_name", this.circleName);
					starter.putExtra("user_id", selected.user_id);
					this.startActivity(starter);
				} else {
					starter = new Intent(this, NewsListActivity.class);
					starter.putExtra("name", this.getString(R.string.mynews));
					starter.putExtra("model", 1);
					this.startActivity(starter);
				}
			} else if ((this.circleId != null) && (!this.circleId.equals("1"))) {
				starter = new Intent(this, Friend_Cir_InfoActivity.class);
				starter.putExtra("circle_id", this.circleId);
				starter.putExtra("circle_name", this.circleName);
				starter.putExtra("user_id", selected.user_id);
				this.startActivity(starter);
			} else {
				starter = new Intent(this, NewsListActivity.class);
				starter.putExtra("name", selected.name);
				starter.putExtra("user_id", selected.user_id);
				starter.putExtra("model", 2);
				this.startActivity(starter);
			}
			break;
		case R.id.search_tv:
			// The search button queries the server with the raw box text.
			this.searchMembers(this.circleId, this.searchInput.getText().toString());
			break;
		case R.id.is_shield_circle_friend:
			// The member is read from the select-user button's tag, not v's, so this relies on
			// that button holding the member the popup was opened for.
			CircleMemberData user = (CircleMemberData) this.selectUserButton.getTag();
			// An already shielded member (is_shield 1) is unshielded at once with flag 2.
			// Shielding first asks through the dialog with tag "3", and if the dialog is already
			// showing, this tap only closes it.
			if (user.is_shield == 1) {
				this.shieldCircleFriend(user, this.circleId);
			} else if (this.dialog.isShowing()) {
				dialog.dismiss();
			} else {
				this.dialog.getTitleView().setTag("3");
				this.dialog.setHintText(null);
				this.dialog.setExtraData(user);
				this.dialog.setYesText(R.string.confirm);
				this.dialog.setTitleText(this.getString(R.string.confirm_shelid_user));
				this.dialog.show();
			}
			if (this.popupDialog.isShowing()) {
				this.popupDialog.dismiss();
			}
			break;
		case R.id.chat:
			// Chat takes the member from the sibling select-user button, found through v's parent
			// view.
			CircleMemberData data = (CircleMemberData) ((View) v.getParent()).findViewById(R.id.select_user_data).getTag();
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userid", data.user_id);
			intent.putExtra("avatar", data.headimg);
			intent.putExtra("nick_name", data.name);
			intent.putExtra("circle_id", this.circleId);
			intent.putExtra("circle_name", this.circleName);
			// mnick_name and mavatar pass on the card name and avatar that came with the launching
			// intent.
			intent.putExtra("mnick_name", this.circleCardName);
			intent.putExtra("mavatar", this.circleCardAvatar);
			this.startActivity(intent);
			if (this.popupDialog.isShowing()) {
				this.popupDialog.dismiss();
			}
			break;
		// Going back to all resets paging to page 1 and re-enables pull loading, reusing the
		// cached list if it has any rows.
		case R.id.list_all:
			this.highlightTab(R.id.list_all);
			this.currentTab = 1;
			this.resetPaging();
			if (this.allMembers.size() > 0) {
				this.memberAdapter.setMembers(this.allMembers);
				this.memberList.setPullLoadEnable(true);
				this.applySearchFilter();
			} else {
				this.loadMembers(currentTab, String.valueOf(page), String.valueOf(pageSize));
			}
			break;
		case R.id.friendlist:
			this.highlightTab(R.id.friendlist);
			this.currentTab = 2;
			// The friend and non-friend tabs are not paged: the footer shows the finished text,
			// hasMore is false, and pull loading is turned off when the cache is reused. On an
			// empty cache, the request passes the current page values, which loadMembers ignores
			// for these tabs.
			this.memberList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
			this.memberList.setVisibility(View.VISIBLE);
			this.hasMore = false;
			if (this.friendMembers.size() > 0) {
				this.memberAdapter.setMembers(this.friendMembers);
				this.memberList.setPullLoadEnable(false);
				this.applySearchFilter();
			} else {
				this.loadMembers(currentTab, String.valueOf(page), String.valueOf(pageSize));
			}
			break;
		case R.id.nofriendlist:
			// Same flow as the friend tab, using tab 3 and nonFriendMembers.
			this.currentTab = 3;
			this.memberList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
			this.memberList.setVisibility(View.VISIBLE);
			this.hasMore = false;
			this.highlightTab(R.id.nofriendlist);
			if (this.nonFriendMembers.size() > 0) {
				this.memberAdapter.setMembers(this.nonFriendMembers);
				this.memberList.setPullLoadEnable(false);
				this.applySearchFilter();
			} else {
				this.loadMembers(currentTab, String.valueOf(page), String.valueOf(pageSize));
			}
			break;
		}
	}
}
