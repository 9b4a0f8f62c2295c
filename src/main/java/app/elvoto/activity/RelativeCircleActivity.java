package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.CircleAdapter;
import lww.wecircle.adapter.CircleRequestAdapter;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the circles related to circleId and the relation requests it has received. The user can
 * apply, agree, refuse or delete, and every server call sends this circleId as circle_id.
 */
public class RelativeCircleActivity extends BaseActivity implements
		OnClickListener,OnRefreshListener2<ScrollView>, YesOrNoDialogListener {

	PullToRefreshScrollView pullRefresh;
	ScrollView refreshableScrollView;
	
	String circleId;
	private String myCircleSign;
	private String circleName;
	
	private RelativeCircleReceiver relateReceiver;
	private MAXListview receiveCirList;
	private ArrayList<Cir_RQmsg> receiveMsgs;
	private CircleRequestAdapter receiveAdapter;
	private RelativeLayout relevanceLayout;
	
	SwipeListView hasRelativeList;
	SwipeListView applyRelativeList;
	
	CircleAdapter groupAdapter;
	ArrayList<CirGroupItem> hasRelativeCircles;
	CircleAdapter applyAdapter;
	ArrayList<CirGroupItem> applyRelativeCircles;
	YesOrNoDialog confirmDialog;
    int pageSize = 2;
    int pageNum = 1;
    
    OnItemClickListener hasRelativeItemClick = new RelativeCircleItemClickListener(this);
    OnItemClickListener applyItemClick = new CirGroupClickListener(this);
    OnClickListener signClick = new CircleEnterClickListener(this);
    OnClickListener deleteClick = new DeleteRelativeCircleClickListener(this);
    OnClickListener acceptClick = new AgreeRelativeClickListener(this);
    OnClickListener refuseClick = new RefuseRelativeClickListener(this);

    
    final void completeRefresh(){
    	pullRefresh.onRefreshComplete();
    }
    
    /**
     * Removes the first stored request whose circle_id matches. The database, the list and the
     * count label change together so the three stay in step. With no match nothing changes.
     */
    final void removeReceivedCircle(String import_circle_id){
    	Cir_RQmsg msg = null;
    	for (Cir_RQmsg item : receiveMsgs) {
    		if (import_circle_id.equals(item.circle_id)) {
    			msg = item;
    			break;
    		}
    	}
    	if (msg != null) {
    		CircleDao.getInstance().deleteGroupMessage(import_circle_id, msg.import_circle_id);
    		receiveMsgs.remove(msg);
    		receiveAdapter.notifyDataSetChanged();
    		TextView receive_cirtag = (TextView) findViewById(R.id.receive_cirtag);
    		receive_cirtag.setText(String.format(getResources().getString(R.string.receive_cirtag), receiveMsgs.size()));
    	}
    }
    
    /**
     * Drops only the first matching row; no match leaves the list untouched.
     */
    final void removeHasRelativeCircle(String importCircleId) {
    	CirGroupItem targetItem = null;
    	for (CirGroupItem item : hasRelativeCircles) {
    		if (item.circle_id.equals(importCircleId)) {
    			targetItem = item;
    			break;
    		}
    	}
    	
    	if (targetItem != null) {
    		hasRelativeCircles.remove(targetItem);
    		groupAdapter.notifyDataSetChanged();
    	}
    }
	
    void loadApplyRelateCircles(String circleId) {
    	StringBuffer url = new StringBuffer(String.valueOf(App.baseUrl));
		url.append("/Api/CirclesInCircles/GetApplyRelateCircleList");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		HttpRequester reqer = new HttpRequester(this, params, true, true, new ApplyRelativeListCallback(this),
				null);
		reqer.send(url.toString());
	}
    
    /**
     * Shows the spinner and fetches the related circles. circleId is handed to
     * RelativeCircleLoadCallback with the reply.
     */
    void loadRelateCircles(String circleId) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(String.valueOf(App.baseUrl));
		url.append("/Api/CirclesInCircles/GetRelateCircleList");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		HttpRequester reqer = new HttpRequester(this, params, true, true,
				new RelativeCircleLoadCallback(this, circleId), null);
		reqer.send(url.toString());
	}
    
    private void applyRelateCircle(String importCircle, String relateCircle) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl);
		url.append("/Api/CirclesInCircles/ApplyRelateCircle");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", importCircle));
		params.add(new BasicNameValuePair("relate_circle_id", relateCircle));
		HttpRequester reqer = new HttpRequester(this, params, true, true, new ApplyRelativeResultCallback(this),
				null);
		reqer.send(url.toString());
	}
    
    /**
     * Agreeing is answered through CircleExitCallback, deleting through CircleJoinCallback and
     * refusing through CircleDeleteCallback. Each one receives the related circle id.
     */
    private void agreeRelateCircle(String importCircle, String relateCircle) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(String.valueOf(App.baseUrl));
		url.append("/Api/CirclesInCircles/AgreeToBeRelateCircle");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", importCircle));
		params.add(new BasicNameValuePair("relate_circle_id", relateCircle));
		HttpRequester reqer = new HttpRequester(this, params, true, true,
				new CircleExitCallback(this, relateCircle), null);
		reqer.send(url.toString());
	}
    
    private void deleteRelateCircle(String importCircle, String relateCircle) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(String.valueOf(App.baseUrl));
		url.append("/Api/CirclesInCircles/DeleteRelateCircle");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", importCircle));
		params.add(new BasicNameValuePair("relate_circle_id", relateCircle));
		HttpRequester reqer = new HttpRequester(this, params, true, true, new CircleJoinCallback(this, relateCircle),
				null);
		reqer.send(url.toString());
	}
    
    private void refuseRelateCircle(String importCircle, String relateCircle) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(String.valueOf(App.baseUrl));
		url.append("/Api/CirclesInCircles/RefuseToBeRelateCircle");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", importCircle));
		params.add(new BasicNameValuePair("relate_circle_id", relateCircle));
		HttpRequester reqer = new HttpRequester(this, params, true, true, new CircleDeleteCallback(this, relateCircle),
				null);
		reqer.send(url.toString());
	}
    
	/**
	 * If CircleNewsActivity is already open, the selection is broadcast to it under the keys
	 * circleId and circlename. Otherwise a new one starts with circle_id and titlename. Both paths
	 * set result 110 and close this screen.
	 */
	void openCircle(CirGroupItem cirgroupItem) {
		if (isActivityOpen(CircleNewsActivity.class)) {
			Intent intent = new Intent("cn.wec.create.circle.update");
			intent.putExtra("circleId", cirgroupItem.circle_id);
			intent.putExtra("circlename", cirgroupItem.name);
			setResult(110, intent);
			sendBroadcast(intent);
		} else {
			Intent i_xq = new Intent(this, CircleNewsActivity.class);
			i_xq.putExtra("circle_id", cirgroupItem.circle_id);
			i_xq.putExtra("titlename", cirgroupItem.name);
			i_xq.putExtra("root_circle_id", "0");
			i_xq.putExtra("model", 2);
			setResult(110, i_xq);
			startActivity(i_xq);
		}
		finish();
	}
       
    /**
     * Reloads received requests from the local database. Clearing first stops repeated calls from
     * duplicating rows. The label is reset from the new size, so three stored requests show a
     * count of 3.
     */
    final void loadReceiveCircles(){
        this.receiveMsgs.clear();
        Collection<Cir_RQmsg> list = CircleDao.getInstance().getGroupMessages(circleId);
        this.receiveMsgs.addAll(list);
        TextView receive_cirtag = (TextView) findViewById(R.id.receive_cirtag);
        receive_cirtag.setText(String.format(getResources().getString(R.string.receive_cirtag), this.receiveMsgs.size()));
        receiveAdapter.notifyDataSetChanged();
    }

	private void initViews() {
		// The launching Intent must carry extras. Without them getExtras() returns null and this
		// line throws.
		circleId = this.getIntent().getExtras().getString("circleid");
		circleName = this.getIntent().getExtras().getString("circle_name");
		TextView tv_mysigncir = (TextView) findViewById(R.id.cir_relative_sign);
		tv_mysigncir.setText(circleName);
		pullRefresh = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullRefresh.setOnRefreshListener(this);
		refreshableScrollView = pullRefresh.getRefreshableView();
		relevanceLayout = (RelativeLayout)findViewById(R.id.rl_relevance_circle);
		refreshableScrollView.setVerticalScrollBarEnabled(true);
		pullRefresh.setPullLabel(getResources().getString(R.string.xlistview_header_hint_normal),Mode.PULL_FROM_START);
		pullRefresh.setRefreshingLabel(getResources().getString(R.string.xlistview_header_hint_loading),Mode.PULL_FROM_START);
		pullRefresh.setReleaseLabel(getResources().getString(R.string.xlistview_header_hint_ready),Mode.PULL_FROM_START);
		
		receiveCirList = (MAXListview)findViewById(R.id.receive_cir_list);
		receiveMsgs = new ArrayList<Cir_RQmsg>();
		// The adapter shares receiveMsgs, so the list is changed in place and never replaced.
		receiveAdapter = new CircleRequestAdapter(this, receiveCirList, receiveMsgs, acceptClick, refuseClick);
		receiveCirList.setAdapter(receiveAdapter);
		hasRelativeList = (SwipeListView) findViewById(R.id.cir_has_relative_list);
		applyRelativeList = (SwipeListView) findViewById(R.id.cir_apply_relative_list);
		
		hasRelativeCircles = new ArrayList<CirGroupItem>();
		applyRelativeCircles = new ArrayList<CirGroupItem>();
		hasRelativeList.setOnItemClickListener(applyItemClick);
		applyRelativeList.setOnItemClickListener(applyItemClick);
		applyRelativeList.setSwipeMode(0);
		
		TextView tv_relevance_circle = (TextView)findViewById(R.id.tv_relevance_circle);
		tv_relevance_circle.setOnClickListener(this);
		confirmDialog = new YesOrNoDialog(this, getString(R.string.quitcircle_confirm), null, this);
		setTitleTextWithLimit(getString(R.string.relative_cir), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		
		// The server list is requested first. The receiver is registered only after every list and
		// adapter exists, so a broadcast can refresh them. Local requests load last.
		loadRelateCircles(circleId);
		relateReceiver = new RelativeCircleReceiver(this);
		IntentFilter itf = new IntentFilter();
		itf.addAction("lww.circle.cir_rq_msg");
		itf.addAction("lww.circle.up_cir_msg");
		registerReceiver(relateReceiver, itf);
		loadReceiveCircles();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relative_cir);
		initViews();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100: {
                // Only non-empty content updates anything. The first related circle with a
                // matching id takes it as its mark. If the id is this circle's own, the own sign
                // label shows it in brackets after the name.
                String mySignStr = data.getExtras().getString("content");
                if (null != mySignStr && !mySignStr.equals("")) {
                    String import_circle_id = data.getExtras().getString("circle_id");
                    for (CirGroupItem item : hasRelativeCircles) {
                        if (item.circle_id.equals(import_circle_id)) {
                            item.circle_mark = mySignStr;
                            groupAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    
                    if (this.circleId.equals(import_circle_id)) {
                        this.myCircleSign = mySignStr;
                        if (myCircleSign.equals("")) {
                            ((TextView) findViewById(R.id.my_cir_sign)).setText(circleName);
                        } else {
                            ((TextView) findViewById(R.id.my_cir_sign)).setText(circleName + "("
                                    + myCircleSign + ")");
                        }
                    }
                    
                }
                break;
            }
            case 101: {
                // Result 110 from the child is passed up with an empty Intent and this screen
                // closes, so a chain of screens unwinds together.
                if (resultCode == 110) {
                    setResult(110, new Intent());
                    finish();
                }
                break;
            }
            case 102: {
                // Only a sendnews_tag of 1 sends an apply request linking this circle to the
                // returned circle_id.
                if (data.getExtras().getInt("sendnews_tag") == 1) 
                {
                        String circle_id = data.getExtras().getString("circle_id");
                        applyRelateCircle(this.circleId, circle_id);
                } 
                break;
            }
            
            default:
                break;
        }

        // super runs after the switch, so the cases above see the result first.
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_parent:
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			break;
		case R.id.titleleft:
			this.finish();
			break;
		
		case R.id.tv_relevance_circle:
			Intent intent = new Intent(this,SelAssMycirActivity.class);
			
			// A null or empty circleId shows a toast instead of opening the picker.
			if (circleId != null && !"".equals(circleId)) {
				intent.putExtra("assCirId", circleId);
				startActivity(intent);
			}else{
				ToastUtil.showToastRes((Context) this, R.string.sel_ass_please,
						Toast.LENGTH_SHORT);
			}
			break;
		}
	}
	
	@Override
	public void onConfirm(YesOrNoDialog dialog, String extraData) {
		// The title view's tag carries the pending action, and the dialog's extra data must match
		// it. Agree and refuse need a Cir_RQmsg; delete needs a CirGroupItem. A null tag makes the
		// switch throw.
		RelativeCircleAction action = (RelativeCircleAction) dialog.getTitleView().getTag();
		switch (action) {
		case AGREE_RELATIVE_TO_CIR:
			Cir_RQmsg rq = (Cir_RQmsg)dialog.getExtraData();
			if (rq != null) {
				agreeRelateCircle(circleId, rq.circle_id);
			}
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			break;
		case REFUSE_RELATIVE_TO_CIR:
			rq = (Cir_RQmsg)dialog.getExtraData();
			refuseRelateCircle(circleId, rq.circle_id);
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			break;
		case DEL_RELATIVE_CIR:
			CirGroupItem item = (CirGroupItem)dialog.getExtraData();
			deleteRelateCircle(circleId, item.circle_id);
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews.
		unregisterReceiver(relateReceiver);
	}
	
	/**
	 * Pull-down reloads only the related-circle list; pull-up does nothing.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadRelateCircles(circleId);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
