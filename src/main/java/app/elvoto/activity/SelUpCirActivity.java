/*
 * Lets the user choose one higher-level circle for the circle passed as "circleid" and apply to
 * join it. loadHigherCircles appends fetched items to allCircles and then copies allCircles into
 * searchResults, the list the adapter was built on. Filtering rebuilds searchResults in place from
 * allCircles. Selecting a row marks it isChecked and stores its id in higherCircleId, and the
 * footer's rq_add button sends that id with circleId to the apply endpoint. Pull-to-refresh
 * empties allCircles and reloads.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.UpCircleAdapter;
import lww.wecircle.datamodel.UpCirListItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.OnDataArrivedListener;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择上级圈子
 * 
 */
public class SelUpCirActivity extends BaseActivity implements OnClickListener,XListViewListener {
	// 上级圈子
	String higherCircleId;
	/**
	 * Used only to delay the refresh work by 200 ms.
	 */
	private Handler handler;
	XListView listView;
	UpCircleAdapter circleAdapter;
	String circleId;
	/**
	 * Rows the adapter displays. Every change is made in place with clear and add, followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<UpCirListItem> searchResults;
	ImageView clearButton;
	/**
	 * Every fetched item. Loads append to it, so only onRefresh clears it between requests.
	 */
	ArrayList<UpCirListItem> allCircles;
	private EditText searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selupcirlist);
		initViews();
	}

	private void initViews() {
		// The "circleid" extra is required. It is sent by the load and by the apply request.
		circleId = getIntent().getExtras().getString("circleid");
		setTitleTextWithLimit(getString(R.string.selupcirtag), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		searchInput = (EditText) findViewById(R.id.input_search_edittext);
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setHint(getString(R.string.search));
		clearButton = (ImageView) findViewById(R.id.delete_input);
		clearButton.setOnClickListener(this);
		allCircles = new ArrayList<UpCirListItem>();
		listView = (XListView) findViewById(R.id.upcirlist);
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new UpCircleItemClickListener(this));
		// The footer row holds the rq_add button that submits the chosen circle.
		View foot = getLayoutInflater().inflate(R.layout.upcirlistview_foot, null);
		foot.findViewById(R.id.rq_add).setOnClickListener(this);
		listView.addFooterView(foot);
		searchResults = new ArrayList<UpCirListItem>();
		circleAdapter = new UpCircleAdapter(this, listView, searchResults,
				new OpenCircleClickListener(this));
		listView.setAdapter(circleAdapter);
		handler = new Handler();
		loadHigherCircles(circleId);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			filterCircles(editable.toString());
		}
	};

	private void filterCircles(final String filterString) {
		// Guards on searchResults, though items are matched from allCircles.
		if (searchResults != null) {

			final String strPattern = filterString.trim().replaceAll(" ", "");
			listView.post(new Runnable() {
				@Override
				public void run() {
					searchResults.clear();

					if (strPattern != null && !("").equals(strPattern)) {
						clearButton.setVisibility(View.VISIBLE);
						// Matching is literal, so regex characters in the input have no special
						// meaning.
						Pattern pattern = Pattern.compile(Pattern.quote(strPattern));
						for (UpCirListItem c : allCircles) {
							Matcher match = pattern.matcher(c.circle_name);
							if (match.find()) {
								searchResults.add(c);
							}
						}
					} else {
						clearButton.setVisibility(View.GONE);
						searchResults.addAll(allCircles);
					}
					circleAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	
	void loadHigherCircles(String circle_id) {
		String url = App.baseUrl +"/Api/CirclesInCircles/ViewHigherCircles";
		
		List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
		rawParams.add(new BasicNameValuePair("circle_id", circle_id));

		new HttpRequester(SelUpCirActivity.this, rawParams, true, true,
				new OnDataArrivedListener() {
					@Override
					public void dataArrivedSuccess(JSONObject msg, Object object,boolean fromCache) {
						JSONObject circle;
						try {
							if (msg.getInt("result") == 1)
							{
								JSONArray array = msg.getJSONArray("data");
								for(int i=0;i<array.length();i++)
								{
									circle=array.getJSONObject(i);
									UpCirListItem item=new UpCirListItem();
									// Fields are read from the relate_circle_ keys. name and
									// circle_name receive the same value, and the filter reads
									// circle_name.
									item.circle_id=circle.getString("relate_circle_id");
									item.name=item.circle_name=circle.getString("relate_circle_name");
									item.join_count=circle.getString("relate_circle_join_count");
									item.pic=circle.getString("relate_circle_pic");
									allCircles.add(item);
								}
							}
							else if(msg.getInt("result") == -6)
							{
								relogin(msg.getString("msg"));
							}
							else
								showTip(msg.getString("msg"));
							// Runs for every result code, showing whatever allCircles holds.
							searchResults.clear();
							searchResults.addAll(allCircles);
							circleAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
						}
					}

					@Override
					public void dataArrivedFail(String msg, Object object) {
						showTip(msg);
					}
				},null).send(url);

	}

	/**
	 * With nothing chosen yet, higherCircleId is null and no request or message results.
	 */
	private void applyHigherCircle(String higher_circle_id, String circle_id) {
		if(higher_circle_id!=null)
		{
			showLoading(true, R.string.connecting);
			String url = App.baseUrl +"/Api/CirclesInCircles/ApplyHigherCircles";
			
			List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
			rawParams.add(new BasicNameValuePair("higher_circle_id", higher_circle_id));
			rawParams.add(new BasicNameValuePair("my_circle_id", circle_id));

			new HttpRequester(SelUpCirActivity.this, rawParams, true, true,
					new OnDataArrivedListener() {
						@Override
						public void dataArrivedSuccess(JSONObject msg, Object object,boolean fromCache) {
							showLoading(false);
							try {
								// The server message is shown whatever the result code.
								showTip(msg.getString("msg"));
							} catch (JSONException e) {
							}
						}

						@Override
						public void dataArrivedFail(String msg, Object object) {
							showLoading(false);
							showTip(msg);
						}
					},null).send(url);
		}
		
	}

	//下拉刷新
	@Override
	public void onRefresh() {
		// Runs after 200 ms. stopRefresh is called right after the request is sent, not when it
		// completes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				allCircles.clear();
				// 刷新时清理所有选中状态
				if (searchResults != null) {
					for (int i = 0; i < searchResults.size(); i++) {
						if (searchResults.get(i).isChecked)
							searchResults.get(i).isChecked = false;
					}
				}
				loadHigherCircles(circleId);
				circleAdapter.notifyDataSetChanged();
				listView.stopRefresh();
			}
		}, 200);
	}

	//上拉加载更多
	@Override
	public void onLoadMore() {
		
	}

	/**
	 * Single selection: every row is unchecked before the tapped row is checked and its id stored.
	 */
	OnClickListener clickListener4 = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getTag() instanceof UpCirListItem) {
				UpCirListItem detailItem = (UpCirListItem) view.getTag();
				if (detailItem != null) {
					for (int i = 0; i < searchResults.size(); i++) {
						if (searchResults.get(i).isChecked)
							searchResults.get(i).isChecked = false;
					}
					detailItem.isChecked = true;
					higherCircleId = detailItem.circle_id;
					circleAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			for (int i = 0; i < searchResults.size(); i++) {
				if (searchResults.get(i).isChecked)
					searchResults.get(i).isChecked = false;
			}
			// The offset assumes one list row ahead of the data, so position 1 maps to
			// searchResults[0].
			UpCirListItem detailItem = searchResults.get(position - 1);
			detailItem.isChecked = true;
			higherCircleId = detailItem.circle_id;
			circleAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;

		case R.id.rq_add:
			applyHigherCircle(higherCircleId, circleId);
			break;
		
		case R.id.delete_input:
			searchInput.setText("");
			// Also hidden here directly, in addition to the filter's empty-text branch.
			clearButton.setVisibility(View.GONE);
			break;
		}

	}

}
