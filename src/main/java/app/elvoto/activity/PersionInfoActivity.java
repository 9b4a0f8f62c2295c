/*
 * Shows the signed-in user's profile from the UserInfo singleton, lets each field be edited in a
 * separate screen, and submits only the changed fields to the server. onCreate runs initViews,
 * which fills the views and copies sex, business id, job, business name and the interest lists
 * into fields. onClick opens the editor screens with request codes, and onActivityResult writes
 * each returned value back into a view or field. The title-right button gathers the views and
 * fields into updateUserInfo, which sends any differences through HttpRequester. saveUserInfo
 * writes the values to preferences and UserInfo and broadcasts the new avatar. The head photo
 * passes through request codes 2/3 then 4 and ends up as the local file at PhotoUtils.headPath,
 * which is uploaded if present and deleted in onDestroy.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.ShopGridAdapter;
import lww.wecircle.datamodel.ShopData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.SchoolPicker;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MyGridView;
import lww.wecircle.view.PlayVoiceView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One onClick serves as the listener for every row, the head image, the voice view, the title
 * buttons and the photo popup, and dispatches on the view id.
 */
public class PersionInfoActivity extends BaseActivity implements View.OnClickListener {

	private MyGridView shopGrid;

	PlayVoiceView voiceView;

	/**
	 * Created empty in initViews and handed by reference to shopAdapter, so the adapter and this
	 * field share the same list.
	 */
	private ArrayList<ShopData> shops; // shop数据列表
	private ShopGridAdapter shopAdapter; // 展示shop的列表
	private PopupWindow headMenu;
	private TextView nameText, sexText, signatureText, schoolText, interestTradeText, 
			 companyText, positionText, professionText;
	/**
	 * Edited values that live in fields rather than only in views; initViews defaults businessId
	 * to "0" and job and businessName to "" when UserInfo holds null.
	 */
	private String sex, businessId, job, businessName;
	private ImageView headImage;

	/**
	 * Set by request codes 2 and 3 in onActivityResult and read by code 4, so it carries the crop
	 * target across those results.
	 */
	Uri cropUri;

	/**
	 * Parallel to interestTradeIds; when UserInfo's lists are non-empty, initViews points both
	 * fields at those same list objects rather than copies.
	 */
	private ArrayList<String> interestTradeNames;

	private ArrayList<String> interestTradeIds;

	// 标题栏按钮处理
	void finishWithResult(int result) {
		// The "signnature" extra carries the stored UserInfo signature, not the text currently
		// shown in signatureText.
		setResult(result, new Intent().putExtra("signnature", UserInfo.getInstance().signa_ture));
		finish();
	}

	// 更新本地配置文件
	final void saveUserInfo(String nname, String sex, String signa_ture, String newavatar, String company, String school_id) {

		String avatar;

		// Ensures the stored avatar names the "mid_" variant by inserting "mid_" before the last
		// path segment, e.g. "x/img/a.jpg" becomes "x/img/mid_a.jpg"; with no "/" at all,
		// lastIndexOf gives -1 and the result is "mid_" plus the whole string.
		if (!newavatar.contains("mid_"))
			avatar = newavatar.substring(0, newavatar.lastIndexOf("/") + 1) + "mid_" + newavatar.substring(newavatar.lastIndexOf("/") + 1);
		else
			avatar = newavatar;
		SharedPreferences.Editor ed = ((App) getApplication()).getDefaultPrefs().edit();
		ed.putString("nick_name", nname);
		ed.putString("sex", sex);
		ed.putString("avatar", avatar);
		ed.putString("school_id", school_id);
		ed.putString("schoolname", schoolText.getText().toString());
		ed.putString("signa_ture", signa_ture);
		ed.putString("company", company);
		ed.putString("job", job);
		ed.putString("business_id", businessId);
		ed.putString("business_name", businessName);

		// The size entry counts ids, and readers need it to know how many indexed keys exist; keys
		// left over from a longer earlier list are not removed, so only the size bounds them.
		ed.putInt("interest_trade_size", interestTradeIds.size());
		for (int i = 0; i < interestTradeIds.size(); i++) {
			ed.putString("interest_trade_id_" + i, interestTradeIds.get(i));
		}
		for (int i = 0; i < interestTradeNames.size(); i++) {
			ed.putString("interest_trade_name_" + i, interestTradeNames.get(i));
		}
		// commit writes synchronously, so the preferences are on disk before UserInfo and the
		// broadcast are updated.
		ed.commit();
		// 更新内存中用户数据
		UserInfo.getInstance().nick_name = nname;
		UserInfo.getInstance().sex = sex;
		UserInfo.getInstance().avatar = avatar;
		UserInfo.getInstance().school_id = school_id;
		UserInfo.getInstance().schoolname = schoolText.getText().toString();
		UserInfo.getInstance().signa_ture = signa_ture;
		UserInfo.getInstance().company = company;
		UserInfo.getInstance().business_id = businessId;
		UserInfo.getInstance().business_name = businessName;
		UserInfo.getInstance().job = job;
		// The list fields are assigned by reference, so UserInfo and this activity share the same
		// list objects afterwards.
		UserInfo.getInstance().interest_trade_id = interestTradeIds;
		UserInfo.getInstance().interest_trade_name = interestTradeNames;

		// The broadcast carries the new avatar, model 1 and the name text currently in the view,
		// so other screens can refresh without reloading preferences.
		Intent intent = new Intent();
		intent.setAction("has_changed_head");
		intent.putExtra("myavatar", avatar);
		intent.putExtra("model", 1);
		intent.putExtra("niname", nameText.getText().toString());
		this.sendBroadcast(intent);
	}

