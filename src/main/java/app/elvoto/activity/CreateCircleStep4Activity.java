/*
 * Shows the finished circle's name and key, a title and success notice chosen by model 1 or 2, and
 * a QR image built from the circle id. The button opens CirGroupManagerActivity for request 100.
 * Backing out returns R.layout.createcirclestep4, which step three takes as its signal to stay
 * open.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zxing.view.QrCodeEncoder;

import lww.wecircle.App.App;
import lww.wecircle.R;

public class CreateCircleStep4Activity extends BaseActivity implements View.OnClickListener {

	private int model = 1;

	private String circleId;
	private String circleName;
	private String circleKey;

	private Bitmap qrBitmap;

	private void initView() {
		model = getIntent().getExtras().getInt("model");
		circleId = getIntent().getExtras().getString("circle_id");
		circleName = getIntent().getExtras().getString("circle_name");
		circleKey = getIntent().getExtras().getString("circle_key");

		setTitleLeftIcon(R.drawable.title_back, true, this);

		((TextView) this.findViewById(R.id.name)).setText(circleName);
		((TextView) this.findViewById(R.id.cirkey)).setText(circleKey);
		ImageView qrcode = (ImageView) this.findViewById(R.id.rq_code_image);
		findViewById(R.id.btn_go).setOnClickListener(this);
		TextView create_sucess = (TextView) findViewById(R.id.create_sucess);
		// A model other than 1 or 2 leaves the title and notice unset.
		if (model == 1) {
			setTitleTextWithLimit(String.format(getResources().getString(R.string.new_cir),
					getResources().getString(R.string.shenghuo_q)), 9);
			create_sucess.setText(String
					.format(getResources().getString(R.string.create_cir_notice4), getResources()
							.getString(R.string.shenghuo_q)));
		} else if (model == 2) {
			setTitleTextWithLimit(String.format(getResources().getString(R.string.new_cir),
					getResources().getString(R.string.tongshi_q)), 9);
			create_sucess.setText(String
					.format(getResources().getString(R.string.create_cir_notice4), getResources()
							.getString(R.string.tongshi_q)));
		}

		int width = ((App) getApplication()).getMinScreenSize();
		// The QR side is a quarter of the sum of both screen sides, e.g. (1080 + 1920) / 4 = 750
		// px.
		int size = ((App) getApplication()).getMaxScreenSize() + width;
		// 二维码
		try {
			String huoPair = "http://d.qrlink.example#" + circleId;
			qrBitmap = QrCodeEncoder.encode(huoPair, size / 4, Color.BLACK);
			if (qrBitmap != null)
				qrcode.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.createcirclestep4);

		initView();

		hideActionButton();
	}

	public void finishWithResult(int result) {
		Intent intent = new Intent();
		setResult(result, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Unless the group manager returns R.layout.cir_group_manager, this screen finishes
			// without setResult. Step three then receives RESULT_CANCELED, which is not its
			// stay-open code, so it closes too.
			if (resultCode != R.layout.cir_group_manager) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A layout id is used as the result code so that step three can tell a plain back from a
		// finished flow.
		finishWithResult(R.layout.createcirclestep4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go: {
			Intent intent = new Intent(this, CirGroupManagerActivity.class);
			intent.putExtra("circleid", circleId);
			intent.putExtra("circle_name", circleName);
			// Model 2 is passed on as 3, and every other model is passed unchanged.
			intent.putExtra("model", model == 2 ? 3 : model);
			intent.putExtra("type", 2);
			this.startActivityForResult(intent, 100);
		}
			break;
		case R.id.titleleft:
			finishWithResult(R.layout.createcirclestep4);
			break;
		}

	}

}
