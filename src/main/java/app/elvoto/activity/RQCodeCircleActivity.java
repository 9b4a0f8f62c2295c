/*
 * Shows a QR code either for one circle (model 1, encoding the circle id) or for the user's
 * friends circle (model 2, encoding the user id), with the circle name and image loaded from
 * intent extras in initViews. The save button snapshots the whole window through its drawing cache
 * and writes it as a PNG, at most once per screen instance. onActivityResult runs a crop flow
 * whose result becomes a rounded head image and a saved JPEG, and flips imageChanged.
 * submitCircleCard then posts the nickname, and the image path only when imageChanged is set, to
 * the circle card endpoint.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lorlalia.utils.StringUtils;
import com.zxing.view.QrCodeEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RQCodeCircleActivity extends BaseActivity implements View.OnClickListener {
	private String circleId = "";
	private TextView circleNameText;
	private TextView circleIdText;
	/**
	 * Display mode read from the intent: 1 fills the circle name, circle number and circle-id QR
	 * code; 2 shows the friends-circle label and a user-id QR code.
	 */
	private int model = 1;
	private String circleName;
	private PopupWindow popupWindow;
	private String circleImageUrl;
	EditText nickNameInput;
	private ImageView qrImageView;
	private TextView imagePathText;
	Uri cropUri;
	private String circleKey;
	/**
	 * Set only after a crop result decodes successfully; submitCircleCard adds the image parameter
	 * only while this is true.
	 */
	boolean imageChanged = false;
	private Bitmap qrBitmap;
	/**
	 * Cleared after the first save, so later taps only show the already-saved toast.
	 */
	private boolean canSave = true;

	// 保存二维码
	private void saveQrCode(View v) {
		// The timestamp to the second makes each file name unique, e.g.
		// erweima-2020-01-31-14-05-09.png, so a new save never overwrites an older one.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String date = sdf.format(new Date());
		String path = PhotoUtils.photoDir + "erweima/";
		String fileName = "erweima-" + date + ".png";
		// The root view is captured rather than the button, so the saved image is everything on
		// screen, including the QR code and circle name.
		View view = v.getRootView();
		view.setDrawingCacheEnabled(true); // 启用DrawingCache并创建位图
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		boolean result = BitmapUtils.saveBitmap(path, fileName, bitmap, 100, false);// 保存到文件
		if (result) {
			// The full storage path is shown on screen only when the write reports success.
			imagePathText.setText(getString(R.string.storage_path) + path + fileName);
			ToastUtil.showToastRes(this, R.string.save_rq_code_image_success, Toast.LENGTH_SHORT);
		} else {
			ToastUtil.showToastRes(this, R.string.save_rq_code_image_lose, Toast.LENGTH_SHORT);
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public void onDestroy() {
		// 释放二维码图片的内存
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				// Request code 2 carries no data, so the crop starts from PhotoUtils' temporary
				// photo. The target side is four fifths of the smaller screen dimension, e.g. 720
				// gives 576.
				cropUri = PhotoUtils.cropTmpPhoto(this, ((App) getApplication()).getMinScreenSize() * 4 / 5, ((App) getApplication()).getMinScreenSize() * 4 / 5, 1, 1);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK && null != data) {
				// Request code 3 crops the picked image given by data.getData(), with the same
				// four-fifths target side.
				cropUri = PhotoUtils.cropPhoto(this, data.getData(), ((App) getApplication()).getMinScreenSize() * 4 / 5, ((App) getApplication()).getMinScreenSize() * 4 / 5, 1, 1);
			}
			break;
		case 4:
			if (data != null) {
				if (resultCode == RESULT_OK && cropUri != null) {
					// Request code 4 is the crop result and is read back from cropUri, which cases
					// 2 and 3 set. A failed decode falls back to the default head drawable.
					Bitmap bitmap = BitmapUtils.decodeUri(this, cropUri);
					if (bitmap == null) {
						((ImageView) findViewById(R.id.imgHead)).setImageResource(R.drawable.info_head);
					} else {
						Bitmap bmp = BitmapUtils.roundCorners(bitmap, 14.0F);
						((ImageView) findViewById(R.id.imgHead)).setImageBitmap(bmp);
						// The unrounded bitmap is saved at quality 90, while only the rounded copy
						// is shown in the view.
						BitmapUtils.saveBitmap(PhotoUtils.photoDir, "circle.jpg", bitmap, 90, true);
						imageChanged = true;
					}
				}
			} else {
				// 没有返回数据时不交给父类处理
				return;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.imgHead:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAtLocation((View) this.findViewById(R.id.editcirclecard), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.cancle_inputnickname:
			nickNameInput.setText("");
			break;
		case R.id.re_code_buttom:
			// Guards against saving duplicate screenshots from repeated taps.
			if (canSave) {
				saveQrCode(v);
				canSave = false;
			} else {
				ToastUtil.showToastRes(RQCodeCircleActivity.this, R.string.save_rq_image_already, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.titleright:
			submitCircleCard();
		default:
			break;
		}
	}

	private void submitCircleCard() {// 提交圈名片
		String nickName = nickNameInput.getText().toString();
		String imagePath = PhotoUtils.circlePath;
		// An empty nickname stops the request before anything is sent.
		if (nickName.equals("")) {
			ToastUtil.showToastRes(this, R.string.empty_input_circlename, Toast.LENGTH_SHORT);
			return;
		}
		String url = App.baseUrl + "/Api/Circles/ChangeCircleCard";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("nick_name", nickName));
		if (imageChanged) {
			// The value sent is PhotoUtils.circlePath, not the bitmap itself.
			params.add(new BasicNameValuePair("image", imagePath));
		}
		HttpRequester requester = new HttpRequester(this, params, true, true, new CircleCardSaveCallback2(this), null);
		requester.send(url);
	}

	// 初始化界面
	private void initViews() {
		setTitleTextWithLimit(getString(R.string.rq_code_titil), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		Bundle bundle = getIntent().getExtras();
		// Extras are read without a null check, so the starting intent must carry them.
		model = bundle.getInt("model");
		circleImageUrl = bundle.getString("signnature_image");
		circleNameText = (TextView) findViewById(R.id.rq_code_ciecle_name);
		qrImageView = (ImageView) findViewById(R.id.rq_code_image);
		imagePathText = (TextView) findViewById(R.id.rq_code_image_path);
		findViewById(R.id.re_code_buttom).setOnClickListener(this);
		if (model == 1) {
			circleId = getIntent().getExtras().getString("circleid");
			circleKey = getIntent().getExtras().getString("circle_key");
			circleName = getIntent().getExtras().getString("circlename");
			circleNameText.setText(String.format(getResources().getString(R.string.cname), circleName));
			circleIdText = (TextView) findViewById(R.id.rq_code_ciecle_id);
			circleIdText.setText(String.format(getResources().getString(R.string.quanhao), circleKey));
			// Prefixes the last path segment with mid_, e.g. a/b/c.png becomes a/b/mid_c.png. A
			// null URL is split as an empty string, which yields just mid_, but loading is then
			// skipped by the check below.
			String ss[] = (circleImageUrl == null ? "" : circleImageUrl).split("/");
			ss[ss.length - 1] = ss[ss.length - 1].replace(ss[ss.length - 1], "mid_" + ss[ss.length - 1]);
			String midurl = StringUtils.join(ss, "/");
			ImageView imgHead = (ImageView) findViewById(R.id.rq_code_circle_image);
			imgHead.setTag(midurl);
			if (circleImageUrl != null && !circleImageUrl.equals("")) {
				ImageLoaderHelper.getInstance().displayImage(midurl, (ImageView) findViewById(R.id.rq_code_circle_image), R.drawable.default_circle_logo, false, null);
			}
		}
		if (model == 2) {
			circleNameText.setText(getString(R.string.my_friends_cir));
			if (circleImageUrl != null && !circleImageUrl.equals("")) {
				ImageLoaderHelper.getInstance().displayImage(circleImageUrl, (ImageView) findViewById(R.id.rq_code_circle_image), R.drawable.default_circle_logo, false, null);
			}
		}
		try {
			int screenMinWidth = ((App) getApplication()).getMinScreenSize();
			int screenMaxWidth = ((App) getApplication()).getMaxScreenSize();
			// The QR side is a quarter of the sum of both screen dimensions, e.g. (720 + 1280) / 4
			// = 500 pixels.
			final int side = screenMinWidth + screenMaxWidth;

			// When neither branch matches, for example model 1 with no circle id, qrBitmap stays
			// null and the image view is left unchanged.
			if (!circleId.equals("") && model == 1) {
				Bitmap qrCode = QrCodeEncoder.encode("http://d.app.example#" + circleId, side / 4, Color.BLACK);
				qrBitmap = qrCode;
			} else if (model == 2 && UserInfo.getInstance().user_id != null) {
				Bitmap qrCode = QrCodeEncoder.encode("http://share.example#" + UserInfo.getInstance().user_id, side / 4, Color.BLACK);
				qrBitmap = qrCode;
			}
			if (qrBitmap != null) {
				qrImageView.setImageBitmap(qrBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rq_code_circle);
		initViews();
	}

}
