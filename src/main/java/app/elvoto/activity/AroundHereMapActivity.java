/*
 * Shows nearby posts both as markers on a map with a swipeable pager and as a paged
 * pull-to-refresh list, loaded from the server around a chosen point for one of three list types.
 * The point comes from location updates, from the app's stored coordinates, or from the user
 * panning the map; requestNearbyNews sends it with the shared pageParam and hands each response to
 * a per-request callback object. The markers and landMines lists are read together by index, so
 * showMarkers must rebuild markers in data order. Panning reloads only after the centre moves past
 * a zoom-dependent distance, and userMoved then stops the map from being re-centred. Every popup,
 * title button and info window routes its clicks to the single onClick.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.adapter.LandMineListAdapter;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.CompletionListener;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.LocationHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.BaseTextView;
import lww.wecircle.view.MyButton;
import lww.wecircle.view.WrapContentHeightViewPager;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附近乐圈的地图页
 */

public class AroundHereMapActivity extends BaseActivity implements OnClickListener, OnMapStatusChangeListener, OnMarkerClickListener,
		OnInfoWindowClickListener, CompletionListener, XListViewListener {

	MapView mapView = null;
	/**
	 * Each post's marker uses boyIcon when getSex() is "1" and girlIcon otherwise; all three
	 * descriptors are recycled in onDestroy.
	 */
	BitmapDescriptor boyIcon = BitmapDescriptorFactory.fromResource(R.drawable.boy_loc);
	BitmapDescriptor girlIcon = BitmapDescriptorFactory.fromResource(R.drawable.girl_loc);
	BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);
	int listIndex = 0;
	/**
	 * Set to 2 at startup, 0 by write_ss and 1 by flesh and next_data; initPager shows the first
	 * marker's info window only when passed 1.
	 */
	int loadMode = 0;
		private final int pageSize = 10;		//列表显示分页条数
	/**
	 * closeZoomDistance is compared against metres, while midZoomDistance and farZoomDistance are
	 * compared against kilometres (distance / 1000.0).
	 */
	private final int closeZoomDistance = 500;		//近距离缩放后移动视图距离的最大值
	private final int midZoomDistance = 6;			//中距离缩放后移动视图距离的最大值
	private final int farZoomDistance = 60;			//远距离缩放后移动视图距离的最大值
	/**
	 * Set to true by reloadAtStatus and false by updateLocation; while true, showMarkers leaves
	 * the camera where the user put it.
	 */
	boolean userMoved = false;		//标记用户是否手动移动了地图
	/**
	 * 0, 1 and 2 each select a different endpoint in requestNearbyNews, and only 0 sends a sort
	 * order.
	 */
	int listType = 0;		//列表类型，决定请求的接口
	/**
	 * 0 shows the map with the pager and 1 shows the list; it also decides which popup the title's
	 * right button toggles.
	 */
	int viewMode = 0;
	boolean firstLoad = true;
	PopupWindow newsMenuPopup;		//乐圈列表的弹出菜单
	PopupWindow deleteConfirmPopup;
	WrapContentHeightViewPager viewPager;		//地图模式下显示的ViewPager
	private InfoWindow infoWindow;			//地图上显示乐圈位置用的泡泡
	private LocationHelper locationHelper;
	private BaiduMap baiduMap;
	private LatLng myLatLng;
	LandMinePagerAdapter pagerAdapter = new LandMinePagerAdapter(this);		//ViewPager的适配器
	private Handler handler = new AroundHereMapHandler(this);
	private View faceChooseView;
	List<LandMineData> landMines;		//乐圈数据
	/**
	 * Holds one marker per post in data order; when the own-location marker is added, it is
	 * appended after all post markers.
	 */
	List<Marker> markers;
	XListView newsListView;		//乐圈列表
	LandMineListAdapter newsAdapter;		//列表的适配器
	private PopupWindow topMenu;		/** 界面右上角弹出的菜单 */
	private PopupWindow sortPopup;
	UrlReqPaginationParam pageParam;		//获取列表的分页参数
	/**
	 * Only the second entry of boyMarkerSize is read, to place the info window;
	 * myLocationMarkerSize is filled in initViews.
	 */
	int[] boyMarkerSize, myLocationMarkerSize;
	/**
	 * A latitude greater than zero is treated as "a point is known" by updateLocation and the
	 * next_data click.
	 */
	double latitude;		//当前要显示的位置的纬度と经度，地图不一定在当前位置，需要显示的位置可以由用户设定
	double longitude;
	String pendingText;
	OnLongClickListener itemLongClickListener = new AroundHereLongClickListener(this);
	OnClickListener praiseClickListener = new AroundHereItemClickListener(this);
	OnClickListener commentClickListener = new AroundHereLocateClickListener(this);
	OnClickListener moreClickListener = new AroundHereActionClickListener(this);
	OnClickListener deleteClickListener = new AroundHereCircleClickListener(this);

	/**
	 * ViewPager的滑动动画时长修改
	 */
	private void setScrollDuration(ViewPager viewPager, int duration) {
		// Reflection swaps the pager's private mScroller for a DurationScroller so page changes
		// animate over the given duration; if the field lookup or set fails, the exception is
		// printed and the pager keeps its default scroll speed.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			DurationScroller scroller = new DurationScroller(AroundHereMapActivity.this, this);
			field.set(viewPager, scroller);
			scroller.setDuration(duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 地图移动后以新的中心点重新加载乐圈
	 * 
	 * @param status
	 */
	private synchronized void reloadAtStatus(MapStatus status) {
		// Setting userMoved first keeps showMarkers from pulling the camera back, and the new
		// centre becomes the stored point that later pans are measured from.
		userMoved = true;
		latitude = status.target.latitude;
		longitude = status.target.longitude;
		resetPaging();
		requestNearbyNews(pageParam, longitude, latitude, listType);
	}

		/**
	 * 地图上标记的点击响应
	 * 
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker != null) {
			showMarkerInfo(marker);
			// The pager page is the marker's index in markers, which lines up with the post index
			// because showMarkers adds post markers in list order.
			int index = markers.indexOf(marker);
			if (viewPager != null)
				viewPager.setCurrentItem(index);
		}
		// Returns true for every call, including a null marker.
		return true;
	}


	@Override
	public void onInfoWindowClick() {

	}

	void showMarkerInfo(Marker marker) {
		try {
			if (baiduMap != null) {
				// Inflates a fresh bubble view on each click and bails out without showing
				// anything if the marker has no bundle or no post under "positiondata".
				View v = LayoutInflater.from(AroundHereMapActivity.this.getApplicationContext()).inflate(R.layout.mapinfowindow, null);
				Bundle bundle = marker.getExtraInfo();
				if (bundle == null)
					return;
				LandMineData landMine = (LandMineData) bundle.getParcelable("positiondata");
				if (landMine == null)
					return;
				ImageLoaderHelper.getInstance().displayImage(landMine.getAvatar(), (ImageView) v.findViewById(R.id.avatar), R.drawable.user60_60, true,
						null);
				((TextView) v.findViewById(R.id.addr)).setText(landMine.localtion);
				BaseTextView newsTextView = (BaseTextView) v.findViewById(R.id.content);
				// Anonymous posts (is_anonymous "1") show the anonymous name instead of the
				// nickname, followed by a colon and the content.
				StringBuffer text = new StringBuffer("1".equals(landMine.getIs_anonymous()) ? landMine.getAnonymous_name() : landMine.getNick_name());
				text.append(":");
				text.append(landMine.getContent());
				newsTextView.setRichText(text.toString(), this, BufferType.NORMAL, 2);
				// The post is stored as the view's tag so a click routed to onClick can read it
				// back and open the detail page.
				v.setOnClickListener(this);
				v.setTag(landMine);		//标记点中的乐圈Tag上
				LatLng latLng = marker.getPosition();
				// The bubble's vertical offset is half the second entry of boyMarkerSize, negated;
				// any exception while building it is printed and no bubble appears.
				infoWindow = new InfoWindow(v, latLng, -boyMarkerSize[1] / 2);
				baiduMap.showInfoWindow(infoWindow);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹到内容页
	 */
	void openNewsDetail(LandMineData landMine) {
		if (landMine != null) {
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("news_id", landMine.getNews_id());
			intent.putExtra("user_id", landMine.user_id);
			intent.putExtra("is_anonymous", landMine.getIs_anonymous());
			// model is 1 when the post's user_id equals the signed-in user's id, and 2 otherwise.
			intent.putExtra("model", landMine.user_id.equals(UserInfo.getInstance().user_id) ? 1 : 2);
			intent.putExtra("tag", 1);
			startActivity(intent);
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// Example: at zoom 15, a 7000 m pan gives 7.0 km > 6 and reloads, while at zoom 19 a 400 m
		// pan stays under 500 m and does nothing; distance is always measured from the stored
		// latitude/longitude, not from the previous camera position.
		double distance = 0;
		if (status.zoom >= 18) {
			distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), status.target);
			if (distance > closeZoomDistance)
				reloadAtStatus(status);
		} else if (status.zoom >= 14) {
			distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), status.target);
			if (distance / 1000.0 > midZoomDistance)
				reloadAtStatus(status);
		} else {
			distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), status.target);
			if (distance / 1000.0 > farZoomDistance)
				reloadAtStatus(status);
		}
	}

	/**
	 * 从网络获取附近的乐圈
	 * 
	 * @param pageParam
	 *            分页参数
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param type
	 *            列表类型
	 */
	synchronized void requestNearbyNews(final UrlReqPaginationParam pageParam, final double longitude, final double latitude,
			final int type) {
		StringBuilder urlBuilder = new StringBuilder(App.baseUrl);
		// A type other than 0, 1 or 2 appends no path, so the request goes to the base URL itself.
		switch (type) {
		case 0:
			urlBuilder.append("/Api/Lei/LeiNewsList");
			break;
		case 1:
			urlBuilder.append("/Api/Lei/MyLeiNewsList");
			break;
		case 2:
			urlBuilder.append("/Api/Lei/MyCommentLeiNewsList");
			break;
		}
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
		paramsList.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
		paramsList.add(new BasicNameValuePair("page", String.valueOf(pageParam.getCurrentpage())));
		paramsList.add(new BasicNameValuePair("pagesize", String.valueOf(pageParam.getPagesize())));
		// The sort order comes from pageParam's tag, which onClick sets to 1 for bydistance and 2
		// for bytime.
		if (type == 0) {
			paramsList.add(new BasicNameValuePair("order", String.valueOf(pageParam.getTag())));
		}
		showLoading(true, R.string.connecting);
		// The callback receives this request's page parameters and coordinates alongside the
		// shared handler; the loading indicator is shown before sending.
		HttpRequester request = new HttpRequester(this, paramsList, true, true, new AroundHereLoadCallback(this, pageParam, longitude, latitude),
				handler);
		request.send(urlBuilder.toString());
	}

	void animateToLatLng(double latitude, double longitude) {
		// Storing the target before animating means the resulting onMapStatusChangeFinish measures
		// almost zero distance, so the activity's own camera moves do not trigger a reload.
		this.latitude = latitude;
		this.longitude = longitude;
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	final void updateLocation(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
		// Coordinates are always stored, but with a latitude of zero or less nothing is requested
		// and paging is left as it was.
		if (this.latitude > 0) {
			userMoved = false;
			resetPaging();
			requestNearbyNews(pageParam, this.longitude, this.latitude, listType);
		}
	}

	/**
	 * 初始化乐圈View Pager的具体显示
	 * 
	 * @param mode
	 *            定位显示模式
	 */
	void initPager(int mode) {
		// setAdapter must run before setCurrentItem and before showMarkerInfo, which reads
		// markers.get(0) and so needs at least one marker when mode is 1.
		viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		if (mode == 1)
			showMarkerInfo(markers.get(0));
		setScrollDuration(viewPager, 1000);
		viewPager.setOnPageChangeListener(new AroundHerePageChangeListener(this));
	}

	/**
	 * 在地图上绘制乐圈标记，并移动地图到对应位置
	 */
	public void showMarkers(List<LandMineData> landmineList, int mode, double longitude, double latitude) {
		synchronized (this) {
			// Both the marker list and every overlay on the map are cleared first, so markers
			// never holds stale entries from an earlier result.
			markers.clear();
			baiduMap.clear();
			for (LandMineData landMineData : landmineList) {
				OverlayOptions ooA = new MarkerOptions().position(new LatLng(landMineData.latitude, landMineData.longitude))
						.icon(landMineData.getSex().equals("1") ? boyIcon : girlIcon);
				Marker overlay = (Marker) baiduMap.addOverlay(ooA);
				Bundle b = new Bundle();
				b.putParcelable("positiondata", landMineData);
				overlay.setExtraInfo(b);
				markers.add(overlay);
			}
			// The own-location marker is added only when mode is 1, the user has not panned, and
			// the app's stored latitude equals the current point exactly; it then zooms to level
			// 19 around that spot.
			pagerAdapter.notifyDataSetChanged();
			if (mode == 1 && !userMoved && ((App) getApplication()).latitude == this.latitude) {
				myLatLng = new LatLng(((App) getApplication()).latitude, ((App) getApplication()).longitude);
				OverlayOptions ooA = new MarkerOptions().position(myLatLng).icon(myLocationIcon);
				Marker overlay = (Marker) baiduMap.addOverlay(ooA);
				markers.add(overlay);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(myLatLng, 19);
				baiduMap.animateMapStatus(mapStatusUpdate);
			} else if (!userMoved)
				animateToLatLng(latitude, longitude);		//移动地图到指定位置
			Message msg = new Message();
			// Message 300 is posted to the shared handler after each redraw, from inside the
			// synchronized block.
			msg.what = 300;
			handler.sendMessage(msg);
		}
	}

	private void praiseNews(LandMineData praiseNews) {
		showLoading(true, R.string.connecting);
		StringBuilder builder = new StringBuilder();
		builder.append(App.baseUrl).append("/Api/News/Zan");
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// Only the post's news_id is sent; the response goes to an AroundHereZanCallback created
		// for this post.
		paramsList.add(new BasicNameValuePair("news_id", praiseNews.getNews_id()));
		HttpRequester request = new HttpRequester(this, paramsList, true, true, new AroundHereZanCallback(this, praiseNews), handler);
		request.send(builder.toString());
	}

	/**
	 * 根据获取到的列表数据创建地图上的乐圈列表显示
	 * 
	 * @param position
	 */
	View buildMapItemView(int position) {
		// The name, avatar and content come from landMines at this position, while the location
		// text comes from the marker at the same index, so both lists must stay aligned.
		LandMineData landMine = landMines.get(position);
			String avatarUrl = landMine.getAvatar();
		String realName = "1".equals(landMine.getIs_anonymous()) ? landMine.getAnonymous_name() : landMine.getNick_name();
		String newContent = landMine.getContent();
		View newView = this.getLayoutInflater().inflate(R.layout.map_item, null);
		ImageLoaderHelper.getInstance().displayImage(avatarUrl, (ImageView) newView.findViewById(R.id.head), R.drawable.user60_60, true, null);
		((TextView) newView.findViewById(R.id.name)).setText(realName);
		((TextView) newView.findViewById(R.id.content)).setText(FaceParser.getInstance().parse(this, newContent, 2));
		LandMineData position2 = (LandMineData) markers.get(position).getExtraInfo().getParcelable("positiondata");
		((TextView) newView.findViewById(R.id.friend_location)).setText(position2.localtion);
		return newView;
	}

	/*
	 * 初始化界面、地图和乐圈列表
	 */
	private void initViews() {
		// The location helper reports through the shared handler, and it must exist before
		// startLocating runs below.
		locationHelper = new LocationHelper(this, handler, 1);
		// Paging starts at page 1 with pageSize items per request.
		pageParam = new UrlReqPaginationParam(1, pageSize, true, false, 1);
		sortPopup = UiTools.createNearbySortPopup(this, this);
		newsMenuPopup = UiTools.createNewsOperatePopup(this, this);
		deleteConfirmPopup = UiTools.createConfirmMenuPopup(this, R.string.delete_comfirm, this);
		((MyButton) findViewById(R.id.send)).setOnTouchDownClickListener(this);
		faceChooseView = findViewById(R.id.ll_facechoose);
		Button wonabitao = (Button) findViewById(R.id.tolist_bt);
		TextView huan = (TextView) findViewById(R.id.flesh);
		TextView rightswict_tv = (TextView) findViewById(R.id.next_data);
		wonabitao.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		wonabitao.setOnClickListener(this);
		huan.setOnClickListener(this);
		rightswict_tv.setOnClickListener(this);
		((TextView) findViewById(R.id.my_location_detail)).setOnClickListener(this);
		setTitleTextWithLimit(getString(R.string.here_say), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.title_more_down_s, true, this);
		topMenu = UiTools.createZounashuonaPopup(this, this);
		boyMarkerSize = BitmapUtils.getDrawableSize(this, R.drawable.boy_loc);
		myLocationMarkerSize = BitmapUtils.getDrawableSize(this, R.drawable.mylocation);
		mapView = (MapView) findViewById(R.id.aroundhere_map);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapStatusChangeListener(this);
		// Synchronized wrappers, because these lists are read by the adapters and pager and
		// rewritten inside synchronized showMarkers.
		landMines = Collections.synchronizedList(new ArrayList<LandMineData>());
		markers = Collections.synchronizedList(new ArrayList<Marker>());
		// loadMode is set before locating starts, and initPager runs last because it needs the
		// lists, the map and pagerAdapter in place.
		loadMode = 2;
		startLocating();
		baiduMap.setOnMarkerClickListener(this);
		mapView.showZoomControls(false);
		UiSettings settings = baiduMap.getUiSettings();
		settings.setCompassEnabled(false);
		newsListView = (XListView) findViewById(R.id.newslist);
		newsListView.setCacheColorHint(0);
		newsListView.setPullLoadEnable(true);
		newsListView.setXListViewListener(this);
		// The list adapter is handed the same landMines instance, so rewriting that list changes
		// what the list shows.
		newsAdapter = new LandMineListAdapter(this, newsListView, landMines, itemLongClickListener, praiseClickListener, deleteClickListener,
				commentClickListener, moreClickListener, viewMode);
		newsListView.setAdapter(newsAdapter);
		initPager(loadMode);
	}

	private void startLocating() {
		locationHelper.start();
		ToastUtil.showToastRes((Context) this, R.string.locationing, Toast.LENGTH_LONG);
	}

	private void resetPaging() {
		// listIndex and the page number are reset together; every full reload in this class goes
		// through here, except onActivityResult, which only resets the page.
		listIndex = 0;
		pageParam.setCurrentpage(1);
	}

	final void onLoadFinished() {
		// Both refresh and load-more are stopped because either could have started this load.
		newsListView.stopRefresh();
		newsListView.stopLoadMore();
		// 设置底部显示
		if (pageParam.isHasmore())
			newsListView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
		else
			newsListView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
		// A runnable is posted after 500 ms to finish up once the list has settled.
		delayStopRefresh();
	}

	private void delayStopRefresh() {
		handler.postDelayed(new AroundHereScrollRunnable(this), 500);
	}

	/**
	 * 
	 * @param news
	 *            要操作的乐圈
	 * @param type
	 *            操作类型，1为删除
	 * @param oper
	 *            确认框显示的文字资源
	 */
	public void showDeleteMenu(LandMineData news, int type, int oper) {
		// The post and the action type are stored as tags on the confirm popup's views, and
		// onClick's oper_name branch reads them back through the parent view; type 1 means delete.
		deleteConfirmPopup.getContentView().findViewById(R.id.oper_name).setTag(news);
		deleteConfirmPopup.getContentView().findViewById(R.id.cancel).setTag(type);
		((TextView) deleteConfirmPopup.getContentView().findViewById(R.id.oper_name)).setText(oper);
		dismissPopup(newsMenuPopup);
		// Opening the menu while it is already showing closes it instead.
		if (deleteConfirmPopup.isShowing())
			deleteConfirmPopup.dismiss();
		else
			deleteConfirmPopup.showAtLocation((View) findViewById(R.id.aroundhere_rl), Gravity.CENTER, 0, 0);
	}

	/**
	 * 删除乐圈列表里选中的乐圈
	 * 
	 * @param news
	 *            选中乐圈
	 */
	private void deleteNews(LandMineData news) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl).append("/Api/Lei/DeleteNews");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The post is identified by its id field here, not by news_id as in praise and detail.
		param.add(new BasicNameValuePair("id", news.id));
		HttpRequester request = new HttpRequester(this, param, true, true, new AroundHereDeleteCallback(this, news), handler);
		request.send(url.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 300:
			// On an OK result for request 300, page 1 is reloaded at the app's stored coordinates
			// with type 0, whatever listType currently is.
			if (resultCode == RESULT_OK) {
				pageParam.setCurrentpage(1);
				requestNearbyNews(pageParam, ((App) getApplication()).longitude, ((App) getApplication()).latitude, 0);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 释放页面资源
	 */
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		// Any open menu is closed and the title icon reset before finishing.
		if (topMenu.isShowing()) {
			topMenu.dismiss();
			setTitleRightIcon(R.drawable.title_more_down_s, true, this);
		}
		if (sortPopup.isShowing()) {
			sortPopup.dismiss();
			setTitleRightIcon(R.drawable.title_more_down_s, true, this);
		}
		finish();
	}


	// for map activity lifecircle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aroundheremap);
		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location helper is stopped and the map destroyed before the marker bitmaps are
		// recycled.
		locationHelper.stop();
		mapView.onDestroy();
		boyIcon.recycle();
		girlIcon.recycle();
		myLocationIcon.recycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view's lifecycle has to be forwarded from the activity.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	// 再次实现listview 的 OnRefresh 和OnLoadMore 事件
	@Override
	public void onRefresh() {
		// Refresh and load-more run through the handler after a 200 ms delay, not immediately.
		handler.postDelayed(new AroundHereRefreshRunnable(this), 200);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new AroundHereLoadMoreRunnable(this), 200);
	}

	@Override
	public void onFinished() {

	}

	/**
	 * 根据视图切换把上方菜单切换到对应显示
	 * 
	 * @param mode
	 *            切换的目标视图
	 */
	final void switchView(int mode) {
		// Mode 0 shows the pager and hides the bottom bar, mode 1 does the opposite; any other
		// value only records the mode and plays an animation.
		if (mode == 0) {
			dismissPopup(sortPopup);
			findViewById(R.id.bottom_rl).setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
		} else if (mode == 1) {
			dismissPopup(topMenu);
			findViewById(R.id.bottom_rl).setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
		}
		viewMode = mode;
		// Both slides span the app's minimum screen size; mode 1 slides the map out to the left,
		// and any other mode slides it back in from the left.
		Animation leftToRight = new TranslateAnimation(0, -((App) getApplication()).getMinScreenSize(), 0, 0);
		Animation rightToLeft = new TranslateAnimation(-((App) getApplication()).getMinScreenSize(), 0, 0, 0);
		leftToRight.setAnimationListener(new AroundHereMapAnimationListener(this));
		rightToLeft.setAnimationListener(new AroundHereAnimationListener(this));
		leftToRight.setDuration(500);
		rightToLeft.setDuration(500);
		mapView.startAnimation(mode == 1 ? leftToRight : rightToLeft);
	}

	/**
	 * 切换乐圈提醒列表内容
	 * 
	 * @param mode
	 */
	private void setListMode(int mode) {
		// listType must be set before onRefresh so the refresh uses the new list type.
		listType = mode;
		onRefresh();
	}
	
	
	/**
	 * 页面布局 控件点击event
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bydistance:
			// Switching sort order changes the tag sent as "order" and then refreshes.
			pageParam.setTag(1);
			onRefresh();
			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
				setTitleRightIcon(R.drawable.title_more_down_s, true, this);
			}
			break;
		case R.id.bytime:
			pageParam.setTag(2);
			onRefresh();
			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
				setTitleRightIcon(R.drawable.title_more_down_s, true, this);
			}
			break;
		case R.id.titleleft:
			if (topMenu.isShowing()) {
				topMenu.dismiss();
				setTitleRightIcon(R.drawable.title_more_down_s, true, this);
			}
			finish();
			break;
		case R.id.titleright:
			// In map mode the right title button toggles the top menu; in list mode it toggles the
			// sort popup.
			if (viewMode == 0) {
				if (topMenu.isShowing()) {
					topMenu.dismiss();
					setTitleRightIcon(R.drawable.title_more_down_s, true, this);
				} else {
					topMenu.showAsDropDown(findViewById(R.id.title));
					setTitleRightIcon(R.drawable.title_more_down_s, true, this);
				}
			} else if (viewMode == 1) {
				if (sortPopup.isShowing()) {
					sortPopup.dismiss();
					setTitleRightIcon(R.drawable.title_more_down_s, true, this);
				} else {
					showPopupAsDropDown(sortPopup, R.id.titleright, 0, 1);
					setTitleRightIcon(R.drawable.title_more_down_s, true, this);
				}
			}
			break;
		case R.id.write_ss:
			// loadMode 0 restarts locating without touching paging.
			loadMode = 0;
			startLocating();
			if (topMenu.isShowing()) {
				topMenu.dismiss();
				setTitleRightIcon(R.drawable.title_more_down_s, true, this);
			}
			break;
		case R.id.my_set_lei:
			setListMode(1);
			if (topMenu.isShowing()) {
				topMenu.dismiss();
				setTitleRightIcon(R.drawable.title_more_down_s, true, this);
			}
			break;
		case R.id.my_check_lei:
			setListMode(2);
			if (topMenu.isShowing()) {
				topMenu.dismiss();
				setTitleRightIcon(R.drawable.title_more_down_s, true, this);
			}
			break;
		case R.id.news_del:
			LandMineData data = (LandMineData) newsMenuPopup.getContentView().findViewById(R.id.news_menu_cancel).getTag();
			showDeleteMenu(data, 1, R.string.delete_comfirm);
			break;
		case R.id.oper_name:
			data = (LandMineData) v.getTag();
			// The tag read here is the action type that showDeleteMenu stored; only 1 leads to a
			// delete request.
			int id = (Integer) ((View) v.getParent()).findViewById(R.id.cancel).getTag();
			if (id == 1) {
				deleteNews(data);
			}
			break;
		case R.id.infowindow_rl:
			data = (LandMineData) v.getTag();
			if (data != null)
				openNewsDetail(data);
			break;
		case R.id.golocation: {
			// Centres the map on the marker for the current pager page, storing that point so no
			// reload follows.
			LatLng position = markers.get(viewPager.getCurrentItem()).getPosition();
			double longitude = position.longitude;
			double latitude = position.latitude;
			animateToLatLng(latitude, longitude);
			break;
		}
		case R.id.my_location_detail:
			updateLocation(((App) getApplication()).longitude, ((App) getApplication()).latitude);
			break;
		case R.id.flesh:
			// While a load is in progress the tap is ignored; otherwise paging is reset and the
			// button disabled before locating starts again.
			if (!pageParam.isIsloading()) {
				resetPaging();
				loadMode = 1;
				((TextView) findViewById(R.id.flesh)).setEnabled(false);
				startLocating();
			}
			break;
		case R.id.tolist_bt:
			switchView(viewMode == 1 ? 0 : 1);
			break;
		case R.id.next_data:
			if (!pageParam.isIsloading()) {
				loadMode = 1;
				// Requests the current page for the stored point when a latitude is known,
				// otherwise starts locating first; the pager is refreshed on every tap, even while
				// a load is running.
				if (latitude > 0)
					requestNearbyNews(pageParam, longitude, latitude, listType);
				else
					startLocating();
			}
			pagerAdapter.notifyDataSetChanged();
			break;
		}
	}
}
