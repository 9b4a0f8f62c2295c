/*
 * Lists circle system notices read from the local CircleDao store, and pull-to-refresh reloads
 * them from the same store. A title button toggles a dialog asking to clear them all. When notices
 * exist, opening the screen also broadcasts clear.circlenotice and clears all JPush notifications.
 * Approving a join request posts the circle id and user id taken from the tapped button's tag.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.SysMsgAdapter;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CircleNoteiceActivity extends BaseActivity implements View.OnClickListener, XListViewListener {
	private XListView noticeList;
	ArrayList<SysMsgData> notices;
	SysMsgAdapter noticeAdapter;
	YesOrNoDialog clearDialog;
	private Handler handler;
	private TextView emptyHint;
	public static String clearUnreadApply = "clear_unread_apply";
	private View.OnClickListener adapterClickListener = new SysMsgClickListener(this);

	/**
	 * The button's tag must hold the SysMsgData of its row. That data and the button itself go to
	 * AgreeCallback, and no loading indicator is shown.
	 */
	void agreeApply(TextView applyButton) {
		String url = App.baseUrl + "/Api/Circles/AgreeUserIntoCircle";
		SysMsgData data = (SysMsgData) applyButton.getTag();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("circle_id", String.valueOf(data.circle_id)));
		list.add(new BasicNameValuePair("user_id", String.valueOf(data.user_id)));
		new HttpRequester(this, list, true, true, new AgreeCallback(this, data, applyButton), this.handler).send(url);
	}

	private void initViews() {
		setTitleTextWithLimit(this.getString(R.string.system_message), 9);
		this.setTitleLeftIcon(R.drawable.title_back, true, this);
		this.clearDialog = new YesOrNoDialog(this, this.getString(R.string.del_all_circlenotice), null, new ClearConfirmListener(this));
		this.handler = new Handler();
		this.emptyHint = ((TextView) this.findViewById(R.id.not_info_tv));
		this.noticeList = ((XListView) this.findViewById(R.id.add_notices_list));
		this.notices = new ArrayList<SysMsgData>();
		// Replaces the empty list made on the line above with the stored notices.
		this.notices = CircleDao.getInstance().getCircleNotices();
		// The adapter, the refresh listener and the delete icon are set up only when there are
		// notices. With none, the list is hidden and the empty hint is shown instead.
		if (notices.size() > 0) {
			this.setTitleRightIcon(R.drawable.delete_s, true, this);
			this.noticeAdapter = new SysMsgAdapter(this, this.noticeList, this.notices, this.adapterClickListener);
			this.noticeList.setAdapter(this.noticeAdapter);
			this.noticeList.setCacheColorHint(0);
			this.noticeList.setPullLoadEnable(false);
			this.noticeList.setXListViewListener(this);
			this.noticeList.setVisibility(View.VISIBLE);
			this.emptyHint.setVisibility(View.GONE);
		} else {
			this.noticeList.setVisibility(View.GONE);
			this.emptyHint.setVisibility(View.VISIBLE);
		}
		if (notices != null) {
			if (notices.size() > 0) {
				// Runs only when notices were found: it broadcasts clear.circlenotice and clears
				// every notification that JPush has shown.
				Intent intent = new Intent();
				intent.setAction("clear.circlenotice");
				this.sendBroadcast(intent);
				JPushInterface.clearAllNotifications(this);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.circlenotice);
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

	/**
	 * Synchronized because it clears and then replaces the notices field. It reloads from
	 * CircleDao, hands the new list to the adapter and stops the refresh animation. It needs
	 * noticeAdapter, which exists only if initViews found notices.
	 */
	final synchronized void refreshNotices() {
		this.notices.clear();
		notices = null;
		notices = CircleDao.getInstance().getCircleNotices();
		this.noticeAdapter.setMessages(notices);
		this.finishRefresh();
	}

	@Override
	public void onRefresh() {
		this.handler.postDelayed(new ReloadRunnable(this), 200L);
	}

	/**
	 * Left empty because pull-up loading is disabled in initViews.
	 */
	@Override
	public void onLoadMore() {
	}

	private void finishRefresh() {
		this.noticeList.stopRefresh();
		this.noticeList.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.pop_parent:
			if (this.clearDialog.isShowing()) {
				this.clearDialog.dismiss();
			}
			break;
		// The title's right button opens the clear-all confirm dialog, or closes it if it is
		// already showing.
		case R.id.titleright:
			if (this.clearDialog.isShowing()) {
				this.clearDialog.dismiss();
			} else {
				this.clearDialog.show();
			}
			break;
		}
	}
}