	/**
	 * 网络请求返回结果后进行处理
	 */
	private Handler handler = new PersonInfoHandler(this);

	/**
	 * 标题栏右侧按钮，提交修改用户信息请求
	 * 
	 * @param nname
	 * @param sex
	 * @param signa_ture
	 * @param company
	 * @param interest_trade_id 用户所属行业的id，多个值之间用逗号分割
	 * @param user_school_id
	 */
	private void updateUserInfo(String nname, String sex, String signa_ture, String company, String interest_trade_id, String user_interest_id,
			String user_school_id) {

		String url_getcode = App.baseUrl + "/Api/UserCenter/UpdateUserInfo";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Records whether at least one parameter was added; when nothing differs from UserInfo, no
		// request is made and the activity finishes with RESULT_CANCELED.
		boolean issend = false;
		// A null argument means "not edited"; a non-null one is sent only if it differs from the
		// value in UserInfo.
		if (nname != null) {
			if (!(UserInfo.getInstance().nick_name.equals(nname))) {
				params.add(new BasicNameValuePair("nick_name", nname));
				issend = true;
			}
		}
		if (sex != null) {
			if (!(UserInfo.getInstance().sex.equals(sex))) {
				params.add(new BasicNameValuePair("sex", sex));
				issend = true;
			}
		}
		if (user_school_id != null) {
			if (!(UserInfo.getInstance().school_id.equals(user_school_id))) {
				params.add(new BasicNameValuePair("school_id", user_school_id));
				issend = true;
			}
		}
		if (signa_ture != null) {
			if (!(UserInfo.getInstance().signa_ture.equals(signa_ture))) {
				params.add(new BasicNameValuePair("signa_ture", signa_ture));
				issend = true;
			}
		}
		// Job and company are compared with the stored value, where a null stored value counts as "".
		if (job != null) {
			if (!(job.equals(UserInfo.getInstance().job == null ? "" : UserInfo.getInstance().job))) {
				params.add(new BasicNameValuePair("job", job));
				issend = true;
			}
		}
		if (company != null) {
			if (!(company.equals(UserInfo.getInstance().company == null ? "" : UserInfo.getInstance().company))) {
				params.add(new BasicNameValuePair("company", company));
				issend = true;
			}
		}

		// businessId starts as "0" when UserInfo has none, so a null stored business_id is
		// compared as "0".
		if (businessId != null) {
			if (!(businessId.equals(UserInfo.getInstance().business_id == null ? "0" : UserInfo.getInstance().business_id))) {
				params.add(new BasicNameValuePair("business_id", businessId));
				issend = true;
			}
		}

		// The head file exists only after onActivityResult code 4 saved a cropped photo, and
		// onDestroy deletes it, so its presence means a new avatar was picked; the parameter value
		// is the local path.
		if (FileUtils.fileExists(PhotoUtils.headPath)) {
			params.add(new BasicNameValuePair("image", PhotoUtils.headPath));
			issend = true;
		}

		// Both id lists arrive comma-joined by onClick, so this is a string comparison: the same
		// ids in another order, such as "3,7" against "7,3", count as a change.
		if (interest_trade_id != null && !interest_trade_id.equals(user_interest_id)) {
			params.add(new BasicNameValuePair("tags", interest_trade_id));
			issend = true;
		}

		if (issend) {
			// The submitted values are given to the callback, and handler is the same instance
			// that voiceView was given in initViews.
			new HttpRequester(this, params, true, true, 
					new AvatarSaveCallback(this, nname, sex, signa_ture, company, user_school_id),
					handler).send(url_getcode);

		} else {
			// Finishes exactly as the title-left button does.
			finishWithResult(RESULT_CANCELED);
		}
	}

