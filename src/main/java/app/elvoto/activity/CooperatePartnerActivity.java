/*
 * Lists the user's cooperation partners in an XListView with pull-to-refresh and no load-more.
 * initViews builds the list and adapter and then calls loadPartners, which posts to the server
 * with no parameters and passes the response to CooperatePartnerCallback. A pull calls onRefresh,
 * which runs the same request again, and stopRefreshing ends both list indicators.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CooperatePartnerAdapter;
import lww.wecircle.datamodel.CooperatePartnerData;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;

public class CooperatePartnerActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener {
	/**
	 * The same list object is given to the adapter in initViews.
	 */
	ArrayList<CooperatePartnerData> partners;

	XListView listView;
	CooperatePartnerAdapter partnerAdapter;

	
	AdapterView.OnItemClickListener itemClickListener = new CooperatePartnerItemClickListener(this);

	private void initViews() {
		setTitleTextWithLimit(this.getString(R.string.cooperate_partner_text),
				9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		partners = new ArrayList<CooperatePartnerData>();

		listView = (XListView) findViewById(R.id.c_p_circle_list);

		partnerAdapter = new CooperatePartnerAdapter(this, listView, partners);
		listView.setAdapter(partnerAdapter);
		// A cache color hint of 0 is transparent.
		listView.setCacheColorHint(0);
		// Load-more is disabled, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);

		listView.setXListViewListener(this);
		listView.setOnItemClickListener(itemClickListener);
		
		loadPartners();
	}

	private void loadPartners() {
		StringBuffer url = new StringBuffer(App.baseUrl);
		url.append("/Api/UserCenter/GetCooperPartners");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The response goes to CooperatePartnerCallback.
		HttpRequester request = new HttpRequester(this, params, true, true, new CooperatePartnerCallback(this), null);
		request.send(url.toString());
	}

	
	/**
	 * Stops both the refresh and the load-more indicators, so it can be called however the load
	 * was started.
	 */
	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onRefresh() {
		// A pull repeats the full load.
		loadPartners();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperate_partner);
		initViews();
		hideActionButton();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity and is consumed here. Other keys, volume keys for
		// example, are passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}
}
