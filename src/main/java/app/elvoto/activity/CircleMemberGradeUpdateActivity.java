/*
 * Edits a circle's six member-level names. The current names arrive as intent extras and are
 * placed in six text fields. Confirm trims each field, requires every value to be exactly two
 * characters, and posts them with the circle id; the six values are also handed to the request
 * callback. Cancel and back both return RESULT_OK with is_alter 2, which the calling screen treats
 * as no change.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CircleMemberGradeUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * Returns RESULT_OK rather than RESULT_CANCELED, so the caller must check is_alter, where 2
	 * means the names were not changed.
	 */
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("is_alter", 2);
		setResult(RESULT_OK, data);
		finish();
		super.onBackPressed();
	}

	private String circleId;
	private EditText level1Input;
	private EditText level2Input;
	private EditText level3Input;
	private EditText level4Input;
	private EditText level5Input;
	private EditText level6Input;

	/**
	 * Built once per instance and given this activity.
	 */
	private Handler handler = new CircleMemberGradeUpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_member_grade_update_name);
		initViews();
		this.hideActionButton();
	}

	private void initViews() {
		setTitleTextWithLimit(getString(R.string.edit_grade), 9);
		setTitleLeftIcon(R.drawable.cancel_s, true, this);
		setTitleRightIcon(R.drawable.confirm_s, true, this);

		circleId = getIntent().getExtras().getString("circle_id");
		level1Input = ((EditText) findViewById(R.id.et_lv1));
		level2Input = ((EditText) findViewById(R.id.et_lv2));
		level3Input = ((EditText) findViewById(R.id.et_lv3));
		level4Input = ((EditText) findViewById(R.id.et_lv4));
		level5Input = ((EditText) findViewById(R.id.et_lv5));
		level6Input = ((EditText) findViewById(R.id.et_lv6));

		// Each field is filled from the matching lv1 to lv6 extra supplied by the launching
		// screen.
		level1Input.setText(getIntent().getExtras().getString("lv1"));
		level2Input.setText(getIntent().getExtras().getString("lv2"));
		level3Input.setText(getIntent().getExtras().getString("lv3"));
		level4Input.setText(getIntent().getExtras().getString("lv4"));
		level5Input.setText(getIntent().getExtras().getString("lv5"));
		level6Input.setText(getIntent().getExtras().getString("lv6"));
	}

	/**
	 * The six names go both into the request body, keyed lv1 to lv6, and into the callback's
	 * constructor.
	 */
	private void saveGrades(String l1, String l2, String l3, String l4,
			String l5, String l6) {

		String url = App.baseUrl + "/Api/Circles/SetCircleMemberLevels";

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("circle_id", circleId));
		pairs.add(new BasicNameValuePair("lv1", l1));
		pairs.add(new BasicNameValuePair("lv2", l2));
		pairs.add(new BasicNameValuePair("lv3", l3));
		pairs.add(new BasicNameValuePair("lv4", l4));
		pairs.add(new BasicNameValuePair("lv5", l5));
		pairs.add(new BasicNameValuePair("lv6", l6));

		new HttpRequester(this, pairs, true, true,
				new CircleMemberGradeUpdateCallback(this, l1, l2, l3, l4, l5, l6), null)
				.send(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.titleright:
			String l1 = level1Input.getText().toString().trim();
			String l2 = level2Input.getText().toString().trim();
			String l3 = level3Input.getText().toString().trim();
			String l4 = level4Input.getText().toString().trim();
			String l5 = level5Input.getText().toString().trim();
			String l6 = level6Input.getText().toString().trim();

			// length() counts UTF-16 units after trim, so "ab " passes as "ab" and two CJK
			// characters pass, while "a" or "abc" fails; one bad field blocks the whole save and
			// only shows the toast.
			if (l1.length() == 2 && l2.length() == 2 && l3.length() == 2
					&& l4.length() == 2 && l5.length() == 2 && l6.length() == 2) {
				saveGrades(l1, l2, l3, l4, l5, l6);
			} else {
				ToastUtil.showToast((Context) this, this.getString(R.string.standard),
						Toast.LENGTH_LONG);
			}

			break;

		// Same result as onBackPressed, so either way of leaving without saving reports no change.
		case R.id.titleleft:
			Intent data = new Intent();
			data.putExtra("is_alter", 2);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
