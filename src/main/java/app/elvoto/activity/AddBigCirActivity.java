/*
 * Lets the user pick an industry circle (mode 1) or a job circle (other modes) through up to four
 * cascading selector rows, then posts the choice as a record. The intent extras "model",
 * "seljob_model", "level" and "parent_id" decide the start state. A fresh pick resets everything,
 * while a preset pick locks the rows above the given level and opens the next one. The selection
 * state lives in the IndustryCirDataTools_N and JobCirDataTools singletons. Each lower row asks
 * them for the id chosen one row up. Confirming reads the chosen id from the sel_confirm view's
 * tag. Back and the left icon finish with RESULT_CANCELED.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.IndustryCirDataTools_N;
import lww.wecircle.utils.JobCirDataTools;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddBigCirActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * From the "seljob_model" extra. 0 starts a fresh selection at the top row. Any other value
	 * continues below `level` with parentId preset.
	 */
	private int selectMode = 0;
	/**
	 * 1 selects industries. Every other value is treated as jobs by the requests and the row
	 * clicks, but a title is set only for 1 or 2.
	 */
	int mode;
	private String parentId;
	private int level;

	 /**
	  * Passed to the selection tools and to every HttpRequester in this class.
	  */
	 private Handler selectHandler = new AddCircleHandler(this);

	private void initViews() {
		// getExtras() must be non-null, so the launching intent has to carry extras. A missing int
		// key reads as 0, which for "seljob_model" means a fresh selection.
		mode = this.getIntent().getExtras().getInt("model");
		selectMode = this.getIntent().getExtras().getInt("seljob_model");
		level = this.getIntent().getExtras().getInt("level");
		// The int parent id is turned into its decimal text, e.g. 15 becomes "15".
		parentId = String.valueOf(this.getIntent().getExtras().getInt("parent_id"));
		// 标题
		if (mode == 1)
			setTitleTextWithLimit(getString(R.string.hangye_q), 9);
		else if(mode == 2)
			setTitleTextWithLimit(getString(R.string.zhiye_q), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRight( 0, R.string.accomplish,true, this);
		
		View seljob1_l = findViewById(R.id.seljob1);
		View seljob2_l = findViewById(R.id.seljob2);
		View seljob3_l = findViewById(R.id.seljob3);
		View seljob4_l = findViewById(R.id.seljob4);
		seljob1_l.setOnClickListener(this);
		seljob2_l.setOnClickListener(this);
		seljob3_l.setOnClickListener(this);
		seljob4_l.setOnClickListener(this);
		
		// Default target row. The else branch below replaces it according to level.
		View selView = seljob2_l;
		
		// Fresh selection: all four rows are shown and enabled, their labels are cleared, and the
		// matching tool's selection is reset.
		if(selectMode == 0){
			findViewById(R.id.seljob1).setVisibility(View.VISIBLE);
			findViewById(R.id.seljob2).setVisibility(View.VISIBLE);
			findViewById(R.id.seljob3).setVisibility(View.VISIBLE);
			findViewById(R.id.seljob4).setVisibility(View.VISIBLE);
			findViewById(R.id.seljob1).setEnabled(true);
			findViewById(R.id.seljob2).setEnabled(true);
			findViewById(R.id.seljob3).setEnabled(true);
			findViewById(R.id.seljob4).setEnabled(true);
			((TextView) findViewById(R.id.seljob1_tv)).setText("");
			((TextView) findViewById(R.id.seljob2_tv)).setText("");
			((TextView) findViewById(R.id.seljob3_tv)).setText("");
			((TextView) findViewById(R.id.seljob4_tv)).setText("");
			
			if(mode==1){
				IndustryCirDataTools_N.INSTANCE.initSel(); }else{
				JobCirDataTools.INSTANCE.initSel();
				}
				
		}else{
			
			// Level 1 continues at row 2 and level 2 at row 3. Any other level, including 3,
			// continues at row 4.
			if(level == 1){
				seljob2_l.setVisibility(View.VISIBLE);
				selView = seljob2_l;
			}else if (level == 2){
				seljob3_l.setVisibility(View.VISIBLE);
				selView = seljob3_l;
			}else{
				seljob4_l.setVisibility(View.VISIBLE);
				selView = seljob4_l;
			}
			
			// The rows at or above the level are disabled so the preset parents can't be changed.
			// For a level outside 1 to 3, the enabled states stay as the layout sets them.
			if(level == 1){
				
				findViewById(R.id.seljob1).setEnabled(false);
				findViewById(R.id.seljob2).setEnabled(true);
				findViewById(R.id.seljob3).setEnabled(true);
				findViewById(R.id.seljob4).setEnabled(true);
				
			}else if (level == 2){
				
				findViewById(R.id.seljob1).setEnabled(false);	
				findViewById(R.id.seljob2).setEnabled(false);
				findViewById(R.id.seljob3).setEnabled(true);
				findViewById(R.id.seljob4).setEnabled(true);
			
			}else if (level == 3){
				
				findViewById(R.id.seljob1).setEnabled(false);	
				findViewById(R.id.seljob2).setEnabled(false);
				findViewById(R.id.seljob3).setEnabled(false);
				findViewById(R.id.seljob4).setEnabled(true);
			}
			if(mode==1){
				// Opens the continuing row's selector for the children of parentId at this level.
				// For example, level 2 with parent_id 15 asks for children of "15" on seljob3.
				IndustryCirDataTools_N.INSTANCE.SelectIndustrys(AddBigCirActivity.this, selView, selectHandler,parentId.replace("i", ""),level,selectMode);
			}else{
				
				JobCirDataTools.INSTANCE.SelectJob(AddBigCirActivity.this, selView, selectHandler,parentId.replace("j", ""),level,selectMode);
			}
		}
		

	}
	
	/**
	 * A null id sends nothing.
	 */
	private void addIndustryRecord(String industry_id) {
		if(industry_id != null) {
			String url = App.baseUrl + "/Api/Industry/AddIndustryRecord";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("industry_id", industry_id));
			// The selectHandler is passed here as in the other requests, next to the record
			// callback.
			HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AddBigCirCallback(this), selectHandler);
			requester.send(url);
		}
	}
	private void closeDataTools(){
		// Only the industry tool is closed here, whichever mode is active.
		IndustryCirDataTools_N.INSTANCE.close();
	}
	private void addJobRecord(String job_id) {
		if(job_id != null) {
			String url = App.baseUrl + "/Api/Job/AddJobRecord";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("job_id", job_id));
			HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AddBigCirCallback2(this), selectHandler);
			requester.send(url);
		}
	}
	/**
	 * Posts the parent number as "jobs_num". The reply goes to JobDataCallback along with
	 * selectHandler.
	 */
	final void loadJobs(String parent) {
		String url = App.baseUrl + "/Api/Job/GetJobs";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("jobs_num", parent));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new JobDataCallback(this), selectHandler);
		requester.send(url);
	}
	/**
	 * Posts the parent number as "industry_num", handled by AddBigCirCallback3.
	 */
	final void loadIndustries(String parent) {
		String url = App.baseUrl + "/Api/Industry/GetIndustrys";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("industry_num", parent));
		HttpRequester requester = new HttpRequester(this, nameValuePairs, true, true, new AddBigCirCallback3(this), selectHandler);
		requester.send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * The result Intent is empty, so the caller learns only the result code.
	 */
	public void finishWithResult(int ret) {
		Intent intent = new Intent();
		setResult(ret, intent);
		finish();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onBackPressed() {
		// Back behaves like the title's left icon: a cancelled result.
		finishWithResult(RESULT_CANCELED);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finishWithResult(RESULT_CANCELED);
			break;
		case R.id.titleright:
			View buton = findViewById(R.id.sel_confirm);
			// A null tag means nothing has been chosen yet, and a toast asks the user to select
			// first.
			String id = (String) buton.getTag();
			if(id!=null){
				if (mode == 1)
					addIndustryRecord(id);
				else
					addJobRecord(id);
				
				// The tools are closed right after the request is sent, without waiting for its
				// reply.
				closeDataTools();
			}else{
				ToastUtil.showToastRes(this, R.string.please_sel_notice, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.seljob1:
			if(mode==1){
				// The top row always lists from parent "-1" at level 0, whatever was chosen
				// before.
				IndustryCirDataTools_N.INSTANCE.SelectIndustrys(AddBigCirActivity.this, v, selectHandler,String.valueOf(-1),0,selectMode);
			}else{
				JobCirDataTools.INSTANCE.SelectJob(AddBigCirActivity.this, v, selectHandler,String.valueOf(-1),0,selectMode);
			}
			break;
		case R.id.seljob2:
			if(mode==1){
				// Each lower row needs the row above to be chosen. Every "i" is stripped from that
				// id before it is used as the parent, e.g. "i12" becomes "12". Otherwise a toast
				// asks the user to choose the upper row first.
				if(IndustryCirDataTools_N.INSTANCE.gethassel_id1()!=null){
				IndustryCirDataTools_N.INSTANCE.SelectIndustrys(AddBigCirActivity.this,v, selectHandler,IndustryCirDataTools_N.INSTANCE.gethassel_id1().replace("i", ""),1,selectMode);
				}else{
					ToastUtil.showToastRes(this, R.string.selupfirst_notice, Toast.LENGTH_LONG);
				}
			}else{
				if(JobCirDataTools.INSTANCE.gethassel_id1()!=null){ 
				// The job branch follows the same rule, stripping every "j" from the stored id.
				JobCirDataTools.INSTANCE.SelectJob(AddBigCirActivity.this, v, selectHandler,JobCirDataTools.INSTANCE.gethassel_id1().replace("j", ""),1,selectMode);
				}else{
					ToastUtil.showToastRes(this, R.string.selupfirst_notice, Toast.LENGTH_LONG);
				}
				}
			break;
			
		case R.id.seljob3:
			if(mode==1){
				if(IndustryCirDataTools_N.INSTANCE.gethassel_id2()!=null){
				IndustryCirDataTools_N.INSTANCE.SelectIndustrys(AddBigCirActivity.this,v, selectHandler,IndustryCirDataTools_N.INSTANCE.gethassel_id2().replace("i", ""),2,selectMode);
				}else{
					ToastUtil.showToastRes(this, R.string.selupfirst_notice, Toast.LENGTH_LONG);
				}
			}else{
				if(JobCirDataTools.INSTANCE.gethassel_id2()!=null){
				JobCirDataTools.INSTANCE.SelectJob(AddBigCirActivity.this, v, selectHandler,JobCirDataTools.INSTANCE.gethassel_id2().replace("j", ""),2,selectMode);
				}else{
					ToastUtil.showToastRes(this, R.string.selupfirst_notice, Toast.LENGTH_LONG);
				}
			}
			break;
			
		case R.id.seljob4:
			if(mode==1){
				if(IndustryCirDataTools_N.INSTANCE.gethassel_id3()!=null){
				// The fourth row takes its parent from the third row's choice, at level 3.
				IndustryCirDataTools_N.INSTANCE.SelectIndustrys(AddBigCirActivity.this,v, selectHandler,IndustryCirDataTools_N.INSTANCE.gethassel_id3().replace("i", ""),3,selectMode);
				}else{
					ToastUtil.showToastRes(this, R.string.selupfirst_notice, Toast.LENGTH_LONG);
				}
			}else{
				if(JobCirDataTools.INSTANCE.gethassel_id3()!=null){
				JobCirDataTools.INSTANCE.SelectJob(AddBigCirActivity.this, v, selectHandler,JobCirDataTools.INSTANCE.gethassel_id3().replace("j", ""),3,selectMode);
				}else{
					ToastUtil.showToastRes(this, R.string.selupfirst_notice, Toast.LENGTH_LONG);
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seletindus);
		this.initViews();
		// Runs after initViews, once the title bar has been set up.
		this.hideActionButton();
	}
	
}
