/*
 * Shows and manages a tree of circles and their child circles, one row per circle. It parses
 * nested JSON into CirGroupDataItem records with a parent id and depth, keeping the full tree in
 * allItems and the rows on screen in visibleItems, and both lists are shared with the adapter.
 * Data comes from intent extras or from server requests chosen by the model and type extras. Each
 * server action sends form pairs through HttpRequester with a callback object built on this
 * activity. A per-row popup menu, buttons and returned results drive add, remove, quit, rename and
 * visibility changes.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleGroupAdapter2;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.CirGroupExpandClickListener;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirGroupManagerActivity extends BaseActivity implements OnClickListener, XListViewListener {
	/**
	 * Pull-to-refresh list; refresh goes to onRefresh, and load-more is turned off in initViews.
	 */
	private XListView listView;
	String cirGroupDatas;
	CircleGroupAdapter2 adapter;
	private CirGroupExpandClickListener adapterHelper;
	/**
	 * Rebuilt by refreshExpandedList from allItems, keeping each item whose expanded flag is set,
	 * in allItems order.
	 */
	ArrayList<CirGroupDataItem> visibleItems; // Shown items of list
	/**
	 * Every parsed circle in depth-first pre-order, so each parent comes before its descendants.
	 */
	ArrayList<CirGroupDataItem> allItems; // All circles of tree
	OnItemLongClickListener itemLongClickListener = new CirGroupLongClickListener(this);
	OnItemClickListener itemClickListener = new CirGroupItemClickListener(this);
	PopupWindow addChildPopup;
	/**
	 * Guards onRefresh so that a second pull does not start another request while this flag is
	 * true.
	 */
	boolean loading = false;
	/**
	 * Set from the "model" extra in initViews; 2 shows the go button, 3 loads company circles, 4
	 * and 5 read the tree from an extra, and other values load the circle tree.
	 */
	int model = 1;
	private int type = 1;
	/**
	 * Read from the "circleid" extra only when model is 1 or type is 2, and null otherwise;
	 * loadCircleTree does nothing while it is null.
	 */
	private String circleId; 	// 当前圈子id，可能为空
	private String circleName;
	String rootCircleId;
	int isRootManager;
	/**
	 * The circle that the last menu action or dialog used; onActivityResult and the confirm button
	 * act on it, so it must be set before those run.
	 */
	CirGroupDataItem selectedItem;
	OnClickListener cirClickListener = new CirGroupEditClickListener(this);
	OnClickListener addClickListener = new CirGroupOperationClickListener(this);
	OnClickListener checkClickListener = new CirGroupMoveUpClickListener(this);
	OnClickListener editClickListener = new CirGroupMoveDownClickListener(this);
	YesOrNoDialog exitNoticeDialog;
	PopupWindow itemMenuPopup;
	
	int extraFlag, extraCount;
	
	/**
	 * A type of 1 gives the open icon above the text; any other value, including 2, gives the
	 * close icon.
	 */
	private void setOpenCloseIcon(Button button, int type){
		if(type == 1){			
			button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.open_action, 0, 0);
		}
		else{
			button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.close_action, 0, 0);
		}		
	}
	
	/**
	 * Sets up the shared row menu popup for one circle and stores the item as the tag of the check
	 * button. The other menu buttons get their item back by reading that tag in onClick, so this
	 * must run before the menu is shown. For is_in_circle 1 or 2 it hides the index, dynamic
	 * index, intro and edit buttons; for other values their visibility is left as it was.
	 */
	void bindItemMenu(CirGroupDataItem cirGroupDataItem){
		Button btnCheck = (Button)itemMenuPopup.getContentView().findViewById(R.id.check_cir);
		Button btnSet = (Button)itemMenuPopup.getContentView().findViewById(R.id.check_cirpermission);
		Button btnEdit = (Button)itemMenuPopup.getContentView().findViewById(R.id.edit_cirname);
		Button btnIndex = (Button)itemMenuPopup.getContentView().findViewById(R.id.is_show_index);
		Button btnDynmIndex = (Button)itemMenuPopup.getContentView().findViewById(R.id.is_showdynm_index);
		Button btnIntro = (Button)itemMenuPopup.getContentView().findViewById(R.id.is_show_intro);
		
		switch(cirGroupDataItem.getIs_in_circle()){
		case 1:	// 加入	
			btnCheck.setBackgroundResource(R.drawable.cancel_bt_bg_s);
			btnCheck.setText(R.string.check_cirnews);
			btnIndex.setVisibility(View.GONE);
			btnDynmIndex.setVisibility(View.GONE);
			btnIntro.setVisibility(View.GONE);
			
			if(cirGroupDataItem.getIs_manager() == 1){
				btnEdit.setVisibility(View.GONE);
			}
			else{
				btnEdit.setVisibility(View.GONE);
			}
			break;
		case 2:
			btnCheck.setText(R.string.check_cirinfo);
			btnCheck.setBackgroundResource(R.drawable.cancel_bt_bg_s);

			btnIndex.setVisibility(View.GONE);
			btnDynmIndex.setVisibility(View.GONE);
			btnIntro.setVisibility(View.GONE);
			btnEdit.setVisibility(View.GONE);
			break;
		}
		
		// Root managers see the "check" permission label; everyone else sees the "look" label.
		btnSet.setText(isRootManager==1?R.string.check_cirpermission:R.string.look_cirpermission);
		btnCheck.setBackgroundResource(R.drawable.corners_top_s);
		setOpenCloseIcon(btnIndex, cirGroupDataItem.getIs_show_index());
		setOpenCloseIcon(btnDynmIndex, cirGroupDataItem.getIs_showdynm_index());
		setOpenCloseIcon(btnIntro, cirGroupDataItem.getIs_show_intro());
		btnCheck.setTag(cirGroupDataItem);
	}
	
	/**
	 * Sends one visibility flag for a circle to the server; type is the id of the menu button
	 * pressed and picks the endpoint. isShow is the new value computed by the caller, and the
	 * callback gets the same type, item and value.
	 */
	private void setCircleOption(CirGroupDataItem cirGroupDataItem, String isShow, int type){
		showLoading(true, R.string.connecting);
		
		String serverURL = null;
		if (type == R.id.is_show_index) {
			serverURL = App.baseUrl + "/Api/Circles/Set_Circle_Show_Index";
		} else if(type == R.id.is_showdynm_index){
			serverURL = App.baseUrl + "/Api/Circles/Set_CircleDynm_Show_Index";
		}
		else if(type == R.id.is_show_intro){
			serverURL = App.baseUrl + "/Api/Circles/Set_Circles_Show_Intro";
		}
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("circle_id", cirGroupDataItem.getCircle_id()));
		pairs.add(new BasicNameValuePair("is_show", isShow));
		HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupSettingCallback(this, type, cirGroupDataItem,
				isShow), null);
		requester.send(serverURL);
	}

	/**
	 * Builds one item from a nested circle JSON object and then recurses into its child_circles
	 * array with level + 1 and this circle's id as parent. Missing is_showdynm_index,
	 * is_show_intro and can_agree default to 2, and each item starts expanded. A level 0 item also
	 * goes into visibleItems and becomes rootCircleId, so with several roots the last one wins.
	 */
	void parseChildCircle(JSONObject jsonObject, String parentId, int level){
		CirGroupDataItem childDataItem = new CirGroupDataItem();
		try {
			childDataItem.setCircle_id(jsonObject.getString("circle_id"));
			childDataItem.setCircle_name(jsonObject.getString("circle_name"));
			childDataItem.setMember_count(jsonObject.getInt("member_count"));
			
			childDataItem.setCan_add(jsonObject.getInt("can_add"));
			childDataItem.setCan_remove(jsonObject.getInt("can_remove"));
			
			childDataItem.setIs_in_circle(jsonObject.getInt("is_in_circle"));
			childDataItem.setState(jsonObject.getInt("state"));
			childDataItem.setIs_showdynm_index(jsonObject.has("is_showdynm_index")?jsonObject.getInt("is_showdynm_index"):2);
			childDataItem.setIs_show_intro(jsonObject.has("is_show_intro")?jsonObject.getInt("is_show_intro"):2);
			childDataItem.setIs_manager(jsonObject.getInt("is_manager"));
			childDataItem.setCan_agree((Integer)JsonUtils.getValueOrDefault(jsonObject, "can_agree", new mObject(2)).getValue());
			childDataItem.setParendId(parentId);
			childDataItem.setLevel(level);
			childDataItem.setExpanded(true);
			
			String childData = jsonObject.has("child_circles") ? jsonObject.getString("child_circles") : "[]";
			JSONArray jsonArray = new JSONArray(childData);
			// The child count is taken from the array length before the children are parsed, so it
			// holds even when parsing a child fails.
			childDataItem.setChildren(jsonArray.length());
			
			if(level == 0){
				visibleItems.add(childDataItem);
				rootCircleId = childDataItem.getCircle_id();
			}
			// Added before its children, which gives pre-order: a root with children A and B,
			// where A has child A1, comes out as root, A, A1, B.
			allItems.add(childDataItem);
			
			if(jsonArray.length() > 0){
				for (int i = 0; i < jsonArray.length(); i++) 
				parseChildCircle(jsonArray.getJSONObject(i), childDataItem.getCircle_id(), level + 1);
			}							
			
		} catch (JSONException e) {
			// A bad field stops this item before it is added, and its subtree is lost with it.
			// Because each child is parsed in its own call, a failing child does not stop its
			// parent or the siblings already parsed.
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like parseChildCircle but reads the list format, which uses the keys "id", "name",
	 * "cover" and "child". It fills whatever lists are passed, top-level items into levelItems and
	 * every item into appendLevelItems. A missing is_in_circle defaults to 2, and type is copied
	 * into every item of the subtree.
	 */
	private void parseCircle(JSONObject jsonObject, String parentId, int level, 
			int type, List<CirGroupDataItem> levelItems, List<CirGroupDataItem> appendLevelItems){
		CirGroupDataItem childDataItem = new CirGroupDataItem();
		try{
			childDataItem.setCircle_id(jsonObject.getString("id"));
			childDataItem.setCircle_name(jsonObject.getString("name"));
			childDataItem.setMember_count(jsonObject.getInt("member_count"));
			childDataItem.setCircle_description(jsonObject.has("circle_description") ? jsonObject.getString("circle_description")
					: "");
			childDataItem.setBg_pic_url(jsonObject.getString("cover"));			
				
			childDataItem.setCan_add(jsonObject.getInt("can_add"));
			childDataItem.setCan_remove(jsonObject.getInt("can_remove"));
			childDataItem.setIs_in_circle(jsonObject.has("is_in_circle") ? jsonObject.getInt("is_in_circle") : 2);
			childDataItem.setState(jsonObject.getInt("state"));
			childDataItem.setIs_show_index(jsonObject.getInt("is_show_index"));
			childDataItem.setIs_manager(jsonObject.getInt("is_manager"));
			childDataItem.setParendId(parentId);
			childDataItem.setType(type);
			childDataItem.setLevel(level);
			childDataItem.setExpanded(true);
			
			String childData = jsonObject.has("child") ? jsonObject.getString("child") : "[]";
			JSONArray jsonArray = new JSONArray(childData);
			childDataItem.setChildren(jsonArray.length());
			
			// Any circle in the tree with can_add 1 makes the title right button visible; nothing
			// here hides it again.
			if(childDataItem.getCan_add() == 1){
				findViewById(R.id.titleright).setVisibility(View.VISIBLE);
			}
					
			if(level == 0){
				levelItems.add(childDataItem);
			}
			appendLevelItems.add(childDataItem);
					
			if(jsonArray.length() > 0){
				for (int i = 0; i < jsonArray.length(); i++)
					parseCircle(jsonArray.getJSONObject(i), childDataItem.getCircle_id(), level + 1, type, levelItems, appendLevelItems);
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}			
	}


	/**
	 * Asks the server for the whole tree under circleId; CirGroupTreeLoadCallback handles the
	 * reply. A null id returns before the loading indicator is shown, so no indicator is left
	 * running.
	 */
	private void loadCircleTree(String circleId){		
		if(circleId == null)
			return;
		
		StringBuffer serverUrl = new StringBuffer(App.baseUrl).append("/Api/CirclesInCircles/GetCircleSystemTree");
		showLoading(true, R.string.connecting);

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("circle_id", circleId));
        
        HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupTreeLoadCallback(this, circleId), null);
        requester.send(serverUrl.toString());
	}
	
	/**
	 * Sends a quit request for the given circle; a null item sends nothing.
	 */
	void quitCircle(CirGroupDataItem cirGroupDataItem){
		if(cirGroupDataItem != null){
			StringBuffer serverUrl = new StringBuffer(App.baseUrl).append("/Api/Circles/QuitCircle");
			showLoading(true, R.string.connecting);

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("circle_id", cirGroupDataItem.getCircle_id()));
	        
	        HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupSaveCallback(this), null);
	        requester.send(serverUrl.toString());
		}
	}
	
	/**
	 * Parsing appends to the existing lists, and refreshExpandedList then rebuilds visibleItems
	 * from allItems. Because every parsed item starts expanded, every circle ends up on screen.
	 */
	private void showCircles(String jsonData) {
		parseCircleList(jsonData);
		refreshExpandedList();
	}

	
	/**
	 * The parent id from the item is sent along with its own id, so a top-level item parsed by
	 * parseCircleList sends "-1" as parent.
	 */
	private void removeChildCircle(CirGroupDataItem cirGroupDataItem){
		StringBuffer serverUrl = new StringBuffer(App.baseUrl).append("/Api/CirclesInCircles/RemoveChildCircle");
		showLoading(true, R.string.connecting);
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("parent_circle_id", cirGroupDataItem.getParendId()));
		pairs.add(new BasicNameValuePair("circle_id", cirGroupDataItem.getCircle_id()));
        
        HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupRemoveCallback(this, cirGroupDataItem), null);
        requester.send(serverUrl.toString());
	}
	
	/**
	 * A type of 1 accepts the request to become a child circle; any other value refuses it.
	 */
	void sendChildCircleReply(String parentCircleId, String childCirleId, int type){
		StringBuffer serverUrl = new StringBuffer(App.baseUrl);
		if(type == 1){
			serverUrl.append("/Api/CirclesInCircles/AgreeToBeChildCircle");
		}
		else{
			serverUrl.append("/Api/CirclesInCircles/RefuseToBeChildCircle");
		}
		showLoading(true, R.string.connecting);
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("parent_circle_id", parentCircleId));
		pairs.add(new BasicNameValuePair("circle_id", childCirleId));	
        
        HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupRefreshCallback(this), null);
        requester.send(serverUrl.toString());
	}
	
	/**
	 * A type of 0 creates a new child circle: childCirleId then holds the name, sent as
	 * circle_name together with circle_desc. Any other type links an existing circle: childCirleId
	 * is sent as circle_id and circleDesc is ignored.
	 */
	private void addChildCircle(String parentCircleId, String childCirleId, 
			String circleDesc, int type){
		StringBuffer serverUrl = new StringBuffer(App.baseUrl);
		if(type == 0){
			serverUrl.append("/Api/CirclesInCircles/AddCircleInCircleChild");
		}
		else{
			serverUrl.append("/Api/CirclesInCircles/AddChildCircleFromMyCircle");
		}
		showLoading(true, R.string.connecting);
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("parent_circle_id", parentCircleId));
		pairs.add(new BasicNameValuePair(type == 0?"circle_name":"circle_id", childCirleId));
		if(type == 0){
			pairs.add(new BasicNameValuePair("circle_desc", circleDesc));
		}
        
        HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupActionCallback(this), null);
        requester.send(serverUrl.toString());
	}
	
	/**
	 * Each top-level element is parsed with parent id "-1", level 0 and type -1, into visibleItems
	 * and allItems. If the string is not a JSON array, nothing is added.
	 */
	void parseCircleList(String jsonData){
		try {
			JSONArray array = new JSONArray(jsonData);
			for (int i = 0; i < array.length(); i++) 
				parseCircle(array.getJSONObject(i), String.valueOf(-1), 0, -1, visibleItems, allItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops a circle and its direct children from both lists; only visibleItems is searched.
	 * Children are matched by parent id, so grandchildren stay. The parent's child count goes down
	 * by one even when nothing matched, and the adapter is told only when something was removed.
	 */
	void removeCircleFromList(CirGroupDataItem cirGroupDataItem)
	{		
		ArrayList<CirGroupDataItem> items = new ArrayList<CirGroupDataItem>();
		// Matches are collected first and removed after the loop, because removing from
		// visibleItems while iterating it would throw ConcurrentModificationException.
		for(CirGroupDataItem item : visibleItems)
		{
			if(item.getCircle_id().equals(cirGroupDataItem.getCircle_id()) 
					|| item.getParendId().equals(cirGroupDataItem.getCircle_id())){
				items.add(item);
			}
		}
		
		for(CirGroupDataItem item : visibleItems){
			if(item.getCircle_id().equals(cirGroupDataItem.getParendId())){
				int children = item.getChildren();
				item.setChildren(children - 1);
				break;
			}
		}
		
		if(items.size() > 0){
			visibleItems.removeAll(items);
			allItems.removeAll(items);	
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Needs the launching intent to carry extras, since getExtras() is used without a null check.
	 */
	private void initViews(){
		model = getIntent().getExtras().getInt("model");
		type = getIntent().getExtras().getInt("type");
		
		findViewById(R.id.btn_go).setVisibility(
				(model == 2)?View.VISIBLE:View.GONE);
		if(type == 2){
			circleName = getIntent().getExtras().getString("circle_name");
		}
		else{
			circleName = "";
		}
		
		findViewById(R.id.btn_go).setOnClickListener(this);
		setTitleTextWithLimit(getString(R.string.cir_grounp), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRight(0, R.string.order, true, this);
		
		listView = (XListView) findViewById(R.id.cirgrouplist);
		listView.setCacheColorHint(0);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		
		visibleItems = new ArrayList<CirGroupDataItem>();
		allItems = new ArrayList<CirGroupDataItem>();
		// For other model and type pairs circleId stays null, so the tree request at the end of
		// this method does nothing.
		if(model == 1
				|| type == 2){
			circleId = getIntent().getExtras().getString("circleid");
		}
		
		adapter = new CircleGroupAdapter2(this, listView, circleId, visibleItems, allItems,
				cirClickListener, addClickListener, checkClickListener, editClickListener);
		adapterHelper = new CirGroupExpandClickListener(adapter);
		adapter.setImageClickListener(adapterHelper);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setXListViewListener(this);
		
		addChildPopup = UiTools.createAddCirclePopup(this, R.string.add_child_cir, 1, this);
		exitNoticeDialog = new YesOrNoDialog(this, getString(R.string.exit_cir_notice), null, 
				new CirGroupNameDialogListener(this));
		addChildPopup.getContentView().findViewById(R.id.out_use).setVisibility(View.GONE);
		addChildPopup.getContentView().findViewById(R.id.in_use).setVisibility(View.GONE);
		addChildPopup.getContentView().findViewById(R.id.notice).setVisibility(View.GONE);
		
		itemMenuPopup = UiTools.createCirGroupMenuPopup(this, this);
		
		// Models 4 and 5 show the JSON passed in the "cirgroupdatas" extra at once, model 3
		// outside type 2 loads company circles, and every other case loads the tree for circleId.
		if(model == 4
				|| model == 5){
			cirGroupDatas = getIntent().getExtras().getString("cirgroupdatas");
			DebugLog.logDebug("CirGroupManagerActivity", cirGroupDatas);
			showCircles(cirGroupDatas);
		}
		else if(model == 3
				&& type != 2){
			loadCompanyCircles();
		}
		else{
			loadCircleTree(circleId);
		}
		// Attached after loading starts; the adapter already holds the shared lists, so later
		// changes appear once notifyDataSetChanged is called.
		listView.setAdapter(adapter);
	}

	/**
	 * Looks the circle up among visibleItems but scrolls to its index in allItems.
	 */
	final void scrollToCircle(String circleId) {
		for (CirGroupDataItem dataItem : visibleItems)
			if (dataItem.getCircle_id().equals(circleId)) {
				listView.setSelection(allItems.indexOf(dataItem));
				break;
			}
	}
	
	/**
	 * Sends no form fields; CirGroupListLoadCallback handles the reply.
	 */
	final void loadCompanyCircles(){		
		showLoading(true, R.string.connecting);
		StringBuffer serverUrl = new StringBuffer(App.baseUrl).append("/Api/Company/GetCompanyCirclesSystems");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupListLoadCallback(this), null);
        requester.send(serverUrl.toString());
	}

	
	/**
	 * Industry and job lists share CirGroupInfoCallback; only the endpoint differs.
	 */
	private void loadIndustryCircles(){		
		showLoading(true, R.string.connecting);
		StringBuffer serverUrl = new StringBuffer(App.baseUrl).append("/Api/Industry/GetUserIndustrys");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupInfoCallback(this), null);
        requester.send(serverUrl.toString());
	}
	
	private void loadJobCircles(){		
		showLoading(true, R.string.connecting);
		StringBuffer serverUrl = new StringBuffer(App.baseUrl).append("/Api/Job/GetUserJobs");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        HttpRequester requester = new HttpRequester(this, pairs, true, true, new CirGroupInfoCallback(this), null);
        requester.send(serverUrl.toString());
	}

	/**
	 * Clears and refills the shared visibleItems in place instead of replacing it, because the
	 * adapter holds this same list object.
	 */
	final void refreshExpandedList(){
		visibleItems.clear();
		
		for(CirGroupDataItem item : allItems){
			if(item.isExpanded()){
				visibleItems.add(item);
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	final void stopXListRefresh(){
		listView.stopRefresh();	    	
		listView.stopLoadMore();
	}
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * The result intent carries no extras; callers tell outcomes apart by resultCode, and both
	 * back paths use the layout id R.layout.cir_group_manager.
	 */
	public void finishWithResult(int resultCode){
		Intent returnIntent = new Intent();
    	setResult(resultCode, returnIntent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request codes 100 to 105 match the startActivityForResult calls in onClick; 102 is not
		// started here.
		switch(requestCode){
		case 103:
		{
			if(resultCode == RESULT_OK){
				String cirName = data.getExtras().getString("circlename");
				if(cirName != null){
					// selectedItem was set by the edit menu before EditCircleNameActivity started,
					// so the new name is written to the same object the list shows.
					selectedItem.setCircle_name(cirName);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
		case 102:
		{
			if(resultCode == RESULT_OK){
				String cirName = data.getExtras().getString("circlename");
				String cirDesc = data.getExtras().getString("circledesc");
				addChildCircle(selectedItem.getCircle_id(), cirName, cirDesc, 0);
			}
			else if(resultCode == R.layout.createcirgroupstep1){
				String newCirId = data.getExtras().getString("circle_id");
				data.getExtras().getString("circle_name");
				addChildCircle(selectedItem.getCircle_id(), newCirId, "", 1);	// Add child Circle by creating
			}
			break;
		}
		case 101:
		{
			// Any result except the item_child_circle_plaza layout id closes this screen after the
			// invite screen returns.
			if(resultCode != R.layout.item_child_circle_plaza){
				finish();
			}
			break;
		}
		case 100:
		{
			// Checks only the sendnews_tag extra and not resultCode; a tag of 1 links the chosen
			// circle under selectedItem.
			if(data.getExtras().getInt("sendnews_tag") == 1){
				String circleId = data.getExtras().getString("circle_id");
				data.getExtras().getString("circle_name");
				addChildCircle(selectedItem.getCircle_id(), circleId, "", 1);	// Add child Circle
			}
			break;
		}
		// After the permission screens return OK, the whole tree is requested again, since they
		// may have changed what the server returns.
		case 104:
		{			
			if(resultCode == RESULT_OK){
				loadCircleTree(circleId);
			}
			break;
		}
		
		case 105:
		{
			if(resultCode == RESULT_OK){
				loadCircleTree(circleId);
			}
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finishWithResult(R.layout.cir_group_manager);
	}	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// The title button and the cirgroup_set button start the same permission screen with the
		// same extras.
		switch(v.getId()){	
		case R.id.titleright:{
			intent = new Intent(this, DefinedCirGroupPermissionActivity.class);
			intent.putExtra("circleId", circleId);
			intent.putExtra("is_root_manager", isRootManager);
			startActivityForResult(intent, 104);
			break;
		}
		case R.id.titleleft:{
			finishWithResult(R.layout.cir_group_manager);
			break;
		}
		case R.id.cancel:{	
			if(addChildPopup.isShowing()){
				addChildPopup.dismiss();
			}
			if(itemMenuPopup.isShowing()){
				itemMenuPopup.dismiss();
			}
			break;
		}
		case R.id.cirgroup_set:{
			intent = new Intent(this, DefinedCirGroupPermissionActivity.class);
			intent.putExtra("circleId", circleId);
			intent.putExtra("is_root_manager", isRootManager);
			startActivityForResult(intent, 104);
			break;
		}
		case R.id.btn_go:{
			intent = new Intent(this, InviteCircleMemberActivity.class);
			intent.putExtra("circleId", circleId);
			intent.putExtra("circlename", circleName);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 101);
			break;
		}
		// The picker gets both the current circle and rootCircleId, which was set the last time a
		// root was parsed by parseChildCircle.
		case R.id.add_byselcir:{
			if(addChildPopup.isShowing()){
				addChildPopup.dismiss();
			}
			intent = new Intent(this, SelSendNewsCirActivity.class);
			intent.putExtra("model", 2);
			intent.putExtra("circle_id", circleId);
			intent.putExtra("root_circle_id", rootCircleId);
			startActivityForResult(intent, 105);
			break;
		}
		// One popup serves two jobs: when dialog_mid_ll is visible it asks for a new child name,
		// and otherwise it confirms removing selectedItem.
		case R.id.confirm:{
			if(addChildPopup.getContentView().findViewById(
					R.id.dialog_mid_ll).getVisibility() == View.VISIBLE){
				// The input field is found through the button's grandparent view, so it relies on
				// that layout nesting.
				EditText editText = (EditText) ((View) v.getParent().getParent()).findViewById(R.id.input_cirname_et);
				String cirName = editText.getText().toString();
				// An empty name shows a toast and returns with the popup still open, so the user
				// can type again.
				if(cirName == null || cirName.length() <= 0){
					ToastUtil.showToastRes((Context) this, R.string.input_cirname, Toast.LENGTH_SHORT);
					return;
				}
				
				addChildCircle(selectedItem.getCircle_id(), cirName, "", 0);
				
				if(addChildPopup.isShowing()){
					addChildPopup.dismiss();
				}
			}
			else{
				removeChildCircle(selectedItem);
				if(addChildPopup.isShowing()){
					addChildPopup.dismiss();
				}
			}
			break;
		}
		// This and the other menu handlers below read the item stored on the check_cir button by
		// bindItemMenu.
		case R.id.edit_cirname:{
			selectedItem = (CirGroupDataItem) ((View) v.getParent().getParent()).findViewById(
					R.id.check_cir).getTag();
			intent = new Intent(this, EditCircleNameActivity.class);
			intent.putExtra("circleid", selectedItem.getCircle_id());
			intent.putExtra("circlename", selectedItem.getCircle_name());
			startActivityForResult(intent, 103);
			if(itemMenuPopup.isShowing()){
				itemMenuPopup.dismiss();
			}
			break;
		}
		case R.id.check_cir:{
			selectedItem = (CirGroupDataItem) v.getTag();
			// Members (is_in_circle 1) open the circle news screen; any other value opens the
			// circle details screen.
			if(selectedItem.getIs_in_circle() == 1){
				intent = new Intent(this, CircleNewsActivity.class);
				intent.putExtra("circle_id", selectedItem.getCircle_id());
				intent.putExtra("titlename", selectedItem.getCircle_name());
				intent.putExtra("model", 2);

				startActivity(intent);
			}
			else{
				intent = new Intent(this, CircleDataActivity.class);
				intent.putExtra("circleId", selectedItem.getCircle_id());
				startActivity(intent);
			}
			
			if(itemMenuPopup.isShowing()){
				itemMenuPopup.dismiss();
			}
			break;
		}
		case R.id.check_cirpermission:{
			selectedItem = (CirGroupDataItem) ((View) v.getParent().getParent()).findViewById(
					R.id.check_cir).getTag();
			intent = new Intent(this, DefinedChildCirPermissionActivity.class);
			intent.putExtra("circleId", selectedItem.getCircle_id());
			// Root managers and managers of this circle get can_modify 1; everyone else gets 2.
			intent.putExtra("can_modify", (isRootManager==1 || selectedItem.getIs_manager()==1) ? 1 : 2);
			startActivityForResult(intent, 105);
			if(itemMenuPopup.isShowing()){
				itemMenuPopup.dismiss();
			}
			break;
		}
		case R.id.is_show_index:{
			selectedItem = (CirGroupDataItem) ((View) v.getParent().getParent()).findViewById(
					R.id.check_cir).getTag();
			// Toggles the flag: a value of 1 sends 2 and any other value sends 1. The same rule
			// holds for the two cases below.
			setCircleOption(selectedItem, 
					String.valueOf(selectedItem.getIs_show_index() == 1?2:1),
					R.id.is_show_index);
			
			if(itemMenuPopup.isShowing()){
				itemMenuPopup.dismiss();
			}
			break;
		}
		case R.id.is_showdynm_index:{
			selectedItem = (CirGroupDataItem) ((View) v.getParent().getParent()).findViewById(
					R.id.check_cir).getTag();
			setCircleOption(selectedItem, 
					String.valueOf(selectedItem.getIs_showdynm_index() == 1?2:1),
					R.id.is_showdynm_index);
			
			if(itemMenuPopup.isShowing()){
				itemMenuPopup.dismiss();
			}
			break;
		}
		case R.id.is_show_intro:{
			selectedItem = (CirGroupDataItem) ((View) v.getParent().getParent()).findViewById(
					R.id.check_cir).getTag();
			setCircleOption(selectedItem, 
					String.valueOf(selectedItem.getIs_show_intro() == 1?2:1),
					R.id.is_show_intro);
			
			if(itemMenuPopup.isShowing()){
				itemMenuPopup.dismiss();
			}
			break;
		}
		// A tap on the dialog frame hides the soft keyboard.
		case R.id.addcir_dialog_fl:{
			UiTools.hideKeyboard(this, (EditText) v.findViewById(R.id.input_cirname_et));
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cir_group_manager);
		// Views and the first data request come from initViews; the action button is hidden after
		// that.
		initViews();
		hideActionButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * For models 4 and 5 a refresh loads from the server instead of the intent extra. Until
	 * loading is cleared again, further pulls do nothing.
	 */
	@Override
	public void onRefresh() {
		if(!loading){
			loading = true;
			if(model == 3
					&& type !=2){
				loadCompanyCircles();
			}
			else if(model == 4){
				loadIndustryCircles();
			}
			else if(model == 5){
				loadJobCircles();
			}
			else if(circleId == null){
				loading = false;
				stopXListRefresh();
			}
			else{
				loadCircleTree(circleId);
			}
		}			
	}

	@Override
	public void onLoadMore() {
	}
}
