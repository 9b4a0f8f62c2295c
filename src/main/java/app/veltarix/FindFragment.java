/*
 * Builds the discovery tab: a map preview sized to the screen, shortcut buttons, and a horizontal
 * grid of circles filled from a network request. A pull from the top calls refresh. If the network
 * is up and no load is running, refresh sets the loading flag and posts a delayed task to the
 * shared handler. onRefreshDone clears that flag and stops the spinner, so a load that never
 * reaches it blocks all later pulls. The fragment passes its pause, resume and view teardown on to
 * the map view, and routes every button click through one switch.
 */
package app.veltarix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleGridAdapter;
import app.elvoto.activity.AroundHereMapActivity;
import app.elvoto.activity.CaptureActivity;
import app.elvoto.activity.MainTabActivity3;
import app.elvoto.activity.mWebview;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.NewsGridView;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;

public class FindFragment extends Fragment implements OnClickListener,OnRefreshListener2<ScrollView>
{
	

	private View rootView;
	MainTabActivity3 activity;
	private MapView mapView = null;
	BaiduMap baiduMap;
	BitmapDescriptor locationIcon = null;
	BitmapDescriptor shopIcon = null;

	/**
	 * Guards against overlapping loads; it is set when a delayed task is posted and cleared only
	 * in onRefreshDone.
	 */
	private boolean loading = false;
	/**
	 * Starts true and becomes false on the first refresh that finds a connection; nothing here
	 * sets it back to true.
	 */
	private boolean firstLoad = true;
	
	private HorizontalScrollView newsScroll;
	NewsGridView  newsGrid;
	ArrayList<circledataItem> newsList;
	CircleGridAdapter newsAdapter;
	
	/**
	 * Targets of the two shortcut rows; openLink shows an error toast when a value fails the link
	 * check.
	 */
	String shopUrl;
	String mallUrl;
	
	PullToRefreshScrollView refreshView;
	ScrollView scrollView;
	
	/**
	 * Created as a field initializer, so it is bound to the thread that constructs the fragment.
	 * The delayed refresh task and FindHandler's map updates both run there.
	 */
	Handler handler = new FindHandler(this);
	OnClickListener itemClickListener = new FindClickListener(this);
	
	public boolean isFirstLoad()
	{
		return firstLoad;
	}
	
