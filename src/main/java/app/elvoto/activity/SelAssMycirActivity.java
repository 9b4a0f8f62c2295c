/*
 * Lists the circles the user created so one can be picked for association with the circle whose id
 * comes in the "assCirId" extra. onCreate reads that id and sends it in loadMyCircles. The reply
 * goes to SelAssMycirLoadCallback. Search text is cleaned and filtered through FilterCirclesTask
 * on the list view's queue. applyRelateCircle sends the link request, and ApplyAssResponseCallback
 * handles the reply.
 */
package app.elvoto.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.MyCircleListAdapter;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelAssMycirActivity extends BaseActivity implements OnClickListener, XListViewListener
{
	Context context = this;
	private EditText searchEdit;
	ImageView deleteButton;
	XListView listView;
	MyCircleListAdapter adapter;
	ArrayList<circledataItem> myCircles;
	ArrayList<circledataItem> tempList;
	/**
	 * Null if the starting Intent has no "assCirId" extra; sent as circle_id when loading.
	 */
	String assCirId;
	
	/**
	 * Built at construction, before onCreate, so it is ready when the title's right button is set.
	 */
	OnClickListener accomplishListener=new SelAssMycirConfirmClickListener(SelAssMycirActivity.this);
	
	@Override
	protected void releaseResources()
	{
		
	}
	
	/**
	 * Parameters are crossed on purpose: member_id goes out as circle_id and relate_id as
	 * relate_circle_id.
	 */
	void applyRelateCircle(String relate_id,String member_id)
	{			
		StringBuffer url = new StringBuffer(App.baseUrl);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", member_id));
		params.add(new BasicNameValuePair("relate_circle_id", relate_id));
		url.append("/Api/CirclesInCircles/ApplyRelateCircle");
		HttpRequester request=new HttpRequester(context,params,true,true,new ApplyAssResponseCallback(SelAssMycirActivity.this),null);
		request.send(url.toString());
	}

	@Override
	public void onRefresh(){}

	@Override
	public void onLoadMore() 
	{
		listView.stopLoadMore();
		listView.stopRefresh();
		// Paging is off, so load-more only stops the spinners and marks the list finished.
		listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
	}
	
	void filterCircles(String keyword)
	{
		if(myCircles==null)return;
		
		// Same cleaning as the hot-circle screen: " a b " becomes "ab".
		keyword=keyword.trim().replaceAll(" ", "");
		Runnable runnable=new FilterCirclesTask(SelAssMycirActivity.this,keyword);
		listView.post(runnable);
	}
	
	private TextWatcher searchWatcher=new MyCirSearchWatcher(SelAssMycirActivity.this);

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.delete_input:
			// Setting empty text fires the watcher, which refilters.
			searchEdit.setText("");
			break;
		}
	}
	
	
	private void loadMyCircles()
	{			
		StringBuffer url = new StringBuffer(App.baseUrl);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", assCirId));
		url.append("/Api/Circles/MyCreatedCircleList");
		HttpRequester request=new HttpRequester(SelAssMycirActivity.this,params,true,true,new SelAssMycirLoadCallback(SelAssMycirActivity.this),null);
		request.send(url.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selupcirlist);
		setTitleTextRes(R.string.my_circle);
		setTitleLeftIcon(R.drawable.title_back,true,new SelAssMycirCloseClickListener(SelAssMycirActivity.this));
		// A text-only button (no icon) that runs the confirm listener.
		setTitleRight(0,R.string.accomplish,true,accomplishListener);
		searchEdit=(EditText)findViewById(R.id.input_search_edittext);
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setHint(getString(R.string.search));
		deleteButton=(ImageView)findViewById(R.id.delete_input);
		deleteButton.setOnClickListener(this);
		tempList=new ArrayList<circledataItem>();
		listView=(XListView)findViewById(R.id.upcirlist);
		myCircles=new ArrayList<circledataItem>();
		// Read before loadMyCircles, which sends it.
		assCirId=(this).getIntent().getStringExtra("assCirId");
		adapter=new MyCircleListAdapter(context,listView,myCircles);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		loadMyCircles();
	}
}
