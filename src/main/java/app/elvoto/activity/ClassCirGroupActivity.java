/*
 * Shows the user's school circles as a flattened tree and lets a row action remove a circle.
 * loadSchoolCircles requests the list, and the reply goes to a separate callback. parseCircleTree
 * turns one JSON node and its subtree into allItems, and it also puts top-level nodes into
 * displayItems. The two synchronized lists are shared with CircleGroupAdapter. refreshList
 * rebuilds displayItems from the expanded items in allItems and hands both lists back to the
 * adapter. A row's action view carries its item as a tag; tapping it calls removeIndustryRecord,
 * and removeItemWithChildren prunes an item and its direct children from both lists.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleGroupAdapter;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.CirGroupExpandClickListener;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCirGroupActivity extends BaseActivity implements
		OnClickListener {
	private MAXListview listView;
	private String circleId;
	/**
	 * These are the rows currently shown; refreshList empties and refills this same list object,
	 * so the adapter's reference stays valid.
	 */
	List<CirGroupDataItem> displayItems;
	

	/** 
	 * 删除某项用户记录
	 * 
	 */
	void removeIndustryRecord(CirGroupDataItem item) {
		if(item==null){
			return;
		}
		StringBuffer buf = new StringBuffer(App.baseUrl);
		buf.append("/Api/Industry/RemoveIndustryRecord");
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("industry_id", item.getCircle_id()));
		HttpRequester req = new HttpRequester(this, params, true, true,
				new ClassCirGroupRemoveCallback(this, item), null);
		req.send(buf.toString());
	}
	
	/**
	 * Walks the node depth first and adds it to allItems before its children, so each parent comes
	 * before its subtree. Only level-0 nodes go straight into displayItems. Every node starts
	 * expanded and records its number of direct children.
	 */
	void parseCircleTree(JSONObject item, String parent_id, int level) {

		CirGroupDataItem item2 = new CirGroupDataItem();
		try {
			item2.setCircle_id(item.getString("id"));
			item2.setCircle_name(item.getString("name"));
			item2.setMember_count(item.getInt("member_count"));
			item2.setBg_pic_url(item.getString("cover"));
			item2.setParendId(parent_id);
			item2.setType(1);
			item2.setLevel(level);
			
			item2.setExpanded(true);

			// A missing "child" key falls back to an empty array, which gives a leaf with 0
			// children.
			String json = "[]";
			if (item.has("child") == true) {
				json = item.getString("child");
			}
			JSONArray arr = new JSONArray(json);
			item2.setChildren(arr.length());
			if (level == 0) {
				displayItems.add(item2);
			}
			allItems.add(item2);
			if (arr.length() > 0) {
				int nextLevel = level + 1;
				for (int i = 0; i < arr.length(); i++) {
					// Each child gets this node's id as its parent and level + 1. For example, a
					// root at level 0 with two children adds three allItems entries at levels 0, 1
					// and 1.
					item = arr.getJSONObject(i);
					parseCircleTree(item, item2.getCircle_id(), nextLevel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews()
	{	
		setTitleText(getString(R.string.tongxue_q));
		setTitleLeftIcon(R.drawable.title_back, true, this);
		listView=(MAXListview)findViewById(R.id.cirgrouplist);
		listView.setCacheColorHint(0);
		
		// Both lists are synchronized wrappers, and the adapter receives the same objects on the
		// next line.
		displayItems = Collections.synchronizedList(new ArrayList<CirGroupDataItem>());
		allItems = Collections.synchronizedList(new ArrayList<CirGroupDataItem>());
		adapter = new CircleGroupAdapter(this, listView, circleId, displayItems, allItems, itemActionListener, null,
				4);
		treeExpander = new CirGroupExpandClickListener(adapter);
		adapter.setClickListener(treeExpander);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		exitDialog = new YesOrNoDialog(this, getString(R.string.exit_cir_notice), null, new PopupConfirmListener());
		((TextView) findViewById(R.id.notice)).setText(Html.fromHtml(getString(R.string.bigcir_notice)));
		((TextView)findViewById(R.id.bigtitle)).setText(String.format(getResources().getString(R.string.mine_added_cir), getResources().getString(R.string.tongxue_q)));
		loadSchoolCircles();
		
		hideActionButton();
	}

	private final int maxLevel = 3;

	// 树形结构点击监听
	private CirGroupExpandClickListener treeExpander;

	private CircleGroupAdapter adapter;

	List<CirGroupDataItem> allItems;
	private class GroupItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CirGroupDataItem item = (CirGroupDataItem) parent
					.getItemAtPosition(position);
		}
	}
	AdapterView.OnItemClickListener itemClickListener = new app.elvoto.activity.GroupItemClickListener(this);

	private class BigCirMenuClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Only views tagged with a CirGroupDataItem act; a null tag or any other tag is
			// ignored, which also avoids a bad cast.
			if (!(v.getTag() instanceof CirGroupDataItem)) {
				return;
			}
			CirGroupDataItem item = (CirGroupDataItem) v.getTag();
			removeIndustryRecord(item);
		}

	}
	/** 删除二级圈子 */
	void removeItemWithChildren(CirGroupDataItem item) {
		ArrayList<CirGroupDataItem> toRemoveList = new ArrayList<CirGroupDataItem>();

		for (CirGroupDataItem it : displayItems) {
			if (it.getCircle_id().equals(item.getCircle_id()) || it.getParendId().equals(item.getCircle_id())) {
				toRemoveList.add(it);
			}
		}

		for (CirGroupDataItem it : displayItems) {
			if (it.getCircle_id().equals(item.getParendId())) {
				it.setChildren(it.getChildren() - 1);
				break;
			}
		}

		if (toRemoveList.size() > 0) {
			displayItems.removeAll(toRemoveList);
			allItems.removeAll(toRemoveList);
		}

		refreshList();
	}
	
	private class PopupConfirmListener implements YesOrNoDialogListener {

		@Override
		public void onConfirm(YesOrNoDialog dialog, String text) {
		}
	}

	YesOrNoDialog exitDialog;

	/**
	 * Given to the adapter in initViews as the row action listener; field initializers run at
	 * construction, so it exists before onCreate.
	 */
	View.OnClickListener itemActionListener = new BigCirMenuClickListener();

	/** 从服务器获取该用户所在的 圈子列表 */
	private void loadSchoolCircles() {
		showLoading(true, R.string.connecting);
		StringBuffer buf = new StringBuffer(App.baseUrl);
		buf.append("/Api/School/GetUserSchoolCircls");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends no parameters, and the circle list reply is handled by ClassCirGroupListCallback.
		HttpRequester req = new HttpRequester(this, params, true, true, new ClassCirGroupListCallback(this), null);
		req.send(buf.toString());
	}

	/**
	 * Shows exactly the allItems entries whose expanded flag is set, in allItems order. Because
	 * parsing marks every node expanded, a freshly loaded tree is shown in full.
	 */
	final void refreshList() {
		displayItems.clear();
		for (CirGroupDataItem item : allItems) {
			if (item.isExpanded() == true) {
				displayItems.add(item);
			}
		}
 
		adapter.setGroups(displayItems, allItems);
	}

	private Handler handler = new MessageHandler(this);
	
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
		setContentView(R.layout.classcirgroup);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
