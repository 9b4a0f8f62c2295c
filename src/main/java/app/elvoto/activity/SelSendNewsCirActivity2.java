/*
 * Offers the same circle selection screen as SelSendNewsCirActivity, but model chooses between a
 * flat list fetched by type and a flattened tree of the user's category circles. Each load refills
 * `circles`, seeds `searchResults`, and then re-runs filterCircles with the current search text,
 * so text typed before the response still filters it. Search text is always matched literally.
 * clickListener3 either returns a sendnews_tag result and closes, or, for model 0, opens a nested
 * chooser for request 100. A tag of 1 from such a child marks sendNewsTag.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleListAdapter3;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.OnDataArrivedListener;
import lww.wecircle.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择发送新闻圈子
 * 
 */
public class SelSendNewsCirActivity2 extends BaseActivity implements OnClickListener {
	private XListView listView;

	/**
	 * Flat list of every loaded circle. In the tree case it holds parents ahead of their children.
	 */
	ArrayList<circledataItem> circles;
	CircleListAdapter3 circleAdapter;
	// 搜索结果
	List<circledataItem> searchResults;

	int sendNewsTag = 0;

	/**
	 * Replaced from the "model" extra. A missing key reads as 0, which selects the model 0
	 * branches of the click listeners and loads type "0".
	 */
	int model = -1;

	/**
	 * Never reassigned in this class. It is passed as root_circle_id when a model 0 item opens a
	 * child.
	 */
	private String circleId = "0";

	ImageView clearButton;

