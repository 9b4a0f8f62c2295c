/*
 * Runs the screen for finding a circle to add: it loads recommended circles on start, searches by
 * keyword from the title bar button, and searches by tag after Cir_signlistActivity returns with
 * request code 102. Tag results are paged through the XListView load-more callback using page,
 * hasMore and loadingMore, which the request callbacks can also reach. Joining uses one
 * YesOrNoDialog whose listener is this activity; onConfirm either joins the circle kept in the
 * dialog's extra data or, after a successful join, opens the circle. Leaving through the
 * title-left button or back sets a result whose code is the layout resource id.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleListAdapter;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.friends.CircleManagerFetcher;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通过圈名称搜索圈
 */
public class FindCircleActivity extends BaseActivity implements OnClickListener, XListViewListener, YesOrNoDialogListener {

	/**
	 * Adapter and list share circleList, so changes to it appear after notifyDataSetChanged.
	 */
	XListView listView;
	ArrayList<FindCircleData> circleList;
	CircleListAdapter circleAdapter;

	private String hySign;
	private String xqSign;
	/**
	 * Replaced by the picker's reply in onActivityResult; -1 until then.
	 */
	private int hySignCode = -1;
	private int xqSignCode = -1;
	/**
	 * One-based page for tag search, reset to 1 before the tag picker opens.
	 */
	private int page = 1;
	private final int pageSize = 10;

	boolean loadingMore = false;
	boolean hasMore = true;
	int resultCount = 0;

	private YesOrNoDialog dialog;

	EditText searchEdit;
	private Handler handler;

	private View.OnClickListener itemClickListener = new FindCircleItemClickListener(this);

	private View.OnClickListener newsClickListener = new FindCircleNewsClickListener(this);

