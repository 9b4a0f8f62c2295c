/*
 * Shows circles in a pull-to-refresh scroll view that holds a breviary grid, a circle list and an
 * expandable search list that starts hidden. Requests go through HttpRequester to App.baseUrl
 * paths to find nearby circles, search by keyword and join a circle, each with a callback object
 * built from this fragment. Many fields are package-private, and every listener, callback and
 * runnable it creates is handed the fragment. A location cycle runs through requestLocation, which
 * sets the locating flag and posts a delayed load, and finishRefresh, which clears the flag and
 * ends the loading and refresh indicators.
 */
package app.veltarix;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleGridAdapter;
import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.CircleNewsActivity;
import app.elvoto.activity.MainTabActivity3;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.LocationHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.NewsGridView;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlazaFragment extends Fragment implements View.OnClickListener {
	protected static final String TAG = PlazaFragment.class.getSimpleName();

	/**
	 * Set in onCreateView by casting the host activity, so the fragment can only be hosted by
	 * MainTabActivity3; showLoading, hideLoading and the App instance are reached through it.
	 */
	MainTabActivity3 mainActivity;
	PullToRefreshScrollView refreshView;
	private NewsGridView gridView;
	private MAXListview listView;
	ExpandableListView searchListView;
	CircleListAdapter circleAdapter;
	ExpandableCircleAdapter searchAdapter;
	LayoutInflater inflater;
	ArrayList<circledataItem> circles;
	List<FindCircleData> hotCircles;
	List<FindCircleData> activeCircles;
	List<FindCircleData> nearbyCircles;
	String lastKeyword;
	EditText searchInput;
	ImageView clearButton;

	/**
	 * Width of one of three columns: the minimum screen size minus three item margins, divided by
	 * three.
	 */
	int itemWidth;
	CircleGridAdapter breviaryAdapter;
	private YesOrNoDialog confirmDialog;
	private YesOrNoDialog inputDialog;
	private Button hotButton;
	private Button activeButton;
	private Button nearbyButton;
	private TextView joinStatusView;
	private String ownerLabel;
	String joinedLabel;
	String checkLabel;
	String independentLabel;

	/**
	 * 0 = hot, 1 = active, 2 = nearby. It starts at 0, so tapping the hot button does nothing
	 * until another tab has been chosen.
	 */
	int currentTab;
	/**
	 * Guards requestLocation against starting a second cycle. Only finishRefresh sets it back to
	 * false.
	 */
	private boolean locating;
	/**
	 * Stays true until the first requestLocation call made while the network is connected.
	 */
	private boolean firstLocate = true;
	private LocationHelper locator;
	/**
	 * Given to the LocationHelper instances and used to post the tab refreshers and the delayed
	 * location load, so all of them run on this handler's thread.
	 */
	Handler handler = new LocationHandler(this);

	/**
	 * 下拉刷新监听
	 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PlazaRefreshListener(
			this);

	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		// 找View
		refreshView = (PullToRefreshScrollView) view
				.findViewById(R.id.fragment_plaza_sv_refresh);
		// 下拉刷新
		refreshView.setPullLabel(
				getResources().getString(R.string.xlistview_header_hint_normal),
				PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setRefreshingLabel(
				getResources().getString(R.string.xlistview_header_hint_loading),
				PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setReleaseLabel(
				getResources().getString(R.string.xlistview_header_hint_ready),
				PullToRefreshBase.Mode.PULL_FROM_START);
		// Labels are set for both pull directions, but only PULL_FROM_START is enabled below, so
		// the end labels take effect only if the mode is changed.
		refreshView.setPullLabel(getResources().getString(R.string.xlistview_footer_hint_normal),
				PullToRefreshBase.Mode.PULL_FROM_END);
		refreshView.setRefreshingLabel(
				getResources().getString(R.string.xlistview_header_hint_loading),
				PullToRefreshBase.Mode.PULL_FROM_END);
		refreshView.setReleaseLabel(getResources().getString(R.string.xlistview_footer_hint_ready),
				PullToRefreshBase.Mode.PULL_FROM_END);
		// 设置模式
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置监听
		refreshView.setOnRefreshListener(refreshListener);

		joinedLabel = getActivity().getResources().getString(R.string.lh_have_jion);
		checkLabel = getActivity().getResources().getString(R.string.check);
		// actionListener is a field initializer, so it is already non-null when initViews runs
		// from onCreateView.
		inputDialog = new YesOrNoDialog(getActivity(), getString(R.string.confirm_info), null, actionListener);

		listView = (MAXListview) view.findViewById(R.id.fragment_plaza_lv_circle);
		searchListView = (ExpandableListView) view.findViewById(R.id.fragment_plaza_lv_search);
		// Hidden at start; the list view and grid show the normal browsing content.
		searchListView.setVisibility(View.GONE);
		circleAdapter = new CircleListAdapter(this);
		listView.setAdapter(circleAdapter);
		searchAdapter = new ExpandableCircleAdapter(this, getActivity());
		searchListView.setAdapter(searchAdapter);

		gridView = (NewsGridView) view.findViewById(R.id.fragment_plaza_gv_breviary);
		// The grid adapter is built on this list, so code that fills circles must notify
		// breviaryAdapter afterwards.
		circles = new ArrayList<circledataItem>();

		breviaryAdapter = new CircleGridAdapter(getActivity(), circles, gridView,
				breviaryClickListener);
		gridView.setAdapter(breviaryAdapter);

		hotButton = (Button) view.findViewById(R.id.fragment_plaza_btn_hot);
		activeButton = (Button) view.findViewById(R.id.fragment_plaza_btn_active);
		nearbyButton = (Button) view.findViewById(R.id.fragment_plaza_btn_nearby);

		clearButton = (ImageView)view.findViewById(R.id.delete_input);
		clearButton.setOnClickListener(this);
		searchInput = (EditText) view.findViewById(R.id.input_search_edittext);
		searchInput.setHint(getString(R.string.input_searchkey));
		searchInput.addTextChangedListener(searchWatcher);
		// The key listener also receives the root view.
		searchInput.setOnKeyListener(new SearchKeyListener(this, view));
		
		
		hotButton.setOnClickListener(this);
		activeButton.setOnClickListener(this);
		nearbyButton.setOnClickListener(this);

		// 初始化定位
		locator = new LocationHelper(getActivity(), handler, 1);
	}

	/**
	 * 发送搜索请求
	 * 
	 * @param keyword
	 *            搜索关键字
	 */
	synchronized void searchCircles(String keyword) {
		// The same keyword as last time is skipped, so repeats send no request. lastKeyword starts
		// null, so the first search always goes out. A null keyword throws here.
		if (!keyword.equals(lastKeyword)) {
			lastKeyword = keyword;
			// Old results and adapter groups are cleared before the request, so stale matches
			// never show next to new ones.
			searchResults.clear();
			searchAdapter.setGroups(null, null);

			// 发送请求
			String url = new StringBuilder(App.baseUrl).append("/Api/Circles/SearchCircle").toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("keyword", keyword));
			HttpRequester requester = new HttpRequester(getActivity(), params, true, true,
					new FindCirclesCallback(this), null);
			requester.send(url);
		}
	}

	List<FindCircleData> searchResults = new ArrayList<FindCircleData>();
	private TextWatcher searchWatcher = new SearchTextWatcher2(this);
	private BroadcastReceiver receiver = new CircleBroadcastReceiver(this);
	View.OnClickListener breviaryClickListener = new CircleItemClickListener2(this);

	private YesOrNoDialogListener actionListener = new CircleJoinDialogListener(this);

	/**
	 * 打开锲约圈的详情(如果用户已加入群助圈则跳入群助圈, 如果未加入则跳入邂约圈的加入详情)
	 * 
	 * @param circle
	 */
	private void openCircle(FindCircleData circle) {
		// Joined circles (isJoin == 1) open the news screen, with root_circle_id "0" when none is
		// set. Others open the join-details screen under request code 101, which onActivityResult
		// handles.
		if (circle.isJoin == 1) {
			Intent intent = new Intent(getActivity(), CircleNewsActivity.class);
			intent.putExtra("circle_id", circle.circle_id);
			intent.putExtra("titlename", circle.circle_name);
			intent.putExtra("root_circle_id", circle.root_circle_id == null ? "0"
					: circle.root_circle_id);
			intent.putExtra("model", 2);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), CircleDataActivity.class);
			intent.putExtra("circleId", circle.circle_id);
			((App) mainActivity.getApplication()).extra = circle;
			startActivityForResult(intent, 101);
		}
	}

	/**
	 * 锲约圈的比较式
	 */
	Comparator<FindCircleData> circleComparator = new RootCircleComparator(this);

	/**
	 * 加载附近的锲约圈
	 */
	final void loadCircles() {
		// Shows the loading indicator; finishRefresh hides it again.
		mainActivity.showLoading();
		// 发送邂约圈请求
		String url = new StringBuilder(App.baseUrl).append("/Api/Circles/FindCircle").toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Coordinates come from the values stored on the App instance, so they are whatever the
		// last location update left there.
		params.add(new BasicNameValuePair("longitude", String.valueOf(((App) mainActivity
				.getApplication()).longitude)));
		params.add(new BasicNameValuePair("latitude", String.valueOf(((App) mainActivity
				.getApplication()).latitude)));
		HttpRequester requester = new HttpRequester(getActivity(), params, true, true,
				new CircleListCallback(this), null);
		requester.send(url);
	}

	/**
	 * 加入锲约圈
	 * 
	 * @param data
	 *            锲约圈
	 */
	final void joinCircle(FindCircleData data) {
		String url = new StringBuilder(App.baseUrl).append("/Api/Circles/JoinIntoCircle").toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Always sends group_id "-1" together with the circle id.
		params.add(new BasicNameValuePair("group_id", "-1"));
		params.add(new BasicNameValuePair("circle_id", data.circle_id));
		// Permission 2 needs a reason and permission 3 needs a passphrase, both read from
		// inputDialog. A blank entry after trimming shows a toast and returns with the dialog
		// still open, so the user can type again. The text is sent untrimmed. Other permission
		// values send no extra field.
		if (data.circle_permission == 2) {
			if (TextUtils.isEmpty(inputDialog.getInputEdit().getText().toString().trim())) {
				ToastUtil.showToast(getActivity(), getString(R.string.joincircle_inputapplyreason),
						Toast.LENGTH_SHORT);
				return;
			}
			params.add(new BasicNameValuePair("reason", inputDialog.getInputEdit().getText()
					.toString()));
		}
		if(data.circle_permission==3){
			if(TextUtils.isEmpty(inputDialog.getInputEdit().getText().toString().trim())){
				ToastUtil.showToast(getActivity(), getString(R.string.joincircle_inputanhao),Toast.LENGTH_SHORT);
				return;
			}
			params.add(new BasicNameValuePair("anhao", inputDialog.getInputEdit().getText().toString()));
		}
		// The input dialog is closed only after validation has passed.
		if (inputDialog != null) {
			inputDialog.dismiss();
		}
		HttpRequester requester = new HttpRequester(getActivity(), params, true, true,
				new JoinCircleCallback(this, data), null);
		requester.send(url);
	}

	/**
	 * 结束刷新模式
	 */
	final void finishRefresh() {
		// Clearing locating lets the next requestLocation start a new cycle.
		locating = false;
		mainActivity.hideLoading();
		if (refreshView != null) {
			refreshView.onRefreshComplete();
		}
	}

	/**
	 * 显示加入锲约圈后的提示
	 */
	final void showJoinDialog(FindCircleData circle) {
		// Created once and then reused, so each call must reset the title, buttons and hint.
		if (confirmDialog == null) {
			confirmDialog = new YesOrNoDialog(getActivity(), getString(R.string.confirm_info),
					null, new CircleDialogListener(this));
		}
		// Permission 2 means the request waits for approval: only a back button is shown, and the
		// circle stays unjoined.
		if (circle.circle_permission == 2) {
			confirmDialog.setTitle(R.string.joincircle_waitaudit);
			confirmDialog.setNoText(getString(R.string.goback));
			confirmDialog.setYesText(null);
			confirmDialog.setHintText(null);
		} else {
			// Otherwise the circle is marked joined on this object, so openCircle sends later taps
			// to the news screen. The dialog carries the circle for its enter button.
			circle.isJoin = 1;
			confirmDialog.setTitle(R.string.join_circle_suss);
			confirmDialog.setNoText(getString(R.string.goback));
			confirmDialog.setYesText(getString(R.string.gointo_circle_play));
			confirmDialog.setHintText(null);
			confirmDialog.setExtraData(circle);
			if (joinStatusView != null) {
				joinStatusView.setText(joinedLabel);
				joinStatusView.setBackgroundResource(R.drawable.small_bt_s);
				joinStatusView.setOnClickListener(null);
			}
		}
		confirmDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mainActivity, itemWidth and the labels are set before initViews, which relies on them.
		this.inflater = inflater;
		mainActivity = (MainTabActivity3) getActivity();
		itemWidth = (((App) mainActivity.getApplication()).getMinScreenSize() - getResources()
				.getDimensionPixelSize(R.dimen.image_item_margin) * 3) / 3;
		independentLabel = getResources().getString(R.string.independent_circle);
		ownerLabel = getResources().getString(R.string.owner_circle);
		View view = inflater.inflate(R.layout.fragment_plaza, container, false);
		initViews(view);
		// The receiver registered here is unregistered in onDestroyView, so each created view
		// registers it once.
		IntentFilter filter = new IntentFilter();
		getActivity().registerReceiver(receiver, filter);
		return view;
	}

	/**
	 * Offline, it only ends a pull's refresh; while a cycle is running, it does nothing. With
	 * startProgress false, no location fix is requested, but the load is still scheduled 10 s
	 * later.
	 */
	public void requestLocation(boolean startProgress) {
		if (UiTools.isNetworkConnected(getActivity())) {
			if (firstLocate){
				firstLocate = false;
			}
			// Example: the first call sets locating and posts LocationLoadRunnable 10000 ms later.
			// Further calls do nothing until finishRefresh clears the flag.
			if (!locating) {
				locating = true;
				if (startProgress) {
					ToastUtil.showToastRes(mainActivity, R.string.locationing, Toast.LENGTH_LONG);
					locator.start();
				}
				handler.postDelayed(new LocationLoadRunnable(this), 10000L);
			}
		} else if (refreshView != null) {
			refreshView.onRefreshComplete();
		}
	}

	public boolean isFirstLocate() {
		return firstLocate;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three adapters are redrawn after the join-details screen returns, whatever the
		// result code, so any isJoin change made there shows up.
		if (101 == requestCode) {
			breviaryAdapter.notifyDataSetChanged();
			circleAdapter.notifyDataSetChanged();
			searchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Join buttons and item bodies in both lists carry their FindCircleData as the view tag.
		// Tapping one opens the circle and closes the success dialog if it is showing.
		case R.id.item_plaza_circle_tv_join:
		case R.id.item_child_circle_plaza_tv_join:
		case R.id.item_plaza_circle_ll_content:
		case R.id.item_child_circle_plaza_ll_content:
			openCircle((FindCircleData) v.getTag());
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			break;
		case R.id.fragment_plaza_btn_hot:
			// A tab switches only when it differs from currentTab. Its refresher is posted with no
			// delay, so it runs after this click has been handled.
			if (currentTab != 0) {
				hotButton.setBackgroundResource(R.drawable.tab_plaza_press);
				activeButton.setBackgroundResource(R.drawable.tab_plaza_nor);
				nearbyButton.setBackgroundResource(R.drawable.tab_plaza_nor);
				currentTab = 0;
				handler.postDelayed(new HotCirclesRefresher(this), 0);
			}
			break;
		case R.id.fragment_plaza_btn_active:
			if (currentTab != 1) {
				activeButton.setBackgroundResource(R.drawable.tab_plaza_press);
				hotButton.setBackgroundResource(R.drawable.tab_plaza_nor);
				nearbyButton.setBackgroundResource(R.drawable.tab_plaza_nor);
				currentTab = 1;
				handler.postDelayed(new ActiveCirclesRefresher(this), 0);
			}
			break;
		case R.id.fragment_plaza_btn_nearby:
			if (currentTab != 2) {
				nearbyButton.setBackgroundResource(R.drawable.tab_plaza_press);
				hotButton.setBackgroundResource(R.drawable.tab_plaza_nor);
				activeButton.setBackgroundResource(R.drawable.tab_plaza_nor);
				currentTab = 2;
				handler.postDelayed(new NearbyCirclesRefresher(this), 0);
			}
			break;
		case R.id.delete_input :
			// Clearing the text also reaches searchWatcher, the same as typing would.
			searchInput.setText("");
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops location updates whenever the fragment is no longer visible.
		if (locator != null) {
			locator.stop();
		}
	}
	
	

}
