/*
 * Shows the signed-in user's school, department, major, class and grade, and lets the user open an
 * editor for them. onCreate calls initView, which sends the user's school_id to the server; the
 * reply goes to SchoolInfoCallback and the shared handler. showSchoolInfo fills the text views and
 * also writes each value into the App's default preferences. A successful return from the editor
 * redraws the fields and sets resultCode to 1, which finishWithResult passes back to the caller.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.SchoolPicker;
import lww.wecircle.utils.UiTools;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SchoolInfoActivity extends BaseActivity implements OnClickListener 
{
	/**
	 * Result sent to the caller on finish: 0 unless the editor came back with result code 1, in
	 * which case 1.
	 */
	private int resultCode=0;
	/**
	 * Given to HttpRequester in loadSchoolInfo together with SchoolInfoCallback.
	 */
	private Handler handler=new SchoolInfoHandler(SchoolInfoActivity.this);
	private PopupWindow editPopup;
	
	/**
	 * Package-private so the request callback and onActivityResult can both call it. grade_name
	 * must be null, empty or numeric text, because it is passed to Integer.parseInt.
	 */
	void showSchoolInfo(String schoolname,String dept_name,String major_name,String class_name,String grade_name)
	{
		((TextView) findViewById(R.id.school_name)).setText(schoolname!=null &&!schoolname.equals("null")?schoolname:"");
		((TextView) findViewById(R.id.dept_name)).setText(dept_name);
		((TextView) findViewById(R.id.major_name)).setText(major_name);
		((TextView) findViewById(R.id.class_name)).setText(class_name);
		((TextView) findViewById(R.id.grade_name)).setText(grade_name);
		
		((App)getApplication()).putDefaultString("schoolname", schoolname);
		((App)getApplication()).putDefaultString("school_info_dept_name", dept_name);
		((App)getApplication()).putDefaultString("school_info_major_name", major_name);
		((App)getApplication()).putDefaultInt("school_info_grade", Integer.parseInt(grade_name!=null && grade_name.length()>0?grade_name:"-1"));
		((App)getApplication()).putDefaultString("school_info_class_name", class_name);
	}
	
	private void initView()
	{
		setTitleTextWithLimit(getString(R.string.schoolinfo),9);
		setTitleLeftIcon(R.drawable.title_back,true,this);
		setTitleRightIcon(R.drawable.allnews_righttitle_s,true,this);
		// onBackPressed checks this popup first, so it must exist before the user can press back.
		editPopup=UiTools.createPhotoPopupWithLargeImage(SchoolInfoActivity.this, R.string.edit_head, 1, 0, SchoolInfoActivity.this);
		loadSchoolInfo(UserInfo.getInstance().school_id);
	}
	
	private void loadSchoolInfo(String school_id)
	{
		showLoading(true, R.string.connecting);
		String url=App.baseUrl + "/Api/School/GetSchoolInfo";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("school_id", school_id));
		HttpRequester request=new HttpRequester(SchoolInfoActivity.this,params,true,true,new SchoolInfoCallback(SchoolInfoActivity.this),handler);
		request.send(url);
	}
	
	private void finishWithResult()
	{
		setResult(resultCode);
		finish();
	}
	@Override
	protected void releaseResources() {
		removeActivity(SchoolInfoActivity.this);
	}
	
	protected void onActivityResult(int requestCode,int resultcode,Intent data)
	{
		switch(requestCode)
		{
			case 120:
				if(resultcode==1)
				{
					// With result code 1 the editor must return an Intent with extras, since
					// getExtras() is read with no null check.
					showSchoolInfo(data.getExtras().getString("schoolname"),data.getExtras().getString("dept_name"),data.getExtras().getString("major_name"),data.getExtras().getString("classname"),data.getExtras().getString("grade"));
					// Marks that the data changed so the caller gets 1 when this screen closes.
					resultCode=1;
				}
				break;
		}
		super.onActivityResult(requestCode,resultcode,data);
	}
	
	public void onBackPressed()
	{
		// While the popup is open, back only closes it; the next press finishes the screen.
		if(editPopup.isShowing())
			editPopup.dismiss();
		else
		{
			// Sets the result and calls finish before the default back handling runs.
			finishWithResult();
			super.onBackPressed();
		}
	}
	
	public void onClick(View v) {
		Intent it;
		switch(v.getId())
		{
			case R.id.titleleft:
				finishWithResult();
				break;
			case R.id.titleright:
				it=new Intent(SchoolInfoActivity.this,EditSchoolInfoActivity.class);
				// Request code 120 is the one onActivityResult checks.
				startActivityForResult(it,120);
				break;
			case R.id.persioninfo_sch:
				SchoolPicker.showPickerForTextView(SchoolInfoActivity.this, (TextView)findViewById(R.id.sch_tv), R.id.persioninfo_ll, 2);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolinfo);
		initView();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
