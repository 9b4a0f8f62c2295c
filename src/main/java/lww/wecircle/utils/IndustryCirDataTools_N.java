/*
 * Drives a list popup for picking an industry through up to four nested levels.
 * IndustryCirLoadTask loads industrys.txt, and parse flattens that JSON into industrydatalist,
 * where each node records its id, name, parent id and depth. showlist filters the flat list into
 * list, which backs the popup's adapter, while hassel_ID holds the id chosen at each level so the
 * next level can be filtered by it. SelectIndustrys must run first, because it sets the activity,
 * handler, adapter and filter arguments that parse and showlist read.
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

public enum IndustryCirDataTools_N {
    INSTANCE;
    
	
	BaseActivity act;
	PopupWindow distancePopupWindow;


	private int model;
	private int level;
	private String parentid;
	View parentview;
	/**
	 * Flat depth-first list of all nodes, each parent before its children. It outlives any one
	 * activity, so the file is loaded only while this list is empty.
	 */
	List<BaseCirGroup> industrydatalist=Collections.synchronizedList(new ArrayList<BaseCirGroup>());
	/**
	 * Rows shown in the popup. The adapter holds this same list, so it is cleared and refilled in
	 * place instead of being replaced.
	 */
	private List<BaseCirGroup> list=Collections.synchronizedList(new ArrayList<BaseCirGroup>());
	private SchoolInfoAdapter adapter;
	private Handler handler;
	/**
	 * Incremented once for every parsed node of any level, and parse(String) does not reset it.
	 */
	int LEVEL3_NUM=0;
	
	View.OnClickListener seljobOnClickListener=new IndustryCirClickListener(this);
	
	private final int MAX=4;
	/**
	 * Id chosen at each level, with index 0 for the top; null means nothing is chosen there yet.
	 */
	String[] hassel_ID=new String[MAX];

	
	
	private void GetJobData(BaseActivity act,Handler handler){
		act.showLoading(true, R.string.getschs);
        IndustryCirLoadTask task=new IndustryCirLoadTask(this,act,handler);
        task.execute(new String[]{"industrys.txt"});
	}
	
	
	
	/**
	 * Each node is appended before its children are parsed, so parents come first, and a missing
	 * child key counts as an empty array. Top-level nodes get parent id -1 and level 0, and each
	 * child gets its parent's id and level+1. A failure reading a child's fields is caught in that
	 * child's own call, so its siblings still parse.
	 */
	private void parse(JSONObject json,String parentId ,int level) {
		BaseCirGroup data=new BaseCirGroup();
		try {
			data.setCircle_id(json.getString("id"));
			data.setCircle_name(json.getString("name"));
			data.setParendId(parentId);
			data.setLevel(level);
			data.setExpanded(true);
			String jsonstr="[]";
			if(json.has("child")){
				jsonstr=json.getString("child");
			}
			JSONArray ja = new JSONArray(jsonstr);
			data.setChildren(ja.length());
			LEVEL3_NUM++;
			industrydatalist.add(data);
			if(ja.length()>0){
				for (int i = 0; i < ja.length(); i++) {
					parse(ja.getJSONObject(i),data.getCircle_id(), level+1);
				}
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Fills list for the button v. In model 0, seljob1 to seljob4 show levels 0 to 3, filtered by
	 * the id chosen one level up. Parent ids are compared with equals.
	 */
	private void showlist(View v){
		list.clear();
		// All four buttons are enabled so any level can be opened. If nothing is chosen one level
		// up, that hassel_ID slot is null, equals(null) is false, and the list stays empty.
		if(model==0){
			act.findViewById(R.id.seljob1).setEnabled(true);
			act.findViewById(R.id.seljob2).setEnabled(true);
			act.findViewById(R.id.seljob3).setEnabled(true);
			act.findViewById(R.id.seljob4).setEnabled(true);
			switch(v.getId()){
			case R.id.seljob1:
				for(BaseCirGroup data:industrydatalist){
					if(data.getLevel()==0){
						list.add(data);
					}
				}
				break;
			case R.id.seljob2:
				for(BaseCirGroup data:industrydatalist){
					if(data.getLevel()==1&&data.getParendId().equals(hassel_ID[0])){
						list.add(data);
					}
				}
				break;
			case R.id.seljob3:
				for(BaseCirGroup data:industrydatalist){
					if(data.getLevel()==2&&data.getParendId().equals(hassel_ID[1])){
						list.add(data);
					}
				}
				break;
			case R.id.seljob4:
				for(BaseCirGroup data:industrydatalist){
					if(data.getLevel()==3&&data.getParendId().equals(hassel_ID[2])){
						list.add(data);
					}
				}
				break;
			}
		}else if(model==1){
				// Lists the nodes at level whose parent is parentid, so passing -1 with level 0
				// lists the top level.
				for(BaseCirGroup data:industrydatalist){
					if(data.getParendId().equals(parentid)&&data.getLevel()==level){
						list.add(data);
					}
				}
				// Rebuilds the chain of choices above the new level and clears the deeper ones.
				// For level 3 with parentid X at level 2: slot 2 becomes X and gets X's label, X's
				// level-1 parent Y fills slot 1, Y's level-0 parent fills slot 0, and slot 3 is
				// cleared.
				if(level==1){
					hassel_ID[0]=parentid;
					hassel_ID[1]=null;
					hassel_ID[2]=null;
					hassel_ID[3]=null;
					for(BaseCirGroup data:industrydatalist){
						if(data.getCircle_id().equals(parentid)&&data.getLevel()==0){
							((TextView)act.findViewById(R.id.seljob1_tv)).setText(data.getCircle_name());
							break;
						}
					}
					((TextView)act.findViewById(R.id.seljob2_tv)).setText("");
					((TextView)act.findViewById(R.id.seljob3_tv)).setText("");
					((TextView)act.findViewById(R.id.seljob4_tv)).setText("");
				}else if(level==2){
					hassel_ID[1]=parentid;
					hassel_ID[2]=null;
					hassel_ID[3]=null;
					for(BaseCirGroup data:industrydatalist){
						if(data.getCircle_id().equals(parentid)&&data.getLevel()==1){
							((TextView)act.findViewById(R.id.seljob2_tv)).setText(data.getCircle_name());
							for(BaseCirGroup data2:industrydatalist){
								if(data2.getCircle_id().equals(data.getParendId())&&data2.getLevel()==0){
									((TextView)act.findViewById(R.id.seljob1_tv)).setText(data2.getCircle_name());
									hassel_ID[0]=data2.getCircle_id();
									break;
								}
							}
							break;
						}
					}
					((TextView)act.findViewById(R.id.seljob3_tv)).setText("");
					((TextView)act.findViewById(R.id.seljob4_tv)).setText("");
				}else if(level==3){
					hassel_ID[2]=parentid;
					hassel_ID[3]=null;
					for(BaseCirGroup data:industrydatalist){
						if(data.getCircle_id().equals(parentid)&&data.getLevel()==2){
							((TextView)act.findViewById(R.id.seljob3_tv)).setText(data.getCircle_name());
							for(BaseCirGroup data2:industrydatalist){
								if(data2.getCircle_id().equals(data.getParendId())&&data2.getLevel()==1){
									((TextView)act.findViewById(R.id.seljob2_tv)).setText(data2.getCircle_name());
									hassel_ID[1]=data2.getCircle_id();
									for(BaseCirGroup data3:industrydatalist){
										if(data3.getCircle_id().equals(data2.getParendId())&&data3.getLevel()==0){
											((TextView)act.findViewById(R.id.seljob1_tv)).setText(data3.getCircle_name());
											hassel_ID[0]=data3.getCircle_id();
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
		// The popup is posted 200 ms later through the stored handler, and only when there is
		// something to pick.
		adapter.notifyDataSetChanged();
		if(list.size()>0){
		    handler.postDelayed(new IndustryCirPopupRunnable(this,v), 200);
		}
	}
	
	

	public void SelectIndustrys(BaseActivity act,View parentview,Handler handler,String parentid,int level,int model) {
				// Same activity and still alive: the existing adapter and popup are kept and only
				// the list is filtered again.
				if((distancePopupWindow!=null)&&(!this.act.isFinishing())&&(this.act.equals(act))){
					this.act=act;
					this.parentview=parentview;
					this.model=model;
					this.parentid=parentid;
					this.level=level;
					this.handler=handler;
					showlist(parentview);
				}else{
			        this.act=act;
			        this.parentview=parentview;
			        this.model=model;
			        this.parentid=parentid;
			        this.level=level;
			        this.handler=handler;
			     
					// For a new or finished activity, a fresh adapter and popup are built over the
					// same shared list, with the search bar and the other-class row hidden.
					adapter = new SchoolInfoAdapter(act, list,seljobOnClickListener);
					distancePopupWindow = UiTools.createSchoolInfoPopup(act,adapter,null,1);
					distancePopupWindow.getContentView().findViewById(R.id.other_class_rl).setVisibility(View.GONE);
					distancePopupWindow.getContentView().findViewById(R.id.search_bar).setVisibility(View.GONE);
			        // Data already loaded, even for an earlier activity, is shown directly;
			        // otherwise the load task runs.
			        if(industrydatalist.size()==0){
			        	 GetJobData(act,handler);
			        }else{
			        	showlist(parentview);
			        }
				}

	}
	
	
	/**
	 * Does nothing until SelectIndustrys has stored an activity.
	 */
	public void close(){
		if (act!= null){
			act.dismissPopup(distancePopupWindow);
		}
	}
	
	
	
	/**
	 * Replaces all nodes, then shows the list for parentview using the settings from
	 * SelectIndustrys. Errors are printed and leave whatever was parsed before the failure.
	 */
	public void parse(String jsonstr){
		   industrydatalist.clear();
		   try {
		     if (jsonstr != null) {
				JSONArray ja = new JSONArray(jsonstr);
				for (int i = 0; i < ja.length(); i++){
					parse(ja.getJSONObject(i), String.valueOf(-1),0);
				}
			    
			    showlist(parentview);
			}
		   } catch (Exception e) {
		       e.printStackTrace();
		   }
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

	
	public void sethassel_id1(String id1){
		hassel_ID[0]=id1;
	}
	
	public void sethassel_id2(String id2){
		hassel_ID[1]=id2;
	}
	
	public void sethassel_id3(String id3){
		hassel_ID[2]=id3;
	}
	
	

	
	
	
	/**
	 * Clears all four choices and also the confirm view's tag, which receives slot 3 after it has
	 * been set to null.
	 */
	public void initSel(){
		hassel_ID[0]=null;
		hassel_ID[1]=null;
		hassel_ID[2]=null;
		hassel_ID[3]=null;
		if(act!=null){
			((TextView)act.findViewById(R.id.sel_confirm)).setTag(hassel_ID[3]);
		}
	}
		
	

		
	
}
