/*
 * Lists hot related circles from the server and filters them as the user types. onCreate sets up
 * the search box, the list and the adapter, then calls loadHotCircles, which sends no parameters
 * and passes the reply to SelAssCirLoadCallback. Each text change toggles the clear button and
 * posts a SelAssCirFilterTask with the cleaned keyword to the list view. Pull-to-refresh and
 * load-more are turned off.
 */
package app.elvoto.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleListAdapter3;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;

public class SelAssCirActivity extends BaseActivity implements OnClickListener, XListViewListener{
	/**
	 * Set at construction, so the listener fields and the adapter use this activity.
	 */
	Context context = this;
	XListView listView;
	CircleListAdapter3 adapter;
	/**
	 * circleList backs the adapter. filterCircles does nothing while it is null, that is, before
	 * onCreate.
	 */
	List<circledataItem> circleList;
	List<circledataItem> tempList;
	
	private EditText searchEdit;
	ImageView deleteButton;
	
	@Override
	protected void releaseResources() {
		
	}
	
	/*该圈子列表项时出现的操作按钮点击回调事件*/
	View.OnClickListener onItemAction=new SelAssCirItemClickListener(SelAssCirActivity.this);
	
	/*该圈子列表项时出现的操作按钮取消点击回调事件*/
	View.OnClickListener onItemCancel=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// The clicked layout's tag must be the Button that this action row replaced; the
			// Button is shown again as selected with the menu_s background.
			Button b=(Button)v.getTag();
			((LinearLayout)v).setVisibility(View.GONE);
			b.setVisibility(View.VISIBLE);
			b.setSelected(true);
			b.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_s));
		}
	};
	
	@Override
	public void onRefresh() 
	{
	}

	@Override
	public void onLoadMore() 
	{
		// No more data is fetched: both spinners stop and the footer shows the finished text.
		listView.stopLoadMore();
		listView.stopRefresh();
		listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
	}
	
	private void filterCircles(String keyword)
	{
		if(circleList==null)return;
		
		// Trims, then removes every ASCII space, so " a b " becomes "ab".
		keyword=keyword.trim().replaceAll(" ", "");
		Runnable runnable=new SelAssCirFilterTask(SelAssCirActivity.this,keyword);
		// Posting to the list view queues the filter on the UI thread instead of running it inside
		// the text callback.
		listView.post(runnable);
	}
	
	private TextWatcher searchWatcher=new TextWatcher(){

		public void afterTextChanged(Editable s) {}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			if(s.toString().length()==0)
				deleteButton.setVisibility(View.GONE);
			else
				deleteButton.setVisibility(View.VISIBLE);
			
			filterCircles(s.toString());
		}
	};
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.delete_input:
			// Clearing the text fires searchWatcher, which hides the button and filters with an
			// empty keyword.
			searchEdit.setText("");
			break;
		}
	}
	
	private void loadHotCircles()
	{
		StringBuffer url = new StringBuffer(App.baseUrl);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		url.append("/Api/CirclesInCircles/GetHotRelatedCircles");
		HttpRequester request = new HttpRequester(context,params, true, true,
				new SelAssCirLoadCallback(SelAssCirActivity.this), null);
		request.send(url.toString());	
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selupcirlist);
		setTitleTextRes(R.string.hot_coupling);
		setTitleLeftIcon(R.drawable.title_back,true,new SelAssCirCloseClickListener(SelAssCirActivity.this));
		
		searchEdit=(EditText)findViewById(R.id.input_search_edittext);
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setHint(getString(R.string.search));
		deleteButton=(ImageView)findViewById(R.id.delete_input);
		deleteButton.setOnClickListener(this);
		listView=(XListView)findViewById(R.id.upcirlist);
		// Lists are made before the adapter and before loadHotCircles, so the callback and the
		// filter find them.
		circleList=new ArrayList<circledataItem>();
		tempList=new ArrayList<circledataItem>();
		adapter = new CircleListAdapter3(context, listView,
				circleList,onItemAction,new SelAssCirSelectClickListener(this),4);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		loadHotCircles();
	}
}
