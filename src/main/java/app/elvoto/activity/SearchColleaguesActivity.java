/*
 * Searches company circles by keyword and lets the user apply to join one with a circle key.
 * searchCircles and applyToJoinCircle each post to the server and pass the reply to their own
 * callback. parseCircleNode flattens a nested JSON circle tree into a list, and
 * updateExpandedItems builds the reversed list of expanded rows that the adapter shows. Both lists
 * are synchronized and shared with the adapter. The title menu opens a QR scanner (request 10001)
 * or the create-circle flow (request 100).
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleGroupAdapter;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchColleaguesActivity extends BaseActivity implements OnClickListener
{
	private ListView listView;
	private PopupWindow menuPopup;
	/**
	 * confirm_rq reads a CirGroupDataItem from this popup's content-view tag, so the tag must be
	 * set before its confirm button can be pressed.
	 */
	PopupWindow joinPopup;

	/**
	 * groupItems holds every parsed node in tree order; expandedItems holds only expanded nodes,
	 * in reverse order.
	 */
	List<CirGroupDataItem> groupItems;
	List<CirGroupDataItem> expandedItems;
	CircleGroupAdapter adapter;
	
	private void applyToJoinCircle(String circle_id,String circle_key)
	{
		// A null or empty key shows a toast and sends nothing.
		if(circle_key==null || circle_key.length()==0)
			ToastUtil.showToastRes((Context)SearchColleaguesActivity.this, R.string.input_cirkey, Toast.LENGTH_SHORT);
		else
		{
			showLoading(true, R.string.connecting);
			StringBuffer url=new StringBuffer(App.baseUrl).append("/Api/Company/ApplyToJoinCircle");
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("circle_id", circle_id));
			params.add(new BasicNameValuePair("circle_key", circle_key));
			// The handler is null; the reply is handled only by SearchColleagueResultCallback.
			HttpRequester request=new HttpRequester(SearchColleaguesActivity.this,params,true,true,new SearchColleagueResultCallback(this),null);
			request.send(url.toString());
		}
	}
	
	/**
	 * Rebuilds the given list in place. It clears it, adds the expanded items in groupItems order,
	 * then reverses them. With A, B and C all expanded the adapter gets C, B, A.
	 */
	void updateExpandedItems(List<CirGroupDataItem> expandedItems,List<CirGroupDataItem> groupItems,CircleGroupAdapter adapter)
	{
		expandedItems.clear();
		for(CirGroupDataItem item:groupItems)
			if(item.isExpanded())
				expandedItems.add(item);
		Collections.reverse(expandedItems);
		adapter.setGroups(expandedItems,groupItems);
	}
    
	/**
	 * Walks the tree depth-first and adds each node before its children. For root R with leaf
	 * children X and Y, groups gets R, X, Y and firstItems gets only R, since only level 0 goes
	 * there. Children get level+1 and this node's id as their parent.
	 */
	final void parseCircleNode(JSONObject obj,String parentId,int level,int type,List<CirGroupDataItem> firstItems,List<CirGroupDataItem> groups)
	{
		CirGroupDataItem item=new CirGroupDataItem();
		try 
		{
			item.setCircle_id(obj.getString("id"));
			item.setCircle_name(obj.getString("name"));
			item.setMember_count(obj.getInt("member_count"));
			item.setCircle_description(obj.getString("circle_description"));
			item.setBg_pic_url(obj.getString("cover"));
			// A missing is_in_circle becomes 2.
			item.setIs_in_circle(obj.has("is_in_circle")?obj.getInt("is_in_circle"):2);
			item.setParendId(parentId);
			item.setType(type);
			item.setLevel(level);
			item.setExpanded(true);
			// "child" is read as a string and parsed again. If it is missing, "[]" gives 0
			// children.
			JSONArray children=new JSONArray(obj.has("child")?obj.getString("child"):"[]");
			item.setChildren(children.length());
			if(level==0)
				firstItems.add(item);
			groups.add(item);
			if(children.length()>0)
				for(int i=0,leng=children.length(),nextLevel=level+1;i<leng;i++)
					parseCircleNode(children.getJSONObject(i),item.getCircle_id(),nextLevel,type,firstItems,groups);
		}
		catch (JSONException e) {
			// If a required field is missing, the item is dropped before it is added. A failing
			// child is caught in its own call, so its siblings are still parsed.
			e.printStackTrace();
		}
	}
	
	/**
	 * A field initializer runs before onCreate, so initView can pass this listener to the adapter.
	 */
	View.OnClickListener itemClickListener=new SearchColleagueClickListener(this);

	private void initView()
	{		
		// Synchronized because both lists are handed to the adapter and rebuilt by
		// updateExpandedItems.
		groupItems=Collections.synchronizedList(new ArrayList<CirGroupDataItem>());
		expandedItems=Collections.synchronizedList(new ArrayList<CirGroupDataItem>());
		adapter=new CircleGroupAdapter(SearchColleaguesActivity.this, null, null, groupItems, expandedItems,itemClickListener,null,3);
		setTitleLeftIcon(R.drawable.title_back,true,this);
		setTitleRight(R.drawable.main_menu_righttitle_s, 0, true, this);
		findViewById(R.id.cancel).setVisibility(View.GONE);
		findViewById(R.id.search_tv).setOnClickListener(this);
		findViewById(R.id.search_tv).setVisibility(View.VISIBLE);
		setTitleTextWithLimit(String.format(getResources().getString(R.string.add_s), getResources().getString(R.string.tongshi_q)),9);
		((EditText)findViewById(R.id.input_search_edittext)).setHint(getResources().getString(R.string.input_company));
		joinPopup=UiTools.createRqAddCirclePopup(SearchColleaguesActivity.this, R.string.rqadd, this);
		menuPopup=UiTools.createQrAndBuildMenuPopup(SearchColleaguesActivity.this, this);
		listView=(ListView)findViewById(R.id.list);
		listView.setAdapter(adapter);
	}

	private void searchCircles(String keyword)
	{
		// The keyword is not trimmed, so a keyword of only spaces is still sent.
		if(keyword.length()==0)
			ToastUtil.showToastRes((Context)SearchColleaguesActivity.this, R.string.input_company, Toast.LENGTH_SHORT);
		else
		{
			showLoading(true, R.string.connecting);
			StringBuffer url=new StringBuffer(App.baseUrl).append("/Api/Company/SearchCompanyCircles");
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("keyword", keyword));
			HttpRequester request=new HttpRequester(SearchColleaguesActivity.this,params,true,true,new SearchColleagueLoadCallback(SearchColleaguesActivity.this),null);
			request.send(url.toString());
		}
	}

	@Override
	protected void releaseResources() 
	{
		removeActivity(SearchColleaguesActivity.this);
	}
	
	public void finishWithResult(int resultCode)
	{
		// An empty Intent is attached, so callers always get non-null data.
		setResult(resultCode,new Intent());
		finish();
	}

	protected void onActivityResult(int requestCode,int resultcode,Intent data)
	{
		switch(requestCode)
		{
		case 100:
			// Any result from the create-circle flow closes this screen with RESULT_OK.
			finishWithResult(RESULT_OK);
			break;
		// 10001 is the scanner. Only RESULT_OK passes the scanned text to handleUrlClick.
		case 10001:
			if(resultcode == RESULT_OK)
				UiTools.handleUrlClick(SearchColleaguesActivity.this,data.getExtras().getString("result"));
			break;
		}
	}
	
	/**
	 * super is never called. finishWithResult(RESULT_CANCELED) finishes the activity itself.
	 */
	public void onBackPressed()
	{
		finishWithResult(RESULT_CANCELED);
	}

	public void onClick(View v) 
	{
		Intent it;
		switch (v.getId()) 
		{
		case R.id.titleleft:
			finishWithResult(RESULT_CANCELED);
			break;
		case R.id.titleright:
			showPopupAsDropDown(menuPopup, R.id.titleright, 0, 1);
			break;
		case R.id.search_tv:
			searchCircles(((EditText)findViewById(R.id.input_search_edittext)).getText().toString());
			break;
		case R.id.cancel:
			dismissPopup(joinPopup);
			break;
		case R.id.confirm_rq:
			CirGroupDataItem item=(CirGroupDataItem)(joinPopup.getContentView().getTag());
			String cirKey=((EditText)joinPopup.getContentView().findViewById(R.id.input_cirkey_et)).getText().toString();
			// The popup is dismissed even when the key is empty and only the toast appears.
			applyToJoinCircle(item.getCircle_id(),cirKey);
			dismissPopup(joinPopup);
			break;
		case R.id.action1:
			startActivityForResult(new Intent(SearchColleaguesActivity.this,CaptureActivity.class),10001);
			dismissPopup(menuPopup);
			break;
		case R.id.action2:
			it=new Intent(this,CreateCircleStep1Activity.class);
			it.putExtra("model", 2);
			startActivityForResult(it, 100);
			dismissPopup(menuPopup);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchcolleagues_layout);
		initView();
		// Runs after initView, once the layout is set.
		hideActionButton();
	}
}
