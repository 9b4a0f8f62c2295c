/*
 * Lets the user choose how to build a child circle: create a new one in
 * CreateCirgroupStep2Activity (request 100) or pick an existing one in SelSendNewsCirActivity
 * (request 101). A new circle's name and description go back to the caller with RESULT_OK. A
 * picked circle's id and name go back with result R.layout.createcirgroupstep1. Back and the title
 * button cancel with no extras.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import lww.wecircle.App.App;
import lww.wecircle.R;

public class CreateCirgroupStep1Activity extends BaseActivity implements View.OnClickListener {
	private int model = 1;
	private String circleId;
	private String circleName;
	private String rootCircleId;

	private String newCircleName;
	private String newCircleDesc;

	/**
	 * Hold the picked circle until finishWithResult copies them into the result.
	 */
	private String childCircleId;
	private String childCircleName;

	private void initView() {
		model = getIntent().getExtras().getInt("model");
		circleId = getIntent().getExtras().getString("circle_id");
		circleName = getIntent().getExtras().getString("circle_name");
		rootCircleId = getIntent().getExtras().getString("root_circle_id");

		setTitleLeftIcon(R.drawable.title_back, true, this);
		findViewById(R.id.newcir).setOnClickListener(this);
		findViewById(R.id.selectcir).setOnClickListener(this);
		setTitleTextWithLimit(getResources().getString(R.string.build_child_cir), 9);
		// Same banner sizing as the other steps: full shorter screen side wide, 30/75 of that
		// high.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(
				R.id.cirgroupstep1_image).getLayoutParams();
		lp.width = ((App) getApplication()).getMinScreenSize();
		lp.height = lp.width * 30 / 75;
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.createcirgroupstep1);

		initView();

		hideActionButton();
	}

	/**
	 * The extras depend on the result code. RESULT_OK carries the new name and description, the
	 * layout-id code carries the picked circle, and any other code returns an empty intent.
	 */
	public void finishWithResult(int result) {
		Intent intent = new Intent();
		if (result == RESULT_OK) {
			intent.putExtra("circlename", newCircleName);
			intent.putExtra("circledesc", newCircleDesc);
		} else if (result == R.layout.createcirgroupstep1) {
			intent.putExtra("circle_id", childCircleId);
			intent.putExtra("circle_name", childCircleName);
		}
		setResult(result, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				newCircleName = data.getExtras().getString("circlename");
				newCircleDesc = data.getExtras().getString("circledesc");
				finishWithResult(CreateCirgroupStep1Activity.RESULT_OK);
			}
			break;
		case 101:
			int sendnews_tag = 0;
			// The picker reports a choice with result R.layout.writenews, and only sendnews_tag 1
			// counts as one. Anything else leaves this screen open.
			if (resultCode == R.layout.writenews) {
				sendnews_tag = data.getExtras().getInt("sendnews_tag");
				if (sendnews_tag == 1) {
					childCircleId = data.getExtras().getString("circle_id");
					childCircleName = data.getExtras().getString("circle_name");
					finishWithResult(R.layout.createcirgroupstep1);
				}

			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {
		Intent temp = null;
		switch (v.getId()) {
		case R.id.newcir:
			startActivityForResult(
					new Intent(CreateCirgroupStep1Activity.this, CreateCirgroupStep2Activity.class),
					100);
			break;
		case R.id.selectcir:
			temp = new Intent(this, SelSendNewsCirActivity.class);
			// Model 2 is always sent to the picker from here, along with the current and root
			// circle ids.
			temp.putExtra("model", 2);
			temp.putExtra("circle_id", circleId);
			temp.putExtra("root_circle_id", rootCircleId);
			startActivityForResult(temp, 101);
			break;
		case R.id.titleleft:
			finishWithResult(RESULT_CANCELED);
			break;
		}

	}

}
