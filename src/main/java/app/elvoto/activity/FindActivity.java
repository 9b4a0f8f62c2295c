/*
 * Shows a discovery page with entries for a code scanner, a nearby map and two web links, plus a
 * grid of circles loaded from the server. initViews wires the entries and builds the grid's list
 * and adapter, and FindCircleListCallback handles the circle response. Scanner results return
 * through onActivityResult and go to UiTools.handleUrlClick. linkUrl and mallUrl are
 * package-visible and never assigned in this class.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleGridAdapter;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.NewsGridView;

import org.apache.http.NameValuePair;


public class FindActivity extends BaseActivity implements View.OnClickListener {

	private HorizontalScrollView newsScroll;
	NewsGridView newsGrid;
	ArrayList<circledataItem> circleItems;
	CircleGridAdapter newsAdapter;
	String linkUrl;
	String mallUrl;

	private void initViews() {

		setTitleTextWithLimit(getString(R.string.my_find), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		((TextView)findViewById(R.id.my_find_saoyisao)).setOnClickListener(this);
		((TextView)findViewById(R.id.my_find_sahua)).setOnClickListener(this);
		((TextView)findViewById(R.id.my_find_znsn)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.a_key_open_shop)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.mall_rl)).setOnClickListener(this);
		newsScroll = (HorizontalScrollView) this.findViewById(R.id.hsv_z_news);
		newsGrid = (NewsGridView) this.findViewById(R.id.zaker_news);

		circleItems = new ArrayList<circledataItem>();
		newsAdapter = new CircleGridAdapter(this, circleItems, newsGrid, itemClickListener);
		newsGrid.setAdapter(newsAdapter);
		loadZakerCircles();
	}

	

	/**
	 * A field initialiser, so it exists before initViews hands it to the adapter.
	 */
	View.OnClickListener itemClickListener = new FindCircleClickListener3(this);

	private void openLink(String url){
		if(UiTools.containsHttpLink(url)){
			String newUrl ;
			if (!url.toLowerCase().startsWith("ftp")&&!(url.toLowerCase().startsWith("http"))) {
				newUrl = new StringBuffer().append("http://").append(url).toString();
			}else {
				newUrl = url;
			}
			Intent i = new Intent(this,mWebview.class);
			i.putExtra("url", newUrl);
			i.putExtra("model", 3);
			startActivity(i);
		}else{
			ToastUtil.showToast(this, getString(R.string.link_err), Toast.LENGTH_LONG);
		}
	}
	private void openAroundHere(){
		Intent intent = new Intent(this, AroundHereMapActivity.class);
		startActivity(intent);
	}
	/**
	 * Request 110 closes this page only when its result code is also 110. Request 10001 is the
	 * scanner started in onClick, whose "result" string is passed on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 110:
			if (resultCode == 110)
				finish();
			break;
		case 10001:
			if (resultCode == RESULT_OK) {
				String bar = data.getExtras().getString("result");

				UiTools.handleUrlClick(this,bar);
			}

			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back only finishes, without setting a result.
	 */
	@Override
	public void onBackPressed() {

		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.my_find_saoyisao:
			Intent e = new Intent(FindActivity.this, CaptureActivity.class);
			startActivityForResult(e, 10001);
			
			break;
		case R.id.my_find_znsn:
			openAroundHere();
			break;
		case R.id.a_key_open_shop:
			openLink(linkUrl);
			break;
		case R.id.mall_rl:
			openLink(mallUrl);
			break;
		case R.id.titleleft:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_find);
		
		initViews();
		hideActionButton();

	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * On the back key this finishes, then still runs the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	

	@Override
	public void onStart() {
		super.onStart();
		
	}
	private Handler handler = new FindHandler(this);

	/**
	 * Sends no parameters and no handler; FindCircleListCallback handles the response.
	 */
	private void loadZakerCircles() {
		String url = App.baseUrl + "/Api/Circles/GetZakerCircleList";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequester(this, params, true, true, new FindCircleListCallback(this), null).send(url);
	}
	
	

	
}
