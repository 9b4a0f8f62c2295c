/*
 * Lets the user choose one of two group types and submits it for a circle. The "model" extra picks
 * the request: 0 creates a new root from circle_name through AddCircleInCircleRoot, and any other
 * value sets an existing circle (circle_id) as root through SetCircleInCircleRoot. The chosen type
 * is sent as is_open, and CreateGroupResponseCallback handles the reply. finish is overridden to
 * add a slide animation. Back and the title-left button set result 0 and call super.finish, so
 * they close without it.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelCirGroupTypeActivity extends BaseActivity implements OnClickListener
{
	private String circleName;
	private String circleId;
	/**
	 * 1 for out_cirgroup, 2 for in_cirgroup; sent as the is_open text.
	 */
	private int groupType;
	private int mode=0;
	
	/**
	 * Ids other than the two rows leave the selection and groupType unchanged.
	 */
	private void updateRadio(int id)
	{
		switch(id)
		{
		case R.id.out_cirgroup:
			((ImageView)findViewById(R.id.select_iv1)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.select_iv2)).setVisibility(View.GONE);
			groupType=1;
			break;
		case R.id.in_cirgroup:
			((ImageView)findViewById(R.id.select_iv1)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.select_iv2)).setVisibility(View.VISIBLE);
			groupType=2;
			break;
		}
	}
	
	
	/**
	 * 创建圈子分组
	 */
	private void submitCircleGroup(String circle_name,String is_open,int model)
	{
		// A null or empty name or id shows a toast and sends nothing.
		if(circle_name==null || circle_name.length()==0)
			ToastUtil.showToastRes((Context)SelCirGroupTypeActivity.this, R.string.input_root_cir, Toast.LENGTH_SHORT);
		else
		{
			StringBuffer url=new StringBuffer(App.baseUrl).append(model==0?"/Api/CirclesInCircles/AddCircleInCircleRoot":"/Api/CirclesInCircles/SetCircleInCircleRoot");
			showLoading(true, R.string.connecting);
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// The parameter key follows the mode too: mode 0 sends circle_name, others send
			// circle_id.
			params.add(new BasicNameValuePair(model==0?"circle_name":"circle_id", circle_name));
			params.add(new BasicNameValuePair("is_open", is_open));
			HttpRequester request=new HttpRequester(SelCirGroupTypeActivity.this,params,true,true,new CreateGroupResponseCallback(SelCirGroupTypeActivity.this),null);
			request.send(url.toString());
		}
	}

	private void initView()
	{
		// The starting Intent must carry extras, since getExtras() is read with no null check; a
		// missing "model" reads as 0.
		mode=getIntent().getExtras().getInt("model");
		// For a mode other than 0 or 1, circleId stays null, so submitting only shows the toast.
		if(mode==1)circleId=getIntent().getExtras().getString("circle_id");
		circleName=getIntent().getExtras().getString("circle_name");
		setTitleTextWithLimit(getString(R.string.sel_cirgroup_type), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.next_s, true, this);
		((RelativeLayout)findViewById(R.id.out_cirgroup)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.in_cirgroup)).setOnClickListener(this);
		// Starts with the first row selected, so groupType is 1 unless changed.
		updateRadio(R.id.out_cirgroup);
	}
	
	void setResultCode(int resultcode)
	{
		setResult(resultcode,new Intent());
	}
	
	@Override
	protected void releaseResources()
	{
		removeActivity(SelCirGroupTypeActivity.this);
	}
	
	public void finish()
	{
		super.finish();
		// Applied after finish so the animation replaces the default exit.
		overridePendingTransition(R.anim.fling_in_right2left, R.anim.fling_out_right2left);
	}
	
	public void onBackPressed()
	{
		setResultCode(0);
		// super.finish skips the animation in this class's finish.
		super.finish();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.titleleft:
			setResultCode(0);
			super.finish();
			break;
		case R.id.out_cirgroup:
			updateRadio(R.id.out_cirgroup);
			break;
		case R.id.in_cirgroup:
			updateRadio(R.id.in_cirgroup);
			break;
		case R.id.titleright:
			submitCircleGroup(mode==0?circleName:circleId,String.valueOf(groupType),mode);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_cirgroup_type);
		initView();
		hideActionButton();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