	private EditText searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selupcirlist);
		initViews();
		hideActionButton();
	}

	private void initViews() {
		model = getIntent().getExtras().getInt("model");

		setTitleTextWithLimit(getString(R.string.sel_cir), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		searchInput = (EditText) findViewById(R.id.input_search_edittext);
		searchInput.addTextChangedListener(searchWatcher);
		searchInput.setHint(getString(R.string.search));
		clearButton = (ImageView) findViewById(R.id.delete_input);
		clearButton.setOnClickListener(this);
		searchResults = new ArrayList<circledataItem>();
		listView = (XListView) findViewById(R.id.upcirlist);
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		circles = new ArrayList<circledataItem>();
		circleAdapter = new CircleListAdapter3(this, listView, circles,
				new WriteNewsItemClickListener(this), secondaryClickListener, toBaseModel(model));
		listView.setAdapter(circleAdapter);
		// Loading starts once, here.
		loadByModel(model);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			filterCircles(editable.toString());
		}
	};

	private void filterCircles(final String filterString) {
		if (circles != null) {

			final String strPattern = filterString.trim().replaceAll(" ", "");
			listView.post(new Runnable() {
				@Override
				public void run() {
					searchResults.clear();

					if (strPattern != null && !("").equals(strPattern)) {
						clearButton.setVisibility(View.VISIBLE);
						// Quoting makes "a.c" match only names containing those three characters
						// literally, unlike the first screen's regex search.
						Pattern pattern = Pattern.compile(Pattern.quote(strPattern));
						for (circledataItem user : circles) {
							Matcher match = pattern
									.matcher(user.circle_name.toString());
							if (match.find()) {
								searchResults.add(user);
							}
						}
					} else {
						clearButton.setVisibility(View.GONE);
						searchResults.clear();
						searchResults.addAll(circles);
					}
					// Called on every pass, including the empty-text one.
					circleAdapter.setItems(searchResults);
				}
			});
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * Models 1 to 4 pass through unchanged, 5 to 9 fold to 1, and any other value is returned
	 * unchanged. For example, 7 becomes 1 and 0 stays 0.
	 */
	private int toBaseModel(int model) {
		switch (model) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 1;
		case 6:
			return 1;
		case 7:
			return 1;
		case 8:
			return 1;
		case 9:
			return 1;
		default:
			return model;
		}
	}

	/**
	 * Models 5 to 8 load the user's category trees. Every other value, including 0 and 9, is sent
	 * as the type string, so 9 becomes type "9".
	 */
	private void loadByModel(int model) {
		switch (model) {
		case 5:
			loadUserCategories(model);
			break;
		case 6:
			loadUserCategories(model);
			break;
		case 7:
			loadUserCategories(model);
			break;
		case 8:
			loadUserCategories(model);
			break;
		default:
			loadCirclesByType(String.valueOf(model));
			break;
		}
	}

	/**
	 * loadByModel calls this only with 5 to 8, each mapped to its own endpoint. No parameters are
	 * sent.
	 */
	private void loadUserCategories(int model) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl);
		switch (model) {
		case 5:
			url.append("/Api/Industry/GetUserIndustrys");
			break;
		case 6:
			url.append("/Api/Job/GetUserJobs");
			break;
		case 7:
			url.append("/Api/School/GetUserSchoolCircls");
			break;
		case 8:
			url.append("/Api/Company/GetUserCompanyCircls");
			break;
		default:
			break;
		}

		List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
		new HttpRequester(SelSendNewsCirActivity2.this, rawParams, true, true,
				new OnDataArrivedListener() {
					@Override
					public void dataArrivedSuccess(JSONObject msg,
							Object object, boolean fromCache) {
						showLoading(false);
						try {
							if (msg.getInt("result") == 1) {
								circles.clear();
								JSONArray array = msg.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject circle = array.getJSONObject(i);
									// Each top-level entry starts the recursion with parent "0" at
									// depth 1.
									addCircleTree(circle, "0", 1);
								}
								searchResults.clear();
								searchResults.addAll(circles);
								circleAdapter.notifyDataSetChanged();
								// Re-applies whatever is in the search box, since the rebuild
								// above ignored it.
								filterCircles(searchInput.getText().toString());
							} else if (msg.getInt("result") == -6) {
								relogin(msg.getString("msg"));
							} else
								showTip(msg.getString("msg"));
						} catch (JSONException e) {
						}
					}

					@Override
					public void dataArrivedFail(String msg, Object object) {
						showLoading(false);
						showTip(msg);
					}
				}, null).send(url.toString());
	}

	/**
	 * Flattens depth-first, adding each parent before its children, so a tree A{B{C},D} adds A, B,
	 * C, D. A JSONException while reading a node's own fields drops that node and its subtree, and
	 * items already added stay.
	 */
	void addCircleTree(JSONObject circle, String parentid, int deep) {
		circledataItem citem = new circledataItem();
		try {
			citem.circle_id = circle.getString("id");
			citem.circle_name = circle.getString("name");
			citem.member_count = circle.getInt("member_count");
			citem.pic = circle.getString("cover");
			if (circle.has("circle_key"))
				citem.circle_key = circle.getString("circle_key");
			else
				citem.circle_key = "0";
			if (circle.has("circle_permission"))
				citem.circle_permission = Integer.parseInt(circle
						.getString("circle_permission"));
			else
				citem.circle_permission = 1;
			// "child" is read as JSON text and reparsed into an array. A missing key becomes "[]",
			// which adds no children.
			String childrenstr = circle.has("child") ? circle
					.getString("child") : "[]";
			JSONArray childArray = new JSONArray(childrenstr);
			circles.add(citem);
			if (childArray.length() > 0) {
				deep++;
				for (int i = 0; i < childArray.length(); i++) {
					JSONObject citem2 = childArray.getJSONObject(i);
					addCircleTree(citem2, citem.circle_id, deep);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载类型为type下的圈子
	 */
	private void loadCirclesByType(String type) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl).append("/Api/Circles/SelectCircles");
		List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
		rawParams.add(new BasicNameValuePair("type", type));
		new HttpRequester(SelSendNewsCirActivity2.this, rawParams, true, true,
				new OnDataArrivedListener() {

					@Override
					public void dataArrivedSuccess(JSONObject result,
							Object object, boolean fromCache) {
						showLoading(false);
						try {
							if (result.getInt("result") == 1) {
								JSONArray array = result.getJSONArray("data");
								circles.clear();
								for (int i = 0; i < array.length(); i++) {
									circledataItem circle = new circledataItem();
									JSONObject obj = array.getJSONObject(i);

									if (obj.has("circle_id"))
										circle.circle_id = obj
												.getString("circle_id");
									else
										circle.circle_id = obj.getString("id");
									circle.circle_name = obj.getString("name");
									circle.member_count = obj
											.getInt("member_count");
									circle.pic = obj.getString("cover");

									circle.circle_key = obj
											.has("circle_key") ? obj
											.getString("circle_key") : "0";
									circle.circle_permission = Integer
											.parseInt(obj
													.has("circle_permission") ? obj
													.getString("circle_permission")
													: "1");
									circles.add(circle);
								}

								searchResults.clear();
								searchResults.addAll(circles);
								circleAdapter.notifyDataSetChanged();
								filterCircles(searchInput.getText().toString());
							} else if (result.getInt("result") == -6) {
								relogin(result.getString("msg"));
							} else
								showTip(result.getString("msg"));
						} catch (JSONException e) {
						}
					}

					@Override
					public void dataArrivedFail(String msg, Object object) {
						showLoading(false);
						showTip(msg);
					}
				}, null).send(url.toString());
	}

	/**
	 * The result intent carries only sendnews_tag, under result code R.layout.writenews. The
	 * circle arguments are not put into it.
	 */
	void returnSelection(int sendNewsTag, String circle_id,
			String circle_name, int circle_permission) {
		Intent intent = new Intent();
        intent.putExtra("sendnews_tag", sendNewsTag);
        setResult(R.layout.writenews, intent);
	}

	OnClickListener clickListener3 = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getTag() instanceof circledataItem) {
				circledataItem new1 = (circledataItem) view.getTag();
				Intent intent = null;
				String cir_name = "";
				if (new1 != null) {
					// Any nonzero model returns tag 1 and closes. Model 0 instead opens a model 2
					// child of this class for request 100, which loads type "2".
					if (model != 0) {
						returnSelection(1, new1.circle_id, new1.circle_name,
								new1.circle_permission);
						finish();
					} else {
						intent = new Intent(SelSendNewsCirActivity2.this,
								SelSendNewsCirActivity2.class);
						intent.putExtra("model", 2);
						intent.putExtra("sendnews_tag", sendNewsTag);
						intent.putExtra("circle_id", new1.circle_id);
						intent.putExtra("root_circle_id", circleId);
						cir_name = getResources().getString(
								R.string.selcirfromcir);
						// "***" in the resource string is replaced by the tapped circle's name.
						cir_name = cir_name.replace("***", new1.circle_name);
						intent.putExtra("root_circle_name", cir_name);
						startActivityForResult(intent, 100);
					}
				}
			}
		}
	};

	/**
	 * Only model 0 reacts, opening the circle chooser on the circles under this one (model 2) for a
	 * result.
	 */
	OnClickListener secondaryClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			circledataItem new1 = (circledataItem) view.getTag();
			Intent intent = null;
			if (model == 0) {
				if (new1 != null) {
					intent = new Intent(SelSendNewsCirActivity2.this,
							SelSendNewsCirActivity.class);
					intent.putExtra("circle_id", new1.circle_id);
					intent.putExtra("root_circle_id", new1.circle_id);
					intent.putExtra("model", 2);
					intent.putExtra("sendnews_tag", sendNewsTag);
					startActivityForResult(intent, 100);
				}
			}
		}
	};

	/**
	 * Both kinds of child opened with 100 call returnSelection on back, which sets a result
	 * carrying sendnews_tag. Only a returned 1 changes sendNewsTag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			int tag = data.getExtras().getInt("sendnews_tag");
			if (tag == 1)
				sendNewsTag = tag;
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// Sets the result before finishing so the caller sees the current tag.
		returnSelection(sendNewsTag, "0", "", -1);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			returnSelection(sendNewsTag, "0", "", -1);
			finish();
			break;
		case R.id.delete_input:
			// The empty text flows through searchWatcher, which hides the clear button and
			// restores the full list.
			searchInput.setText("");
			break;
		}

	}

}