	private void initView(LayoutInflater inflater, ViewGroup container) 
	{
		// Assumes the host is MainTabActivity3; any other host fails this cast.
		activity =  (MainTabActivity3) getActivity();
		rootView = inflater.inflate(R.layout.my_find, null);
		((RelativeLayout) rootView.findViewById(R.id.title)).setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.my_find_saoyisao)).setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.my_find_sahua)).setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.my_find_znsn)).setOnClickListener(this);
		rootView.findViewById(R.id.map_over).setOnClickListener(this);
		
		// the map is shown with a 5:3 aspect ratio and the overlay covers it exactly
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.map).getLayoutParams();
		// Worked example: a smallest screen side of 1080 gives a 1080 by 648 map, because 1080*3/5
		// is 648 in integer division.
		param.width = ((App)activity.getApplication()).getMinScreenSize();
		param.height = param.width *3/5;
		// The click overlay copies the map's size, so a tap anywhere on the preview reaches the
		// map_over case in onClick.
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.map_over).getLayoutParams();
		param1.width = param.width;
		param1.height = param.height;
		
		refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.found_sv_refresh);
		refreshView.setOnRefreshListener(this);
		
		scrollView = refreshView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(false);

		// Labels are set only for pulling from the start; pulling up does nothing in
		// onPullUpToRefresh.
		refreshView.setPullLabel(this.getResources().getString(R.string.xlistview_header_hint_normal),Mode.PULL_FROM_START);
	    refreshView.setRefreshingLabel(this.getResources().getString(R.string.xlistview_header_hint_loading), Mode.PULL_FROM_START);
		refreshView.setReleaseLabel(this.getResources().getString(R.string.xlistview_header_hint_ready),Mode.PULL_FROM_START);

		// Both icons are created here and recycled in onDestroyView, so they are valid only while
		// this view exists. FindHandler draws the location marker with locationIcon.
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);
		shopIcon = BitmapDescriptorFactory.fromResource(R.drawable.znsnlogo);
		
		mapView = (MapView) rootView.findViewById(R.id.map);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		((RelativeLayout) rootView.findViewById(R.id.a_key_open_shop)).setOnClickListener(this);
		((RelativeLayout) rootView.findViewById(R.id.mall_rl)).setOnClickListener(this);
		
		newsScroll = (HorizontalScrollView) rootView.findViewById(R.id.hsv_z_news);
		newsGrid = (NewsGridView) rootView.findViewById(R.id.zaker_news);
		newsList = new ArrayList<circledataItem>();
		// Grid items get itemClickListener, which opens a circle screen based on the tapped item's
		// tag.
		newsAdapter = new CircleGridAdapter(getActivity(), newsList, newsGrid, itemClickListener);
		newsGrid.setAdapter(newsAdapter);
	}

	private void openLink(String linkUrl) 
	{
		if(UiTools.containsHttpLink(linkUrl))
		{
			String url = linkUrl;
			if (! url.toLowerCase().startsWith("ftp"))
			{
				if (! url.toLowerCase().startsWith("http"))
				{
					url = "http://" + url;
				}
			}
			Intent intent = new Intent(getActivity(), mWebview.class);
			intent.putExtra("url", url);
			intent.putExtra("model",3);
			((MainTabActivity3)getActivity()).startActivity(intent);
		}
		else
		{
			ToastUtil.showToast(getActivity(), getString(R.string.link_err), Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent;
		int id = v.getId();
		switch(id)
		{
		case R.id.my_find_sahua:
			break;
		case R.id.my_find_saoyisao:
			intent = new Intent(getActivity(), CaptureActivity.class);
			((MainTabActivity3) getActivity()).startActivityForResult(intent, 10001);
			break;
		case R.id.a_key_open_shop:
			openLink(shopUrl);
			break;
		case R.id.my_find_znsn:
		case R.id.map_over:
			openMap();
			break;
		case R.id.mall_rl:
			openLink(mallUrl);
			break;
		}
	}

	private void openMap()
	{
		super.startActivity(new Intent(getActivity(), AroundHereMapActivity.class));
		activity.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		initView(inflater, container);
		return rootView;
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Releases the icons and the map when the view is torn down; the next onCreateView builds
		// fresh ones.
		locationIcon.recycle();
		shopIcon.recycle();
		mapView.onDestroy();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		mapView.onResume(); 
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	
	/**
	 * Shows the activity's loading indicator and posts an empty form to the circle list endpoint;
	 * CircleResponseHandler receives the reply along with this fragment.
	 */
	final void loadNews()
	{
		activity.showLoading();
		String url = App.baseUrl + "/Api/Circles/GetZakerCircleList";
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		HttpRequester httpRequester = new HttpRequester(
				getActivity(), postData, true, true,
				new CircleResponseHandler(this), null);
		httpRequester.send(url);
	}
	
	final void onRefreshDone()
	{
		loading = false;
		activity.hideLoading();
		// Clearing loading here is the only way refresh can start another load.
		refreshView.onRefreshComplete();
	}

	public void refresh()
	{
		if(UiTools.isNetworkConnected(getActivity()))
		{
			if (firstLoad)
			{
				firstLoad = false;
			}
			// A pull during a running load posts no second task; the earlier load's onRefreshDone
			// ends the spinner.
			if (! loading) 
			{
				loading = true;
				handler.postDelayed(new LocateTask(this), 500);
			}
		}
		else
		{
			// Without a connection the spinner stops at once and loading is left unchanged.
			refreshView.onRefreshComplete();
		}
	}
}
