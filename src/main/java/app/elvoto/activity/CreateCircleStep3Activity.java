/*
 * Runs step three of circle creation. It reads the circle id, name, key and model from the
 * launching intent, then lets the user edit the circle card's head image, name, sex and birthday,
 * and posts each change to the ChangeCircleCard endpoint through HttpRequester. Replies go to
 * callback objects that are built with this activity. For the head image, result codes 2 and 3
 * each start a crop. The crop's result arrives as code 4, where the image is decoded, shown, saved
 * under PhotoUtils.photoDir and uploaded. Name and sex come back from other screens on codes 220
 * and 221, and the birthday comes through onDateSelected.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.view.SlideButton;
import lww.wecircle.dateselector.animation.widget.DateSelectorDialog;
import lww.wecircle.dateselector.animation.widget.OnDateSelectListener;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateCircleStep3Activity extends BaseActivity implements View.OnClickListener,
		OnDateSelectListener {
	/**
	 * Filled from the "model" extra in initView and handed unchanged to step four, so the default
	 * 1 only holds before initView runs.
	 */
	private int model = 1;

	/**
	 * Built on the first birthday click and then reused, so the select listener is attached only
	 * once.
	 */
	private DateSelectorDialog birthdayPicker;

	private PopupWindow headPopup;

	private String circleName;
	/**
	 * Sent as circle_id in every card update and forwarded to step four.
	 */
	String circleId;
	private String circleKey;

	private SlideButton turnSeeSwitch;

	/**
	 * Reads the extras supplied by the previous step; a launch whose intent carries no extras
	 * throws here.
	 */
	private void initView() {
		// Bundle
		model = getIntent().getExtras().getInt("model");
		circleId = getIntent().getExtras().getString("circle_id");
		circleName = getIntent().getExtras().getString("circle_name");
		circleKey = getIntent().getExtras().getString("circle_key");

		// Built once and shown again on each click of change_head_rl.
		headPopup = UiTools.createPhotoPopupWithLargeImage(this, R.string.edit_head, 1, 0, this);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.step3_image)
				.getLayoutParams();
		// The banner takes the shorter screen side as its width and 30/75 of that as its height,
		// e.g. 1080 px wide gives 432 px high.
		lp.width = ((App) getApplication()).getMinScreenSize();
		lp.height = lp.width * 30 / 75;

		setTitleTextWithLimit(getString(R.string.input_circle_identity), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		findViewById(R.id.btn_go).setOnClickListener(this);

		((RelativeLayout) findViewById(R.id.change_head_rl)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.change_cname_rl)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.change_csex_rl)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.change_birthday_rl)).setOnClickListener(this);

		turnSeeSwitch = (SlideButton) findViewById(R.id.m_turn_see);
		// Toggles of the slide switch are handled by Step3SaveListener, which is given this
		// activity.
		turnSeeSwitch.setOnToggleStateChangedListener(new Step3SaveListener(this));
	}

	/**
	 * Converts the displayed sex label to a code (man label to "1", femail label to "2", empty
	 * text to "0") and sends it with the birthday text and name. Any other text is sent as it is.
	 * Only tags 0 (from onDateSelected) and 1 (from the sex result) trigger a request; any other
	 * tag does nothing.
	 */
	private void updateCircleCard(final int tag) {
		String xingbie = ((TextView) findViewById(R.id.mc_csex_tv)).getText().toString();
		if (this.getString(R.string.man).equals(xingbie)) {
			xingbie = "1";
		}
		if (this.getString(R.string.femail).equals(xingbie)) {
			xingbie = "2";
		}
		if ("".equals(xingbie)) {
			xingbie = "0";
		}
		String birthday = ((TextView) findViewById(R.id.mc_birthday_tv)).getText().toString();

		if (tag == 0 || tag == 1) {
			String name = ((TextView) findViewById(R.id.mc_name_tv)).getText().toString();
			List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			String url = App.baseUrl + "/Api/Circles/ChangeCircleCard";
			pairList.add(new BasicNameValuePair("birth", birthday));
			pairList.add(new BasicNameValuePair("sex", xingbie));
			pairList.add(new BasicNameValuePair("circle_id", circleId));
			pairList.add(new BasicNameValuePair("user_id", UserInfo.getInstance().user_id));
			pairList.add(new BasicNameValuePair("nick_name", name));

			// The callback gets the tag and the exact birthday and sex values that were sent.
			HttpRequester request = new HttpRequester(this, pairList, true, true,
					new BirthdaySexCallback(this, tag, birthday, xingbie), null);
			request.send(url);
		}
	}

	/**
	 * Posts the circle id and the privacy argument to SetCirclePrivacy; SaveResultCallback handles
	 * the reply.
	 */
	void setCirclePrivacy(String circleId, String privacy) {
		String url = App.baseUrl + "/Api/CirclesInfo/SetCirclePrivacy";
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(new BasicNameValuePair("circle_id", circleId));
		pairList.add(new BasicNameValuePair("user_id", privacy));

		HttpRequester req = new HttpRequester(this, pairList, true, true, new SaveResultCallback(
				this), null);
		req.send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.createcirclestep3);

		initView();

		hideActionButton();

	}

	@Override
	public void onDateSelected(String date) {
		((TextView) findViewById(R.id.mc_birthday_tv)).setText(date);
		// Tag 0 resends the whole card, now with the newly chosen birthday.
		updateCircleCard(0);
	}

	/**
	 * Set by the crop started on results 2 and 3 and read when crop result 4 arrives; while it is
	 * null, result 4 is ignored.
	 */
	Uri headImageUri;

	/**
	 * An empty name stops the upload and shows a toast. With tag 0 the image path is also sent and
	 * stored as the head view's tag. With tag 1 only circle_id and nick_name go out.
	 */
	private void saveCircleInfo(String imagePath, int tag) {
		String name = ((TextView) findViewById(R.id.mc_name_tv)).getText().toString();
		if (name.equals("")) {
			ToastUtil.showToastRes(this, R.string.empty_input_circlename, Toast.LENGTH_SHORT);
		} else {
			String url = App.baseUrl + "/Api/Circles/ChangeCircleCard";
			List<NameValuePair> pairList = new ArrayList<NameValuePair>();
			pairList.add(new BasicNameValuePair("circle_id", circleId));
			pairList.add(new BasicNameValuePair("nick_name", name));
			if (tag == 0) {
				((ImageView) findViewById(R.id.m_head)).setTag(imagePath);
				pairList.add(new BasicNameValuePair("image", imagePath));
			}
			@SuppressWarnings({ "unchecked", "rawtypes" })
			HttpRequester req = new HttpRequester(this, pairList, true, true,
					new CircleInfoCallback2(this), null);
			req.send(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				// Square crop at 4/5 of the shorter screen side, e.g. 1080 gives 864 by 864 with a
				// 1:1 aspect.
				headImageUri = PhotoUtils.cropTmpPhoto(this,
						((App) getApplication()).getMinScreenSize() * 4 / 5,
						((App) getApplication()).getMinScreenSize() * 4 / 5, 1, 1);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				headImageUri = PhotoUtils.cropPhoto(this, data.getData(),
						((App) getApplication()).getMinScreenSize() * 4 / 5,
						((App) getApplication()).getMinScreenSize() * 4 / 5, 1, 1);
			}
			break;
		case 4: {
			if (data != null && resultCode == RESULT_OK) {
				if (headImageUri == null)
					break;

				// If decoding fails, the default head is restored and nothing is uploaded.
				Bitmap headImage = BitmapUtils.decodeUri(this, headImageUri);
				if (headImage == null) {
					((ImageView) findViewById(R.id.m_head)).setImageResource(R.drawable.info_head);
					break;
				}
				// The millisecond timestamp gives each saved head a new file name.
				String fileName = System.currentTimeMillis() + ".jpg";
				((ImageView) findViewById(R.id.m_head)).setImageBitmap(BitmapUtils
						.roundCorners(headImage, 0.0f));
				BitmapUtils.saveBitmap(PhotoUtils.photoDir, fileName, headImage, 90, true);
				// 上传到服务器
				saveCircleInfo(PhotoUtils.photoDir + fileName, 0);
			}
		}
			break;
		case 100:
			// Step four returns R.layout.createcirclestep4 when the user backs out of it, which
			// keeps this screen open. Any other result, including RESULT_CANCELED, closes this
			// step as well, so the flow unwinds.
			if (resultCode != R.layout.createcirclestep4) {
				finish();
			}
			break;
		case 220:// 修改名称
			if (resultCode == RESULT_OK) {
				// Assumes a RESULT_OK reply always carries extras; an empty name leaves the field
				// and the server unchanged.
				String name = data.getExtras().getString("content");
				if (name != null && name.length() > 0) {
					((TextView) findViewById(R.id.mc_name_tv)).setText(name);
					saveCircleInfo(null, 1);
				}

			}
			break;
		case 221: // 修改性别
		{
			if (resultCode == RESULT_OK) {
				String sex = data.getStringExtra("sex");
				// Turns the returned code back into a label. "0" becomes empty text and fails the
				// length check, so the field is left as it was and no request is sent.
				if ("1".equals(sex)) {
					sex = getString(R.string.man);
				}
				if ("2".equals(sex)) {
					sex = getString(R.string.femail);
				}
				if ("0".equals(sex)) {
					sex = "";
				}
				if (sex != null && sex.length() > 0) {
					((TextView) findViewById(R.id.mc_csex_tv)).setText(sex);
					updateCircleCard(1);
				}

			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			Intent intent = new Intent(this, CreateCircleStep4Activity.class);
			intent.putExtra("circle_id", circleId);
			intent.putExtra("circle_name", circleName);
			intent.putExtra("circle_key", circleKey);
			intent.putExtra("model", model);
			// Request code 100 is what onActivityResult uses to recognize step four's reply.
			this.startActivityForResult(intent, 100);
			break;
		case R.id.change_head_rl:
			showPopupAtLocation(headPopup, R.id.createcir_step3, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.change_cname_rl:
			Intent intentname = new Intent(this, UserInfoUpdateNameActivity.class);
			intentname.putExtra("name",
					((TextView) findViewById(R.id.mc_name_tv)).getText().toString());
			intentname.putExtra("title", this.getResources().getString(R.string.updatecirname));
			intentname.putExtra("mode", 1);
			this.startActivityForResult(intentname, 220);
			break;
		case R.id.change_csex_rl:
			// 修改性别
			Intent intentSex = new Intent(this, UserInfoUpdateSexActivity.class);
			intentSex.putExtra("sex", ((TextView) findViewById(R.id.mc_csex_tv)).getText()
					.toString());
			startActivityForResult(intentSex, 221);

			break;
		case R.id.change_birthday_rl:
			if (birthdayPicker == null) {
				birthdayPicker = DateSelectorDialog.create(this);
				birthdayPicker.setOnDateSelectListener(this);
			}
			birthdayPicker.show();
			break;
		case R.id.titleleft:
			finish();
			break;
		}
	}

}
