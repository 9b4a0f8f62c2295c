/*
 * Keeps one shared, process-wide list of circle groups, seeded from CircleDao when the enum
 * constant is first used, and a popup for choosing among them. ShowCirCollectionPop has to run
 * before anything that uses act, because it stores the activity that CreateCircleDefineGroup and
 * the add button use for toasts, loading and requests. Server replies go to
 * CollectionCreateCallback or CollectionLoadCallback, which both receive this instance.
 * selectChanged and notifyDataSetChanged push list changes into the adapter behind the popup.
 */
package lww.wecircle.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;
import lww.wecircle.adapter.CollectionAdapter;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public enum CirCollectionTool {
	INSTANCE;
	
	/**
	 * Any value other than 0 stops ShowCirCollectionPop from asking the server for the groups
	 * again.
	 */
	private int has_get_tag=0;//表示是否已执行过一次获取我的网络圈的任务
	
	PopupWindow selcirgroup_pop;
	private Circollection selected_cc;
	private Object tag;//用于一些特别逻辑上区分具体某处创建或选择的网络圈分组
	private int groupPosition;
	
	BaseActivity act;
	
	CollectionAdapter circollectionAdapter;
	List<Circollection> Circollectionlist=new ArrayList<Circollection>();
	
	
	
		
	private CirCollectionTool() {
		 Circollectionlist.addAll(CircleDao.getInstance().getCollections());
	}
	
	
	public int getGroupPosition() {
		return groupPosition;
	}


	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	/**
	 * Null or empty names get a toast and no request. Otherwise group_name is posted while a
	 * loading indicator shows, so typing Work sends group_name=Work.
	 */
	final void CreateCircleDefineGroup(String newcircollection){
		if(newcircollection==null||newcircollection.length()==0){
			ToastUtil.showToastRes(act,R.string.input_circollection_first,Toast.LENGTH_SHORT);
			return;
		}
		act.showLoading(true, R.string.connecting);
		String url=App.baseUrl+"/Api/CircleGroup/CreateCircleDefineGroup";
		
		List<NameValuePair> lp=new ArrayList<NameValuePair>();
		lp.add(new BasicNameValuePair("group_name", newcircollection));
		
		HttpRequester hr=new HttpRequester(act,lp,true,true,new CollectionCreateCallback(this,newcircollection),null);
		hr.send(url);
	}
	
	
	private void GetMyCircleDefineGroups(int num)
	{
		act.showLoading(true, R.string.connecting);
		String url=App.baseUrl+"/Api/CircleGroup/GetMyCircleDefineGroups";
		
		List<NameValuePair> lp=new ArrayList<NameValuePair>();
		lp.add(new BasicNameValuePair("num", String.valueOf(num)));
		
		HttpRequester hr=new HttpRequester(act,lp,true,true,new CollectionLoadCallback(this),null);
		hr.send(url);
	}
	
	
	public void ShowCirCollectionPop(BaseActivity act,int viewId,View.OnClickListener mOnClickListener){
		// The adapter and popup are rebuilt when none exists yet, when the stored activity is
		// finishing, or when a different activity asks. Otherwise the existing popup is reused
		// along with the click listener it was first built with.
		if((selcirgroup_pop==null)||this.act.isFinishing()||(!this.act.equals(act))){
			circollectionAdapter=new CollectionAdapter(act,Circollectionlist,mOnClickListener);
		    selcirgroup_pop=UiTools.createSelectGroupPopup(act,circollectionAdapter,mOnClickListener);
		    selcirgroup_pop.getContentView().findViewById(R.id.add_circollection).setOnClickListener(addCirCollection);
		}
		this.act=act;
		if(has_get_tag==0){
			// num is one less than the cached count, so 3 locally stored groups send num=2 and an
			// empty list sends -1.
			GetMyCircleDefineGroups(Circollectionlist.size()-1);
		}
		act.showPopupAtLocation(selcirgroup_pop,viewId, Gravity.CENTER, 0, 0);
	}

	
	View.OnClickListener addCirCollection =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String newcircollection=((EditText) selcirgroup_pop.getContentView().findViewById(R.id.set_select_circollection)).getText().toString();
		    CreateCircleDefineGroup(newcircollection);
		}
	};
	
	
	public void clear(){
		Circollectionlist.clear();
	}
	
	/**
	 * Copies the name into the first list entry equal to old and saves old; when no entry matches,
	 * nothing is saved.
	 */
	public void updateCircollection(Circollection old){
		for(Circollection cc:Circollectionlist){
			if(cc.equals(old)){
			    cc.name=old.name;	
			    CircleDao.getInstance().saveCollection(old);
				break;
			}
		}
	}
	
	/**
	 * The entry leaves the in-memory list first, and the method then returns whatever
	 * CircleDao.deleteCollection reports.
	 */
	public int delCircollection(Circollection old){
		 Circollectionlist.remove(old);
		return CircleDao.getInstance().deleteCollection(old);
	}
	
	public void notifyDataSetChanged(){
		if(circollectionAdapter!=null){
		    circollectionAdapter.notifyDataSetChanged();
		}
	}
	
	public PopupWindow getPop(){
		return selcirgroup_pop;
	}
	
	public Circollection getSelcc(){
		return selected_cc;
	}


	public Object getTag() {
		return tag;
	}


	public void setTag(Object tag) {
		this.tag = tag;
	}


	public void sethas_get_tag(int i) {
		has_get_tag=i;
	}


	/**
	 * Every entry whose id equals selcc.id gets tag 1 and all others get 0, and the adapter is
	 * then refreshed to show the mark.
	 */
	public void selectChanged(Circollection selcc) {
		selected_cc=selcc;
		for(Circollection cc:Circollectionlist){
			if(cc.id.equals(selcc.id)){
		        cc.setTag(1);
			}else{
				cc.setTag(0);
			}
		}
		notifyDataSetChanged();
	}
	
	
	
	
	

}
