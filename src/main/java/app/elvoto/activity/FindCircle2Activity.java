/*
 * Drives the circle plaza screen: an initial request fills the adapters, a pull-down repeats that
 * request, and a pull-up fetches the next page of either the recommended list or a tag search,
 * depending on searchMode. Paging state (page, hasMore, loadingMore, resultCount) lives in
 * package-visible fields so the separate callback, handler and listener objects built with this
 * activity can read and update it. Joining a circle goes from a click through handlePermission,
 * which either joins at once or opens the shared YesOrNoDialog, to joinCircle and then
 * showJoinResult. A broadcast receiver is registered while the views are set up and unregistered
 * in onDestroy.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleGridAdapter;
import lww.wecircle.adapter.CircleListAdapter;
import lww.wecircle.datamodel.CirSearchTag;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CirCollectionTool;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.NewsGridView;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindCircle2Activity extends BaseActivity implements OnClickListener, OnRefreshListener2<ScrollView> {

	/**
	 * Shows circleList through circleAdapter; the grid below shows items through gridAdapter.
	 */
	private MAXListview listView;
	ArrayList<FindCircleData> circleList;
	CircleListAdapter circleAdapter;

	/**
	 * Tag ids sent as tag_business_id and tag_interest_id by searchByTag; -1 until something
	 * assigns them.
	 */
	int hySignCode = -1;
	int xqSignCode = -1;
	LinearLayout tagContainer;
	/**
	 * One-based page number; it is incremented before each pull-up request, so the first pull-up
	 * after a reset asks for page 2, and resetSearch puts it back to 1.
	 */
	public int page = 1;
	private final int pageSize = 10;
	/**
	 * Set when a pull-up starts so overlapping pull-ups are ignored; within this class it is
	 * cleared only on the no-more-data path.
	 */
	boolean loadingMore = false;
	/**
	 * Chooses between asking for another page and showing the loaded_finish footer label.
	 */
	boolean hasMore = true;
	int resultCount = 0;
	PullToRefreshScrollView refreshView;
	private FindCircle2Receiver receiver;

	YesOrNoDialog dialog;
	EditText searchEdit;
	private Handler handler;

	private NewsGridView gridView;
	ArrayList<circledataItem> items;
	CircleGridAdapter gridAdapter;

	/**
	 * Listeners are built once at construction and hold this activity so they can call back into
	 * it.
	 */
	View.OnClickListener gridItemClickListener = new FindCircle2ItemClickListener(this);

	private View.OnClickListener joinClickListener = new CircleJoinClickListener(this);

	private View.OnClickListener actionClickListener = new CircleActionClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findcircle2);
		initViews();
		hideActionButton();
	}

	@Override
	protected void releaseResources() {

	}

	@Override
	protected void onDestroy() {
		
		unregisterReceiver(receiver);
		
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	String hySign;
	String xqSign;
	/**
	 * Any value other than 0 or 1 makes a pull-up increment page without sending a request.
	 */
	int searchMode = 0;//0:recommend-list,1:tag-search-list

	/**
	 * Shows the loading indicator before sending, and passes pagesize to the callback along with
	 * the response.
	 */
	void searchByTag(int hySignCode, int xqSignCode, int page, int pagesize) {

		showLoading(true, R.string.connecting);

		String url = App.baseUrl + "/Api/Circles/SearchCircle_By_Tag";

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("tag_business_id", String.valueOf(hySignCode)));
		nameValuePairs.add(new BasicNameValuePair("tag_interest_id", String.valueOf(xqSignCode)));
		nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		nameValuePairs.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));

		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircle2LoadMoreCallback(this, pagesize), requestHandler);
		task.send(url);
	}

	TextView.OnClickListener tagClickListener = new SearchTagClickListener(this);

	/**
	 * Weight 1 with MATCH_PARENT width lets each tag share the row equally; half the button margin
	 * serves as the right margin and as padding on all four sides, so a 20px dimension gives 10px
	 * for each. The tag object is stored on the view so tagClickListener can read it back.
	 */
	void addTagView(CirSearchTag tag) {
		TextView item = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.rightMargin = getResources().getDimensionPixelSize(R.dimen.button_margin_size) / 2;
		params.gravity = Gravity.CENTER_VERTICAL;
		item.setLayoutParams(params);
		item.setTag(tag);
		item.setText(tag.tag_name);
		item.setPadding(params.rightMargin, params.rightMargin, params.rightMargin, params.rightMargin);
		item.setBackgroundResource(R.drawable.sign_s);
		item.setOnClickListener(tagClickListener);
		tagContainer.addView(item);
	}

	/**
	 * Field initializers run at construction, before onCreate, so this handler is set before any
	 * request method passes it on.
	 */
	private Handler requestHandler = new FindCircle2Handler(this);

	/**
	 * Permission codes: 1 joins at once with no dialog, 2 asks for an application reason, 3 asks
	 * for a passphrase, 4 shows that the circle is closed; any other value does nothing. For 2 and
	 * 3 the item is stored as dialog extra data so the confirm callback knows which circle to
	 * join.
	 */
	void handlePermission(FindCircleData dataItem) {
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

	/**
	 * The dialog is created before anything that might show it, and the receiver registered here
	 * is the one onDestroy unregisters.
	 */
	private void initViews() {

		setTitleTextRes(R.string.circle_plaza);
		setTitleLeftIcon(R.drawable.findcir_s, true, new FindCircle2ClickListener(this));

		dialog = new YesOrNoDialog(this, getString(R.string.confirm_info), null, new FindCircle2ItemCallback(this));
		((TextView) findViewById(R.id.search_tv)).setOnClickListener(this);
		((TextView) findViewById(R.id.search_tv)).setVisibility(View.VISIBLE);

		registerRefreshReceiver();

		searchEdit = (EditText) findViewById(R.id.input_search_edittext);// searchEdit
																			// 搜索关键字录入框
		searchEdit.setHint(getString(R.string.finccircle_searchhint));// 设置提醒語
		searchEdit.setOnClickListener(this);
		handler = new Handler();
		listView = (MAXListview) this.findViewById(R.id.fclist);
		gridView = (NewsGridView) this.findViewById(R.id.gdgv);

		tagContainer = (LinearLayout) this.findViewById(R.id.hsll);

		circleList = new ArrayList<FindCircleData>();
		items = new ArrayList<circledataItem>();

		circleAdapter = new CircleListAdapter(this, listView, circleList, joinClickListener, actionClickListener);
		gridAdapter = new CircleGridAdapter(this, items, gridView, gridItemClickListener);

		listView.setAdapter(circleAdapter);
		gridView.setAdapter(gridAdapter);

		listView.setCacheColorHint(0);

		refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		// Labels for both pull directions are set up front, although the mode set below allows
		// only pull-down.
		refreshView.setPullLabel(getResources().getString(R.string.xlistview_header_hint_normal), Mode.PULL_FROM_START);
		refreshView.setRefreshingLabel(getResources().getString(R.string.xlistview_header_hint_loading), Mode.PULL_FROM_START);
		refreshView.setReleaseLabel(getResources().getString(R.string.xlistview_header_hint_ready), Mode.PULL_FROM_START);

		refreshView.setPullLabel(getResources().getString(R.string.xlistview_footer_hint_normal), Mode.PULL_FROM_END);
		refreshView.setRefreshingLabel(getResources().getString(R.string.xlistview_header_hint_loading), Mode.PULL_FROM_END);
		refreshView.setReleaseLabel(getResources().getString(R.string.xlistview_footer_hint_ready), Mode.PULL_FROM_END);
		refreshView.setMode(Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(this);

		loadFindCircles();

		searchEdit.setOnKeyListener(new FindCircle2KeyListener(this));
	}

	/**
	 * Dispatches on view id; this activity listens to the search button, the search box, and any
	 * view that uses it as its click listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// Reads the item shared through CirCollectionTool; an item already joined (isJoin ==
			// 1) is ignored and its popup stays open.
			FindCircleData tag = (FindCircleData) CirCollectionTool.INSTANCE.getTag();
			if (tag.isJoin != 1) {
				handlePermission(tag);
				dismissPopup(CirCollectionTool.INSTANCE.getPop());
			}

			break;
		case R.id.name:
			Circollection cir = (Circollection) v.getTag();
			CirCollectionTool.INSTANCE.selectChanged(cir);
			break;
		case R.id.pop_parent:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.tv_tag:
			// Paging is reset before the tag picker opens, so results from the chosen tags start
			// again at page 1; request code 102 identifies the reply.
			resetSearch();
			Intent it = new Intent(this, Cir_signlistActivity.class);
			it.putExtra("sel_hy_sign", hySign);
			it.putExtra("sel_xq_sign", xqSign);
			it.putExtra("sel_hy_sign_code", -1);
			it.putExtra("sel_xq_sign_code", -1);
			startActivityForResult(it, 102);
			break;
		case R.id.search_tv:
			// An empty box shows a toast instead of sending a request.
			if (searchEdit.getText().length() > 0) {
				searchCircles(searchEdit.getText().toString());
			} else {
				ToastUtil.showToastRes(FindCircle2Activity.this, R.string.input_searchkey, Toast.LENGTH_SHORT);
			}

			break;
		}
	}

	/**
	 * Sends no loading indicator, unlike searchByTag; pagesize goes to the callback together with
	 * the response.
	 */
	private void loadRecommendCircles(int page, int pagesize) {
		String url = App.baseUrl + "/Api/Circles/Get_RecommendCircles_Page";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
		nameValuePairs.add(new BasicNameValuePair("pagesize", String.valueOf(pagesize)));

		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircle2PageCallback(this, pagesize), requestHandler);
		task.send(url);
	}

	/**
	 * Sends only the keyword, with no page number, so a keyword search is a single request.
	 */
	void searchCircles(String keyword) {
		String url = App.baseUrl + "/Api/Circles/SearchCircle";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("keyword", keyword));

		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircle2RefreshCallback(this), requestHandler);
		task.send(url);
	}

	/**
	 * Request parameters are built before validation; an empty reason for permission 2, or an
	 * empty passphrase for permission 3, shows a toast and returns without sending. The same typed
	 * text goes out as both reason and anhao, and group_id is the selected collection's id or "-1"
	 * when none is selected.
	 */
	void joinCircle(FindCircleData dataItem) {

		String reason = "";
		if (dataItem.circle_permission == 2 || dataItem.circle_permission == 3) {
			reason = dialog.getInputEdit().getText().toString();
		}
		String url = App.baseUrl + "/Api/Circles/JoinIntoCircle";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("circle_id", dataItem.circle_id));
		nameValuePairs.add(new BasicNameValuePair("reason", reason));
		nameValuePairs.add(new BasicNameValuePair("anhao", reason));

		nameValuePairs.add(new BasicNameValuePair("group_id", CirCollectionTool.INSTANCE.getSelcc() != null ? CirCollectionTool.INSTANCE.getSelcc().id : "-1"));

		if (dataItem.circle_permission == 2 && reason.equals("")) {
			ToastUtil.showToast(this, getString(R.string.joincircle_inputapplyreason), Toast.LENGTH_SHORT);
			return;
		}
		if (dataItem.circle_permission == 3 && reason.equals("")) {
			ToastUtil.showToast(this, getString(R.string.joincircle_inputanhao), Toast.LENGTH_SHORT);
			return;
		}

		showLoading(true, R.string.connecting);
		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircle2JoinCallback(this, dataItem), requestHandler);
		task.send(url);
	}
	
	/**
	 * Listens for the "lww.findcircle.refresh" broadcast for as long as the activity lives.
	 */
	private void registerRefreshReceiver() {
		receiver = new FindCircle2Receiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("lww.findcircle.refresh");
		registerReceiver(receiver, filter);
	}

	/**
	 * For permission 2 the circle awaits review, so the item is not marked joined and the dialog
	 * shows only a back button. Otherwise the item is marked joined, the list redrawn, and the
	 * dialog's extra data replaced by a [circle id, circle name] list.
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
		}

		dialog.show();
	}

	/**
	 * Clears the shown results and paging state; circleList is kept as the same list object
	 * because the adapter holds it.
	 */
	final void resetSearch() {
		page = 1;
		resultCount = 0;
		hasMore = true;
		if (circleList != null) {
			circleList.clear();
		}
	}

	/**
	 * Sends no parameters; used both for the first load and for every pull-down, and leaves page
	 * and hasMore unchanged.
	 */
	private void loadFindCircles() {
		String url = App.baseUrl + "/Api/Circles/FindCircle";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		HttpRequester task = new HttpRequester(this, nameValuePairs, true, true, new FindCircle2InitCallback(this), requestHandler);
		task.send(url);
	}

	final void completeRefresh() {
		refreshView.onRefreshComplete();
	}

	/**
	 * Ends the running refresh animation first, then sets the pull-up label according to hasMore.
	 */
	final void updateFooterLabel() {
		completeRefresh();
		if (hasMore) {
			refreshView.setPullLabel(getResources().getString(R.string.xlistview_footer_hint_normal), Mode.PULL_FROM_END);
		} else {
			refreshView.setPullLabel(getResources().getString(R.string.loaded_finish), Mode.PULL_FROM_END);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pulledView) {

		loadFindCircles();

	}

	/**
	 * With page at 1 and pageSize 10, a pull-up sends page 2 with pagesize 10 to whichever list
	 * searchMode selects. When nothing more is left it clears loadingMore and completes the
	 * refresh so the spinner stops.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pulledView) {
		if (!loadingMore) {
			loadingMore = true;
			if (!hasMore) {
				refreshView.setPullLabel(getResources().getString(R.string.loaded_finish), Mode.PULL_FROM_END);
				this.loadingMore = false;
				updateFooterLabel();
			} else {
				page++;
				if(searchMode == 0)
				{
					loadRecommendCircles(page, pageSize);
				}
				else if(searchMode == 1)
				{
					searchByTag(hySignCode, xqSignCode, page, pageSize);
				}
				
			}

		}
	}
}
