/*
 * Drives a two-wheel picker: the first wheel lists top-level industry entries and the second lists
 * the children of one of them. SelectIndustrys either re-shows the popup already built for the
 * same live activity, loads industrys.txt through IndustryDataTask, or rebuilds the view from data
 * already parsed. parse turns the JSON into an array plus name-keyed maps and then calls
 * initWheel, which inflates the layout, builds the wheel adapters and hands off to
 * showDistancePopupWindow. The indices pro_id and sch_id decide which child id becomes the confirm
 * button's tag.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;
import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelTextAdapter;
import lww.wecircle.view.pickview.WheelView;

import org.json.JSONArray;

public enum IndustryCirDataTools {
    INSTANCE;
	
	
	BaseActivity act;
	PopupWindow distancePopupWindow;
	View distance_view;
	private View.OnClickListener mOnClickListener;
	
	private String parentId;
	
	
	WheelView pro_wheelView;
	WheelView sch_wheelView;
	
	/**
	 * Index of the current entry in each wheel: initproWheel moves the wheels to them, and
	 * showDistancePopupWindow reads them for the confirm tag.
	 */
	int pro_id=0;
	int sch_id=0;
	String[] pro;
	List<String> pro_id_list;
	
	int parentviewID;
	/**
	 * 1 hides the first wheel and fixes the parent to parentId; any other value shows both wheels.
	 */
	private int model=0;

	/**
	 * Held as fields so that close removes these same listener instances from the wheels.
	 */
	WheelScrollListener pro_onWheelScrollListener=new ProvinceScrollListener(this);


	OnWheelClickedListener pro_onWheelClickedListener=new ProvinceClickListener(this);
	
	WheelScrollListener sch_onWheelScrollListener=new SchoolScrollListener(this);


	OnWheelClickedListener sch_onWheelClickedListener=new SchoolClickListener(this);
	
	WheelTextAdapter pro_typeTextAdapter;
	WheelTextAdapter sch_typeTextAdapter;
	
	
	
	
	
	/**
	 * Both maps are keyed by top-level name and hold the child names and child ids at matching
	 * positions.
	 */
	TreeMap<String,String[]> pro_sch_name=new TreeMap<String,String[]>();
	TreeMap<String,String[]> pro_sch_id=new TreeMap<String,String[]>();
	
	private void GetIndustrys(BaseActivity act,Handler handler){
		act.showLoading(true, R.string.getschs);
        IndustryDataTask task=new IndustryDataTask(this,act,handler);
        task.execute(new String[]{"industrys.txt"});
	}
	
	
	private void initWheel(BaseActivity act){

		distance_view=LayoutInflater.from(act).inflate(R.layout.select_typepop, null);
		pro_wheelView=(WheelView)distance_view.findViewById(R.id.wheel_1);
		sch_wheelView=(WheelView)distance_view.findViewById(R.id.wheel_2);


		distance_view.findViewById(R.id.sel_confirm).setOnClickListener(mOnClickListener);
		distance_view.findViewById(R.id.sel_cancel).setOnClickListener(new CloseClickListener(this));
		
		
		// Adapters are built only once data has been parsed, and the second wheel starts on the
		// children of the first entry.
		if(pro!=null){
			
		    pro_typeTextAdapter= new WheelTextAdapter(act, pro_wheelView,pro,pro_onWheelScrollListener,pro_onWheelClickedListener);
		
		    sch_typeTextAdapter=new WheelTextAdapter(act,sch_wheelView,pro_sch_name.get(pro[0]),sch_onWheelScrollListener,sch_onWheelClickedListener);
		}

		

		showDistancePopupWindow(act,parentviewID);
	}
	
	private void initproWheel(Activity act){
		pro_typeTextAdapter.refresh();
		sch_typeTextAdapter.refresh();	

		pro_wheelView.setViewAdapter(pro_typeTextAdapter);
		sch_wheelView.setViewAdapter(sch_typeTextAdapter);

		pro_wheelView.setCurrentItem(pro_id);
		sch_wheelView.setCurrentItem(sch_id);
	}
	
	
	public void SelectIndustrys(BaseActivity act,int viewId,View.OnClickListener mOnClickListener,Handler handler,String parentId,int model) {
				// Reuse path for the same, still-running activity: only the settings and the
				// confirm listener are swapped before the popup is shown again.
				if((distancePopupWindow!=null)&&(!this.act.isFinishing())&&(this.act.equals(act))){
					this.act=act;
					this.parentviewID=viewId;
					this.parentId=parentId;
					this.model=model;
					this.mOnClickListener=mOnClickListener;
					distance_view.findViewById(R.id.sel_confirm).setOnClickListener(mOnClickListener);
					showDistancePopupWindow(this.act,parentviewID);
				}else{
			        this.act=act;
			        this.parentviewID=viewId;
			        this.parentId=parentId;
			        this.model=model;
			        this.mOnClickListener=mOnClickListener;
			        // A null popup leads to loading the file. Otherwise the popup belongs to
			        // another or a finished activity, so it is dropped and the view is rebuilt
			        // from the data already parsed.
			        if(distancePopupWindow==null){
			        	 GetIndustrys(act,handler);
			        }else{
			        	distancePopupWindow=null;
			        	initWheel(this.act);
			        }
				}

	}
	
	
	/**
	 * Does nothing unless the popup is currently showing, so a hidden popup keeps its wheel
	 * listeners.
	 */
	public void close(){
		if((distancePopupWindow!=null)&&distancePopupWindow.isShowing()){
			distancePopupWindow.dismiss();
			pro_wheelView.removeScrollingListener(pro_onWheelScrollListener);
			pro_wheelView.removeClickedListener(pro_onWheelClickedListener);
			sch_wheelView.removeScrollingListener(sch_onWheelScrollListener);
			sch_wheelView.removeClickedListener(sch_onWheelClickedListener);
		}
	}
	
	
	/**
	 * Expects an array of objects with name, id and a child array of name and id objects. Returns
	 * the top-level count plus every child held in the map, so 2 entries with 3 and 4 children
	 * give 2+3+4=9. Entries sharing a name share one map key, and the later entry's children
	 * replace the earlier. Null input returns 0, and so does a failure inside the loop, which is
	 * only printed.
	 */
	public int parse(String jsonstr) {
		   int n = 0;
		   if (jsonstr != null) {
			   try {
			      JSONArray ja_pro = new JSONArray(jsonstr);
			      pro=new String[ja_pro.length()];
			      pro_id_list=new ArrayList<String>();
			      for (int i = 0; i < ja_pro.length(); i++) {
			    	pro[i]=ja_pro.getJSONObject(i).getString("name");
			    	pro_id_list.add(ja_pro.getJSONObject(i).getString("id"));
			        String jsonstr_sch=ja_pro.getJSONObject(i).getString("child");
			        JSONArray ja_sch = new JSONArray(jsonstr_sch);
			        String[] sch_name=new String[ja_sch.length()];
			        String[] sch_id=new String[ja_sch.length()];
			        for(int j=0;j<ja_sch.length();j++){
			        	sch_name[j]=ja_sch.getJSONObject(j).getString("name");
			        	sch_id[j]=ja_sch.getJSONObject(j).getString("id");
			        }
			        pro_sch_name.put(pro[i], sch_name);
			        pro_sch_id.put(pro[i], sch_id);
			       }
			       n += pro.length;
			       Iterator cursor=pro_sch_id.values().iterator();
			       while(cursor.hasNext()){
			    	   String[] tem=(String[])cursor.next();
			    	   n+=tem.length;
			       }
			       
			       // Builds and shows the picker straight after parsing, using the activity stored
			       // by SelectIndustrys.
			       initWheel(act);
			   } catch (Exception e) {
			       e.printStackTrace();
			   }
		   }
		   return n;
	}
	
	
	public void showDistancePopupWindow(BaseActivity act, int viewId) {
		if(distance_view!=null){
		// The popup is created once for the view and reused until SelectIndustrys sets it back to
		// null.
		if (distancePopupWindow == null) {
		    distancePopupWindow = new PopupWindow(distance_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
	    if(distance_view==null){
	    	act.showLoading(true, R.string.getschs);
	    }else{
	    	distance_view.setFocusableInTouchMode(true);
			distancePopupWindow.setOutsideTouchable(true);
			distancePopupWindow.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.popwin_bg2));

			if (model == 1) {
				((LinearLayout) pro_wheelView.getParent())
						.setVisibility(View.GONE);
				// Example: ids 10 and 20 with parentId 20 give pro_id 1. The second wheel then
				// gets that entry's children, and its position resets to 0.
				pro_id = pro_id_list.indexOf(parentId);
				DebugLog.logDebug("BigCirDataTools", "parentId=" + parentId
						+ " pro_id=" + pro_id);
				sch_id = 0;
				sch_wheelView.setCurrentItem(sch_id);
				String[] sch_name = pro_sch_name.get(pro[pro_id]);
				sch_typeTextAdapter.setItems(sch_name);
			} else {
				((LinearLayout) pro_wheelView.getParent())
						.setVisibility(View.VISIBLE);
			}
			// The confirm button carries the id of the child at the current indices, so its
			// listener can read the choice from the tag.
			distance_view.findViewById(R.id.sel_confirm).setTag(
					pro_sch_id.get(pro[pro_id])[sch_id]);
			distancePopupWindow.showAtLocation((View) act.findViewById(viewId),
					Gravity.CENTER, 0, 0);
			// A new back-key listener object is set each time the popup is shown.
			distance_view.setOnKeyListener(new BackKeyListener(this));
			initproWheel(act);
		
		}
		
	    }
	}
	
	
}
