/*
 * Lets the user pick a circle from a server-loaded list, with the endpoint, request parameters,
 * click routing and returned result all chosen by the integer "model" extra read in initViews.
 * Each successful load refills `circles`, the list the adapter was built on, and typing in the
 * search box rebuilds `searchResults` from `circles` on the list's message queue and gives it to
 * the adapter. clickListener2 maps a tapped circle, by model, to a deeper instance of this
 * activity, a forwarding confirmation dialog, or a returned selection. sendNewsTag records whether
 * a forward is pending; it travels to and from child instances through intent extras and
 * onActivityResult.
 */
package app.elvoto.activity;

import android.app.Dialog;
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
import java.util.regex.PatternSyntaxException;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleListAdapter3;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.OnDataArrivedListener;
import lww.wecircle.utils.DialogBuilder;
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
public class SelSendNewsCirActivity extends BaseActivity implements OnClickListener {
	private XListView listView;

	/**
	 * Full result of the last successful load. Each load clears and refills it, and every filter
	 * pass starts from it.
	 */
	ArrayList<circledataItem> circles;
	/**
	 * Built once over `circles`, so a load only needs notifyDataSetChanged, while filtering passes
	 * a new item list through setItems.
	 */
	CircleListAdapter3 circleAdapter;
	// 搜索结果
	ArrayList<circledataItem> searchResults;
	/**
	 * 0 until a forward is pending. It becomes 1 when a model 3 circle is tapped or a request-100
	 * child returns tag 1, and forwardNews sets it back to 0 on every response.
	 */
	int sendNewsTag = 0;
	/**
	 * Overwritten from the "model" extra in initViews. Models 1 to 6 each select a different load,
	 * click and result path.
	 */
	int model = 1;
	/**
	 * Replaced by the "circle_id" extra only for models 2, 3 and 4. Otherwise it stays "1", the
	 * value loadCircles and returnSelection compare against before broadcasting "feedback".
	 */
	private String circleId = "1";
	/**
	 * News id to forward. It is read only for model 3 and is sent by secondaryClickListener
	 * through forwardNews.
	 */
	String newId = "0";

	ImageView clearButton;

	private EditText searchInput;

