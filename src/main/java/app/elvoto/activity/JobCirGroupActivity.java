/*
 * Lists the job circles the user has joined in a pull-to-refresh expandable list, with a search
 * box, a floating header for the group at the top, a title-bar actions popup and an in-layout
 * panel for picking a job one level at a time. Server calls go through HttpRequester to job and
 * circle endpoints, and each result is handed to a callback object built with this activity. Those
 * callbacks, the adapter and the listener objects share state through package-visible fields: the
 * group and child lists, the filtered lists, searchMode, expandedGroup and the handler. initViews
 * has to run first, because it creates the views, lists and adapter and then starts the first
 * load.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import lww.wecircle.adapter.MyCirclesExpandableAdapter2;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.JobCirDataTools;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCirGroupActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener , PullToRefreshBase.OnRefreshListener{
	/**
	 * Pull-to-refresh wrapper; the actual ExpandableListView is reached through
	 * getRefreshableView().
	 */
	PullToRefreshExpandableListView listView;
	/**
	 * Recreated in initViews just before the adapter is built from it; onScroll reads group names
	 * and tags from it by group position.
	 */
	List<Circollection> groupList = new ArrayList<Circollection>();
	List<List<CirGroupDataItem>> groupChildList = new ArrayList<List<CirGroupDataItem>>();

	/**
	 * While searchMode is above 0 and this list is non-empty, onScroll takes the floating header's
	 * name from here instead of groupList.
	 */
	List<Circollection> filteredGroupList = new ArrayList<Circollection>();
	List<List<CirGroupDataItem>> filteredGroupChildList = new ArrayList<List<CirGroupDataItem>>();
	MyCirclesExpandableAdapter2 adapter;
	/**
	 * Passed unchanged to CirGroupManagerActivity as the "cirgroupdatas" extra.
	 */
	String cirGroupData;
	/**
	 * Taken from the tag of the set-to-top menu view just before setShowIndex runs.
	 */
	private CirGroupDataItem selectedItem;
	private PopupWindow selectJobPopup;
	private final int childDepthLimit = 3;
	private final int maxJobLevel = 3;
	/**
	 * -1 means no group is tracked, and onScroll then stops before moving the floating header.
	 */
	int expandedGroup = -1;
	/**
	 * 0 keeps the floating header hidden; above 0 makes onScroll label it with the group at the
	 * top of the list.
	 */
	int searchMode = 0;
	View jobSelectView;
	YesOrNoDialog exitDialog;
	Map<Integer, Integer> positionMap = new HashMap<Integer, Integer>();
	/**
	 * Height of the last group row seen at the top of the list; while it is 0, onScroll returns
	 * early.
	 */
	private int headerHeight;
	TextView topGroupView;
	/**
	 * Set before a refresh task is posted, so repeated pull events do not queue more tasks while
	 * it stays true.
	 */
	boolean refreshing = false;
	private EditText searchInput;
	ImageView deleteInputButton;
	/**
	 * Passed as the last argument of every JobCirDataTools SelectJob call.
	 */
	int selectJobMode = 0;

	private List<CirGroupDataItem> cirGroupItems;
	void expandGroup(int groupPosition) {
		listView.getRefreshableView().expandGroup(groupPosition);
	}


	/**
	 * A null member sends nothing and shows no loading state. Every "j" is removed from the circle
	 * id to get job_id, so "j42" is sent as "42".
	 */
	void removeJobRecord(final CirGroupDataItem member) {
		if (member != null) {
			StringBuffer url = new StringBuffer(App.baseUrl).append(
					"/Api/Job/RemoveJobRecord");
			this.showLoading(true, R.string.connecting);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("job_id", member.getCircle_id().replace("j",
					"")));
			HttpRequester request = new HttpRequester(this, params, true, true,
					new JobErrorCallback(this),null);
			request.send(url.toString());
		}
	}

	/**
	 * With the set-to-top menu id, is_set flips the current flag: is_show_index 1 sends 2 and any
	 * other value sends 1. For other menu ids only circle_id is sent.
	 */
	private void setShowIndex(final CirGroupDataItem item, final View v,
			final int menuId) {
		this.showLoading(true, R.string.connecting);
		StringBuilder sb = new StringBuilder(App.baseUrl);
		sb.append("/Api/Circles/SetShowIndexCircle");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", item.getCircle_id()));
		if (menuId == R.id.set_to_topmenu) {
			params.add(new BasicNameValuePair("is_set", String
					.valueOf(item.getIs_show_index() == 1 ? 2 : 1)));
		}
		HttpRequester request = new HttpRequester(this, params, true, true,
				new TopMenuCallback2(this,item,v),null);
		request.send(sb.toString());
	}

	/**
	 * Walks one JSON node and then its children depth-first. A node counts only when is_in_circle
	 * is 1 (a missing field becomes 2, so that node is left out); counted nodes go into
	 * newCircollection, and also into showList when is_show_index is 1. A JSONException is printed
	 * and stops this node and its remaining children, but items added earlier stay in the lists;
	 * for example, a missing "state" field throws before the node is added.
	 */
	final void parseCircleTree(JSONObject object, String parentId, int level,
			int type, List<CirGroupDataItem> showList,
			List<CirGroupDataItem> newCircollection) {
		CirGroupDataItem groupItem = new CirGroupDataItem();
		try {

			groupItem.setCircle_id(object.getString("id"));
			groupItem.setCircle_name(object.getString("name"));
			groupItem.setMember_count(object.getInt("member_count"));
			groupItem.setCircle_description(object.has("circle_description") ? object
					.getString("circle_description") : "");
			String picUrl = object.getString("cover");
			groupItem.setBg_pic_url(picUrl);
			groupItem.setCan_add(object.getInt("can_add"));
			groupItem.setCan_remove(object.getInt("can_remove"));
			groupItem.setIs_in_circle(object.has("is_in_circle") ? object
					.getInt("is_in_circle") : 2);
			groupItem.setState(object.getInt("state"));
			groupItem.setIs_show_index(object.getInt("is_show_index"));
			groupItem.setIs_manager(object.getInt("is_manager"));
			groupItem.setParendId(parentId);
			groupItem.setType(type);
			groupItem.setLevel(level);
			groupItem.setExpanded(true);
			// "child" is read as a string and parsed again; a missing key gives an empty array, so
			// the node records 0 children.
			String childrenStr = object.has("child") ? object
					.getString("child") : "[]";
			JSONArray childrenArray = new JSONArray(childrenStr);
			groupItem.setChildren(childrenArray.length());
			if (groupItem.getIs_in_circle() == 1) {
				if (groupItem.getIs_show_index() == 1) {
					showList.add(groupItem);
				}
				newCircollection.add(groupItem);
			}
			if (childrenArray.length() > 0) {
				// Incremented once before the loop, so every child is one level below its parent:
				// a root at level 0 gives children at 1 and grandchildren at 2.
				level++;
				for (int i = 0; i < childrenArray.length(); i++) {
					JSONObject cir = childrenArray.getJSONObject(i);
					parseCircleTree(cir, groupItem.getCircle_id(), level, type,
							showList, newCircollection);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends joblist as jobs_num; JobDataCallback2 handles the reply, and the activity's handler
	 * goes along with the request.
	 */
	void loadJobs(String joblist) {
		String url = App.baseUrl + "/Api/Job/GetJobs";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("jobs_num",joblist));
		HttpRequester request = new HttpRequester(this, params, true, true,
				new JobDataCallback2(this),handler);
		request.send(url);
	}

	private void initViews() {
		setTitleText(String.format(
				getResources().getString(R.string.mine_added_cir), getResources().getString(R.string.zhiye_q)));
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRight(0, R.string.title_more, true, this);
		// The lists are created again here before the adapter, so the adapter and the filtering
		// code start from the same empty objects.
		listView = (PullToRefreshExpandableListView) findViewById(R.id.cirgrouplist);
		groupList = new ArrayList<Circollection>();
		groupChildList = new ArrayList<List<CirGroupDataItem>>();

		filteredGroupList = new ArrayList<Circollection>();
		filteredGroupChildList = new ArrayList<List<CirGroupDataItem>>();

		cirGroupItems = Collections
				.synchronizedList(new ArrayList<CirGroupDataItem>());

		listView.setOnItemClickListener(this.listItemClickListener);


		exitDialog =  new YesOrNoDialog(this, getString(R.string.exit_cir_notice),null,
				new JobSelectListener(this));

		selectJobPopup = UiTools.createCircleActionsPopup(this, this);

		((TextView) findViewById(R.id.bigtitle)).setText(String.format(
				getResources().getString(R.string.mine_added_cir), getResources().getString(R.string.zhiye_q)));
		((EditText) findViewById(R.id.input_search_edittext))
				.setHint(R.string.searchkey);
		// The job-picking panel is inflated once, added over the outer layout at full size and
		// hidden. Setting a null click listener still makes the view clickable, so taps on the
		// panel do not reach the list underneath.
		jobSelectView = LayoutInflater.from(this).inflate(R.layout.seletjobpop,
				null);
		RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.big_cir_group_manager_ll);
		outerLayout.addView(jobSelectView);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT,
				R.id.big_cir_group_manager_ll);
		jobSelectView.setVisibility(View.GONE);
		jobSelectView.setLayoutParams(params);
		jobSelectView.setOnClickListener(null);
		findViewById(R.id.seljob1).setOnClickListener(this);
		findViewById(R.id.seljob2).setOnClickListener(this);
		findViewById(R.id.seljob3).setOnClickListener(this);
		findViewById(R.id.seljob4).setOnClickListener(this);
		findViewById(R.id.sel_confirm).setOnClickListener(this);
		findViewById(R.id.sel_cancel).setOnClickListener(this);
		// The activity itself serves as several of the adapter's listeners, together with the item
		// and indicator listener fields.
		adapter = new MyCirclesExpandableAdapter2(this,
				groupList, groupChildList, ((App) getApplication())
						.getMinScreenSize(), this, this,
				itemClickListener, this, this,
				indicatorClickListener);
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setGroupIndicator(null);
		listView.setOnRefreshListener(this);
		bindListeners();

		// Runs last, so the first server reply finds the adapter and views ready.
		loadUserJobs();
	}

	/**
	 * A null id sends nothing.
	 */
	private void addJobRecord(String jobId) {
		if (jobId != null) {
			String url = App.baseUrl + "/Api/Job/AddJobRecord";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("job_id", jobId));
			HttpRequester request = new HttpRequester(this, params, true, true,
					new JobResultCallback(this),handler);
			request.send(url);
		}

	}

	/**
	 * Every space is removed, not just the ends: " a b " becomes "ab". Filtering is posted to the
	 * list's queue, so it runs after the current UI event has been handled.
	 */
	final void searchGroups(String s) {
		if (groupList == null || groupChildList == null) {
			return;
		}
		final String key = s.trim().replaceAll(" ", "");
		listView.post(new JobFilterTask(this,key));

	}

	View.OnClickListener itemClickListener = new CircleItemClickListener5(this);


	@Override
	protected void releaseResources() {
		removeActivity(this);

	}


	/**
	 * Looks views up by id, so it depends on setContentView having already run.
	 */
	public void bindListeners() {
		deleteInputButton = (ImageView) findViewById(R.id.delete_input);
		searchInput = (EditText) findViewById(R.id.input_search_edittext);
		deleteInputButton.setOnClickListener(this);
		searchInput.addTextChangedListener(searchWatcher);

		listView.getRefreshableView().setOnGroupExpandListener(new GroupExpandListener3(this));
		// 關閉事件監聽器
		listView.getRefreshableView().setOnGroupCollapseListener(new GroupCollapseListener2(this));
		topGroupView = (TextView) findViewById(R.id.topGroup);
		topGroupView.setOnClickListener(new CollapseGroupClickListener(this));
		topGroupView
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.expand_tag_show, 0, 0, 0);
		listView.getRefreshableView().setOnScrollListener(this);
		findViewById(R.id.titlell).bringToFront();

	}

	/**
	 * Closes the shared JobCirDataTools state before hiding the panel, just as onBackPressed does.
	 */
	private void hideJobPopup() {
		JobCirDataTools.INSTANCE.close();
		jobSelectView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10002 is the request code that action1 uses to open AddBigCirActivity; on RESULT_OK the
		// joined jobs are loaded again.
		case 10002:
			if (resultCode == RESULT_OK) {
				this.loadUserJobs();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Runs on every back press, whether the panel is showing or not; if it is showing, back
		// only hides it and the activity stays open.
		JobCirDataTools.INSTANCE.close();
		if (jobSelectView.getVisibility() == View.VISIBLE) {
			jobSelectView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.action1:
			intent = new Intent(this, AddBigCirActivity.class);
			intent.putExtra("model", 2);
			intent.putExtra("seljob_model", 0);
			intent.putExtra("level", 0);
			intent.putExtra("parent_id", -1);
			startActivityForResult(intent,
					10002);
			break;
		case R.id.action2:
			intent = new Intent(this, CirGroupManagerActivity.class);
			intent.putExtra("cirgroupdatas", this.cirGroupData);
			intent.putExtra("model", 5);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.set_to_topmenu:
			this.selectedItem = (CirGroupDataItem) v.getTag();
			setShowIndex(selectedItem, v, R.id.set_to_topmenu);
			break;
		case R.id.titleleft:
			this.finish();
			break;
		// Each level button passes its level (0 to 3) and a parent id. Level 0 uses "-1"; the
		// deeper levels use the id chosen one level up with "j" removed, and show a notice if that
		// level has no selection yet.
		case R.id.seljob1:
			JobCirDataTools.INSTANCE.SelectJob(this, v, handler,
					String.valueOf(-1), 0, selectJobMode);
			break;
		case R.id.seljob2:
			if(JobCirDataTools.INSTANCE.gethassel_id1() == null){
				ToastUtil.showToastRes(this, R.string.selupfirst_notice,Toast.LENGTH_LONG);
			}else{
				JobCirDataTools.INSTANCE.SelectJob(this, v, handler,
						JobCirDataTools.INSTANCE.gethassel_id1().replace("j", ""), 1,
						selectJobMode);
			}
			break;
		case R.id.seljob3:
			if(JobCirDataTools.INSTANCE.gethassel_id2() == null){
				ToastUtil.showToastRes(this, R.string.selupfirst_notice,Toast.LENGTH_LONG);
			}else{
				JobCirDataTools.INSTANCE.SelectJob(this, v, handler,
						JobCirDataTools.INSTANCE.gethassel_id2().replace("j", ""), 2,
						selectJobMode);
			}
			break;
		case R.id.seljob4:
			if(JobCirDataTools.INSTANCE.gethassel_id3() == null){
				ToastUtil.showToastRes(this, R.string.selupfirst_notice,Toast.LENGTH_LONG);
			}else{
				JobCirDataTools.INSTANCE.SelectJob(this, v, handler,
						JobCirDataTools.INSTANCE.gethassel_id3().replace("j", ""), 3,
						selectJobMode);
			}
			break;
		case R.id.sel_confirm:
			// The chosen job id is read from the confirm button's tag; if it is null, a notice is
			// shown and the panel stays open.
			String id = (String) v.getTag();
			if (id != null) {
				addJobRecord(id);
				hideJobPopup();
			} else {
				ToastUtil.showToastRes(this, R.string.please_sel_notice,Toast.LENGTH_SHORT);
			}

			break;
		case R.id.sel_cancel:
			hideJobPopup();
			break;
		case R.id.titleright:
			showPopupAsDropDown(selectJobPopup, R.id.titleright, 0, 1);
			break;
		case R.id.delete_input:
			searchInput.setText("");
			deleteInputButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigcirgroup);
		initViews();
		hideActionButton();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Finds the row just below the floating header (y = headerHeight). If that row belongs to a
	 * group other than expandedGroup, its top is returned, otherwise headerHeight. In onScroll,
	 * with a header height of 60 and the next group's row top at 40, the margin becomes -20 and
	 * the header moves up 20 pixels; within the same group the margin is 0.
	 */
	private int getHeaderOffset() {
		int headerOffset = headerHeight;
		int firstPosition = listView.getRefreshableView().pointToPosition(0,
				headerHeight);
		if (firstPosition == ListView.INVALID_POSITION) {
			return headerOffset;
		}
		long packedPosition = listView.getRefreshableView()
				.getExpandableListPosition(firstPosition);
		int groupPosition = ExpandableListView
				.getPackedPositionGroup(packedPosition);
		if (groupPosition != expandedGroup) {
			int firstChildPos = firstPosition
					- listView.getRefreshableView().getFirstVisiblePosition();
			View topChild = listView.getRefreshableView()
					.getChildAt(firstChildPos);
			headerOffset = topChild.getTop();
		}
		return headerOffset;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (!refreshing) {
			refreshing = true;
			// The refresh work runs 200 ms later on the handler, not inside the pull callback.
			handler.postDelayed(new JobRefreshTask(this), 200);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The packed position tells whether the top row is a group or a child; a child index of -1
		// means a group row, whose height then becomes headerHeight.
		int firstPosition = view.pointToPosition(0, 0);
		if (firstPosition != ListView.INVALID_POSITION) {
			long packedPosition = listView.getRefreshableView()
					.getExpandableListPosition(firstPosition);
			int childPosition = ExpandableListView
					.getPackedPositionChild(packedPosition);
			int groupPosition = ExpandableListView
					.getPackedPositionGroup(packedPosition);
			// 当产生新TOP项且该项是分组是
			if (childPosition == -1) {
				View group = listView.getRefreshableView().getChildAt(
						firstPosition
								- listView.getRefreshableView()
										.getFirstVisiblePosition());
				headerHeight = group.getHeight();
			}
			if (headerHeight == 0) {
				return;
			}

			if (searchMode > 0) {
				expandedGroup = groupPosition;
				StringBuilder sb = new StringBuilder();
				if (filteredGroupList.size() > 0) {
					sb.append(filteredGroupList.get(expandedGroup).name)
							.append("(").append(
									groupList.get(expandedGroup).getTag())
							.append(")");
				} else {
					sb.append(groupList.get(expandedGroup).name).append("(")
							.append(groupList.get(expandedGroup).getTag())
							.append(")");
				}
				topGroupView.setText(sb.toString());
				if (expandedGroup != groupPosition
						|| (expandedGroup == groupPosition && !listView
								.getRefreshableView().isGroupExpanded(
										groupPosition))) {
					topGroupView.setVisibility(View.GONE);
				} else {
					topGroupView.setVisibility(View.VISIBLE);
				}
			}
			if (searchMode == 0) {
				topGroupView.setVisibility(View.GONE);
			}
			// At the very top of the list the real group row is visible, so the floating copy is
			// hidden.
			if (firstVisibleItem == 0) {
				topGroupView.setVisibility(View.GONE);
			}
		}

		if (expandedGroup == -1) {
			return;
		}
		// Push the floating group header up as the next group reaches it
		int headerOffset = getHeaderOffset();
		ViewGroup.MarginLayoutParams tmpMargin = (ViewGroup.MarginLayoutParams) topGroupView
				.getLayoutParams();
		tmpMargin.topMargin = -(headerHeight - headerOffset);
		topGroupView.setLayoutParams(tmpMargin);
	}

	final void finishRefresh() {
		listView.onRefreshComplete();
	}

	/**
	 * Sends no parameters; JobListCallback handles the reply. onActivityResult also calls this to
	 * reload after a job circle is added.
	 */
	final void loadUserJobs() {
		this.showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl).append(
				"/Api/Job/GetUserJobs");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpRequester request = new HttpRequester(this, params, true, true,
				new JobListCallback(this),null);
		request.send(url.toString());
	}
	/**
	 * These listener and handler fields are created when the object is constructed, before
	 * onCreate, so initViews and bindListeners can pass them on.
	 */
	AdapterView.OnItemClickListener listItemClickListener = new JobItemClickListener(this);


	View.OnClickListener indicatorClickListener = new JobPopupClickListener(this);
	View.OnClickListener manageClickListener = new JobLevelClickListener(this);


	Handler handler = new JobHandler(this);
	private TextWatcher searchWatcher = new JobSearchWatcher(this);

}
