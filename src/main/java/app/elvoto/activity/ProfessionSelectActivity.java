/*
 * Lets the user pick one industry tag from a server list. initViews seeds the current choice from
 * UserInfo and then calls loadTags, which requests the tag list through HttpRequester with
 * ProfessionListCallback. addTagRow lays tags out three per row, each view tagged with its integer
 * id, and tag clicks go to ProfessionClickListener. The right title button returns the chosen name
 * and id. Cancel and back return the stored UserInfo values. All three use
 * R.layout.profession_updatename as the result code.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;

import org.apache.http.NameValuePair;

public class ProfessionSelectActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView professionText;// 显示当前选择的行业
	private LinearLayout tagContainer;// 行业标签
	private String selectedName; // 选中的行业名称
	/**
	 * -1 means no selection; confirm sends it as "0".
	 */
	int selectedId = -1;// 选中的行业ID

	ArrayList<Integer> tagIds;
	ArrayList<String> tagNames;

	private View.OnClickListener tagClickListener = new ProfessionClickListener(this);

	private Handler handler = new ProfessionHandler(
			this);

	/**
	 * Unclicked tags are reset to sign_s. A newly clicked tag becomes the selection and is
	 * highlighted. Clicking the current tag keeps it highlighted when AciousId is 1 and otherwise
	 * clears it, so with selectedId 5, tapping 5 with AciousId 0 leaves selectedId at -1 and the
	 * text empty.
	 */
	final void updateSelection(int pId, int AciousId) {
		for (int i : tagIds) {
			if (i != pId) {
				// findViewWithTag compares with equals, so the autoboxed Integer matches the id
				// set by addTagRow.
				tagContainer.findViewWithTag(i).setBackgroundResource(
						R.drawable.sign_s);
				continue;
			}

			if (pId != selectedId) {
				selectedId = pId;
				TextView sign = (TextView) tagContainer.findViewWithTag(i);
				selectedName = sign.getText().toString();
				professionText.setText(selectedName);
				sign.setBackgroundColor(getResources().getColor(
						R.color.sel_sign_color));
				continue;
			}

			if (AciousId == 1) {
				tagContainer.findViewWithTag(i).setBackgroundColor(
						getResources().getColor(R.color.sel_sign_color));
			} else {
				selectedId = -1;
				selectedName = "";
				professionText.setText("");
				tagContainer.findViewWithTag(i).setBackgroundResource(
						R.drawable.sign_s);
			}
		}
	}

	private void loadTags() {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Circles/GetCircleTagsList";// 获得圈子标签列表
		ArrayList<NameValuePair> kvList = new ArrayList<NameValuePair>();
		new HttpRequester(this, kvList, true, true,
				new ProfessionListCallback(
						this), null).send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	private void initViews() {
		setTitleTextRes(R.string.edit_profession_name);
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);
		// Null is stored as an empty string.
		selectedName = UserInfo.getInstance().business_name == null ? ""
				: UserInfo.getInstance().business_name;
		tagContainer = (LinearLayout) findViewById(R.id.profession_hy_ll);

		professionText = (TextView) findViewById(R.id.profession_text);
		professionText.setText(UserInfo.getInstance().business_name);
		String storedId = UserInfo.getInstance().business_id;
		// Only an all-digit id is parsed: "12" gives 12, while "" or "abc" leave selectedId at -1.
		if (storedId != null && storedId.matches("\\d+"))
			selectedId = Integer.parseInt(storedId);
		tagIds = new ArrayList<Integer>();
		tagNames = new ArrayList<String>();

		loadTags();
	}

	/**
	 * Each row holds the names at indexes pos1, pos2 and pos3, and tagNames and tagIds must be parallel
	 * lists. Slots past the end are INVISIBLE rather than GONE, so they keep their space and the
	 * last row stays aligned. For example, 7 tags give a last row that shows only the tag at index
	 * 6.
	 */
	void addTagRow(ArrayList<String> tagNames,
			ArrayList<Integer> tagIds, int pos1, int pos2, int pos3) {
		View tagRow = LayoutInflater.from(this).inflate(R.layout.cirsignitem,
				null);
		TextView tv1 = (TextView) tagRow.findViewById(R.id.sign1);
		TextView tv2 = (TextView) tagRow.findViewById(R.id.sign2);
		TextView tv3 = (TextView) tagRow.findViewById(R.id.sign3);
		if (pos1 < tagNames.size()) {
			tv1.setText(tagNames.get(pos1));
			tv1.setTag(tagIds.get(pos1));
			tv1.setOnClickListener(tagClickListener);
		} else {
			tv1.setVisibility(View.INVISIBLE);
		}

		if (pos2 < tagNames.size()) {
			tv2.setText(tagNames.get(pos2));
			tv2.setTag(tagIds.get(pos2));
			tv2.setOnClickListener(tagClickListener);
		} else {
			tv2.setVisibility(View.INVISIBLE);
		}

		if (pos3 < tagNames.size()) {
			tv3.setText(tagNames.get(pos3));
			tv3.setTag(tagIds.get(pos3));
			tv3.setOnClickListener(tagClickListener);
		} else {
			tv3.setVisibility(View.INVISIBLE);
		}

		// Rows are appended, so calls must come in index order for the tags to read left to right.
		tagContainer.addView(tagRow);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profession_updatename);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			// Cancel returns the stored UserInfo values unchanged, ignoring any tap made on this
			// screen.
			Intent intent_cancel = new Intent();
			intent_cancel
					.putExtra("profession", UserInfo.getInstance().business_name);
			intent_cancel.putExtra("pId", UserInfo.getInstance().business_id);
			setResult(R.layout.profession_updatename, intent_cancel);
			tagIds.clear();
			tagNames.clear();
			finish();
			break;
		case R.id.titleright:
			// Read from the label, so an untouched screen returns the name that came from
			// UserInfo.
			String professionName = professionText.getText().toString().trim();
			Intent intent_next = new Intent();
			intent_next.putExtra("profession", professionName);
			intent_next
					.putExtra("pId",
							selectedId == -1 ? "0" : String.valueOf(selectedId));
			// The caller must compare the result code against the same layout id.
			setResult(R.layout.profession_updatename, intent_next);
			tagIds.clear();
			tagNames.clear();
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	public void onBackPressed() {
		// Back returns the same unchanged values as the cancel button.
		Intent intent_cancel = new Intent();
		intent_cancel.putExtra("profession", UserInfo.getInstance().business_name);
		intent_cancel.putExtra("pId", UserInfo.getInstance().business_id);
		setResult(R.layout.profession_updatename, intent_cancel);
		tagIds.clear();
		tagNames.clear();
		finish();
		super.onBackPressed();
	}

}