	// 初始化控件
	private void initViews() {

		// 标题栏设置
		setTitleTextWithLimit(getString(R.string.persioninfo), 9);
		// The title buttons report to this activity's onClick as titleleft (cancel) and titleright
		// (submit).
		setTitleLeftIcon(R.drawable.title_back, true, this);
		setTitleRightIcon(R.drawable.complete_bt_s, true, this);

		shopGrid = (MyGridView) findViewById(R.id.grid_shop_image);

		voiceView = (PlayVoiceView) findViewById(R.id.playvoice);
		// The voice view is always shown; it is enabled with the play icon only when the URL is
		// non-empty and does not end in "null". Otherwise it shows the no-voice icon.
		// onActivityResult repeats this check after recording.
		if (UserInfo.getInstance().persion_voice_url != null && UserInfo.getInstance().persion_voice_url.length() > 0
				&& !UserInfo.getInstance().persion_voice_url.endsWith("null")) {
			voiceView.setVisibility(View.VISIBLE);
			voiceView.setEnabled(true);
			voiceView.setDrawablemid_id(R.drawable.play);
		} else {
			voiceView.setVisibility(View.VISIBLE);
			voiceView.setEnabled(false);
			voiceView.setDrawablemid_id(R.drawable.novoice);
		}
		voiceView.setHandler(handler);

		// Built once here; persioninfo_top toggles it and onBackPressed dismisses it before doing
		// anything else.
		headMenu = UiTools.createPhotoPopupWithLargeImage(this, R.string.edit_head, 1, 0, this);

		// An empty UserInfo list is replaced by a fresh list; a non-empty one is used directly, so
		// these fields alias UserInfo's lists until code 102 replaces them.
		if (UserInfo.getInstance().interest_trade_name.size() == 0) {
			interestTradeNames = new ArrayList<String>();
		} else {
			interestTradeNames = UserInfo.getInstance().interest_trade_name;
		}
		if (UserInfo.getInstance().interest_trade_id.size() == 0) {
			interestTradeIds = new ArrayList<String>();
		} else {
			interestTradeIds = UserInfo.getInstance().interest_trade_id;
		}

		// Names are joined with "/" for display, e.g. ["A","B"] shows as "A/B"; an empty list
		// leaves the text empty.
		StringBuffer interest_trade_name = new StringBuffer();
		if (interestTradeNames != null && interestTradeNames.size() > 0) {
			for (int i = 0; i < interestTradeNames.size(); i++) {
				interest_trade_name.append(interestTradeNames.get(i));
				if (i < interestTradeNames.size() - 1) {
					interest_trade_name.append("/");
				}
			}
		}
		interestTradeText = (TextView) findViewById(R.id.interest_trade_text);
		interestTradeText.setText(interest_trade_name);

		headImage = (ImageView) findViewById(R.id.persioninfo_head);
		// The tag holds the path that a head click opens in the large-image screen; it starts as
		// the avatar URL and becomes PhotoUtils.headPath after a new photo is cropped.
		headImage.setTag(UserInfo.getInstance().avatar);
		ImageLoaderHelper.getInstance().displayImage(UserInfo.getInstance().avatar, headImage, R.drawable.user60_60, true, null);
		nameText = (TextView) findViewById(R.id.name_tv);
		nameText.setText(UserInfo.getInstance().nick_name != null ? UserInfo.getInstance().nick_name : "");

		// These defaults must match the ones updateUserInfo assumes when comparing, such as "0"
		// for a missing business id, or unchanged fields would be sent.
		sex = UserInfo.getInstance().sex;
		businessId = UserInfo.getInstance().business_id == null ? ("0") : UserInfo.getInstance().business_id;
		job = UserInfo.getInstance().job == null ? ("") : UserInfo.getInstance().job;
		businessName = UserInfo.getInstance().business_name == null ? ("") : UserInfo.getInstance().business_name;

		sexText = (TextView) findViewById(R.id.sex_tv);

		// Sex "1" maps to the male string and "2" to the female string; any other value leaves the
		// text from the layout.
		if (sex != null && sex.equals("1"))
			sexText.setText(getString(R.string.man));
		else if (sex != null && sex.equals("2"))
			sexText.setText(getString(R.string.femail));

		signatureText = (TextView) findViewById(R.id.signnature);
		signatureText.setText(UserInfo.getInstance().signa_ture != null ? UserInfo.getInstance().signa_ture : "");

		schoolText = (TextView) findViewById(R.id.sch_tv);
		schoolText.setText(UserInfo.getInstance().schoolname != null ? UserInfo.getInstance().schoolname : "");

		String company = UserInfo.getInstance().company != null ? UserInfo.getInstance().company : "";

		String business_name = UserInfo.getInstance().business_name != null ? UserInfo.getInstance().business_name : "";

		companyText = (TextView) findViewById(R.id.company_name);
		companyText.setText(company);

		positionText = (TextView) findViewById(R.id.position_name);
		positionText.setText(job);

		professionText = (TextView) findViewById(R.id.profession_name);
		professionText.setText(business_name);

		bindClickListeners();

		// The grid gets its adapter here, after all views are bound.
		shops = new ArrayList<ShopData>();
		shopAdapter = new ShopGridAdapter(this, shopGrid, shops);
		shopGrid.setAdapter(shopAdapter);

	}

