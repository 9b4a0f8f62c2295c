/*
 * Singleton that loads a job-category tree and lets the user pick one level of it at a time from a
 * popup list. SelectJob stores the caller's activity, anchor view, handler and selection mode,
 * builds the adapter and popup when needed, and starts JobCirLoadTask on jobdata.txt if no data is
 * held yet. The public parse(String) flattens the JSON tree into jobdatalist and then calls
 * showlist, which filters the nodes for the current step into list and posts JobCirPopupRunnable.
 * hassel_ID holds the id chosen at each level and is shared by every caller. SelectJob must run
 * first, because showlist relies on the act, adapter and handler it sets.
 */
package lww.wecircle.utils;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;
import lww.wecircle.adapter.SchoolInfoAdapter;
import lww.wecircle.datamodel.BaseCirGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum JobCirDataTools {
	INSTANCE;
	
	
	View parentview;
	PopupWindow distancePopupWindow;

	private SchoolInfoAdapter adapter;
	
	private Handler handler;
	
	BaseActivity act;

	private int model,level;
	
	private String parentid;
	
	/**
	 * Counts every node the recursive parse adds; parse(String) does not reset it.
	 */
	int LEVEL3_NUM=0;
	
	/**
	 * Created once, when the enum constant is initialised, and passed to every adapter that
	 * SelectJob builds.
	 */
	View.OnClickListener seljobOnClickListener=new JobCirClickListener(this);
	
	/*设置职业选择的dialog界面*/
	public void SelectJob(final BaseActivity act, View parentview
			,Handler handler, String parentid, int level,
			int model) {
		// The existing popup is reused only if one exists, the stored activity is not finishing,
		// and that activity is the same one passed in. Otherwise a new adapter and popup are built
		// for the new activity.
		if (distancePopupWindow != null&&!this.act.isFinishing()&&this.act.equals(act)) {
			this.act = act;
			this.parentview = parentview;
			this.model = model;
			this.parentid = parentid;
			this.level = level;
			this.handler = handler;
			showlist(parentview);
		} else {
			this.act = act;
			this.parentview = parentview;
			this.model = model;
			this.parentid = parentid;
			this.level = level;
			this.handler = handler;
			adapter = new SchoolInfoAdapter(act, list, seljobOnClickListener);
			// 初始化弹出框
			distancePopupWindow = UiTools.createSchoolInfoPopup(act,
					adapter, null, 1);
			// 初始化设置页面
			distancePopupWindow.getContentView()
					.findViewById(R.id.other_class_rl).setVisibility(View.GONE);
			distancePopupWindow.getContentView().findViewById(R.id.search_bar).setVisibility(View.GONE);
			// The data is loaded once. Later calls reuse jobdatalist and go straight to showlist.
			if(jobdatalist.size()==0){
				GetJobData(act,handler);
			}else{
				showlist(parentview);
			}
		}
	}
	
	/**
	 * Shows the loading indicator, then starts JobCirLoadTask with jobdata.txt as its only
	 * parameter.
	 */
	private void GetJobData(BaseActivity act,Handler handler){
		act.showLoading(true, R.string.getschs);
		JobCirLoadTask asynctask = new JobCirLoadTask(this,act,handler);
		asynctask.execute(new String[] { "jobdata.txt" });
	}
	/** 数据集合 */
	List<BaseCirGroup> jobdatalist = Collections
			.synchronizedList(new ArrayList<BaseCirGroup>());
	
	/**
	 * Walks the tree depth first and adds each node before its children, so every parent comes
	 * before its descendants in jobdatalist. For example,
	 * [{"id":"1","name":"A","child":[{"id":"2","name":"B"}]}] yields node 1 (level 0, parent "-1")
	 * and then node 2 (level 1, parent "1").
	 */
	private void parse(JSONObject result, String parentId, int level) {

		BaseCirGroup group = new BaseCirGroup();
		try {
			group.setCircle_id(result.getString("id"));
			group.setCircle_name(result.getString("name"));
			group.setParendId(parentId);
			group.setLevel(level);
			group.setExpanded(true);
			// A node without a "child" key parses as an empty array and becomes a leaf with a
			// child count of 0.
			String childJSON="[]";
			if(result.has("child")){
				childJSON = result.getString("child");
			}
			JSONArray array = new JSONArray(childJSON);
			group.setChildren(array.length());
			LEVEL3_NUM++;
			// The node is added before its children are parsed. A JSONException in a child is
			// caught here, so that node stays in the list while its remaining siblings are
			// skipped.
			jobdatalist.add(group);
			if (array.length() > 0) {
				int minLen = Math.min(array.length(), array.length());
				for (int i = 0; i < minLen; i++) {
					parse(array.getJSONObject(i), group.getCircle_id(),
							level + 1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	/** 当前显示的数据集合 */
	private List<BaseCirGroup> list = Collections
			.synchronizedList(new ArrayList<BaseCirGroup>());
	
	/**
	 * Indexes 0 to 2 hold the chosen id at levels 0 to 2. Index 3 is only ever reset to null.
	 */
	String[] hassel_ID=new String[4];
	/**
	 * Rebuilds list from jobdatalist for the current step and then refreshes the adapter.
	 */
	private void showlist(View v) { 
		list.clear();
		if(model == 0){
			act.findViewById(R.id.seljob1).setEnabled(true);
			act.findViewById(R.id.seljob2).setEnabled(true);
			act.findViewById(R.id.seljob3).setEnabled(true);
			act.findViewById(R.id.seljob4).setEnabled(true);
			// Model 0 picks the level from the id of the button view. seljob1 shows the roots, and
			// each later button shows the children of the id chosen one level up.
			switch(v.getId()){
			case R.id.seljob1:
				for (BaseCirGroup group : jobdatalist) {
					if (group.getLevel() == 0) {
						list.add(group);
					}
				}
				break;
			case R.id.seljob2:
				for (BaseCirGroup group : jobdatalist) {
					// If hassel_ID[0] is null, equals returns false for every node, so the list
					// stays empty and no popup is posted.
					if (group.getLevel() == 1
							&& group.getParendId().equals(hassel_ID[0])) {
						list.add(group);
					}
				}
				break;
			case R.id.seljob3:
				for (BaseCirGroup group : jobdatalist) {
					if (group.getLevel() == 2
							&& group.getParendId().equals(hassel_ID[1])) {
						list.add(group);
					}
				}
				break;
			case R.id.seljob4:
				for (BaseCirGroup group : jobdatalist) {
					if (group.getLevel() == 3
							&& group.getParendId().equals(hassel_ID[2])) {
						list.add(group);
					}
				}
				break;
			}
		}else if(model == 1){
			// Model 1 lists the children of parentid at the given level. It then rebuilds the
			// ancestor ids and labels, and clears the labels below that level.
			for (BaseCirGroup group : jobdatalist) {
				if (group.getParendId().equals(
						parentid)&& group.getLevel() == level) {
					list.add(group);
				}
			}
			if(level == 1){
				hassel_ID[0]=parentid;
				hassel_ID[1]=null;
				hassel_ID[2]=null;
				hassel_ID[3]=null;
				for (BaseCirGroup group : jobdatalist) {
					if (group.getCircle_id().equals(parentid)&& group.getLevel()==0) {
						((TextView)act.findViewById(R.id.seljob1_tv)).setText(group.getCircle_name());
						break;
					}
				}
				((TextView)act.findViewById(R.id.seljob2_tv)).setText("");
				((TextView)act.findViewById(R.id.seljob3_tv)).setText("");
				((TextView)act.findViewById(R.id.seljob4_tv)).setText("");
				
			}else if(level == 2){
				hassel_ID[1]=parentid;
				hassel_ID[2]=null;
				hassel_ID[3]=null;
				for (BaseCirGroup group : jobdatalist) {
					if (group.getCircle_id().equals(parentid)&& group.getLevel()==1) {
						((TextView)act.findViewById(R.id.seljob2_tv)).setText(group.getCircle_name());
						for (BaseCirGroup group1 : jobdatalist) {
							if (group1.getCircle_id().equals(group.getParendId())&& group1.getLevel()==0) {
								((TextView)act.findViewById(R.id.seljob1_tv)).setText(group1.getCircle_name());
								hassel_ID[0]=group1.getCircle_id();
								break;
							}
						}
						break;
					}
				}
				((TextView)act.findViewById(R.id.seljob3_tv)).setText("");
				((TextView)act.findViewById(R.id.seljob4_tv)).setText("");
			}else if(level == 3){
				// Example: at level 3 with parentid X (a level-2 node), hassel_ID[2] becomes X.
				// X's level-1 parent fills slot 1 and label 2, then that node's level-0 parent
				// fills slot 0 and label 1.
				hassel_ID[2]=parentid;
				hassel_ID[3]=null;
				for (BaseCirGroup group : jobdatalist) {
					if (group.getCircle_id().equals(parentid)&& group.getLevel()==2) {
						((TextView)act.findViewById(R.id.seljob3_tv)).setText(group.getCircle_name());
						for (BaseCirGroup group1 : jobdatalist) {
							if (group1.getCircle_id().equals(group.getParendId())&& group1.getLevel()==1) {
								((TextView)act.findViewById(R.id.seljob2_tv)).setText(group1.getCircle_name());
								hassel_ID[1]=group1.getCircle_id();
								for (BaseCirGroup group2 : jobdatalist) {
									if (group2.getCircle_id().equals(group1.getParendId())&& group2.getLevel()==0) {
										((TextView)act.findViewById(R.id.seljob1_tv)).setText(group2.getCircle_name());
										hassel_ID[0]=group2.getCircle_id();
										break;
									}
								}
								break;
							}
						}
						break;
					}
				}
				((TextView)act.findViewById(R.id.seljob4_tv)).setText("");
				
			}
		}
		// The adapter is always refreshed, but the popup is shown only when at least one node
		// matched, after a delay of 200 ms.
		adapter.notifyDataSetChanged();
if(list.size()>0){
			
			handler.postDelayed(new JobCirPopupRunnable(this, v), 200L);
		}
	}
	
	public void sethassel_id1(String id){
		this.hassel_ID[0]=id;
	}
	public void sethassel_id2(String id){
		this.hassel_ID[1]=id;
	}
	public void sethassel_id3(String id){
		this.hassel_ID[2]=id;
	}
	public String gethassel_id1(){
		return hassel_ID[0];
	}
	public String gethassel_id2(){
		return hassel_ID[1];
	}
	public String gethassel_id3(){
		return hassel_ID[2];
	}
	
	/**
	 * Clears every level's choice and sets the confirm view's tag to the now-null slot 3. This
	 * happens only when an activity is stored.
	 */
	public void initSel(){
		this.hassel_ID[0]=null;
		this.hassel_ID[1]=null;
		this.hassel_ID[2]=null;
		this.hassel_ID[3]=null;
		if(act != null){
			((TextView)act.findViewById(R.id.sel_confirm)).setTag(hassel_ID[3]);
		}
		
	}
	
	/**
	 * Clears jobdatalist first, so a repeated load replaces the data instead of adding to it. A
	 * null input leaves the list empty and shows nothing. Root nodes get the parent id "-1".
	 */
	public void parse(String now){
		jobdatalist.clear();
		try {
			if(now != null){
				JSONArray aa = new JSONArray(now);
				int minLen = Math.min(aa.length(), aa.length());
				for (int i = 0; i < minLen; i++) {
					parse(aa.getJSONObject(i), String.valueOf(-1), 0);
				}
				showlist(parentview);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing until SelectJob has stored an activity.
	 */
	public void close(){
		if(act != null){
			act.dismissPopup(distancePopupWindow);
		}
	}
}