	private View.OnClickListener detailClickListener = new FindCircleDetailClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findcircle);

		initViews();

		hideActionButton();

	}

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void onDestroy() {

		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		super.onDestroy();
	}

	// 显示查找结果
	void showSearchResultTitle(int Size) {
		((TextView) findViewById(R.id.tv_tag)).setText(String.format(getString(R.string.search_result), Size, getResources().getString(R.string.more_by_sign)));
		UiTools.highlightText(this, ((TextView) findViewById(R.id.tv_tag)), getResources().getString(R.string.sign), getResources().getColor(R.color.blue), -1, -1, true, this);
	}

	/**
	 * Shows the loading indicator before sending; pagesize goes to the callback so it can judge
	 * whether more pages remain.
	 */
	private void searchByTag(int hySignCode, int xqSignCode, int page, int pagesize) {

		showLoading(true, R.string.connecting);

		String url = App.baseUrl + "/Api/Circles/SearchCircle_By_Tag";

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tag_business_id", String.valueOf(hySignCode)));
		nameValuePairs.add(new BasicNameValuePair("tag_interest_id", String.valueOf(xqSignCode)));
		nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		nameValuePairs.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));

		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircleLoadCallback(this, pagesize), requestHandler);
		task.send(url);
	}

	/**
	 * Created during construction, before onCreate, so it exists when the first request is sent.
	 */
	private Handler requestHandler = new FindCircleHandler(this);

	/**
	 * The manager lookup is started for every permission value before the switch, including
	 * circles that cannot be joined.
	 */
	void handlePermission(FindCircleData dataItem) {
		new CircleManagerFetcher().fetchManagerIds(this, dataItem.circle_id);// 获取圈管理员
		switch (dataItem.circle_permission) {
		case 1: // 无限制加入
			joinCircle(dataItem);
			break;
		case 2:// 验证消息

			dialog.setTitle(R.string.joincircle_inputapplyreason);
			dialog.setYesText(R.string.confirm_to_apply);
			dialog.setNoText(R.string.goback);
			dialog.setHintText(R.string.joincircle_inputapplyreason);
			dialog.setExtraData(dataItem);
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}

			break;
		case 3:// 输入暗号
			dialog.setTitle(R.string.joincircle_inputanhao);
			dialog.setYesText(R.string.confirm_anhao);
			dialog.setHintText(R.string.pls_inputanhao);
			dialog.setNoText(R.string.goback);
			dialog.setExtraData(dataItem);
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}

			break;
		case 4:// 不能加入
			dialog.setTitle(R.string.sorry_thecircleshut);
			dialog.setYesText(null);
			dialog.setNoText(R.string.goback);
			dialog.setHintText(null);
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
			break;
		}
	}

	private void initViews() {
		setTitleTextRes(R.string.add_one_ciecle);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		dialog = new YesOrNoDialog(this, getString(R.string.confirm_info), null, this);

		searchEdit = (EditText) findViewById(R.id.input_search_edittext);// searchEdit
																			// 搜索关键字录入框
		searchEdit.setHint(getString(R.string.finccircle_searchhint));// 设置提醒語
		searchEdit.setOnClickListener(this);
		handler = new Handler();
		listView = (XListView) this.findViewById(R.id.account_list);
		circleList = new ArrayList<FindCircleData>();

		circleAdapter = new CircleListAdapter(this, listView, circleList, itemClickListener, detailClickListener);

		listView.setAdapter(circleAdapter);
		listView.setCacheColorHint(0);
		// Both pull gestures are turned off here, so the list starts with no load-more or refresh
		// by pulling.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		UiTools.highlightText(this, ((TextView) findViewById(R.id.tv_tag)), getResources().getString(R.string.sign), getResources().getColor(R.color.blue), -1, -1, true, this);

		loadRecommendCircles();
		searchEdit.setOnKeyListener(new FindCircleKeyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			// Uses the layout resource id as the result code, as onBackPressed does.
			setResult(R.layout.findcircle, new Intent(this, NewCircleActivity.class));
			finish();
			break;
		case R.id.pop_parent:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		// Paging is reset before the picker opens, so the search in onActivityResult starts at
		// page 1.
		case R.id.tv_tag:
			resetSearch();
			Intent it = new Intent(this, Cir_signlistActivity.class);
			it.putExtra("sel_hy_sign", hySign);
			it.putExtra("sel_xq_sign", xqSign);
			it.putExtra("sel_hy_sign_code", -1);
			it.putExtra("sel_xq_sign_code", -1);
			startActivityForResult(it, 102);
			break;
		case R.id.titleright:
			if (searchEdit.getText().length() > 0) {
				searchCircles(searchEdit.getText().toString());
			} else {
				ToastUtil.showToastRes(FindCircleActivity.this, R.string.input_searchkey, Toast.LENGTH_SHORT);
			}

			break;
		}
	}

	private void resetSearch() {
		page = 1;
		resultCount = 0;
		hasMore = true;
		if (circleList != null) {
			circleList.clear();
		}
	}

	/**
	 * Requests recommended circles with no parameters; the response goes to
	 * FindCircleSearchCallback.
	 */
	private void loadRecommendCircles() {
		String url = App.baseUrl + "/Api/Circles/GetRecommendCircle";

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircleSearchCallback(this), requestHandler);
		task.send(url);
	}

	void searchCircles(String keyword) {
		String url = App.baseUrl + "/Api/Circles/SearchCircle";

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("keyword", keyword));

		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircleRefreshCallback(this), requestHandler);
		task.send(url);
	}

	/**
	 * Parameters are built before validation; empty input for permission 2 or 3 shows a toast and
	 * no request is sent. The typed text goes out as both reason and anhao.
	 */
	private void joinCircle(FindCircleData dataItem) {

		String reason = "";
		if (dataItem.circle_permission == 2 || dataItem.circle_permission == 3) {
			reason = dialog.getInputEdit().getText().toString();
		}
		String url = App.baseUrl + "/Api/Circles/JoinIntoCircle";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("circle_id", dataItem.circle_id));
		nameValuePairs.add(new BasicNameValuePair("reason", reason));
		nameValuePairs.add(new BasicNameValuePair("anhao", reason));

		if (dataItem.circle_permission == 2 && reason.equals("")) {
			ToastUtil.showToast(this, getString(R.string.joincircle_inputapplyreason), Toast.LENGTH_SHORT);
			return;
		}
		if (dataItem.circle_permission == 3 && reason.equals("")) {
			ToastUtil.showToast(this, getString(R.string.joincircle_inputanhao), Toast.LENGTH_SHORT);
			return;
		}

		showLoading(true, R.string.connecting);
		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircleJoinCallback(this, dataItem), requestHandler);
		task.send(url);
	}

	/**
	 * A permission 2 result shows a waiting-for-review message with only a back button; any other
	 * result marks the item joined, redraws the list and stores [circle id, circle name] as the
	 * dialog's extra data for onConfirm.
	 */
	void showJoinResult(FindCircleData dataItem) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		if (dataItem.circle_permission == 2) {
			dialog.setTitle(R.string.joincircle_waitaudit);
			dialog.setYesText(null);
			dialog.setNoText(getString(R.string.goback));
			dialog.setHintText(null);
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		} else {
			dialog.setTitle(R.string.join_circle_suss);
			dialog.setYesText(R.string.gointo_circle_play);
			dialog.setNoText(R.string.goback);
			dialog.setHintText(null);
			ArrayList<String> extraData = new ArrayList<String>();
			extraData.add(dataItem.circle_id);
			extraData.add(dataItem.circle_name);
			dialog.setExtraData(extraData);
			dataItem.isJoin = 1;
			circleAdapter.notifyDataSetChanged();

			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		}

	}

	/**
	 * Stops both list animations, then sets the footer hint from hasMore.
	 */
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		if (hasMore) {
			listView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
		} else {
			listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
		}
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String msg) {
		// After a join the extra data is [circle id, circle name]: confirming enters the circle.
		if (dialog.getExtraData() instanceof ArrayList) {
			dialog.getContentView().setTag(dialog.getExtraData());
			newsClickListener.onClick(dialog.getContentView());
			return;
		}
		// Otherwise the extra data is the FindCircleData stored by handlePermission, and
		// joinCircle reads the text typed into the dialog.
		joinCircle((FindCircleData) dialog.getExtraData());
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * With page at 1, a load-more sends page 2 with pagesize 10 to the tag search; when hasMore is
	 * false it clears loadingMore and resets the footer instead.
	 */
	@Override
	public void onLoadMore() {
		if (!loadingMore) {
			loadingMore = true;
			if (!hasMore) {
				listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
				this.loadingMore = false;
				finishLoading();
			} else {
				page++;
				searchByTag(hySignCode, xqSignCode, page, pageSize);
			}

		}
	}

	/**
	 * Request 101 closes this screen when the reply code is 110. Request 102 with RESULT_OK stores
	 * the chosen tag names and ids, then searches from the current page, which the tv_tag click
	 * reset to 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			if (resultCode == 110) {
				finish();
			}
			break;
		case 102:
			if (resultCode == RESULT_OK) {
				hySign = data.getExtras().getString("sel_hy_sign");
				xqSign = data.getExtras().getString("sel_xq_sign");
				hySignCode = data.getExtras().getInt("sel_hy_sign_code");
				xqSignCode = data.getExtras().getInt("sel_xq_sign_code");

				searchByTag(hySignCode, xqSignCode, page, pageSize);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result code is the layout resource id, the same value the title-left button sets.
		setResult(R.layout.findcircle, new Intent(this, NewCircleActivity.class));
		super.onBackPressed();
	}

}
