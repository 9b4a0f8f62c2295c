/*
 * Form for a new child circle. The name and description fields have counters driven by two
 * watchers. The user can also crop an optional sign image, choose tags in Cir_signlistActivity and
 * pick a collection from CirCollectionTool's popup. Pressing the go button requires a non-blank
 * name, then returns only the name and description text with RESULT_OK. The title button returns
 * RESULT_CANCELED.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.CirCollectionTool;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

public class CreateCirgroupStep2Activity extends BaseActivity implements View.OnClickListener {

	private PopupWindow cirPopup;

	private EditText circleNameEdit;
	TextView circleNameLeftNum;
	ImageView cancelNameBtn;

	private EditText circleDescEdit;
	TextView circleDescLeftNum;
	ImageView cancelDescBtn;

	private String signImagePath;

	/**
	 * These are the starting values of the counter labels; the watchers are given this activity.
	 */
	int maxNameLength = 15;
	int maxDescLength = 300;

	private String hySign;
	private String xqSign;
	/**
	 * Stays -1 until a tag is chosen and is sent back to Cir_signlistActivity as the current
	 * selection.
	 */
	private int hySignCode = -1;
	private int xqSignCode = -1;

	private void initView() {
		setTitleTextWithLimit(getString(R.string.build_child_cir), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		// 图片
		cirPopup = UiTools.createPhotoPopupWithLargeImage(this, -1, 1, 0, this);

		// 圈子名称
		cancelNameBtn = (ImageView) findViewById(R.id.cancle_inputcirclename);
		circleNameLeftNum = (TextView) findViewById(R.id.circlename_leftnum);
		circleNameLeftNum.setText(String.format(getString(R.string.can_input_num), maxNameLength));
		cancelNameBtn.setOnClickListener(this);

		circleNameEdit = (EditText) findViewById(R.id.circlename);
		circleNameEdit.addTextChangedListener(this.nameWatcher);

		// 群组描述
		cancelDescBtn = (ImageView) findViewById(R.id.cancle_inputdesc);
		circleDescLeftNum = (TextView) findViewById(R.id.circledesc_leftnum);
		circleDescLeftNum.setText(String.format(getString(R.string.can_input_num), maxDescLength));
		cancelDescBtn.setOnClickListener(this);

		circleDescEdit = (EditText) findViewById(R.id.circledesc);
		circleDescEdit.addTextChangedListener(this.descWatcher);

		((Button) findViewById(R.id.btn_go)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.selcirsign)).setOnClickListener(this);
		findViewById(R.id.sel_cirgroup_ll).setOnClickListener(this);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.step2_image)
				.getLayoutParams();
		lp.width = ((App) getApplication()).getMinScreenSize();
		lp.height = lp.width * 30 / 75;

		hideActionButton();
	}

	/**
	 * The watchers are field initializers, so they already exist when onCreate calls initView and
	 * attaches them.
	 */
	private TextWatcher nameWatcher = new NameTextWatcher(this);

	private TextWatcher descWatcher = new DescTextWatcher(this);

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.createcirgroupstep2);

		initView();

	}

	public void finishWithResult(int result) {
		Intent intent = new Intent();
		if (result == RESULT_OK) {

			intent.putExtra("circlename", circleNameEdit.getText().toString());
			intent.putExtra("circledesc", circleDescEdit.getText().toString());

		}
		setResult(result, intent);

		finish();
	}

	Uri photoUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				// A 2:1 crop, full shorter side by half of it, e.g. 1080 by 540.
				photoUri = PhotoUtils.cropTmpPhoto(this,
						((App) getApplication()).getMinScreenSize(),
						((App) getApplication()).getMinScreenSize() / 2,
						2, 1);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				photoUri = PhotoUtils.cropPhoto(this, data.getData(),
						((App) getApplication()).getMinScreenSize(),
						((App) getApplication()).getMinScreenSize() / 2,
						2, 1);
			}
			break;
		case 4: {
			if (data != null && resultCode == RESULT_OK) {
				if (photoUri == null)
					break;

				// The decoded photo is saved to photoCacheDir, and signImagePath records where it
				// went.
				Bitmap photo = BitmapUtils.decodeUri(this, photoUri);
				String fileName = System.currentTimeMillis() + ".jpg";
				signImagePath = PhotoUtils.photoCacheDir + fileName;

				BitmapUtils.saveBitmap(PhotoUtils.photoCacheDir, fileName, photo, 90, true);
				((ImageView) findViewById(R.id.signnature_image)).setImageBitmap(photo);
			}
		}
			break;
		case 101:
			// On result 101, anything but R.layout.editcirclelimit closes this form.
			if (resultCode != R.layout.editcirclelimit) {
				finish();
			}
			break;

		case 102:
			if (resultCode == RESULT_OK) {
				hySign = data.getExtras().getString("sel_hy_sign");
				xqSign = data.getExtras().getString("sel_xq_sign");
				hySignCode = data.getExtras().getInt("sel_hy_sign_code");
				xqSignCode = data.getExtras().getInt("sel_xq_sign_code");
				// The separator appears only when both tags exist, e.g. "A" and "B" give "A、B",
				// while only "B" gives "B".
				String sign = (hySign != null ? hySign : "") + (hySign != null && xqSign != null ? "、" : "")
						+ (xqSign != null ? xqSign : "");
				((TextView) findViewById(R.id.cirsign)).setText(sign);
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// The confirm button belongs to the collection popup and just closes it.
			dismissPopup(CirCollectionTool.INSTANCE.getPop());
			break;
		case R.id.signnature_image:
			showPopupAtLocation(cirPopup, R.id.create_cirgroup_ll, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.name: {
			 // Each row in the collection popup carries its Circollection as the view tag. Its
			 // name is shown, and the tool is told about the new selection.
			 Circollection col=(Circollection)v
			 .getTag();
			 ((TextView) findViewById(R.id.cirgroup_name))
			 .setText(col.name);
			 CirCollectionTool.INSTANCE.selectChanged(col);
		}
			break;
		case R.id.btn_go:
			// Trimming makes a whitespace-only name count as empty, but finishWithResult returns
			// the untrimmed text.
			String name = circleNameEdit.getText().toString().trim();
			if (name.length() == 0) {
				ToastUtil.showToast(this, getString(R.string.create_circle_input_norm),
						Toast.LENGTH_LONG);
				break;
			}
			finishWithResult(RESULT_OK);
			break;
		case R.id.selcirsign:
			Intent intent = new Intent(this, Cir_signlistActivity.class);
			intent.putExtra("sel_hy_sign", this.hySign);
			intent.putExtra("sel_xq_sign", this.xqSign);
			intent.putExtra("sel_hy_sign_code", this.hySignCode);
			intent.putExtra("sel_xq_sign_code", this.xqSignCode);
			startActivityForResult(intent, 102);

			break;
		case R.id.cancle_inputcirclename:
			// Clearing the field also fires its watcher, so the counter updates.
			circleNameEdit.setText("");
			break;
		case R.id.cancle_inputdesc:
			circleDescEdit.setText("");
			break;
		case R.id.sel_cirgroup_ll:
			CirCollectionTool.INSTANCE.ShowCirCollectionPop(this, R.id.step2_image, this);
			break;
		case R.id.titleleft:
			finishWithResult(RESULT_CANCELED);
			break;
		}

	}

}
