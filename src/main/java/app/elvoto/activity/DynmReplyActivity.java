/*
 * Lists the dynamic replies stored locally through CircleDao in a pull-to-refresh list. Opening
 * the screen resets the unread reply counter. If any replies exist, it also sends a
 * "clear.dynmreply" broadcast and clears all JPush notifications. The right title icon toggles a
 * delete-all confirmation dialog, and a pull refresh re-reads the replies from the DAO.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.DynmReplyAdapter;
import lww.wecircle.datamodel.DynmReply;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.database.CircleDao;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;

public class DynmReplyActivity extends BaseActivity implements View.OnClickListener, XListViewListener {

	private XListView listView;
	private TextView emptyText;

	ArrayList<DynmReply> replies;

	DynmReplyAdapter replyAdapter;
	YesOrNoDialog deleteDialog;

	private void initView() {
		setTitleTextWithLimit(getString(R.string.mine_message),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		// The counter is reset both in the in-memory singleton and in the app's stored defaults,
		// so the two stay in agreement.
		UserInfo.getInstance().un_read_dynmreply_num = 0;
		((App)this.getApplication()).putDefaultInt("un_read_dynmreply_num", 0);
		deleteDialog = new YesOrNoDialog(this,getString(R.string.del_all_circlenotice),null,new ReplyClearConfirmListener(this));

		emptyText = (TextView) findViewById(R.id.not_info_tv);

		listView = (XListView) findViewById(R.id.add_notices_list);

		replies = new ArrayList<DynmReply>();
		replies = CircleDao.getInstance().getDynmReplies();

		// replies must be non-null here. When the list is empty, the adapter, list listeners and
		// delete icon are never set up, and only the empty-state text is shown.
		if (replies.size() > 0) {
			setTitleRightIcon(R.drawable.delete_s, true, this);
			replyAdapter = new DynmReplyAdapter(this,listView, replies);
			listView.setAdapter(replyAdapter);
			listView.setCacheColorHint(0);
			// Only pull-to-refresh is active, which is why onLoadMore does nothing.
			listView.setPullLoadEnable(false);
			listView.setXListViewListener(this);
			listView.setOnItemClickListener(itemClickListener);
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
		if (replies != null && replies.size() > 0) {
			Intent intent = new Intent();
			intent.setAction("clear.dynmreply");
			sendBroadcast(intent);
			JPushInterface.clearAllNotifications(this);
		}
	}

	/**
	 * The old list is emptied before a new list object is fetched and handed to the adapter with
	 * setItems. stopListLoading then ends the refresh indicator the pull started.
	 */
	private synchronized void reloadReplies() {
		replies.clear();
		replies = null;
		replies = CircleDao.getInstance().getDynmReplies();
		replyAdapter.setItems(replies);
		stopListLoading();
	}

	private void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void releaseResources() {
		removeActivity(DynmReplyActivity.this);
	}

	AdapterView.OnItemClickListener itemClickListener = new ReplyItemClickListener(this);

	@Override
	public void onRefresh() {
		reloadReplies();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 222:
				// Null data or a missing extra gives 0, so the screen closes only when the
				// launched screen returned jumpToCircle 1.
				Bundle bundle = data != null ? data.getExtras() : null;
				int jumpToCircle = bundle != null ? bundle.getInt("jumpToCircle") : 0;
				if (jumpToCircle == 1) {
					finish();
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
			// Tapping outside the popup closes the confirmation dialog if it is open.
			case R.id.pop_parent:
				if(deleteDialog.isShowing()){
					deleteDialog.dismiss();
				}
				break;
			case R.id.titleright:
				if(deleteDialog.isShowing()){
					deleteDialog.dismiss();
				}
				else{
					deleteDialog.show();
				}
				break;
			case R.id.titleleft:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynmreply);
		initView();
		hideActionButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
