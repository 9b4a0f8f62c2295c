/*
 * Shows a pull-to-refresh list of circle news fetched in a single request. Pull-load is disabled
 * and onLoadMore does nothing, so each refresh replaces the whole list. initViews creates the
 * pagination parameter and newsList, hands newsList to the adapter, and triggers the first refresh
 * itself. The isloading flag in paginationParam prevents overlapping requests: onRefresh sets it
 * before calling loadNews, and the response callback clears it.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.adapter.CircleNewsAdapter;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.net.ApiParamBuilder;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.parser.TypedResponseParser;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

public class NewsCirListActivity extends BaseActivity implements View.OnClickListener{
	private XListView listView;
	private CircleNewsAdapter adapter;
	private UrlReqPaginationParam paginationParam;
	private List<circledataItem> newsList;
	private final int pageSize = 10;
	private static final int REQUEST_CODE_NEWS = 101;
	
	private void initViews(){
		setTitleTextRes(R.string.new_reader);
		setTitleLeft(R.drawable.title_back,R.string.goback, true, this);
		
		// Of this object, only the loading flag is read or written in this class.
		paginationParam = new UrlReqPaginationParam(1, pageSize, true, false, 0);
		
		newsList = new ArrayList<circledataItem>();
		adapter = new CircleNewsAdapter(NewsCirListActivity.this, newsList);
		
		listView = (XListView)findViewById(R.id.newscirlv);
		listView.setPullLoadEnable(false);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setXListViewListener(loadMoreListener);
		// loadMoreListener is a field initialised when the activity is constructed, so it exists
		// before onCreate reaches this call.
		loadMoreListener.onRefresh();
	}
	
	private void loadNews(){
		TypeReference<List<circledataItem>> type = new TypeReference<List<circledataItem>>(){};
		new HttpRequester(NewsCirListActivity.this, true, 
			ApiParamBuilder.newsCircleListParams(), new TypedResponseParser(type.getType()), new ResultCallback<SparseArray<Object>>() {
			@Override
			public void onResult(SparseArray<Object> response) {
				// allow the next refresh to load again
				paginationParam.setIsloading(false);
				// For a null response, the list stays as it was, and the refresh indicator is stopped
				// below. The loading flag has already been cleared above.
				if(response != null){
					// The list is cleared before the result key is checked, so a response with a
					// non-zero key leaves the list empty.
					newsList.clear();
					// The parser returns a SparseArray whose first key selects the outcome: key 0
					// holds the parsed list, and any other key only redraws the adapter.
					int position = response.keyAt(0);
					Object rObj = response.get(position);
					switch (position) {
					case 0:
						List<circledataItem> list = (List<circledataItem>)rObj;
						if(list != null){
							newsList.addAll(list);
						}
						// The adapter receives the same newsList instance it was built with, now
						// holding the new items.
						adapter.setData(newsList);
						break;
					default:
						adapter.notifyDataSetChanged();
						break;
					}
				}
				onLoadFinished(0);
			}
		}).send(null);
	}
	
	/**
	 * Only flag 0 is handled, and it stops both the refresh and load-more indicators.
	 */
	private void onLoadFinished(int flag){
		if(flag == 0){
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
	
	private XListViewListener loadMoreListener = new XListViewListener() {
		@Override
		public void onRefresh() {
			if(!paginationParam.isIsloading()){
				paginationParam.setIsloading(true);
				loadNews();
			}
		}

		@Override
		public void onLoadMore() {
			
		}
	};
	
	@Override
	protected void releaseResources() {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A return with REQUEST_CODE_NEWS only redraws the current items and sends no new request.
		if(REQUEST_CODE_NEWS == requestCode){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
		setContentView(R.layout.newscirlist);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	


}
