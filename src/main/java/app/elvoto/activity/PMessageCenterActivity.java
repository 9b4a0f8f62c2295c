/*
 * Message center with two tabs that share one XListView: system messages, merged from the circle
 * notices, friend applies and circle invites in CircleDao, and replies. Opening a tab zeroes its
 * unread counters in UserInfo and in the stored defaults, reloads its list from the DAO and then
 * updates the badges and the empty view. Buttons on system messages post agree, confirm-friend or
 * accept-invite requests, each with its own callback class. A receiver for four actions is
 * registered in initViews and unregistered in onDestroy. The title's right icon toggles a yes/no
 * dialog whose confirm clears the current tab's data from the DAO and from the list.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.DynmReplyAdapter;
import lww.wecircle.adapter.SysMsgAdapter;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.DynmReply;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PMessageCenterActivity extends BaseActivity implements OnClickListener, XListViewListener, YesOrNoDialogListener {

	private XListView listView;

	private ArrayList<DynmReply> dynmReplies;
	private DynmReplyAdapter dynmReplyAdapter;

	private ArrayList<SysMsgData> sysMsgs;
	SysMsgAdapter sysMsgAdapter;

	private YesOrNoDialog clearAllDialog;
	private TextView emptyInfoView;

	/**
	 * Holds the view id of the selected tab; switchTab, updateEmptyView, refreshCurrentTab and
	 * onConfirm all branch on it.
	 */
	int currentTab = R.id.sysmsglist;

	private Handler handler;

	private SysMsgReceiver sysMsgReceiver;

	/**
	 * Set from the intent extra "model": 2 selects the replies tab, 1 the system tab, and any
	 * other value keeps the system tab default.
	 */
	private int listModel = 1;

	/**
	 * Order matters: the adapter is set first, the counters are zeroed, the list is reloaded, and
	 * only then is the list checked. The "cn.wec.sys.note" or "clear.dynmreply" broadcast and the
	 * clearing of all JPush notifications happen only if the reloaded list is non-empty.
	 */
	private void switchTab(int tabId) {
		currentTab = tabId;
		((TextView) findViewById(R.id.sysmsglist)).setBackgroundResource(tabId == R.id.sysmsglist ? R.drawable.relative_top_menu_bg_pre : R.drawable.relative_top_menu_bg);
		((TextView) findViewById(R.id.newsmsglist)).setBackgroundResource(tabId == R.id.newsmsglist ? R.drawable.relative_top_menu_bg_pre : R.drawable.relative_top_menu_bg);
		((TextView) findViewById(R.id.sysmsglist)).setTextColor(tabId == R.id.sysmsglist ? getResources().getColor(R.color.red) : getResources().getColor(R.color.tag_textcolor_gray));
		((TextView) findViewById(R.id.newsmsglist)).setTextColor(tabId == R.id.newsmsglist ? getResources().getColor(R.color.red) : getResources().getColor(R.color.tag_textcolor_gray));
		switch (tabId) {
		case R.id.sysmsglist:
			listView.setAdapter(sysMsgAdapter);
			markSysMsgsRead();
			refreshSysMsgs();
			updateNewsBadge();
			updateEmptyView();
			if (sysMsgs != null && sysMsgs.size() > 0) {
				Intent intent = new Intent();
				intent.setAction("cn.wec.sys.note");
				sendBroadcast(intent);
				JPushInterface.clearAllNotifications(this);
			}

			break;
		case R.id.newsmsglist:
			listView.setAdapter(dynmReplyAdapter);
			markDynmRepliesRead();
			refreshDynmReplies();
			updateEmptyView();
			if (dynmReplies != null && dynmReplies.size() > 0) {
				Intent intent = new Intent();
				intent.setAction("clear.dynmreply");
				sendBroadcast(intent);
				JPushInterface.clearAllNotifications(this);
			}

			break;
		}
	}

	private View.OnClickListener actionListener = new ActionClickListener(this);

	/**
	 * The view's tag must hold a SysMsgData; a tag of another type makes the cast throw. circle_id
	 * and user_id go through String.valueOf, and the shared handler is passed to the request.
	 */
	void agreeCircleInvite(final TextView tv) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Circles/AgreeUserIntoCircle";
		SysMsgData nd = (SysMsgData) tv.getTag();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", String.valueOf(nd.circle_id)));
		nvps.add(new BasicNameValuePair("user_id", String.valueOf(nd.user_id)));
		HttpRequester request = new HttpRequester(this, nvps, true, true, new AgreeInviteCallback(this, nd), handler);
		request.send(url);
	}

	/**
	 * user_id is sent as it stands; this callback gets the TextView rather than the data, and no
	 * handler is passed.
	 */
	void confirmAddFriend(final TextView tv) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Contacts/ConfirmAddFriend";
		SysMsgData nd = (SysMsgData) tv.getTag();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("add_user_id", nd.user_id));
		HttpRequester request = new HttpRequester(this, nvps, true, true, new ConfirmAddFriendCallback(this, tv), null);
		request.send(url);
	}

	/**
	 * Only circle_id is sent; unlike confirmAddFriend, the callback gets the message data and the
	 * handler.
	 */
	void acceptCircleInvite(final TextView tv) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Circles/AcceptInvite";
		SysMsgData nd = (SysMsgData) tv.getTag();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", String.valueOf(nd.circle_id)));
		HttpRequester request = new HttpRequester(this, nvps, true, true, new AcceptCircleInviteCallback(this, nd), handler);
		request.send(url);
	}

	/**
	 * The intent must carry extras, or getExtras() returns null and reading "model" throws. Both
	 * lists are created before the adapters, which are given these same list objects.
	 */
	private void initViews() {
		setTitleTextWithLimit(getString(R.string.pmessagecenter),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		((TextView) findViewById(R.id.sysmsglist)).setOnClickListener(this);
		((TextView) findViewById(R.id.newsmsglist)).setOnClickListener(this);
		handler = new Handler();

		clearAllDialog = new YesOrNoDialog(this, getString(R.string.del_all_circlenotice), null, this);

		emptyInfoView = (TextView) findViewById(R.id.not_info_tv);

		listView = (XListView) findViewById(R.id.msglist);
		dynmReplies = new ArrayList<DynmReply>();
		sysMsgs = new ArrayList<SysMsgData>();

		// Pull-to-load is disabled; only pull-to-refresh reaches onRefresh.
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(itemClickListener);

		sysMsgAdapter = new SysMsgAdapter(this, listView, sysMsgs, actionListener);
		dynmReplyAdapter = new DynmReplyAdapter(this, listView, dynmReplies);

		listModel = getIntent().getExtras().getInt("model");

		if (listModel == 2) {
			currentTab = R.id.newsmsglist;
		}
		if (listModel == 1) {
			currentTab = R.id.sysmsglist;
		}

		switchTab(currentTab);

		// The null check keeps a second call from registering a second receiver.
		if (sysMsgReceiver == null) {
			sysMsgReceiver = new SysMsgReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("cn.wec.add");
			intentFilter.addAction("cn.wec.circle.invite");
			intentFilter.addAction("cn.web.join.circle");
			intentFilter.addAction("cn.web.dynm.reply");
			registerReceiver(sysMsgReceiver, intentFilter);
		}

	}

	AdapterView.OnItemClickListener itemClickListener = new MessageListItemClickListener(this);

	/**
	 * clear() and addAll() keep the same list instance that the adapter was built with.
	 */
	private synchronized void refreshDynmReplies() {
		dynmReplies.clear();
		dynmReplies.addAll(CircleDao.getInstance().getDynmReplies());
		dynmReplyAdapter.setItems(dynmReplies);
		updateEmptyView();
		stopListRefresh();
	}

	/**
	 * The three DAO lists are merged and sorted by SysMsgData's own ordering, then reversed, so
	 * whatever that ordering ranks last is shown first.
	 */
	final synchronized void refreshSysMsgs() {
		sysMsgs.clear();
		sysMsgs.addAll(CircleDao.getInstance().getCircleNotices());
		sysMsgs.addAll(CircleDao.getInstance().getFriendApplies());
		sysMsgs.addAll(CircleDao.getInstance().getCircleInvites());
		Collections.sort(sysMsgs);
		Collections.reverse(sysMsgs);

		sysMsgAdapter.setMessages(sysMsgs);
		updateEmptyView();
		stopListRefresh();
	}

	/**
	 * The delete icon, the list and the empty text follow only the size of the current tab's list.
	 */
	private void updateEmptyView() {
		switch (currentTab) {
		case R.id.sysmsglist:
			if (sysMsgs.size() > 0) {
				setTitleRightIcon(R.drawable.delete_s, true, this);
				listView.setVisibility(View.VISIBLE);
				emptyInfoView.setVisibility(View.GONE);
			} else {
				setTitleRightIcon(R.drawable.delete_s, false, this);
				listView.setVisibility(View.GONE);
				emptyInfoView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.newsmsglist:
			if (dynmReplies.size() > 0) {
				setTitleRightIcon(R.drawable.delete_s, true, this);
				listView.setVisibility(View.VISIBLE);
				emptyInfoView.setVisibility(View.GONE);
			} else {
				setTitleRightIcon(R.drawable.delete_s, false, this);
				listView.setVisibility(View.GONE);
				emptyInfoView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Reloads only the visible tab; the other tab's list stays as it was.
	 */
	final void refreshCurrentTab() {
		switch (currentTab) {
		case R.id.sysmsglist:
			refreshSysMsgs();
			break;
		case R.id.newsmsglist:
			refreshDynmReplies();
			break;
		}
	}

	/**
	 * The three counters are zeroed both in UserInfo and in the stored defaults, then the circle
	 * badge is updated.
	 */
	private synchronized void markSysMsgsRead() {
		UserInfo.getInstance().un_read_circlenotice_num = 0;
		((App) getApplication()).putDefaultInt("un_read_circlenotice_num", new Integer(0));
		UserInfo.getInstance().un_read_circleinvite_num = 0;
		((App) getApplication()).putDefaultInt("un_read_circleinvite_num", new Integer(0));
		UserInfo.getInstance().un_read_apply_num = 0;
		((App) getApplication()).putDefaultInt("un_read_apply_num", new Integer(0));
		updateCircleNoticeBadge();
	}

	private void markDynmRepliesRead() {
		UserInfo.getInstance().un_read_dynmreply_num = 0;
		((App) getApplication()).putDefaultInt("un_read_dynmreply_num", new Integer(0));
		updateNewsBadge();
	}

	/**
	 * The badge stays visible while any one of the three counters is non-zero.
	 */
	final void updateCircleNoticeBadge() {
		if (UserInfo.getInstance().un_read_circlenotice_num == 0 && UserInfo.getInstance().un_read_circleinvite_num == 0
				&& UserInfo.getInstance().un_read_apply_num == 0)
			((TextView) findViewById(R.id.circle_msg_notice_num)).setVisibility(View.GONE);
		else
			((TextView) findViewById(R.id.circle_msg_notice_num)).setVisibility(View.VISIBLE);
	}

	final void updateNewsBadge() {
		if (UserInfo.getInstance().un_read_dynmreply_num == 0)
			((TextView) findViewById(R.id.news_num)).setVisibility(View.GONE);
		else
			((TextView) findViewById(R.id.news_num)).setVisibility(View.VISIBLE);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmessagecenter);

		initViews();
		hideActionButton();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(sysMsgReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The DAO tables of the current tab are cleared before the in-memory list; updateEmptyView
	 * then hides the list and the delete icon, since the list is now empty.
	 */
	public void onConfirm(YesOrNoDialog dlg, String result) {
		switch (currentTab) {
		case R.id.sysmsglist:
			CircleDao.getInstance().clearCircleInvites();
			CircleDao.getInstance().clearFriendApplies();
			CircleDao.getInstance().clearCircleNotices();
			sysMsgs.clear();
			sysMsgAdapter.setMessages(sysMsgs);
			break;
		case R.id.newsmsglist:
			CircleDao.getInstance().clearDynmReplies();
			dynmReplies.clear();
			dynmReplyAdapter.setItems(dynmReplies);
			break;
		}
		updateEmptyView();
		if (clearAllDialog.isShowing()) {
			clearAllDialog.dismiss();
		}
	}

	/**
	 * Left empty; pull-to-load is disabled in initViews.
	 */
	public void onLoadMore() {

	}

	public void onRefresh() {
		// The reload runs 200 ms later through the handler created in initViews.
		handler.postDelayed(new MessageCenterRefreshTask(this), 200);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_parent:
			if (clearAllDialog.isShowing()) {
				clearAllDialog.dismiss();
			}
			break;
		case R.id.sysmsglist:
			switchTab(R.id.sysmsglist);
			break;
		case R.id.newsmsglist:
			switchTab(R.id.newsmsglist);
			break;
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.titleright:
			// The same title button either shows or dismisses the clear-all dialog.
			if (clearAllDialog.isShowing()) {
				clearAllDialog.dismiss();
			} else {
				clearAllDialog.show();
			}
			break;
		default:
			break;
		}
	}

}
