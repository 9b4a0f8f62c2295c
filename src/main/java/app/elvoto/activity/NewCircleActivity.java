/*
 * Lists the circle invitations stored locally through CircleDao and lets the user accept one,
 * clear them all, create a circle, or jump to nearby circles. Accepting posts the invite's
 * circle_id to the AcceptInvite endpoint, using the SysMsgData kept in the tapped button's tag.
 * Pull-to-refresh is deferred 200 ms on the handler. refreshList re-reads the DAO and swaps the
 * new list into the adapter. Clearing is confirmed through a YesOrNoDialog whose onConfirm wipes
 * both the database and the in-memory list.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.InviteMsgAdapter;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 申请与通知
 */
public class NewCircleActivity extends BaseActivity implements View.OnClickListener, XListViewListener,
		YesOrNoDialogListener {

	public static String CLEAR_UNREAD_APPLY_ACTION = "clear_unread_apply";
	private XListView listView;
	private InviteMsgAdapter adapter;
	private android.os.Handler handler;
	ArrayList<SysMsgData> messages;
	private YesOrNoDialog dialog;

	/**
	 * Passed into the adapter so that buttons inside each row report back to this activity.
	 */
	private View.OnClickListener buttonListener = new NewCircleTagClickListener(this);

	/**
	 * The handler passed to the requester is created in initView, so this must only run after
	 * initView. The button and the message are both passed to AgreeResponseListener for it to act
	 * on.
	 */
	void acceptInvite(final TextView button) {

		showLoading(true, R.string.connecting);
		final String url = App.baseUrl + "/Api/Circles/AcceptInvite";
		final SysMsgData message = (SysMsgData) button.getTag();

		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair("circle_id", String.valueOf(message.circle_id)));

		HttpRequester requester = new HttpRequester(this, parames, true, true, new AgreeResponseListener(this,
				button, message), handler);
		requester.send(url);
	}

	AdapterView.OnItemClickListener itemClickListener = new NewCircleItemClickListener(this);


	private void initView() {
		setTitleTextRes(R.string.new_circle);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.delete_s, true, this);
		dialog = new YesOrNoDialog(this, getString(R.string.delapplynotice), null, this);

		RelativeLayout create_r = (RelativeLayout) findViewById(R.id.createcircle);
		create_r.setOnClickListener(this);
		RelativeLayout add_r = (RelativeLayout) findViewById(R.id.addcircle);
		add_r.setOnClickListener(this);

		// Created before the list is set up. The same handler serves both the delayed refresh and
		// the accept request.
		handler = new Handler();

		listView = (XListView) findViewById(R.id.add_notices_list);

		messages = CircleDao.getInstance().getCircleInvites();


		adapter = new InviteMsgAdapter(this, listView, messages, buttonListener);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(itemClickListener);
		// Opening a non-empty list broadcasts that invites have been seen and clears all JPush
		// notifications. An empty list leaves both untouched.
		if (messages != null && messages.size() > 0) {
			Intent intent = new Intent();
			intent.setAction("clear.invitejoincircle");
			sendBroadcast(intent);
			JPushInterface.clearAllNotifications(NewCircleActivity.this);
		}

	}

	/**
	 * Synchronized so that concurrent refreshes do not interleave. The old list is cleared before
	 * the reference is replaced, so the adapter's previous list is emptied too until setMessages
	 * hands it the fresh one.
	 */
	final synchronized void refreshList() {
		messages.clear();
		messages = CircleDao.getInstance().getCircleInvites();
		adapter.setMessages(messages);
		stopRefresh();
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String result) {
		// Clears in order: stored invites, then the in-memory list, then the adapter view. The
		// dismiss check uses the activity's dialog field, not the dialog parameter.
		CircleDao.getInstance().clearCircleInvites();
		messages.clear();
		adapter.setMessages(messages);
		if(this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	@Override
	public void onRefresh() {
		// The delay lets the pull-to-refresh header show briefly before the work runs on the
		// UI-thread handler.
		handler.postDelayed(new RefreshRunnable5(this), 200L);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 101:
			// For request 101 the result code is compared with two layout ids used as result
			// codes. This screen finishes unless the create step returned one of them.
			if (resultCode != R.layout.findcircle && resultCode != R.layout.createcircle) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.titleleft:
			finish();
			break;

		// The title's delete icon toggles the clear-all confirmation dialog.
		case R.id.titleright:
			if(dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
			break;

		case R.id.createcircle:
			Intent intentCC = new Intent(NewCircleActivity.this, CreateCircleStep1Activity.class);
			intentCC.putExtra("model", 0);
			startActivityForResult(intentCC, 101);
			break;

		case R.id.addcircle:
			// 页面跳转到周边圈子发现
			sendBroadcast(new Intent("cn.wec.circle.findcir"));
			finish();
			break;
			
		case R.id.pop_parent:
			if(dialog != null) {
				if(dialog.isShowing()) {
					// The keyboard is hidden using the dialog's text field before dismissing, so
					// it does not stay open after the dialog closes.
					UiTools.hideKeyboard(this, (EditText)dialog.getContentView().findViewById(R.id.text_et));
					dialog.dismiss();
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcircle);
		initView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
