/*
 * First step of creating a circle: it collects name, description, tags, collection group and a
 * sign image. The model extra picks the flow. Models 0 and 1 forward everything to
 * CreateCircleStep2Activity (request 101). Model 2 hides the tag and group rows and posts
 * AddNewCircle directly with fixed settings. Tags come back from Cir_signlistActivity (request
 * 102), and the group comes from the CirCollectionTool singleton's current selection. Results 2
 * and 3 crop a photo into imageUri, and result 4 decodes that crop, caches it to signImagePath and
 * shows it.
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

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.CirCollectionTool;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateCircleStep1Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * These limits only seed the "can input" counters in initViews, for example 15 for the name
	 * and 300 for the description.
	 */
	int maxNameLength = 15;
	int maxDescLength = 300;

	ImageView clearNameBtn;
	TextView circleNameLeftNum;
	private EditText circleNameEt;

	ImageView clearDescBtn;
	TextView circleDescLeftNum;
	private EditText circleDescEt;

	// 将要发送的图片uri
	Uri imageUri;

	// 相册,相机的Popup窗口
	private PopupWindow groupPopup;

	/**
	 * Tag labels and codes last returned by the tag list, and they are passed back to it when it
	 * reopens. The codes stay -1 until a result arrives, and step 2 receives them as they are.
	 */
	private String selXqSign;
	private String selHySign;
	private int selXqSignCode = -1;
	private int selHySignCode = -1;

	/**
	 * Set when result 4 saves the cropped bitmap into the photo cache directory.
	 */
	private String signImagePath;
	/**
	 * Overwritten from the launching intent in initViews.
	 */
	int model = 1;

	/**
	 * Both watchers are given this activity when they are created.
	 */
	private TextWatcher nameWatcher = new Step1NameWatcher(this);

	private TextWatcher descWatcher = new Step1DescWatcher(this);

	/**
	 * 提交创建圈子请求，并携带圈子名称、简介参数
	 * 
	 * @param name
	 * @param description
	 */
	private void createCircle(String name, String description) {
		// Reached only from submitStep when model is neither 0 nor 1. The permission, type,
		// send_news and can_talk values are fixed here, unlike step 2 where they come from the
		// user. The callback is given the name.
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl).append("/Api/Circles/AddNewCircle");
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("circle_name", name));
		formparams.add(new BasicNameValuePair("circle_description", description));
		formparams.add(new BasicNameValuePair("permission", "2"));
		formparams.add(new BasicNameValuePair("type", "2"));
		formparams.add(new BasicNameValuePair("send_news", "1"));
		formparams.add(new BasicNameValuePair("can_talk", "2"));

		HttpRequester httpRequester = new HttpRequester(this, formparams, true, true, new Step1CreateCallback(this, name), null);
		httpRequester.send(url.toString());
	}

	private void initViews() {
		// A model other than 0, 1 or 2 leaves the title as the empty string.
		model = getIntent().getExtras().getInt("model");

		// title栏
		String title = "";
		switch (model) {
			case 1:
				title = String.format(getResources().getString(R.string.build_new_cir), getResources().getString(R.string.shenghuo_q));
				break;
			case 0:
				title = getResources().getString(R.string.input_circle_decribe);
				break;
			case 2:
				title = String.format(getResources().getString(R.string.build_new_cir), getResources().getString(R.string.tongshi_q));
				// Model 2 never goes to step 2, so its tag and group rows are hidden.
				findViewById(R.id.selcirsign).setVisibility(View.GONE);
				findViewById(R.id.sel_cirgroup_ll).setVisibility(View.GONE);
				break;
		}

		setTitleTextWithLimit(title, 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		// The photo popup is created once here and shown when signnature_image is clicked.
		groupPopup = UiTools.createPhotoPopupWithLargeImage(this, -1, 1, 0, this);

		clearNameBtn = (ImageView) findViewById(R.id.cancle_inputcirclename);
		circleNameLeftNum = (TextView) findViewById(R.id.circlename_leftnum);
		circleNameLeftNum.setText(String.format(getString(R.string.can_input_num), maxNameLength));
		clearNameBtn.setOnClickListener(this);

		circleNameEt = (EditText) findViewById(R.id.circlename);
		circleNameEt.addTextChangedListener(nameWatcher);

		clearDescBtn = (ImageView) findViewById(R.id.cancle_inputdesc);
		circleDescLeftNum = (TextView) findViewById(R.id.circledesc_leftnum);
		circleDescLeftNum.setText(String.format(getString(R.string.can_input_num), maxDescLength));
		clearDescBtn.setOnClickListener(this);
		circleDescEt = (EditText) findViewById(R.id.circledesc);
		circleDescEt.addTextChangedListener(descWatcher);
		Button btn = (Button) findViewById(R.id.btn_go);
		btn.setOnClickListener(this);

		((RelativeLayout) findViewById(R.id.selcirsign)).setOnClickListener(this);
		findViewById(R.id.sel_cirgroup_ll).setOnClickListener(this);

		// The banner spans the short screen side at a 75:30 ratio; for example, 1080 wide gives
		// 1080 * 30 / 75 = 432 high.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.step1_image).getLayoutParams();
		param.width = ((App) getApplication()).getMinScreenSize();
		param.height = param.width * 30 / 75;
		hideActionButton();
	}

	private void submitStep() {
		String circleName = circleNameEt.getText().toString().trim();
		// After trimming, a name of exactly "0" is rejected the same way as an empty one.
		if (circleName.equals("") || circleName.equals("0")) {
			ToastUtil.showToastRes(this, R.string.empty_input_circlename, Toast.LENGTH_SHORT);
			return;
		}
		// Step 2 receives the untrimmed text. group_id is "-1" when CirCollectionTool has no
		// selection.
		if (model == 1 || model == 0) {
			Intent intent = new Intent(this, CreateCircleStep2Activity.class);
			intent.putExtra("circlename", circleNameEt.getText().toString());
			intent.putExtra("circledesc", circleDescEt.getText().toString());
			intent.putExtra("sel_hy_sign_code", selHySignCode);
			intent.putExtra("sel_xq_sign_code", selXqSignCode);
			Circollection group = CirCollectionTool.INSTANCE.getSelcc();
			intent.putExtra("group_id", group != null ? group.id : "-1");
			startActivityForResult(intent, 101);
		}
		else {
			createCircle(circleNameEt.getText().toString(), circleDescEt.getText().toString());
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 101:
				// Step 2 returns R.layout.editcirclelimit as its result code when the user backs
				// out. Only then does this step stay open; any other code closes it too.
				if (resultCode != R.layout.editcirclelimit) {
					finish();
				}
				break;
			case 102:
				if (resultCode == RESULT_OK) {
					// The labels are joined with "、" only when both are present; for example, only
					// an interest label shows just that label.
					selHySign = data.getExtras().getString("sel_hy_sign");
					selXqSign = data.getExtras().getString("sel_xq_sign");
					selHySignCode = data.getExtras().getInt("sel_hy_sign_code");
					selXqSignCode = data.getExtras().getInt("sel_xq_sign_code");
					((TextView) findViewById(R.id.cirsign)).setText((selHySign == null ? "" : selHySign) + ((selHySign != null && selXqSign != null) ? "、" : "")
							+ (selXqSign == null ? "" : selXqSign));
				}
				break;
			case 2:
				if (resultCode == RESULT_OK) {
					// The crop target is the short screen side by half of it,
					// e.g. 1080x540, with a 2:1 aspect.
					imageUri = PhotoUtils.cropTmpPhoto(this, ((App) getApplication()).getMinScreenSize(), ((App) getApplication()).getMinScreenSize() / 2, 2, 1);
				}
				break;
			case 3:
				if (resultCode == RESULT_OK && data != null) {
					Uri uritemp = data.getData();
					imageUri = PhotoUtils.cropPhoto(this, uritemp, ((App) getApplication()).getMinScreenSize(), ((App) getApplication()).getMinScreenSize() / 2, 2, 1);
				}
				break;
			case 4:
				// Result 4 is the crop result. It does nothing without data, a success code and a
				// prior imageUri from requests 2 or 3.
				if (data != null) {
					if (resultCode == RESULT_OK) {
						if (imageUri == null)
							return;
						Bitmap bitmap = BitmapUtils.decodeUri(this, imageUri);
						// The cached file is named from the current time in milliseconds, so each
						// crop gets a new file and path.
						String smallImageName = System.currentTimeMillis() + ".jpg";
						signImagePath = PhotoUtils.photoCacheDir + smallImageName;
						BitmapUtils.saveBitmap(PhotoUtils.photoCacheDir, smallImageName, bitmap, 90, true);

						((ImageView) findViewById(R.id.signnature_image)).setImageBitmap(bitmap);
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
			case R.id.titleleft:
				finish();
				break;
			case R.id.sel_cirgroup_ll:
				// The collection popup is anchored on create_cir_ll. Its rows (R.id.name) and its
				// confirm button are handled further down in this same method.
				CirCollectionTool.INSTANCE.ShowCirCollectionPop(this, R.id.create_cir_ll, this);
				break;
			case R.id.btn_go:
				// Whitespace-only names are stopped here with a long toast before submitStep runs
				// its own check.
				if (circleNameEt.getText().toString().trim().length() == 0) {
					ToastUtil.showToast(CreateCircleStep1Activity.this, getString(R.string.create_circle_input_norm), Toast.LENGTH_LONG);
					break;
				}
				submitStep();
				break;
			case R.id.cancle_inputcirclename:
				circleNameEt.setText("");
				break;
			case R.id.cancle_inputdesc:
				circleDescEt.setText("");
				break;
			case R.id.signnature_image:
				showPopupAtLocation(groupPopup, R.id.create_cir_ll, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.selcirsign:
				it = new Intent(this, Cir_signlistActivity.class);
				it.putExtra("sel_hy_sign", selHySign);
				it.putExtra("sel_xq_sign", selXqSign);
				it.putExtra("sel_hy_sign_code", selHySignCode);
				it.putExtra("sel_xq_sign_code", selXqSignCode);
				startActivityForResult(it, 102);
				break;
			case R.id.name:
				// Each row carries its Circollection as the view tag. Selecting it updates the
				// label and the tool's selection, which submitStep later reads for group_id.
				Circollection c = (Circollection) v.getTag();
				((TextView) findViewById(R.id.cirgroup_name)).setText(c.name);
				CirCollectionTool.INSTANCE.selectChanged(c);
				break;
			case R.id.confirm:
				dismissPopup(CirCollectionTool.INSTANCE.getPop());
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createcircle);
		initViews();
	}

}