	// 绑定事件
	private void bindClickListeners() {
		// Every clickable row is routed to the same onClick, which tells them apart by view id.
		headImage.setOnClickListener(this);
		voiceView.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.persioninfo_top)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.persioninfo_name)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.voice_show)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.persioninfo_sex)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.persioninfo_signnature)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.persioninfo_sch)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_company)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_profession)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_position)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.interest_trade_rl)).setOnClickListener(this);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are of three kinds: layout ids for the recorder and profession picker, the
		// small numbers 2, 3 and 4 for the photo steps, and fixed numbers for the text, sex,
		// interest and signature editors.
		switch (requestCode) {
		case R.layout.recordlayout:
			if (UserInfo.getInstance().persion_voice_url != null && UserInfo.getInstance().persion_voice_url.length() > 0
					&& !UserInfo.getInstance().persion_voice_url.endsWith("null")) {
				voiceView.setVisibility(View.VISIBLE);
				voiceView.setEnabled(true);
				voiceView.setDrawablemid_id(R.drawable.play);
			} else {
				voiceView.setVisibility(View.VISIBLE);
				voiceView.setEnabled(false);
				voiceView.setDrawablemid_id(R.drawable.novoice);
			}
			break;
		// Unlike most cases, resultCode is not checked; String.valueOf turns a missing "pId" into
		// the text "null".
		case R.layout.profession_updatename:

			businessName = data.getExtras().getString("profession");
			businessId = String.valueOf(data.getExtras().getString("pId"));
			professionText.setText(businessName);
			break;
		case R.layout.schoolinfo:
			// Only the shown name is updated here; onClick reads the school id from schoolText's
			// tag.
			if (resultCode == RESULT_OK) {
				String schoolname = data.getExtras().getString("schoolname");
				schoolText.setText(schoolname);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// The crop box is square at four fifths of the smaller screen side, e.g. 1080
				// gives 864 by 864; the returned Uri is kept for code 4.
				cropUri = PhotoUtils.cropTmpPhoto(this, ((App) getApplication()).getMinScreenSize() * 4 / 5, ((App) getApplication())
						.getMinScreenSize() * 4 / 5, 1, 1);
			}
			break;

		case 3:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Same crop as code 2, but the source is the picked content Uri from data.
					cropUri = PhotoUtils.cropPhoto(this, data.getData(), ((App) getApplication()).getMinScreenSize() * 4 / 5,
							((App) getApplication()).getMinScreenSize() * 4 / 5, 1, 1);
				}

			}
			break;

		case 4:
			// 无返回数据时不调用父类处理
			if (data == null)
				return;
			// cropUri must have been set by code 2 or 3; without it the result is ignored.
			if (resultCode == RESULT_OK && cropUri != null) {
				Bitmap bitmap = BitmapUtils.decodeUri(this, cropUri);
				if (bitmap == null)
					headImage.setImageResource(R.drawable.user60_60);
				else {
					// The view shows a copy scaled to three quarters, while the full decoded
					// bitmap is saved at JPEG quality 90, and that saved file is what gets
					// uploaded.
					headImage.setImageBitmap(BitmapUtils.scaleBitmap(BitmapUtils.rotateBitmap(bitmap, 0), 3.0f / 4, 3.0f / 4));
					BitmapUtils.saveBitmap(PhotoUtils.photoDir, "head.jpg", bitmap, 90, true);
					headImage.setTag(PhotoUtils.headPath);
				}
			}

			break;
		case 220: {
			// The mode echoes the one sent in onClick: 1 name, 2 company, 3 position; resultCode
			// is not checked.
			int mode = data.getExtras().getInt("mode");
			String name = data.getExtras().getString("content");
			if (mode == 2)
				companyText.setText(name);
			if (mode == 1)
				nameText.setText(name);
			if (mode == 3)
				positionText.setText(name);

			break;
		}
		case 221: {
			String sextext = data.getExtras().getString("sex");

			// An empty or missing value keeps the previous sex; the field, not the text, is what
			// the submit path sends.
			if (sextext != null && sextext.length() > 0) {
				sex = sextext;
				if (sextext.equals("1"))
					sexText.setText(getString(R.string.man));
				else if (sextext.equals("2"))
					sexText.setText(getString(R.string.femail));

			}
			break;
		}

		case 102: {
			if (resultCode == RESULT_OK) {
				// Both lists are replaced with the picker's results; the text is rebuilt only when
				// the names list is non-empty.
				interestTradeNames = data.getExtras().getStringArrayList("sel_xq_sign");
				interestTradeIds = data.getExtras().getStringArrayList("sel_xq_sign_code");
				
				StringBuffer interestTradeNameText = new StringBuffer();
				if (interestTradeNames != null && interestTradeNames.size() > 0) {
					for (int i = 0; i < interestTradeNames.size(); i++) {
						interestTradeNameText.append(interestTradeNames.get(i));
						if (i < interestTradeNames.size() - 1) {
							interestTradeNameText.append("/");
						}
					}					
					interestTradeText.setText(interestTradeNameText);
				}
			}
		}
			break;

		case 333: {
			String signnature = data.getExtras().getString("signnature");
			if (signatureText != null) {
				signatureText.setText(signnature);
			}
			break;
		}

		default:
			break;

		}
		// Reached by every case except code 4 with null data, which returns early.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// A visible photo popup absorbs the back press.
		if (headMenu.isShowing()) {
			headMenu.dismiss();
		} else {
			Intent intent = new Intent();
			intent.putExtra("signnature", UserInfo.getInstance().signa_ture);
			// Result 333 with the stored signature is set first, then the title-right click runs
			// the submit path, which may replace the result with RESULT_CANCELED and finish when
			// nothing changed.
			this.setResult(333, intent);
			titleRightView.performClick();
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		int viewId = view.getId();
		switch (viewId) {
		case R.id.playvoice:
			voiceView.play(UserInfo.getInstance().user_id, UserInfo.getInstance().persion_voice_url);
			break;
		case R.id.interest_trade_rl:
			// The current selection is passed so the picker starts from it; the result returns on
			// 102.
			intent = new Intent(this, UserInterestTradeActivity.class);
			intent.putStringArrayListExtra("sel_xq_sign", interestTradeNames);
			intent.putStringArrayListExtra("sel_xq_sign_code", interestTradeIds);
			startActivityForResult(intent, 102);
			break;
		case R.id.rl_profession:// 行业

			intent = new Intent(PersionInfoActivity.this, ProfessionSelectActivity.class);
			startActivityForResult(intent, R.layout.profession_updatename);
			break;
		case R.id.rl_company:// 公司
			// Name, company and position share one editor screen that returns on 220; the mode
			// extra is what tells their results apart.
			intent = new Intent(PersionInfoActivity.this, UserInfoUpdateNameActivity.class);
			intent.putExtra("name", companyText.getText().toString());
			intent.putExtra("title", this.getResources().getString(R.string.edit_company_name));
			intent.putExtra("mode", 2);
			startActivityForResult(intent, 220);
			break;

		case R.id.rl_position:// 职位
			intent = new Intent(PersionInfoActivity.this, UserInfoUpdateNameActivity.class);
			intent.putExtra("name", positionText.getText().toString());
			intent.putExtra("title", getString(R.string.editor_job_name));
			intent.putExtra("mode", 3);
			startActivityForResult(intent, 220);
			break;
		case R.id.persioninfo_head:// 显示大图

			// The tag is either the avatar URL or the local cropped file, sent as a one-element
			// list.
			ArrayList<String> uploadPic = new ArrayList<String>();
			uploadPic.add((String) view.getTag());
			intent = new Intent(PersionInfoActivity.this, LookLargeImageActivity.class);
			intent.putExtra("begin_show_id", 0);
			intent.putExtra("imagepath", uploadPic);
			intent.putExtra("model", 2);
			startActivity(intent);
			break;
		case R.id.titleleft:
			finishWithResult(RESULT_CANCELED);
			break;
		case R.id.titleright:
			String name = nameText.getText().toString();
			// The school id comes from the view's tag, and falls back to the stored id or "" when
			// untagged, so an untouched school compares equal in updateUserInfo.
			String nam_id = (String) schoolText.getTag();

			if (nam_id == null) {
				nam_id = UserInfo.getInstance().school_id == null ? "" : UserInfo.getInstance().school_id;
			}
			String sign = signatureText.getText().toString();
			String corpName = companyText.getText().toString();
			// job is stored in the field before the call because updateUserInfo compares the
			// field, not a parameter.
			job = positionText.getText().toString();

			// Ids are joined with ",", e.g. ["3","7"] becomes "3,7"; the stored ids are joined the
			// same way below so updateUserInfo can compare the two strings.
			StringBuffer interest_trade_id = new StringBuffer();
			if (interestTradeIds != null && interestTradeIds.size() > 0) {
				for (int i = 0; i < interestTradeIds.size(); i++) {
					interest_trade_id.append(interestTradeIds.get(i));
					if (i < interestTradeIds.size() - 1) {
						interest_trade_id.append(",");
					}
				}
			}

			StringBuffer user_interest_id = new StringBuffer();
			ArrayList<String> user_interest_id_list = UserInfo.getInstance().interest_trade_id;
			if (user_interest_id_list != null && user_interest_id_list.size() > 0) {
				for (int i = 0; i < user_interest_id_list.size(); i++) {
					user_interest_id.append(user_interest_id_list.get(i));
					if (i < user_interest_id_list.size() - 1) {
						user_interest_id.append(",");
					}
				}
			}
			updateUserInfo(name, sex, sign, corpName, interest_trade_id.toString(), user_interest_id.toString(), nam_id);
			break;

		case R.id.persioninfo_top:
			if (headMenu.isShowing()) {
				headMenu.dismiss();
			} else {
				// Anchored to the bottom of the root layout.
				headMenu.showAtLocation((View) findViewById(R.id.persioninfo_ll), Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.persioninfo_name:

			intent = new Intent(PersionInfoActivity.this, UserInfoUpdateNameActivity.class);
			intent.putExtra("name", nameText.getText().toString());
			intent.putExtra("title", this.getResources().getString(R.string.updatename));
			intent.putExtra("mode", 1);
			startActivityForResult(intent, 220);
			break;
		case R.id.voice_show:

			intent = new Intent(PersionInfoActivity.this, RecordActivity.class);
			startActivityForResult(intent, R.layout.recordlayout);
			break;
		case R.id.persioninfo_sex:

			intent = new Intent(PersionInfoActivity.this, UserInfoUpdateSexActivity.class);
			intent.putExtra("sex", sex);
			startActivityForResult(intent, 221);
			break;
		case R.id.persioninfo_signnature:
			intent = new Intent(PersionInfoActivity.this, UserInfoUpdateSignatureActivity.class);
			intent.putExtra("signnature", signatureText.getText().toString());
			startActivityForResult(intent, 333);
			break;
		case R.id.persioninfo_sch:
			// The picker is given schoolText directly instead of being started for a result.
			SchoolPicker.showPickerForTextView(this, schoolText, R.id.persioninfo_ll, 2);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, whose findViewById calls depend on it.
		setContentView(R.layout.persioninfo);

		initViews();

		hideActionButton();
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before the activity goes away.
		voiceView.stopPlaying();

		// Deleting the cropped head file means a later visit does not find it and upload a stale
		// avatar in updateUserInfo.
		FileUtils.deleteFile(PhotoUtils.headPath);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes with RESULT_CANCELED here, and returning false leaves the event
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(RESULT_CANCELED);
		}

		return false;
	}
}
