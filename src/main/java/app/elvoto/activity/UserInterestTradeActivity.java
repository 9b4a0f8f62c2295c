/*
 * Lets the user pick interest tags from a list fetched from the server. The current choice arrives
 * as two parallel extras: names in "sel_xq_sign" and numeric codes in "sel_xq_sign_code".
 * loadSignTags requests the tag list and SignTagResponse handles the reply, while addSignRow lays
 * the tags out three per row and markSelected colours those whose code is already chosen. Taps on
 * tag cells go to TradeTagClickListener, and the selection lists and counter are package-visible
 * fields. Confirm returns both lists with RESULT_OK, and the left title button returns
 * RESULT_CANCELED.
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
import lww.wecircle.datamodel.Sign;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;

public class UserInterestTradeActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout signContainer;
	// 已经选择了的TAG索引值
	ArrayList<Integer> selectedIndexes;
	// 已经选择了的TAG名称(String)
	ArrayList<String> selectedNames;
	// 已经选择了的TAG CODE值(String)
	ArrayList<String> selectedCodes;
	// 保存所有TAG标签(Sign)的列表
	ArrayList<Sign> signList;
	// 已选择的标签数目
	int selectedCount = 0;
	private final int maxSelectCount = 3;
	private View.OnClickListener itemClickListener = new TradeTagClickListener(this);

	/**
	 * Walks every row that addSignRow added and reads the Sign stored as each cell's view tag. A
	 * cell without a tag gets code -1, so it matches only if the list holds "-1". Rows must
	 * already be in signContainer, so this only has an effect after the tag list has been laid
	 * out.
	 */
	void markSelected(ArrayList<String> selectedCodeList) {
		for (int i = 0; i < signContainer.getChildCount(); i++) {
			final View v = signContainer.getChildAt(i);
			final View sign1 = v.findViewById(R.id.sign1);
			final View sign2 = v.findViewById(R.id.sign2);
			final View sign3 = v.findViewById(R.id.sign3);
			final Sign s1tag = (Sign) sign1.getTag();
			final Sign s2tag = (Sign) sign2.getTag();
			final Sign s3tag = (Sign) sign3.getTag();
			final int s1code = s1tag == null ? -1 : s1tag.getCode();
			final int s2code = s2tag == null ? -1 : s2tag.getCode();
			final int s3code = s3tag == null ? -1 : s3tag.getCode();
			this.highlightIfSelected(selectedCodeList, s1code, sign1, s1tag);
			this.highlightIfSelected(selectedCodeList, s2code, sign2, s2tag);
			this.highlightIfSelected(selectedCodeList, s3code, sign3, s3tag);
		}
	}

	/**
	 * pos1, pos2 and pos3 index into signs. An index past the end hides that cell as INVISIBLE, so the row
	 * keeps its three-column spacing. A hidden cell gets no tag and no listener, so markSelected
	 * treats it as empty.
	 */
	void addSignRow(ArrayList<Sign> signs, int pos1, int pos2, int pos3) {
		final View signitem = LayoutInflater.from(this).inflate(
				R.layout.cirsignitem, null);
		final TextView sign1 = (TextView) signitem.findViewById(R.id.sign1);
		final TextView sign2 = (TextView) signitem.findViewById(R.id.sign2);
		final TextView sign3 = (TextView) signitem.findViewById(R.id.sign3);
		// With 7 signs, a call with (6, 7, 8) fills only the first cell and hides the other two.
		if (pos1 < signs.size()) {
			sign1.setText(signs.get(pos1).getName());
			sign1.setTag(signs.get(pos1));
			sign1.setOnClickListener(itemClickListener);
		} else {
			sign1.setVisibility(View.INVISIBLE);
		}
		if (pos2 < signs.size()) {
			sign2.setText(signs.get(pos2).getName());
			sign2.setTag(signs.get(pos2));
			sign2.setOnClickListener(itemClickListener);
		} else {
			sign2.setVisibility(View.INVISIBLE);
		}
		if (pos3 < signs.size()) {
			sign3.setText(signs.get(pos3).getName());
			sign3.setTag(signs.get(pos3));
			sign3.setOnClickListener(itemClickListener);
		} else {
			sign3.setVisibility(View.INVISIBLE);
		}
		this.signContainer.addView(signitem);
	}

	private void highlightIfSelected(ArrayList<String> selectedCodeList,
			int code, View v, Sign tag) {
		// Compares numbers: each selected code string goes through Integer.parseInt, so "07"
		// matches code 7 and a non-numeric entry throws NumberFormatException. The first match
		// colours the view with sel_sign_color, sets 1 as the Sign's own tag when there is one,
		// and ends the loop. With no match the view is left as it is.
		for (String selectedCode : selectedCodeList) {
			// 在已选择的CODE列表中能够找到匹配
			if (Integer.parseInt(selectedCode) == code) {
				v.setBackgroundColor(getResources().getColor(
						R.color.sel_sign_color));
				if (tag != null) {
					tag.setTag(1);
				}
				break;
			}
		}
	}

	private void initViews() {
		this.setTitleLeftIcon(R.drawable.title_back, true, this);
		this.setTitleRightIcon(R.drawable.confirm_s, true, this);
		this.setTitleTextWithLimit(
				getResources().getString(R.string.sel_love_sign), 9);
		signContainer = (LinearLayout) findViewById(R.id.xq_ll);
		selectedIndexes = new ArrayList<Integer>();
		selectedNames = new ArrayList<String>();
		selectedCodes = new ArrayList<String>();
		signList = new ArrayList<Sign>();

		// These replace the empty lists created just above. Both extras must be present, since the
		// next line calls size() on the code list.
		selectedNames = getIntent().getExtras().getStringArrayList(
				"sel_xq_sign");
		selectedCodes = getIntent().getExtras().getStringArrayList(
				"sel_xq_sign_code");
		// The counter starts at the number of codes passed in, for example 2 when two tags were
		// already chosen.
		selectedCount = selectedCodes.size();

		// Rows are built only when the server reply arrives, so signContainer stays empty until
		// then.
		loadSignTags();
	}

	private void loadSignTags() {
		this.showLoading(true, R.string.connecting);
		final String url = App.baseUrl
				+ "/Api/Circles/GetCircleTagsList";
		final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		final HttpRequester httpRequest = new HttpRequester(this, parameters,
				true, true, new SignTagResponse(this), null);

		httpRequest.send(url);

	}

	@Override
	protected void releaseResources() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent mIntent = new Intent();
		setResult(RESULT_CANCELED, mIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			Intent mIntent = new Intent();
			setResult(RESULT_CANCELED, mIntent);
			finish();
			break;
		case R.id.titleright: 
			Intent myIntent = new Intent();
			// Sends back the same list objects that came in the launching intent, along with any
			// changes made to them on this screen.
			myIntent.putStringArrayListExtra("sel_xq_sign", selectedNames);
			myIntent.putStringArrayListExtra("sel_xq_sign_code", selectedCodes);
			setResult(Activity.RESULT_OK, myIntent);
			finish();
			break; 
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_interest_trade);
		initViews();
	}
}
