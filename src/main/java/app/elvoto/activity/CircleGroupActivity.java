/*
 * Shows a circle's place in a circle hierarchy: its higher circle, its lower circles, and the join
 * or quit requests it has received. initViews reads the circle id from the launching intent and
 * sets up the pull-to-refresh view, the two lists and the shared dialog. It then fetches the
 * organisation from the server, registers a broadcast receiver for two actions and fills the
 * request list from CircleDao. onClick prepares quitDialog by storing a CircleNoticeType in its
 * title view's tag and the target item as extra data, and onConfirm reads both back to choose a
 * server request. Each request runs through HttpRequester with a callback object that holds this
 * activity, and onDestroy unregisters the receiver that initViews registered.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CirGroupAdapter2;
import lww.wecircle.adapter.CircleRequestAdapter;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as its own click listener, pull-to-refresh listener and confirm-dialog listener, so every
 * button and dialog event is routed back into this class.
 */
public class CircleGroupActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ScrollView>, YesOrNoDialogListener {

	/**
	 * Pull-to-refresh wrapper around the page; pulling down reloads the higher circle, and
	 * refreshComplete ends its loading indicator.
	 */
	PullToRefreshScrollView refreshScrollView;

	ScrollView scrollView;
	/**
	 * Checked in addUpCircleView, where 1 or 2 shows the quit button on the higher-circle row and
	 * any other value hides it.
	 */
	int userRole;

	/**
	 * Each listener is built at field initialisation and holds this activity; initViews attaches
	 * downItemClickListener to the lower-circle list and passes deleteClickListener and
	 * quitClickListener to the request adapter.
	 */
	AdapterView.OnItemClickListener upItemClickListener = new RequestMsgItemClickListener(
			this);

	AdapterView.OnItemClickListener downItemClickListener = new CircleGroupItemClickListener(
			this);

	OnClickListener agreeClickListener = new CircleGroupItemButtonListener(
			this);

	OnClickListener refuseClickListener = new RemoveLowCirClickListener(this);

	OnClickListener deleteClickListener = new RequestAgreeClickListener(this);

	OnClickListener quitClickListener = new RequestRefuseClickListener(this);

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; clicks whose id matches no case are ignored.
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;
		// This target receives the id under the key "circleid", while the mark editor below
		// receives "circle_id".
		case R.id.add_to_cir:
			Intent upCircleIntent = new Intent(this, SelUpCirActivity.class);
			upCircleIntent.putExtra("circleid", circleId);
			startActivity(upCircleIntent);
			break;
		case R.id.my_cir_sign_rl:
			Intent markIntent = new Intent(this, CirGroupUpdateMarkActivity.class);
			markIntent.putExtra("name", circleMark);
			markIntent.putExtra("circle_id", circleId);
			markIntent.putExtra("title",
					getResources().getString(R.string.cirsetmark));
			// Request code 100 is handled in onActivityResult, which writes the returned mark back
			// into the list or title.
			startActivityForResult(markIntent, 100);
			break;
		case R.id.upcir_fl:
			// The CirGroupItem is read from the tag that addUpCircleView put on the row's
			// circle_title view; is_in_circle 1 goes straight to the circle's news, and any other
			// value opens its details.
			CirGroupItem item = (CirGroupItem) v
					.findViewById(R.id.circle_title).getTag();

			if (item.is_in_circle == 1) {
				jumpToCircleNews(item);
			} else {
				Intent goToCircleData = new Intent(this,
						CircleDataActivity.class);
				goToCircleData.putExtra("circleId", item.circle_id);
				// Request code 101: a 110 result from the details screen makes this activity
				// finish with 110 as well.
				startActivityForResult(goToCircleData, 101);
			}

			break;

