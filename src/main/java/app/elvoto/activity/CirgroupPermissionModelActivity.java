/*
 * Lets the user pick one of three permission templates for a circle group, or open a custom
 * permission screen, and then reports back to its caller. initViews reads the circle id from the
 * launching intent. It stacks three template views numbered 1 to 3 that share one selection
 * listener. selectModel stores the chosen number and unchecks the other two views. The title's
 * right button posts that number as temp_id, and an OK result from the custom screen finishes this
 * screen with OK as well.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.CirGroupPermissionModelView;
import lww.wecircle.view.PermissionSelectListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CirgroupPermissionModelActivity extends BaseActivity implements
		OnClickListener {
	//权限 模板选择
	private CirGroupPermissionModelView openModelView,companyModelView,schoolModelView;
	private LinearLayout permLayout;
	
	private String circleId;
	/************************************* 选择社区模板监听器 *********************************************/

	private int selectedModel=-1;
	
	/**
	 * Sets an empty result Intent before finishing so the caller's onActivityResult receives
	 * resultCode.
	 */
	void finishWithResult(int resultCode){
		setResult(resultCode, new Intent());
		finish();
	}
	
	/**
	 * Shows the loading indicator, then posts circle_id and temp_id to SetCircleSystemTemplate;
	 * the reply is handled by PermissionCallback, not here.
	 */
	private void submitTemplate(final String circle_id, final String temp_id) {
		StringBuffer buf = new StringBuffer(App.baseUrl);
		buf.append("/Api/Circles/SetCircleSystemTemplate");
		showLoading(true, R.string.connecting);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circle_id));
		params.add(new BasicNameValuePair("temp_id", temp_id));
		HttpRequester req = new HttpRequester(this, params, true, true, new PermissionCallback(this), null);
		req.send(buf.toString());
			
	}
	
	private void initViews()
	{
		setTitleTextWithLimit(getString(R.string.cirgroup_permission_model),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		this.setTitleRight(0, R.string.accomplish, true, this);
		// Requires the starting intent to carry extras with a "circleId" string; if there are no
		// extras at all, getExtras() returns null and this line throws.
		circleId=this.getIntent().getExtras().getString("circleId");
		
		permLayout=(LinearLayout)findViewById(R.id.perm_ll);
		
		// 基础权限模板选择项
		openModelView=new CirGroupPermissionModelView(CirgroupPermissionModelActivity.this,
				getResources().getString(R.string.cirgroup_permission_open_model),
				1,
				modelSelectListener);
		
		companyModelView=new CirGroupPermissionModelView(CirgroupPermissionModelActivity.this,
				getResources().getString(R.string.cirgroup_permission_company_model),
				2,
				modelSelectListener);
		
		
		schoolModelView=new CirGroupPermissionModelView(CirgroupPermissionModelActivity.this,
				getResources().getString(R.string.cirgroup_permission_school_model),
				3,
				modelSelectListener);
		
		LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		LayoutParams lp1=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		LayoutParams lp2=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		// The margin scales with the smaller screen side. For example, 720 px gives 18 px on the
		// left, top and right and none at the bottom, so there is one gap between each stacked
		// view.
		int margin=((App)getApplication()).getMinScreenSize()/40;
		lp.setMargins(margin, margin, margin, 0);
		lp1.setMargins(margin, margin, margin, 0);
		lp2.setMargins(margin, margin, margin, 0);
		
		permLayout.addView(openModelView.getView(),lp);
		permLayout.addView(companyModelView.getView(),lp1);
		permLayout.addView(schoolModelView.getView(),lp2);
		
		findViewById(R.id.defined).setOnClickListener(this);
	}
	
	/**
	 * Only unchecks the views other than model and never checks the chosen one. Any value other
	 * than 1 or 2 is handled like 3, which unchecks open and company.
	 */
	void selectModel(int model){
		selectedModel=model;
		if(selectedModel==1)
		{
			companyModelView.setChecked(false);
			schoolModelView.setChecked(false);
		}
		else if(selectedModel==2)
		{
			openModelView.setChecked(false);
			schoolModelView.setChecked(false);
		}
		else
		{
			openModelView.setChecked(false);
			companyModelView.setChecked(false);
		}
	}
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request 100 is the custom permission screen started from onClick; when it returns OK,
		// this screen also finishes with OK.
		switch (requestCode) {
		case 100:
			if(resultCode==RESULT_OK)
			{
				finishWithResult(resultCode);
			}
			break;

		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	  *点击back键 
	*/
	 @Override
	public void onBackPressed() {

		super.onBackPressed();
		finishWithResult(RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.titleleft:
			finishWithResult(RESULT_CANCELED);
			break;
		case R.id.titleright:
			if(selectedModel==-1)
			{
				ToastUtil.showCustomToastRes(CirgroupPermissionModelActivity.this, R.string.sel_model_fir, Toast.LENGTH_SHORT);
			}
			else{
				// The template number is sent as its decimal string; for example, 2 becomes "2".
				submitTemplate(circleId, String.valueOf(selectedModel));
			}
		
			break;
		case R.id.defined:
			intent=new Intent(this,DefinedCirGroupPermissionActivity.class);
			intent.putExtra("circleId", circleId);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	/** 权限模板选择监听器 */
	PermissionSelectListener modelSelectListener = new PermissionModelSelectListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cirgrouppermissionmodel);
		initViews();
		
		hideActionButton();
	}
	

}
