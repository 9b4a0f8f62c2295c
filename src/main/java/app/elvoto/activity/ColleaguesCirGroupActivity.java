/*
 * Shows the user's colleague circles in a pull-to-refresh expandable list, with a floating group
 * header that follows scrolling and popups for creating, joining, quitting and pinning circles.
 * onCreate sets the layout and calls initViews, which wires the listeners and starts
 * loadCompanyCircles. Each server call first shows a loading indicator and then hands the response
 * to a callback object that holds this activity. colleaguesList holds one group per index and
 * colleaguesChild holds that group's children at the same index, so the two must keep the same
 * length and order. onScroll and getHeaderOffset share headerHeight and currentGroup to place the
 * floating header.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleGroupAdapter;
import lww.wecircle.adapter.MyCirclesExpandableAdapter2;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同事圈
 */
public class ColleaguesCirGroupActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener {
	/**
	 * Group rows for the expandable list; each entry's tag is used as that group's circle count,
	 * which removeCircleItem lowers and onScroll prints in the floating header.
	 */
	List<Circollection> colleaguesList = new ArrayList<Circollection>();
	/**
	 * Children for each group, indexed in parallel with colleaguesList, so index i here belongs to
	 * group i there.
	 */
	List<List<CirGroupDataItem>> colleaguesChild = new ArrayList<List<CirGroupDataItem>>();

	String groupName;
	/**
	 * When non-empty, onScroll takes the floating header's name from here at the same index as
	 * colleaguesList, so it must be at least as long as colleaguesList.
	 */
	List<Circollection> companyList = new ArrayList<Circollection>();
	List<List<CirGroupDataItem>> companyChild = new ArrayList<List<CirGroupDataItem>>();

	PullToRefreshExpandableListView cirGroupList;
	MyCirclesExpandableAdapter2 myExpandableListAdapter;
	private CircleGroupAdapter companyAdapter;

	private PopupWindow popupWindow;
	private PopupWindow circleMenuPopup;
	private PopupWindow companyPopup;
	YesOrNoDialog exitNoticeDialog;
	PopupWindow addByKeyPopup;

	View.OnClickListener childClickListener = new ColleaguesItemClickListener(this),
			actionListener = new ColleaguesMenuClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new ColleaguesGroupClickListener(this);

	private EditText search_et;

	ImageView delete_input;

	/**
	 * Mode value passed unchanged to the company search adapter.
	 */
	final private int adapterMode = 3;
	private String searchKeyword;

	/**
	 * Index of the group whose title the floating header shows; -1 means no group yet, and
	 * onScroll skips header placement while it stays -1.
	 */
	int currentGroup = -1;
	/**
	 * Pixel height of a group row, measured in onScroll from the topmost visible group row; it
	 * stays 0 until a group row has been at the top.
	 */
	private int headerHeight;
	/**
	 * onScroll shows the floating header only while this is above zero and hides it when it is
	 * zero.
	 */
	int visibleGroupCount = 0;
	Map<Integer, Integer> groupPositions = new HashMap<Integer, Integer>();

	private List<CirGroupDataItem> companyItems;
	private List<CirGroupDataItem> otherItems;
	private List<CirGroupDataItem> search_list;

	/**
	 * 展开指定分组
	 */
	void expandGroup(int position) {
		// The pull-to-refresh widget wraps the real ExpandableListView, so expansion has to go
		// through getRefreshableView.
		cirGroupList.getRefreshableView().expandGroup(position);
	}

