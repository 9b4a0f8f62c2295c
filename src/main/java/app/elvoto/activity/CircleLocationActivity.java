/*
 * Lets the user pick a circle location on a Baidu map and returns that address to the previous
 * screen. onCreate binds the views, sets up the map, search objects, center overlay and popup,
 * then the locate button and listeners, in that order. Each map status change reverse-geocodes the
 * new center. That result shows the popup with the business area and address and starts a city POI
 * search on the address; the POI result refills poiList, which suggestionList shows. Suggestion
 * results replace the search box's drop-down entries. finishWithResult returns selectedPoi's
 * address under "sel_location_addr" only for RESULT_OK with a POI selected.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.BaiduPoiInfo;
import lww.wecircle.utils.LocationHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.MapPositionMarkerView;

/**
 * 圈子位置
 * 
 */
public class CircleLocationActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {
	/**
	 * The docenter view; clicking it resets firstLocate and starts locating again.
	 */
	private ImageView				locateButton;
	/** 圈子ID */
	String							circleId;
	/**
	 * Holds the last reverse-geocoded address, which is also the keyword for the follow-up POI
	 * search.
	 */
	private String					address;
	/** 列表 */
	private ListView				suggestionList;
	/** 搜索框 */
	AutoCompleteTextView			searchInput;
	/** 位置标记 */
	private MapPositionMarkerView	centerOverlay;
	private Context					context;
	private LocationHelper			locationHelper;
	LayoutInflater					inflater;
	/** 弹窗布局 */
	View							popupView;
	/** 弹窗 */
	PopupWindow						popupWindow;
	/** 位置名 */
	TextView						locationNameView;
	/** 提示 */
	TextView						locationTipsView;
	/**搜索到PoiInfo , 用于确认选择 */
	public PoiInfo					selectedPoi;
	/** 地理编码 */
	private GeoCoder				geoCoder		= null;
	/** 地图 */
	MapView							mapView;
	/** 百度地图 */
	BaiduMap						baiduMap;
	/**
	 * Loaded in initMarker and recycled in releaseResources.
	 */
	private BitmapDescriptor		markerIcon;
	/**
	 * The list behind poiAdapter. It is cleared and refilled in place, so the adapter sees new
	 * results after notifyDataSetChanged.
	 */
	List<BaiduPoiInfo>				poiList;
	/** 地图等级 (缩放级别) */
	private float					zoomLevel		= 14.5f;
	/** 当前位置 */
	double							latitude		= 0.0;
	double							longitude		= 0.0;
	/** 当前城市 */
	String							city			= "深圳";
	/**
	 * Starts true and is set true again by each docenter click.
	 */
	boolean							firstLocate		= true;
	/** poi搜索 */
	private PoiSearch				poiSearch		= null;
	/** 搜索提示 */
	private ArrayAdapter<String>	suggestionAdapter	= null;
	/** 目标 位置 */
	double							targetLatitude	= 0.0;
	double							targetLongitude	= 0.0;
	/** 搜索列表 搜索用 */
	PoiSearchAdapter				poiAdapter		= null;
	/** 搜索提示 */
	SuggestionSearch				suggestionSearch	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews creates locationHelper, which initMap's startLocating uses;
		// initMap sets baiduMap and initMarker sets locateButton, and bindListeners needs both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_location);
		initViews();
		initMap();
		initMarker();
		bindListeners();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		context = this;
		// handler is a field initializer, so it is already built here even though it is declared
		// further down.
		locationHelper = new LocationHelper(this, handler, 2);
		setTitleTextWithLimit(getString(R.string.cir_location), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		circleId = getIntent().getStringExtra("circle_id");
		suggestionList = (ListView) findViewById(R.id.maplist);
		poiList = new ArrayList<BaiduPoiInfo>();
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_search_key);
		// confirmListener is also set by a field initializer, so it is non-null when passed here.
		setTitleRight(0, R.string.accomplish, true, confirmListener);
		if (poiAdapter == null) {
			poiAdapter = new PoiSearchAdapter(this, this, poiList);
			suggestionList.setAdapter(poiAdapter);
		}
	}

	/**
	 * 设置地图
	 */
	private void initMap() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// Opens at zoom level 14.5, the zoomLevel default.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
		baiduMap.setMapStatus(msu);
		baiduMap.setMyLocationEnabled(true);
		startLocating();
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
		suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
		searchInput.setAdapter(suggestionAdapter);
		// The marker overlay sits on top of the window content; its bitmap height sets the popup's
		// vertical offset in showLocationPopup.
		centerOverlay = new MapPositionMarkerView(this, mapView);
		getWindow().addContentView(centerOverlay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		initPopup();
		hideZoomControls();
	}

	private void initMarker() {
		locateButton = (ImageView) findViewById(R.id.docenter);
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
	}

	/**
	 * 按钮和事件监听
	 */
	private void bindListeners() {
		locateButton.setOnClickListener(this);
		baiduMap.setOnMapStatusChangeListener(new CircleLocationMapStatusListener(this));
		baiduMap.setOnMapClickListener(new CircleLocationMapClickListener(this));
		searchInput.setOnEditorActionListener(new CircleLocationEditorActionListener(this));
		searchInput.addTextChangedListener(new LocationSearchWatcher(this));

		suggestionList.setOnItemClickListener(new CircleLocationItemClickListener(this));
	}

	private Handler					handler			= new CircleLocationHandler(this);
	View.OnClickListener			confirmListener	= new CircleLocationClickListener(this);

	/**
	 * 开始定位
	 */
	private void startLocating() {
		locationHelper.start();
		ToastUtil.showToastRes(this, R.string.locationing, Toast.LENGTH_LONG);
	}

	/**
	 * 标签弹窗初始化
	 */
	private void initPopup() {
		inflater = (LayoutInflater) getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.pop_map_centure, null, false);
		// Not focusable but outside-touchable, so it does not take input focus from the map or
		// search box.
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setOutsideTouchable(true);
		locationNameView = (TextView) popupView.findViewById(R.id.locationName);
		locationTipsView = (TextView) popupView.findViewById(R.id.locationTips);
	}

	/**
	 * 隐藏 地图缩放按钮
	 */
	private void hideZoomControls() {
		// Checks only mapView's direct children. Any ZoomControls found is set INVISIBLE, not
		// GONE, so it still takes up its space.
		int childCount = mapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				zoom.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 按关键词检索POI
	 */
	final void searchPoi() {
		// Searches the current city for the typed keyword and asks for the first page of up to 20
		// results.
		poiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(searchInput.getText().toString()).pageNum(0).pageCapacity(20));
	}

	@Override
	protected void releaseResources() {
		markerIcon.recycle();
	}

	/**
	 * 显示弹窗
	 * 
	 * @param lat
	 * @param lng
	 * @param title
	 * @param label
	 */
	public void showLocationPopup(Double lat, Double lng, String title, String label) {
		// An empty or null title, such as a missing business area, hides the name line and leaves
		// only the label.
		if (title == null || title.length() == 0) {
			locationNameView.setVisibility(View.GONE);
		} else {
			locationNameView.setVisibility(View.VISIBLE);
			locationNameView.setText(title);
		}
		locationTipsView.setText(label);
		// The y offset is minus four marker heights from the center, so a 40 px marker bitmap puts
		// the popup 160 px above the center.
		popupWindow.showAtLocation(mapView, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, -centerOverlay.getmBitmap().getHeight() * 4);
	}

	@Override
	public void onBackPressed() {
		// The cancel result is set through finishWithResult before the default back handling runs.
		finishWithResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * 结束当前Activity，并返回到传值给前一个页面
	 * 
	 * @param resultCode
	 *            结果码
	 */
	void finishWithResult(int resultCode) {
		Intent i = new Intent();
		// Any other case returns an intent with no extras.
		if (resultCode == Activity.RESULT_OK && selectedPoi != null) {
			i.putExtra("sel_location_addr", this.selectedPoi.address);
		}
		setResult(resultCode, i);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleleft:// 返回键
				finishWithResult(Activity.RESULT_CANCELED);
				break;
			case R.id.docenter:
				// 定位
				firstLocate = true;
				startLocating();
				break;
			default:
				break;
		}

	}

	/*************************** 地图状态改变 ********************************/
	/**
	 * 地图状态改变后，反查中心点地址
	 * 
	 * @param status
	 */
	void onMapStatusChanged(MapStatus status) {
		// Saves the new center before the asynchronous reverse geocode, because
		// onGetReverseGeoCodeResult reads these fields.
		LatLng target = status.target;
		targetLatitude = target.latitude;
		targetLongitude = target.longitude;
		LatLng latLng = new LatLng(targetLatitude, targetLongitude);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * 移动地图
	 * 
	 * @param lat
	 * @param lng
	 */
	void moveMapTo(double lat, double lng) {
		// Animates to the point; the status change that follows triggers onMapStatusChanged and a
		// reverse geocode.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
		baiduMap.animateMapStatus(msu);
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed first, then each search object and the map view are destroyed,
		// all before super.onDestroy.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		geoCoder.destroy();
		poiSearch.destroy();
		suggestionSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();

	}

	/********************* 关键字搜索结果 ****************/

	@Override
	public void onGetSuggestionResult(SuggestionResult results) {
		// A null result leaves the old suggestions in place. Otherwise the adapter is cleared and
		// refilled, and entries with a null key are skipped.
		if (results == null || results.getAllSuggestions() == null) {
			return;
		}

		suggestionAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : results.getAllSuggestions()) {
			if (info.key != null) {
				suggestionAdapter.add(info.key);
			}
		}
		suggestionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// Not found leaves the current list as it is. NO_ERROR replaces it with one BaiduPoiInfo
		// per result, built with 0 as the last argument. AMBIGUOUS_KEYWORD shows a toast, and
		// other errors are ignored.
		if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}

		if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			poiList.clear();
			for (PoiInfo item : poiResult.getAllPoi()) {
				BaiduPoiInfo poiInfo = new BaiduPoiInfo(item.name, item.address, item.location, 0);
				poiList.add(poiInfo);
			}
			poiAdapter.notifyDataSetChanged();
		} else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			ToastUtil.showToast(getApplicationContext(), "当前城市未找到", Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}

	/******************** 通过坐标获取地址 **********************/

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure a toast is shown and neither the popup nor the follow-up search runs.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtil.showToast(getApplicationContext(), "抱歉，未能找到结果", Toast.LENGTH_SHORT);
			return;
		}
		address = result.getAddress();
		showLocationPopup(targetLatitude, targetLongitude, result.getBusinessCircle(), address);
		// 还需要进行周边检索
		poiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(address).pageNum(0).pageCapacity(20));
	}

	/******************** 通过地址获取坐标 **********************/
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

}
