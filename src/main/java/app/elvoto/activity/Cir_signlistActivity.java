/*
 * Lets the user pick at most one industry tag and one interest tag, starting from a selection
 * passed in by the intent. loadSignTags requests the tag list with no parameters and hands the
 * reply to SignListTagLoadCallback. addSignRow lays tags out three per row, and each visible tag
 * carries its code as a view tag. updateHySelection and updateXqSelection use those codes to
 * repaint their group and track the current choice. Confirm sends the choice as a broadcast with
 * action lww.findcircle.refresh and also returns it as the RESULT_OK data; back and title-left
 * return RESULT_CANCELED.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;

/*圈的标签选择*/
public class Cir_signlistActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout hyContainer;//行业标签布局
	private LinearLayout xqContainer;//兴趣标签布局
	private String selectedHySign;//当前选择的行业标签名
	private String selectedXqSign;//当前选择的兴趣标签名
	/**
	 * The -1 means nothing is selected. initViews overwrites it, and Bundle.getInt returns 0 if
	 * the key is missing.
	 */
	int selectedHySignCode = -1 ;//当前选择的行业标签号
	int selectedXqSignCode = -1;//当前选择的兴趣标签号
	/**
	 * Each code listed here must have a view with a matching tag in its container, or the
	 * find-by-tag lookups return null.
	 */
	ArrayList<Integer> hyTagCodes;
	ArrayList<Integer> xqTagCodes;
	
	private void initViews() {
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		setTitleTextWithLimit(getResources().getString(R.string.sel_cir_sign),9);
		hyContainer = (LinearLayout) findViewById(R.id.hy_ll);
		xqContainer = (LinearLayout) findViewById(R.id.xq_ll);
		
		hyTagCodes = new ArrayList<Integer>();
		xqTagCodes = new ArrayList<Integer>();
		
		selectedHySign = getIntent().getExtras().getString("sel_hy_sign");//获取选择的字符串 行业标签
		selectedXqSign = getIntent().getExtras().getString("sel_xq_sign");//获取选择的字符串 兴趣标签
		selectedHySignCode = getIntent().getExtras().getInt("sel_hy_sign_code");//获取选择的 行业标签的值
		selectedXqSignCode = getIntent().getExtras().getInt("sel_xq_sign_code");//获取选择的兴趣标签的值
		
		this.loadSignTags();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cirsignlist);
		
		initViews();
		
		hideActionButton();//隐藏按钮
	}

	@Override
	protected void releaseResources() {
	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent data = new Intent();
		setResult(Activity.RESULT_CANCELED, data);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		Intent data = new Intent();
		switch(vId) {
		case R.id.titleleft:
			setResult(Activity.RESULT_CANCELED, data);
			this.finish();
			break;
		case R.id.titleright:
			data.setAction("lww.findcircle.refresh");
			data.putExtra("sel_hy_sign", selectedHySign);
			data.putExtra("sel_xq_sign", selectedXqSign);
			data.putExtra("sel_hy_sign_code", selectedHySignCode);
			data.putExtra("sel_xq_sign_code", selectedXqSignCode);
			this.sendBroadcast(data);
			setResult(Activity.RESULT_OK, data);
			this.finish();
			break;
		}
		
	}
	/**
	 * pos1 to pos3 index both signs and codes, so the two lists must line up. An index past the
	 * end makes that slot INVISIBLE, which keeps its space in the row. For example, with 7 signs a
	 * row of 6, 7, 8 shows one tag and two blanks. type 0 targets the industry container and type
	 * 1 the interest one; any other type builds a row that is never added.
	 */
	final void addSignRow(ArrayList<String> signs, ArrayList<Integer> codes, int pos1, int pos2, int pos3, int type) {
		View signView = LayoutInflater.from(Cir_signlistActivity.this).inflate(R.layout.cirsignitem, null);
		TextView signOne = (TextView) signView.findViewById(R.id.sign1);
		TextView signTwo = (TextView) signView.findViewById(R.id.sign2);
		TextView signThree = (TextView) signView.findViewById(R.id.sign3);
		
		if(pos1 < signs.size()) {
			signOne.setText(signs.get(pos1));
			signOne.setTag(codes.get(pos1));
			if(type == 0) {//加载行业标签
				signOne.setOnClickListener(hySignClickListener);
			}else if(type == 1) {//兴趣标签
				signOne.setOnClickListener(xqSignClickListener);
			}
		}else {
			signOne.setVisibility(View.INVISIBLE);
		}
		
		if(pos2 < signs.size()) {
			signTwo.setText(signs.get(pos2));
			signTwo.setTag(codes.get(pos2));
			if(type == 0) {//加载行业标签
				signTwo.setOnClickListener(hySignClickListener);
			}else if(type == 1) {//兴趣标签
				signTwo.setOnClickListener(xqSignClickListener);
			}
		
		}else {
			signTwo.setVisibility(View.INVISIBLE);
		}
		
		if(pos3 < signs.size()) {
			signThree.setText(signs.get(pos3));
			signThree.setTag(codes.get(pos3));
			if(type == 0) {//加载行业标签
				signThree.setOnClickListener(hySignClickListener);
			}else if(type == 1) {//兴趣标签
				signThree.setOnClickListener(xqSignClickListener);
			}
		}else {
			signThree.setVisibility(View.INVISIBLE);
		}
		
		
		if(type == 0) {
			hyContainer.addView(signView);
		}else if(type == 1) {
			xqContainer.addView(signView);
		}
	}
	
	/**
	 * Every other code is reset to the sign_s drawable. A code that is not yet selected becomes
	 * the selection, and its text is recorded. Re-tapping the current code with type 1 keeps it
	 * highlighted; with any other type it clears the selection to -1 and "". For example, with 5
	 * selected, updateHySelection(5, 0) deselects it, while (5, 1) leaves it selected.
	 */
	final void updateHySelection(int code, int type) {
		for(int i : hyTagCodes) {
			if(i != code) {
				hyContainer.findViewWithTag(i).setBackgroundResource(R.drawable.sign_s);//取消选标
			}else {
				if(code != selectedHySignCode) {
					selectedHySignCode = code;
					TextView signText = (TextView) hyContainer.findViewWithTag(i);
					selectedHySign = signText.getText().toString();
					signText.setBackgroundColor(getResources().getColor(R.color.sel_sign_color));
				}else {
					if(type == 1) {
						hyContainer.findViewWithTag(i).setBackgroundColor(getResources().getColor(R.color.sel_sign_color));
					}else {					
						selectedHySignCode = -1;
						selectedHySign = "";
						hyContainer.findViewWithTag(i).setBackgroundResource(R.drawable.sign_s);
					}
				}
			}
		}
	}
	
	/**
	 * Works the same way as updateHySelection, but on the interest container, its code list and
	 * its selection fields.
	 */
	final void updateXqSelection(int code, int type) {
		for(int i : xqTagCodes) {
			if(i != code) {
				xqContainer.findViewWithTag(i).setBackgroundResource(R.drawable.sign_s);//取消选标
			}else {
				if(code != selectedXqSignCode) {
					selectedXqSignCode = code;
					TextView signText = (TextView) xqContainer.findViewWithTag(i);
					selectedXqSign = signText.getText().toString();
					signText.setBackgroundColor(getResources().getColor(R.color.sel_sign_color));
				}else {
					if(type == 1) {
						xqContainer.findViewWithTag(i).setBackgroundColor(getResources().getColor(R.color.sel_sign_color));
					}else {					
						selectedXqSignCode = -1;
						selectedXqSign = "";
						xqContainer.findViewWithTag(i).setBackgroundResource(R.drawable.sign_s);
					}
				}
			}
		}
	}
	
	private View.OnClickListener hySignClickListener = new SignListFirstTagClickListener(this);
	
	private View.OnClickListener xqSignClickListener = new SignListSecondTagClickListener(this);
	
	/**
	 * Sends an empty parameter list and passes no Handler; the tag rows are built from the
	 * callback's reply.
	 */
	private void loadSignTags() {
		this.showLoading(true, R.string.connecting);//界面显示连接
		
		String urlAddress = App.baseUrl + "/Api/Circles/GetCircleTagsList";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		HttpRequester requester = new HttpRequester(
				Cir_signlistActivity.this, params, true, true, new SignListTagLoadCallback(this), null);
		
		requester.send(urlAddress);
	}
}