	/**
	 * Drops a quit or deleted circle from both groups and lowers each group's count.
	 */
	void removeCircleItem(String circleId) {
		// Each group is scanned and at most one matching child is removed per group, so a circle
		// listed under several groups is removed from each of them.
		for (int i = 0; i < colleaguesChild.size(); i++) {
			for (CirGroupDataItem it : colleaguesChild.get(i)) {
				if (it.getCircle_id().equals(circleId)) {
					// The break right after this removal ends the for-each loop before its
					// iterator advances over the changed list, which would otherwise throw
					// ConcurrentModificationException.
					colleaguesChild.get(i).remove(it);
					// Keeps the count in the group's tag equal to its child count; for example, a
					// tag of 5 becomes 4 after one match.
					colleaguesList.get(i).setTag(colleaguesList.get(i).getTag() - 1);
					break;
				}
			}
		}
		myExpandableListAdapter.notifyDataSetChanged();
	}

	private void onCircleSelected(CirGroupDataItem item) {
	}

	
	private void applyToJoinCircle(String circleId, String circleKey) {
		// A null or empty key shows a toast and returns before showLoading, so no loading
		// indicator is left open and no request is sent.
		if(circleKey==null||circleKey.length()==0) {
			ToastUtil.showToastRes((Context) this, R.string.input_cirkey, Toast.LENGTH_SHORT);
			return;
		}
		showLoading(true, R.string.connecting);
		String url = new StringBuffer(App.baseUrl).append(
				"/Api/Company/ApplyToJoinCircle").toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("circle_key", circleKey));
		// The response goes to ColleaguesErrorCallback.
		new HttpRequester(this, params, true, true, new ColleaguesErrorCallback(this), null).send(url);
	}

	void quitCircle(CirGroupDataItem item) {
		// A null item does nothing: no loading indicator and no request.
		if (null != item) {
			StringBuffer url = new StringBuffer(App.baseUrl)
					.append("/Api/Circles/QuitCircle");
			this.showLoading(true, R.string.connecting);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("circle_id", item.getCircle_id()));
			// The item is passed to the callback so the response can be matched to the circle that
			// was quit.
			HttpRequester request = new HttpRequester(this, params,
					true, true, new ColleaguesRemoveCallback(this, item), null);
			request.send(url.toString());
		}
	}

	/**
	 * 设置显示在首页
	 * 
	 * @param item
	 * @param anchor
	 * @param viewId
	 */
	private void setShowIndexCircle(CirGroupDataItem item, View anchor,int viewId) {
		this.showLoading(true, R.string.connecting);
		StringBuilder sb = new StringBuilder(App.baseUrl);
		sb.append("/Api/Circles/SetShowIndexCircle");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", item.getCircle_id()));
		// is_set is sent only for the pin menu entry. It flips the current state: an item showing
		// 1 sends 2, and any other value sends 1.
		if (viewId == R.id.set_to_topmenu) {
			params.add(new BasicNameValuePair("is_set", String
					.valueOf(item.getIs_show_index() == 1 ? 2 : 1)));
		}
		// The anchor view and item go to the callback with the response.
		HttpRequester request = new HttpRequester(this, params,
				true, true, new ColleaguesTopMenuCallback(this, item,anchor), null);
		request.send(sb.toString());
	}

	/**
	 * 解析圈子树数据
	 * 
	 * @param json
	 * @param parent
	 * @param level
	 * @param type
	 */
	final void parseCircleTree(JSONObject json, String parent,
			int level, int type, List<CirGroupDataItem> topCircles, List<CirGroupDataItem> joinedCircles) {
		// Walks the circle JSON depth first: each node becomes an item, and each of its children
		// is parsed with level + 1 and this node's id as parent.
		CirGroupDataItem item = new CirGroupDataItem();
		try {
			item.setCircle_id(json.getString("id"));
			item.setCircle_name(json.getString("name"));
			item.setMember_count(json.getInt("member_count"));
			item.setCircle_description(json.getString("circle_description"));
			item.setBg_pic_url(json.getString("cover"));
			// can_add
			item.setCan_add(json.getInt("can_add"));
			// can_remove
			item.setCan_remove(json.getInt("can_remove"));
			// is_in_circle否加入了该圈
			item.setIs_in_circle(json.has("is_in_circle") ? json
					.getInt("is_in_circle") : 2);
			item.setState(json.getInt("state"));
			// 是否顶显示在首页 1：是 2否
			item.setIs_show_index(json.getInt("is_show_index"));
			// 是否是管理员
			item.setIs_manager(json.getInt("is_manager"));
			item.setParendId(parent);
			item.setType(type);
			item.setLevel(level);
			item.setExpanded(true);
			// A missing child key is treated as an empty array, so leaf nodes end the recursion.
			String childString = json.has("child") ? json.getString("child")
					: "[]";
			JSONArray children = new JSONArray(childString);
			item.setChildren(children.length());
			// Only joined circles are collected, and a joined circle with is_show_index 1 also
			// goes into topCircles. For example, is_in_circle=1 with is_show_index=1 lands in both
			// lists, while is_show_index=2 lands only in joinedCircles.
			if (item.getIs_in_circle() == 1) { // 已加入
				if (item.getIs_show_index() == 1) {
					topCircles.add(item);
				}
				joinedCircles.add(item);
			}

			if (children.length() > 0) {
				for (int i = 0; i < children.length(); i++) {
					parseCircleTree(children.getJSONObject(i), item
							.getCircle_id(), level + 1, type, topCircles, joinedCircles);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	void filterCircles(String keyword) {
		if (colleaguesList == null || colleaguesChild == null) {
			return;
		}
		// Trims the keyword and removes every space inside it, so " ab cd " becomes "abcd".
		final String filter = keyword.trim().replaceAll(" ", "");
		// Posting to the list view runs the search on the UI thread after the current message, not
		// inside this call.
		cirGroupList.post(new ColleaguesSearchTask(this, filter));
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		setTitleText(String.format(this.getResources().getString(
				R.string.mine_added_cir), this.getResources().getString(
				R.string.tongshi_q)));
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRight(0, R.string.title_more, true, this);

		cirGroupList = (PullToRefreshExpandableListView) findViewById(R.id.cirgrouplist);
		// The list fields are set up again here before the adapter below receives them. This
		// method does not reassign them after that, so removeCircleItem and onScroll change the
		// same list objects the adapter was given.
		colleaguesList = new ArrayList<Circollection>();
		colleaguesChild = new ArrayList<List<CirGroupDataItem>>();
		companyList = new ArrayList<Circollection>();
		companyChild = new ArrayList<List<CirGroupDataItem>>();

		// The company search lists are wrapped as synchronized lists and handed to the company
		// adapter.
		companyItems = Collections.synchronizedList(new ArrayList<CirGroupDataItem>());
		otherItems = Collections.synchronizedList(new ArrayList<CirGroupDataItem>());
		search_list = Collections.synchronizedList(new ArrayList<CirGroupDataItem>());

		companyAdapter = new CircleGroupAdapter(this,
				null, searchKeyword, companyItems, otherItems, actionListener, null, adapterMode);

		cirGroupList.setOnItemClickListener(itemClickListener);

		// 初始化 退出圈确认弹窗
		exitNoticeDialog = new YesOrNoDialog(this, this
				.getString(R.string.exit_cir_notice), null,
				new ColleaguesPopupConfirmListener(this));
		// 初始化 设置显示menu
		circleMenuPopup = UiTools.createCircleActionsPopup(this, this);
		// 初始化 设置公司
		companyPopup = UiTools.createSearchPopup(this, R.string.input_company,
				companyAdapter, this);
		// 新建 同事圈弹窗
		popupWindow = UiTools.createAddCirclePopup(this,
				R.string.new_colleagues_cir, 1,
				this);

		// The shared add-circle popup hides these three options for this screen.
		popupWindow.getContentView().findViewById(R.id.out_use)
				.setVisibility(View.GONE);
		popupWindow.getContentView().findViewById(R.id.in_use)
				.setVisibility(View.GONE);
		popupWindow.getContentView().findViewById(R.id.add_byselcir)
				.setVisibility(View.GONE);

		((TextView) popupWindow.getContentView().findViewById(R.id.notice))
				.setText(Html.fromHtml(this
						.getString(R.string.create_colleagues_notice)));

		addByKeyPopup = UiTools.createRqAddCirclePopup(this, R.string.rqadd,
				this);

		((EditText) this.findViewById(R.id.input_search_edittext))
				.setHint(R.string.input_company);

		((TextView) findViewById(R.id.notice)).setOnClickListener(this);
		((TextView) findViewById(R.id.new_colleagues_cir))
				.setOnClickListener(this);// 同事圈
		((TextView) findViewById(R.id.bigtitle)).setText(String.format(this
				.getResources().getString(R.string.mine_added_cir), this
				.getResources().getString(R.string.tongshi_q)));
		// 发送请求,加载数据
		loadCompanyCircles();

		/* 初始化查看圈子adapter */
		myExpandableListAdapter = new MyCirclesExpandableAdapter2(this,  // Context上下文
				this.colleaguesList,//父元素的数据
				this.colleaguesChild, // 子item的数据
				((App) getApplication()).getMinScreenSize(),
				this,
				this,
				childClickListener, // child
				this,
				this,
				actionListener);
		cirGroupList.getRefreshableView().setAdapter(myExpandableListAdapter);
		cirGroupList.getRefreshableView().setGroupIndicator(null);
		// Pull gestures go to onRefresh.
		cirGroupList.setOnRefreshListener(this);

		setupListeners();

		hideActionButton();
	}

	/**
	 * 新建同事圈
	 * 
	 * @param cirName
	 */
	private void createCircle(String cirName) {
		this.showLoading(true, R.string.connecting);

		StringBuffer sb = new StringBuffer(App.baseUrl);
		sb.append("/Api/Circles/AddNewCircle");
		String url = sb.toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_name", cirName));
		params.add(new BasicNameValuePair("permission", "2"));
		params.add(new BasicNameValuePair("type", "2"));
		params.add(new BasicNameValuePair("send_news", "1"));
		params.add(new BasicNameValuePair("can_talk", "2"));

		HttpRequester request = new HttpRequester(this, params,
				true, true, new ColleaguesRefreshCallback(this), null);
		request.send(url);
	}

	/**
	 * 获取网络数据
	 */
	final void loadCompanyCircles() {
		this.showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl).append(
				"/Api/Company/GetUserCompanyCircls");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpRequester request = new HttpRequester(this, params,
				Boolean.TRUE, Boolean.TRUE, new ColleaguesLoadCallback(this), null);
		request.send(url.toString());
	}

	/**
	 * 刷新结束
	 */
	final void finishRefresh() {
		this.cirGroupList.onRefreshComplete();
	}

	/**
	 * 计算悬浮分组标题的顶部偏移
	 */
	private int getHeaderOffset() {
		// With no different group row at y = headerHeight, the full height is returned and the
		// header stays in place.
		int offset = headerHeight;
		int pos = cirGroupList.getRefreshableView().pointToPosition(0,
				headerHeight);
		if (pos != -1) {
			long flatPos = cirGroupList.getRefreshableView().getExpandableListPosition(
					pos); // get the packed position of the view underneath the
							// list view padding
			int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
			// A different group's row is reaching the header area, so that row's top becomes the
			// offset and the header slides up with it.
			if (groupPos != currentGroup) {
				View nextHeader = cirGroupList.getRefreshableView().getChildAt(
						pos
								- cirGroupList.getRefreshableView()
										.getFirstVisiblePosition());
				offset = nextHeader.getTop(); // distance from top of list
												// view to top of header
												// view for first expanded
												// subview
			}
		}
		return offset;
	}

	@Override
	protected void releaseResources() {
		this.removeActivity(this);
	}

	TextView topGroupText;

	/**
	 * Needs initViews to have run first, because it uses cirGroupList.
	 */
	public void setupListeners() {
		delete_input = (ImageView) this.findViewById(R.id.delete_input);
		search_et = (EditText) findViewById(R.id.input_search_edittext);
		delete_input.setOnClickListener(this);
		search_et.addTextChangedListener(search_textWatcher);

		cirGroupList.getRefreshableView().setOnGroupExpandListener(
				new ColleaguesGroupExpandListener(this));

		cirGroupList.getRefreshableView().setOnGroupCollapseListener(
				new ColleaguesGroupCollapseListener(this));

		// Tapping the floating group header is handled by ColleaguesCloseTipClickListener.
		topGroupText = (TextView) findViewById(R.id.topGroup);
		topGroupText.setOnClickListener(new ColleaguesCloseTipClickListener(this));
		topGroupText.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.expand_tag_show, 0, 0, 0);

		// This activity's onScroll places the floating header on every scroll.
		cirGroupList.getRefreshableView().setOnScrollListener(this);
		// Moves the title layout to the top of its parent's drawing order so sibling views are
		// drawn beneath it.
		findViewById(R.id.titlell).bringToFront();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.confirm_rq:
			// The popup's content view tag holds the circle being joined.
			CirGroupDataItem item = (CirGroupDataItem)(addByKeyPopup.getContentView().getTag());
			EditText et = (EditText)(addByKeyPopup.getContentView().findViewById(R.id.input_cirkey_et));
			// The popup is dismissed even when the key is empty; in that case applyToJoinCircle
			// only shows a toast.
			applyToJoinCircle(item.getCircle_id(), et.getText().toString());
			dismissPopup(addByKeyPopup);
			break;
		case R.id.titleleft:
			finish();
			break;
		case R.id.new_colleagues_cir: // 同事圈—新建同事圈
			showPopupAtLocation(popupWindow, R.id.big_cir_group_manager_ll,
					Gravity.CENTER, 0, 0);
			break;
		case R.id.confirm:
			// The name field is found through the button's grandparent, so this depends on the
			// popup layout's nesting.
			String cirName = ((EditText) ((View) view.getParent().getParent())
					.findViewById(R.id.input_cirname_et)).getText().toString();
			// An empty name keeps the popup open and shows a toast.
			if (cirName != null && cirName.length() > 0) {
				createCircle(cirName);
				dismissPopup(popupWindow);
			} else {
				ToastUtil.showToastRes((Context) this, R.string.input_cirname,
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.titleright:
			// 设置
			showPopupAsDropDown(circleMenuPopup, R.id.titleright, 0, 1);
			break;
		case R.id.cancel: // 取消 同事圈弹窗
			dismissPopup(popupWindow);
			dismissPopup(addByKeyPopup);
			break;
		case R.id.action1: //
			// Request code 10002 is handled in onActivityResult, which reloads the circles on
			// RESULT_OK.
			startActivityForResult(new Intent(this, SearchColleaguesActivity.class), 10002);
			break;
		case R.id.action2: // 同事圈管理
			Intent intent = new Intent(this, CirGroupManagerActivity.class);
			intent.putExtra("model", 3);
			intent.putExtra("type", 1);// 1：同事圈
			startActivity(intent);
			break;
		case R.id.action3: // 新建同事圈
			intent = new Intent(this, CreateCircleStep1Activity.class);
			intent.putExtra("model", 2);// 2：同事圈
			startActivity(intent);
			dismissPopup(circleMenuPopup);
			break;
		case R.id.delete_input:
			search_et.setText("");
			delete_input.setVisibility(View.GONE);
			break;
		case R.id.set_to_topmenu: // 设置显示在首页
			setShowIndexCircle((CirGroupDataItem) view.getTag(), view, R.id.set_to_topmenu);
			break;
		case R.id.search_tv:
			// 读取输入内容，结果未使用
			((EditText) companyPopup
					.getContentView()
					.findViewById(R.id.input_search_edittext))
					.getText()
					.toString();

			break;
		default:
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 10001:
			// On RESULT_OK, the "result" extra is passed to UiTools.handleUrlClick.
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				String result = extras.getString("result");
				UiTools.handleUrlClick(this, result);
			}
			break;
		case 10002:
			if (resultCode == Activity.RESULT_OK) {
				loadCompanyCircles();
			}
			break;
		default:
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back closes only the add-circle popup if it is showing; the other popups are not checked
		// here.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.colleaguescirgroup);
		// The layout must be set before initViews, since initViews finds its views by id.
		initViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction("delete_circle_call_back");
		// Listens for the "delete_circle_call_back" broadcast; onDestroy unregisters the same
		// receiver, and unregistering one that was never registered throws.
		this.registerReceiver(deleteReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		dismissPopup(popupWindow);
		this.unregisterReceiver(deleteReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver deleteReceiver = new ColleaguesCircleReceiver(this);

	boolean refreshing = false;

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// While refreshing is true, further pulls are ignored until it is set back to false.
		if (!refreshing) {
			refreshing = true;
			// The refresh starts 200 ms later through refreshHandler, not at once.
			refreshHandler.postDelayed(new ColleaguesRefreshRunnable(this), 200);
		}
	}

	private Handler refreshHandler = new ColleaguesHandler(this);
	private TextWatcher search_textWatcher = new ColleaguesSearchTextWatcher(this);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Finds the list item at the very top of the list view, at y = 0.
		int pos = view.pointToPosition(0, 0);
		if (pos != -1) {
			long flatPos = cirGroupList.getRefreshableView().getExpandableListPosition(
					pos);
			int childPos = ExpandableListView.getPackedPositionChild(flatPos);
			int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
			// A group row is at the top, so its height is taken as the header height.
			if (childPos == AdapterView.INVALID_POSITION) {
				View groupView = cirGroupList.getRefreshableView().getChildAt(
						pos
								- cirGroupList.getRefreshableView()
										.getFirstVisiblePosition());
				headerHeight = groupView.getHeight();
			}
			// Until a group row has been measured there is no height to place the header with, so
			// nothing else runs.
			if (headerHeight == 0) {
				return;
			}
			if (visibleGroupCount > 0) {
				currentGroup = groupPos;
				StringBuilder sb = new StringBuilder();
				// The name comes from companyList when it has entries, while the count in
				// parentheses always comes from colleaguesList; for example, name "Sales" with tag
				// 3 shows "Sales(3)".
				if (companyList.size() > 0) {
					sb.append(companyList.get(currentGroup).name).append("(")
							.append(colleaguesList.get(currentGroup).getTag())
							.append(")");
				} else {
					sb.append(colleaguesList.get(currentGroup).name)
							.append("(")
							.append(colleaguesList.get(currentGroup).getTag())
							.append(")");
				}
				topGroupText.setText(sb.toString());
				// Shows the floating header only while that group is expanded.
				if (currentGroup == groupPos
						&& cirGroupList.getRefreshableView().isGroupExpanded(groupPos)) {
					topGroupText.setVisibility(View.VISIBLE);
				} else {
					topGroupText.setVisibility(View.GONE);
				}
			}
			if (visibleGroupCount == 0) {
				topGroupText.setVisibility(View.GONE);
			}

			// At the top of the list the header is hidden, since the real group row is already in
			// view.
			if (firstVisibleItem == 0) {
				topGroupText.setVisibility(View.GONE);
			}
		}
		// 根据第一个显示的Item的位置设置HeaderView距离顶部的距离
		if (currentGroup != -1) {
			int offset = getHeaderOffset();
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) topGroupText
					.getLayoutParams();
			// Pushes the floating header up by the overlap. For example, headerHeight 60 with the
			// next group's row top at 40 gives topMargin -20; when getHeaderOffset returns
			// headerHeight the margin is 0.
			mlp.topMargin = -(headerHeight - offset);
			topGroupText.setLayoutParams(mlp);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
