/*
 * Confirms a newly created circle, showing the name and description passed in the launching
 * intent. The finish button opens CircleNewsActivity for that circle and closes this screen with
 * RESULT_CANCELED. The title-right icon opens InviteCircleMemberActivity as request 1000, and its
 * return closes this screen the same way.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;

public class CreateCircleCompleteActivity extends BaseActivity implements View.OnClickListener {

	private void initTitleBar() {
		setTitleTextRes(R.string.new_circle_text);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.add_friend_3_0, true, this);
	}

	/**
	 * Set by loadIntentExtras and cleared in onDestroy.
	 */
	private String circleName;

	private void initCircleInfo() {

		((TextView) findViewById(R.id.circle_name_tv)).setText(circleName);
		((TextView) findViewById(R.id.circle_desc_tv)).setText(getIntent().getExtras().getString("circle_desc"));
		findViewById(R.id.is_over_btn).setOnClickListener(this);
	}

	private void loadIntentExtras() {
		circleName = getIntent().getExtras().getString("circle_name");
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Any result from the invite screen, whatever its code, ends this screen with
			// RESULT_CANCELED.
			case 1000:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The circle id is read from the intent on every click and used by both branches.
		String circleId = getIntent().getExtras().getString("circle_id");

		Intent it;
		switch (v.getId()) {
			case R.id.titleleft:
				onBackPressed();
				break;
			case R.id.is_over_btn:
				it = new Intent(this, CircleNewsActivity.class);
				it.putExtra("model", 2);
				it.putExtra("circle_id", circleId);
				it.putExtra("titlename", circleName);
				it.putExtra("root_circle_id", "0");
				startActivity(it);
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.titleright:
				// 邀请好友
				it = new Intent(this, InviteCircleMemberActivity.class);
				it.putExtra("type", 1);
				it.putExtra("model", 2);
				it.putExtra("circleId", circleId);
				it.putExtra("circlename", circleName);
				startActivityForResult(it, 1000);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_create_complete);
		initTitleBar();
		// This must run before initCircleInfo, because initCircleInfo displays circleName.
		loadIntentExtras();
		initCircleInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		circleName = null;
	}
}