		case R.id.do_circle:
			// The button sits beside circle_title, so the item is found through the button's
			// parent.
			CirGroupItem titem = (CirGroupItem) ((View) v.getParent())
					.findViewById(R.id.circle_title).getTag();
			// The tag must be an Integer; addUpCircleView sets 0, which leads to the quit
			// confirmation.
			int index = (Integer) v.getTag();// 1是设置备注，0是退圈
			if (index == 0) {
				String title = String.format(
						getResources().getString(R.string.rq_exit_upcir),
						titem.name);
				// The shared dialog is filled in just before it is shown: title, highlighted
				// circle name, extra data and the CircleNoticeType tag that onConfirm switches on.
				quitDialog.setTitle(title);
				UiTools.highlightText(this, quitDialog.getTitleView(),
						titem.name, getResources().getColor(R.color.blue), -1,
						-1, false, null);
				quitDialog.setExtraData(titem);
				quitDialog.getTitleView().setTag(CircleNoticeType.RQ_EXIT_UPCIR);
				// Guards against showing the same dialog instance twice.
				if (!quitDialog.isShowing()) {
					quitDialog.show();
				}
			} else if (index == 1) {
				if (titem != null) {
					Intent markset = new Intent(this,
							CirGroupUpdateMarkActivity.class);
					markset.putExtra("name", titem.circle_mark);
					markset.putExtra("circle_id", titem.circle_id);
					markset.putExtra("title",
							getResources().getString(R.string.cirsetmark));
					startActivityForResult(markset, 100);
				}
			}
			break;
		case R.id.pop_parent:
			if (quitDialog.isShowing()) {
				quitDialog.dismiss();
			}
			break;
		}

	}

	/**
	 * If a CircleNewsActivity is already open, a broadcast with circleId and circlename is sent
	 * instead of starting a second one; otherwise one is started with circle_id, titlename and
	 * model 2. Both branches use different extra keys, and both set result 110 and finish.
	 */
	void jumpToCircleNews(CirGroupItem item) {
		if (isActivityOpen(CircleNewsActivity.class)) {
			Intent to_circle = new Intent("cn.wec.create.circle.update");
			to_circle.putExtra("circleId", item.circle_id);
			to_circle.putExtra("circlename", item.name);
			// The result is set before finish so the caller still receives 110.
			setResult(110, to_circle);
			sendBroadcast(to_circle);
		} else {
			Intent to_circle = new Intent(this, CircleNewsActivity.class);
			to_circle.putExtra("circle_id", item.circle_id);
			to_circle.putExtra("titlename", item.name);
			to_circle.putExtra("model", 2);// 有这个参数的跳转
			setResult(110, to_circle);
			startActivity(to_circle);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cir_group);

		// initViews must run first, because it assigns every view field and the receiver that
		// onDestroy later unregisters.
		initViews();
		hideActionButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initViews.
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-down reloads only the higher circle; the request list is not re-read from the
		// database here. A pull-up does nothing.
		loadUpCircles(circleId);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	/**
	 * circleId comes from the launching intent; circleMark is updated from the mark editor's
	 * result under request code 100.
	 */
	String circleId, circleMark;

	@Override
	public void onStart() {
		super.onStart();

	}

	private void initViews() {
		// Requires the launching intent to carry extras; getExtras() returning null would throw
		// here.
		circleId = getIntent().getExtras().getString("circleid");
		RelativeLayout check_cir_grounp = (RelativeLayout) findViewById(R.id.check_cir_grounp);
		RelativeLayout my_cir_sign_rl = (RelativeLayout) findViewById(R.id.my_cir_sign_rl);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView.setOnRefreshListener(this);
		scrollView = refreshScrollView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(true);
		// These labels are set only for PULL_FROM_START, the direction that triggers
		// onPullDownToRefresh.
		refreshScrollView.setPullLabel(

		getResources().getString(R.string.xlistview_header_hint_normal),
				Mode.PULL_FROM_START);
		refreshScrollView.setRefreshingLabel(getResources().getString(
				R.string.xlistview_header_hint_loading), Mode.PULL_FROM_START);
		refreshScrollView.setReleaseLabel(getResources().getString(
				R.string.xlistview_header_hint_ready), Mode.PULL_FROM_START);
		receiveList = (MAXListview) findViewById(R.id.receive_cir_list);
		// The adapter holds this same list, so refreshReceiveList and removeReceiveRequest change
		// it in place and then notify, rather than replacing it.
		receiveRequests = new ArrayList<Cir_RQmsg>();
		receiveAdapter = new CircleRequestAdapter(this, receiveList,
				receiveRequests, deleteClickListener, quitClickListener);
		receiveList.setAdapter(receiveAdapter);
		downCircleList = (SwipeListView) findViewById(R.id.downcir_list);
		downCircles = new ArrayList<CirGroupItem>();
		downCircleList.setOnItemClickListener(downItemClickListener);
		// One dialog instance serves every confirmation; onClick overwrites its title, tag and
		// extra data each time before showing it.
		quitDialog = new YesOrNoDialog(this,
				getString(R.string.quitcircle_confirm), null, this);
		setTitleTextWithLimit(getString(R.string.cir_grounp), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		// The order matters: the server load starts, then the receiver is registered, then the
		// request list is read from the local database.
		loadUpCircles(circleId);
		refreshReceiver = new CircleGroupBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("lww.circle.cir_rq_msg");
		intentFilter.addAction("lww.circle.up_cir_msg");
		registerReceiver(refreshReceiver, intentFilter);
		refreshReceiveList();
	}

	/**
	 * The container is cleared before the try block, so a parse failure leaves it empty. A single
	 * row is inflated, so at most one higher circle is shown.
	 */
	void addUpCircleView(JSONObject result) {
		((LinearLayout) findViewById(R.id.upcirll)).removeAllViews();
		try {
			LayoutInflater inflater = LayoutInflater.from(this);
			View convertView = inflater.inflate(R.layout.cirgroupitem, null);
			ImageView pic = (ImageView) convertView
					.findViewById(R.id.circle_image);
			TextView circle_title = (TextView) convertView
					.findViewById(R.id.circle_title);
			TextView permission = (TextView) convertView
					.findViewById(R.id.circle_permission);
			TextView member_count = (TextView) convertView
					.findViewById(R.id.circle_num);
			TextView mark = (TextView) convertView
					.findViewById(R.id.circle_mark);
			// A missing is_in_circle becomes 2, which is not 1, so clicking that row opens the
			// details screen. Any other missing key or non-numeric count throws and is caught
			// below.
			CirGroupItem item = new CirGroupItem(result.getString("circle_id"),
					Integer.parseInt(result.has("is_in_circle") ? result
							.getString("is_in_circle") : "2"),
					Integer.parseInt(result.getString("member_count")),
					result.getString("name"),
					Integer.parseInt(result.getString("permission")),
					result.getString("pic"), result.getString("circle_mark"));
			ImageLoaderHelper.getInstance().displayImage(item.pic, pic,
					R.drawable.default_circle_logo, true, null);
			circle_title.setText(item.name);
			mark.setText(item.circle_mark);
			// Permission 1 gets the public icon, 4 the private icon, and any other value, for
			// example 2, gets the conform icon.
			if (item.permission == 1) {
				permission.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.authority_public_logo, 0, 0, 0);
			} else if (item.permission == 4) {
				permission.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.authority_private_logo, 0, 0, 0);
			} else {
				permission.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.authority_conform_logo, 0, 0, 0);
			}
			// For example, a member_count of 12 is shown as "(12)".
			member_count.setText("(" + item.member_count + ")");
			// onClick reads this tag back for both the row click and the do_circle button.
			circle_title.setTag(item);
			// Tag 0 sends a button click to the quit branch of onClick.
			if (userRole == 1 || userRole == 2) {
				((View) circle_title.getParent())
						.findViewById(R.id.do_circle).setOnClickListener(this);
				((View) circle_title.getParent()).findViewById(R.id.do_circle)
						.setTag(0);
			} else {
				((View) circle_title.getParent())
						.findViewById(R.id.do_circle).setVisibility(View.GONE);
			}
			// A click on the row reaches onClick, which acts on it according to the view's id.
			convertView.setOnClickListener(this);
			((LinearLayout) findViewById(R.id.upcirll)).addView(convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 获取圈子组织结构
	void loadUpCircles(String circleId) {
		showLoading(true, R.string.connecting);
		// Asks the server for the organisation of the given circle; CircleGroupLoadCallback
		// handles the response with this activity.
		String api = App.baseUrl + "/Api/CirclesInCircles/CirclesOrgan";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		new HttpRequester(this, params, true, true,
				new CircleGroupLoadCallback(this), null).send(api);
	}

	// 结束下拉刷新
	final void refreshComplete() {
		// Ends the pull-down indicator started in onPullDownToRefresh.
		refreshScrollView.onRefreshComplete();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	// 接收圈子请求消息和上级圈子消息的广播
	private CircleGroupBroadcastReceiver refreshReceiver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// A null or empty mark is ignored, so nothing in the lists or title changes in that
			// case.
			String setmark = data.getExtras().getString("content");
			if (setmark != null && !setmark.equals("")) {
				String mCircleId = data.getExtras().getString("circle_id");
				// Only the first lower circle with a matching id is updated before the loop stops.
				for (CirGroupItem item : downCircles) {
					if (item.circle_id.equals(mCircleId)) {
						item.circle_mark = setmark;
						downAdapter.notifyDataSetChanged();
						break;
					}
				}
				// If the edited circle is this page's circle, the sign label is rebuilt as
				// signTitle followed by the mark in parentheses.
				if (circleId.equals(mCircleId)) {
					circleMark = setmark;
					if (circleMark.equals("")) {
						((TextView) this.findViewById(R.id.my_cir_sign))
								.setText(signTitle);
					} else {
						((TextView) this.findViewById(R.id.my_cir_sign))
								.setText(signTitle + "(" + circleMark + ")");
					}
				}
			}
			break;
		case 101:
			// Passes a 110 result from the details screen back to this activity's caller and
			// closes this activity.
			if (resultCode == 110) {
				setResult(110, new Intent());
				finish();
			}
		default:
			break;
		}
		// The super call runs after the switch for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	YesOrNoDialog quitDialog;

	// view
	private MAXListview receiveList;
	SwipeListView downCircleList;
	private ArrayList<Cir_RQmsg> receiveRequests;
	private CircleRequestAdapter receiveAdapter;
	// 子圈数据
	ArrayList<CirGroupItem> downCircles;
	CirGroupAdapter2 downAdapter;

	/**
	 * Rebuilds the request list from the database for this circle and updates the count label, for
	 * example showing 3 when three messages are stored.
	 */
	final void refreshReceiveList() {
		receiveRequests.clear();
		receiveRequests.addAll(CircleDao.getInstance().getGroupMessages(
				circleId));
		((TextView) findViewById(R.id.receive_cirtag)).setText(String.format(
				getResources().getString(R.string.receive_cirtag),
				receiveRequests.size()));
		receiveAdapter.notifyDataSetChanged();
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String text) {
		// The tag set on the title view in onClick decides which server request this confirmation
		// sends.
		CircleNoticeType type = (CircleNoticeType) dialog.getTitleView()
				.getTag();
		switch (type) {
		case AGREE_ADD_TO_AS_LOWCIR:
			Cir_RQmsg r = (Cir_RQmsg) dialog.getExtraData();
			// Only the agree and refuse branches check the extra data for null before using it.
			if (r != null) {
				agreeHigherCircle(circleId, r.circle_id);
			}
			break;
		case REFULSE_ADD_TO_AS_LOWCIR:
			Cir_RQmsg rm = (Cir_RQmsg) dialog.getExtraData();
			if (rm != null) {
				refuseHigherCircle(circleId, rm.circle_id);
			}
			break;
		case AGREE_EXIT_CIRGROUP:
			Cir_RQmsg rq_agree_exit_cir = (Cir_RQmsg) dialog.getExtraData();
			agreeQuit(circleId, rq_agree_exit_cir.circle_id);
			break;
		case REFULSE_EXIT_CIRGROUP:
			Cir_RQmsg rq_refuse_exit_cir = (Cir_RQmsg) dialog.getExtraData();
			refuseQuit(circleId, rq_refuse_exit_cir.circle_id);
			break;
		case RQ_EXIT_UPCIR:
			CirGroupItem quit = (CirGroupItem) dialog.getExtraData();
			quitHigherCircle(circleId, quit.circle_id);
			break;
		case DEL_LOWCIR:
			CirGroupItem delete = (CirGroupItem) dialog.getExtraData();
			// Arguments are passed lower circle first, then this circle as the higher one.
			deleteLowerCircle(delete.circle_id, circleId);
			break;
		default:
			break;
		}
		// The dialog is closed after the request is dispatched, whatever the type.
		if (quitDialog.isShowing()) {
			quitDialog.dismiss();
		}

	}

	// 请求删圈子
	private void deleteLowerCircle(String lowerCircleId,
			String higherCircleId) {
		// The lower circle goes out as circle_id and the higher circle as higher_circle_id, and
		// CircleGroupReloadCallback handles the reply.
		showLoading(true, R.string.connecting);
		String api = App.baseUrl + "/Api/CirclesInCircles/DeleteLowerCircle";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", lowerCircleId));
		params.add(new BasicNameValuePair("higher_circle_id",
				higherCircleId));
		new HttpRequester(this, params, true, true,
				new CircleGroupReloadCallback(this), null).send(api);
	}

	// 请求退出上级圈子
	private void quitHigherCircle(String circleId, String upCircleId) {
		// Sends this circle as my_circle_id and the higher circle it leaves as higher_circle_id.
		showLoading(true, R.string.connecting);
		String api = App.baseUrl + "/Api/CirclesInCircles/QuitHigherCircle";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("my_circle_id", circleId));
		params.add(new BasicNameValuePair("higher_circle_id", upCircleId));
		new HttpRequester(this, params, true, true,
				new CircleGroupResponseCallback(this), null).send(api);
	}

	// 请求同意退出
	private void agreeQuit(String circleId, String quitCircleId) {
		// The quitting circle's id is also handed to CircleGroupSaveCallback so the reply can be
		// matched to that request.
		showLoading(true, R.string.connecting);
		String api = App.baseUrl + "/Api/CirclesInCircles/AgreeQuit";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("my_circle_id", circleId));
		params.add(new BasicNameValuePair("lower_circle_id", quitCircleId));
		new HttpRequester(this, params, true, true,
				new CircleGroupSaveCallback(this, quitCircleId), null).send(api);
	}

	// 请求拒绝退出
	private void refuseQuit(String circleId, String quitCircleId) {
		// Same parameters as agreeQuit, but the reply goes to CircleGroupRemoveCallback, which
		// also holds the circle id.
		showLoading(true, R.string.connecting);
		String api = App.baseUrl + "/Api/CirclesInCircles/RefuseQuit";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("my_circle_id", circleId));
		params.add(new BasicNameValuePair("lower_circle_id", quitCircleId));
		new HttpRequester(this, params, true, true,
				new CircleGroupRemoveCallback(this, quitCircleId), null)
				.send(api);
	}

	// 拒绝加入对方圈子的请求
	private void refuseHigherCircle(String circleId, String lowerCircleId) {
		showLoading(true, R.string.connecting);
		// Refuses the lower circle's request to join; CircleGroupExitCallback receives the lower
		// circle's id.
		String api = App.baseUrl + "/Api/CirclesInCircles/RefuseHigherCircles";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("my_circle_id", circleId));
		params.add(new BasicNameValuePair("lower_circle_id", lowerCircleId));
		new HttpRequester(this, params, true, true,
				new CircleGroupExitCallback(this, lowerCircleId), null)
				.send(api);
	}

	// 同意接收对方圈子的请求
	private void agreeHigherCircle(String circleId, String lowerCircleId) {
		showLoading(true, R.string.connecting);
		// Accepts the lower circle's request; CircleGroupJoinCallback receives the lower circle's
		// id.
		String api = App.baseUrl + "/Api/CirclesInCircles/AgreeHigherCircles";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("my_circle_id", circleId));
		params.add(new BasicNameValuePair("lower_circle_id", lowerCircleId));
		new HttpRequester(this, params, true, true,
				new CircleGroupJoinCallback(this, lowerCircleId), null)
				.send(api);
	}

	/**
	 * Prefix for the sign label that onActivityResult rebuilds.
	 */
	String signTitle;

	// 从列表和数据库中删除收到的圈子请求
	void removeReceiveRequest(String circleId) {
		// Removes the first request whose circle_id matches; if none matches, nothing changes.
		Cir_RQmsg msg = null;
		for (Cir_RQmsg cm : receiveRequests) {
			if (circleId.equals(cm.circle_id)) {
				msg = cm;
				break;
			}
		}
		if (msg != null) {
			// The database row is keyed by the circle id together with the message's
			// import_circle_id, and it is deleted before the in-memory entry.
			CircleDao.getInstance().deleteGroupMessage(circleId,
					msg.import_circle_id);
			// After removal the adapter and the count label are refreshed to match the new list
			// size.
			receiveRequests.remove(msg);
			receiveAdapter.notifyDataSetChanged();
			((TextView) findViewById(R.id.receive_cirtag)).setText(String
					.format(getResources().getString(R.string.receive_cirtag),
							receiveRequests.size()));
		}
	}
}