    /**
     * These four share values are read from extras only when model is 6.
     */
    String shareCircleKey;
    String shareCircleId;
    String shareCircleName;
    String shareSignatureImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selupcirlist);
		initViews();
		hideActionButton();
	}

	private void initViews() {
		// The launching intent must carry extras. A missing "model" key reads as 0, which none of
		// the model branches below or in loadCircles match.
		model = getIntent().getExtras().getInt("model");
		if (model == 3)
			newId = getIntent().getExtras().getString("new_id");

		if (model == 2 || model == 3 || model == 4)
			circleId = getIntent().getExtras().getString("circle_id");
        if (model == 6){
            shareCircleKey = getIntent().getExtras().getString("share_circle_key");
            shareCircleId = getIntent().getExtras().getString("share_circle_id");
            shareCircleName = getIntent().getExtras().getString("share_circle_name");
            shareSignatureImage = getIntent().getExtras().getString("share_signnature_image");
        }

		setTitleTextWithLimit(getString(R.string.sel_cir), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		searchInput = (EditText) findViewById(R.id.input_search_edittext);
		// Each edit, including the clear button's setText(""), reaches filterCircles through
		// afterTextChanged.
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
				new CircleItemClickListener(this), secondaryClickListener, model);
		listView.setAdapter(circleAdapter);
		// The only load is started here, once per activity instance.
		loadCircles(model);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Only afterTextChanged acts, because it receives the whole text after each edit.
	 */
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

			// Spaces are stripped and the rest is compiled as a regular expression, or matched
			// literally if it is not a valid one. find() matches anywhere in the name, so "ab"
			// matches "xaby".
			final String strPattern = filterString.trim().replaceAll(" ", "");
			// Posting defers the rebuild to the view's message queue, so it runs after the current
			// input event finishes.
			listView.post(new Runnable() {
				@Override
				public void run() {
					searchResults.clear();

					// Input of only spaces strips to "" and takes the else branch, which restores
					// the whole list.
					if (strPattern != null && !("").equals(strPattern)) {
						clearButton.setVisibility(View.VISIBLE);
						Pattern pattern;
						try {
							// A valid pattern such as "a.c" also matches "abc". An invalid one
							// such as "a(" falls back to the literal text "a(".
							pattern = Pattern.compile(strPattern);
						} catch (PatternSyntaxException e) {
							pattern = Pattern.compile(Pattern.quote(strPattern));
						}
						for (circledataItem c : circles) {
							Matcher match = pattern
									.matcher(c.circle_name.toString());
							if (match.find()) {
								searchResults.add(c);
							}
						}
					} else {
						clearButton.setVisibility(View.GONE);
						// searchResults was cleared above, so it ends as a copy of `circles`.
						searchResults.addAll(circles);
					}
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
	 * 按 model 加载可选的圈子
	 */
	private void loadCircles(int model) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl);
		// Stays null for every model except 2.
		String rootcircleId = null;
		if (model == 1) {
			url.append("/Api/Circles/SelectCircles");
		} else if (model == 3 || model == 6) {
			url.append("/Api/Circles/ZhuanSelectCircles");
		} else if (model == 2) {
			url.append("/Api/CirclesInCircles/SelectCircle");
			rootcircleId = getIntent().getExtras().getString("root_circle_id");

		} else if (model == 5) {
			url.append("/Api/Circles/SelectMyManageCircles");
		} else if (model == 4) {
			url.append("/Api/CirclesInCircles/SelectRelateCircleList");
		}

		// Model 2 sends root_circle_id and circle_id, models 3 and 4 send only circle_id, and
		// models 1, 5 and 6 send no parameters.
		List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
		if (model == 2)
			rawParams.add(new BasicNameValuePair("root_circle_id", rootcircleId));
		if (model == 2 || model == 3 || model == 4)
			rawParams.add(new BasicNameValuePair("circle_id", circleId));
		new HttpRequester(SelSendNewsCirActivity.this, rawParams, true, true,
				new OnDataArrivedListener() {

					@Override
					public void dataArrivedSuccess(JSONObject result,
							Object object, boolean fromCache) {
						// The loading indicator is hidden before parsing, so a JSONException still
						// leaves it hidden.
						showLoading(false);
						try {
							// Result 1 is success. Result -6 hands the server message to relogin,
							// and any other code shows the message as a tip.
							if (result.getInt("result") == 1) {
								JSONArray array = result.getJSONArray("data");
								// Cleared first so each successful response replaces the list
								// instead of appending to it.
								circles.clear();
								for (int i = 0; i < array.length(); i++) {
									circledataItem circle = new circledataItem();
									JSONObject obj = array.getJSONObject(i);

									// The id comes from "circle_id" when present, otherwise from
									// "id".
									if (obj.has("circle_id"))
										circle.circle_id = obj
												.getString("circle_id");
									else
										circle.circle_id = obj.getString("id");
									circle.circle_name = obj.getString("name");
									circle.member_count = obj
											.getInt("member_count");
									circle.pic = obj.getString("cover");

									// A missing circle_key becomes "0". A missing
									// circle_permission becomes 1, and a present one is parsed
									// from its string form.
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
								// An empty result for models 3 or 6 broadcasts "feedback" with
								// model 2, but only while circleId is still "1".
								if (circles.size() == 0
										&& (model == 3 || model == 6)) {
									if ("1".equals(circleId)) {
										Intent intent = new Intent();
										intent.setAction("feedback");
										intent.putExtra("circle_id", circleId);
										intent.putExtra("model", 2);
										sendBroadcast(intent);
									}
								}
								// The adapter shows `circles`, so notifying it is enough.
								// searchResults receives the same items for the filter path.
								searchResults.addAll(circles);
								circleAdapter.notifyDataSetChanged();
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
	 * Models 2, 4 and 5 return the selection under result code R.layout.writenews. Model 3
	 * broadcasts "feedback" only when both ids are "1", so the back path, which passes circle_id
	 * "0", never broadcasts. Models 1 and 6 set no result.
	 */
	void returnSelection(int sendNewsTag, String circle_id,
			String circle_name, int circle_permission) {
		Intent intent = new Intent();
		if (model == 2 || model == 4 || model == 5) {
			intent.putExtra("sendnews_tag", sendNewsTag);
			intent.putExtra("circle_id", circle_id);
			intent.putExtra("circle_name", circle_name);
			intent.putExtra("circle_permission", circle_permission);
			setResult(R.layout.writenews, intent);
		} else if (model == 3 && "1".equals(circleId) && "1".equals(circle_id)) {
			intent.setAction("feedback");
			intent.putExtra("circle_id", circleId);
			intent.putExtra("model", 2);
			sendBroadcast(intent);
		}
	}

	/**
	 * Acts only when the view's tag is a circledataItem. The instanceof check also rules out a
	 * null tag.
	 */
	OnClickListener clickListener2 = new OnClickListener() {
		@Override
		public void onClick(View view) {

			if (view.getTag() instanceof circledataItem) {
				circledataItem new1 = (circledataItem) view.getTag();
				Intent intent = null;
				String cir_name = "";
				switch (model) {
				// Opens a model 2 child for request 100, passing this screen's circleId as
				// root_circle_id.
				case 1:
					if (new1 != null) {
						intent = new Intent(SelSendNewsCirActivity.this,
								SelSendNewsCirActivity.class);
						intent.putExtra("model", 2);
						intent.putExtra("sendnews_tag", sendNewsTag);
						intent.putExtra("circle_id", new1.circle_id);
						intent.putExtra("root_circle_id", circleId);
						cir_name = getResources().getString(
								R.string.selcirfromcir);
						// "***" in the string resource is replaced by the tapped circle's name to
						// build the child's title.
						cir_name = cir_name.replace("***", new1.circle_name);
						intent.putExtra("root_circle_name", cir_name);
						startActivityForResult(intent, 100);
					}
					break;
				// Opens a model 3 child without waiting for a result. The tapped circle's id
				// becomes that child's new_id.
				case 2:
					if (new1 != null) {
						intent = new Intent(SelSendNewsCirActivity.this,
								SelSendNewsCirActivity.class);
						intent.putExtra("model", 3);
						intent.putExtra("new_id", new1.circle_id);
						intent.putExtra("circle_id", circleId);
						cir_name = getResources().getString(
								R.string.retransmission_from_circle);
						cir_name = cir_name.replace("***", new1.circle_name);
						intent.putExtra("root_circle_name", cir_name);
						startActivity(intent);
					}
					break;
				case 3:
					if (new1 != null) {
						showRetransmitDialog(new1.circle_name, true, false,
								new1.circle_id);
					}
					// Marks a forward as pending, so a later secondary tap calls forwardNews.
					sendNewsTag = 1;
					break;
				// Models 4, 5 and 6 return the tapped circle with tag 1 and close. Of these,
				// returnSelection sets a result only for 4 and 5.
				case 4:
				case 5:
				case 6:
					if (new1 != null) {
						returnSelection(1, new1.circle_id, new1.circle_name,
								new1.circle_permission);
						finish();
					}
					break;
				}
			}
		}
	};

	/**
	 * Casts the view's tag without checking it. In the forwarding branch the tag must be a
	 * non-null circledataItem.
	 */
	OnClickListener secondaryClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			circledataItem new1 = (circledataItem) view.getTag();
			Intent intent = null;
			if (model == 1) {
				if (new1 != null) {
					intent = new Intent(SelSendNewsCirActivity.this,
							SelSendNewsCirActivity.class);
					intent.putExtra("circle_id", new1.circle_id);
					intent.putExtra("model", 4);
					intent.putExtra("sendnews_tag", sendNewsTag);
					startActivityForResult(intent, 100);
				}
			} else {
				// Other models forward only while a forward is pending, sending the tapped circle
				// with newId.
				if (sendNewsTag == 1) {
					forwardNews(new1.circle_id, newId);
				}
			}
		}
	};

	/**
	 * The circleId parameter shadows the field, so the request carries the tapped circle, not the
	 * field's value.
	 */
	protected void forwardNews(String circleId, String newsId) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl)
				.append("/Api/News/ZhuanFaNews");

		List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
		rawParams.add(new BasicNameValuePair("circle_id", circleId));
		rawParams.add(new BasicNameValuePair("news_id", newsId));
		new HttpRequester(SelSendNewsCirActivity.this, rawParams, true, true,
				new OnDataArrivedListener() {

					@Override
					public void dataArrivedSuccess(JSONObject result,
							Object object, boolean fromCache) {
						showLoading(false);
						String msg = "";
						try {
							// On success the server "msg" is shown as an alert, and the tip shows
							// data[0].message.
							if (result.getInt("result") == 1) {
								showAlert(result.getString("msg"));
								JSONArray array = result.getJSONArray("data");
								JSONObject obj = array.getJSONObject(0);
								msg = obj.getString("message");
							} else if (result.getInt("result") == -6) {
								relogin(result.getString("msg"));
							} else
								msg = result.getString("msg");
						} catch (JSONException e) {
							msg = "解析数据错误";
						}
						// Runs on every success path. On -6 the tip is the empty initial string.
						showTip(msg);
						// Clearing the tag here means each further forward needs the tag to be set
						// again first.
						sendNewsTag = 0;
					}

					@Override
					public void dataArrivedFail(String msg, Object object) {
						showLoading(false);
						sendNewsTag = 0;
						showTip(msg);
					}
				}, null).send(url.toString());
	}

	/**
	 * The title is fixed and cirName is the message. Cancel and confirm are wired to listener
	 * objects, and confirm is given the circle_id.
	 */
	public void showRetransmitDialog(String cirName, boolean needTransmit,
			boolean isSignReciverNum, String circle_id) {
		DialogBuilder builder = new DialogBuilder(this, needTransmit,
				isSignReciverNum, 1);

		builder.setTitle(getResources().getString(
				R.string.retransmission_from_circle));
		builder.setMessage(cirName);
		builder.setBackButton(getString(R.string.cancel), new DismissDialogListener(this));

		builder.setConfirmButton(getString(R.string.confirm), new ConfirmDialogListener(this, circle_id));
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Children opened with request 100 run as model 2 or 4, whose returnSelection always sets a
	 * result intent carrying sendnews_tag. A returned 0 leaves a pending forward in place.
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
		// Sets the result before finishing so the caller receives the current sendNewsTag.
		returnSelection(sendNewsTag, "0", "", -1);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			// The title back icon follows the same result-then-finish path as the back key.
			returnSelection(sendNewsTag, "0", "", -1);
			finish();
			break;
		case R.id.delete_input:
			// Clearing the text sends "" through searchWatcher, which restores the full list and
			// hides this button.
			searchInput.setText("");
			break;
		}

	}

}
