/*
 * Second step of creating a circle: it sets join permission, an optional password (anhao), who may
 * post, and group chat. It then posts AddNewCircle with the name and description from step 1's
 * extras, plus the tags and group step 1 passed. Click handlers only change the fields and their
 * checkbox images; submitCircle reads the fields when the button is pressed. Backing out returns
 * R.layout.editcirclelimit as the result code, which step 1 checks to stay open.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateCircleStep2Activity extends BaseActivity implements View.OnClickListener {

	private ImageView limit1Img;
	private ImageView limit2Img;
	private ImageView limit3Img;
	private ImageView anhaoImg;
	private ImageView allUserImg;// 所有人发言
	private ImageView justManagerImg;// 仅管理员发言
	private ImageView enableImg;// 群聊开启
	private ImageView disableImg;// 群聊关闭
	private RelativeLayout limit1Layout;
	private RelativeLayout limit2Layout;
	private RelativeLayout limit3Layout;
	private LinearLayout limitAdvLayout;
	private RelativeLayout anhaoLayout;

	private EditText anhaoEt;

	private TextView advToggleText;
	private ImageView advToggleImg;

	private Button confirmBtn;// 提交

	private LinearLayout advToggleLayout;

	/**
	 * 记录圈子权限设置，启用暗号时提交3
	 */
	private int permission = 1;
	/** 高级设置展开1/收缩0 */
	private int advExpanded = 0;

	/**
	 * 1 while group chat is on, 2 when it is off; toggled by the enable/disable images.
	 */
	private int canTalk = 1;

	/**
	 * 1 while everyone may post, 2 for managers only.
	 */
	private int sendNews = 1;

	private String signText = "";
	/**
	 * Toggled by selectLimit(4). It only matters while permission is 2.
	 */
	private boolean anhaoEnabled = false;
	/**
	 * These defaults are replaced in initViews by the values step 1 put in the intent.
	 */
	private int tagBusiness = -1;
	private int tagInterest = -1;
	private String groupId = "-1";
	/**
	 * Set together with canTalk: the enable toggle makes it 2 and the disable toggle makes it 1.
	 */
	private int canSee = 1;

	/**
	 * 提交创建圈子请求，并携带圈子名称、简介参数
	 * 
	 * @param name
	 * @param description
	 */
	private void submitCircle(String name, String description) {
		// Disabled to stop repeat submits. Only the empty-password return enables it again here.
		confirmBtn.setEnabled(false);
		String p = String.valueOf(permission);
		String anhao = "";
		// Permission 2 with the password on is sent as "3" with the typed text; for example,
		// permission 2, password on and "abc" send permission=3 and anhao=abc. In every other case
		// anhao is sent as "".
		if (permission == 2 && anhaoEnabled) {
			p = "3";
			anhao = anhaoEt.getText().toString();
			if (anhao.equals("")) {
				ToastUtil.showToastRes(this, R.string.empty_input_anhao, Toast.LENGTH_SHORT);
				confirmBtn.setEnabled(true);
				return;
			}
		}

		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl).append("/Api/Circles/AddNewCircle");
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("circle_name", name));
		formparams.add(new BasicNameValuePair("circle_description", description));
		formparams.add(new BasicNameValuePair("permission", p));
		formparams.add(new BasicNameValuePair("anhao", anhao));
		formparams.add(new BasicNameValuePair("send_news", String.valueOf(sendNews)));
		formparams.add(new BasicNameValuePair("can_talk", String.valueOf(canTalk)));

		formparams.add(new BasicNameValuePair("tag_business", String.valueOf(tagBusiness)));
		formparams.add(new BasicNameValuePair("tag_interest", String.valueOf(tagInterest)));
		formparams.add(new BasicNameValuePair("group_id", groupId));
		formparams.add(new BasicNameValuePair("can_see", String.valueOf(canSee)));
		// The callback receives the description and name in that order.
		HttpRequester httpRequester = new HttpRequester(this, formparams, true, true, new Step2CreateCallback(this, description, name), null);
		httpRequester.send(url.toString());
	}

	private void initViews() {
		// title栏
		setTitleTextWithLimit(getString(R.string.cirlce_limit_setting), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		// Same 75:30 banner sizing as step 1; for example, 720 wide gives 288 high.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) findViewById(R.id.step2_image).getLayoutParams();
		param.width = ((App) getApplication()).getMinScreenSize();
		param.height = param.width * 30 / 75;

		tagBusiness = getIntent().getExtras().getInt("sel_hy_sign_code");
		tagInterest = getIntent().getExtras().getInt("sel_xq_sign_code");
		groupId = getIntent().getExtras().getString("group_id");

		confirmBtn = (Button) findViewById(R.id.btn_go);
		limit1Img = (ImageView) findViewById(R.id.img_limit1);
		// Option 1 is shown checked to match the default permission 1.
		limit1Img.setImageResource(R.drawable.checkbox_checked);
		permission = 1;

		limit2Img = (ImageView) findViewById(R.id.img_limit2);
		limit3Img = (ImageView) findViewById(R.id.img_limit3);
		anhaoImg = (ImageView) findViewById(R.id.img_anhao);
		anhaoEt = (EditText) findViewById(R.id.et_anhao);
		advToggleLayout = (LinearLayout) findViewById(R.id.ll_showorhideadv);
		limitAdvLayout = (LinearLayout) findViewById(R.id.limit_adv);
		advToggleText = (TextView) findViewById(R.id.tv_showorhideadv);
		advToggleImg = (ImageView) findViewById(R.id.iv_showorhideadv);

		// 允许所有人发言/仅管理员发言
		allUserImg = (ImageView) findViewById(R.id.iv_alluser_on);
		justManagerImg = (ImageView) findViewById(R.id.iv_justmanager_off);

		enableImg = (ImageView) findViewById(R.id.iv_enable_on);
		disableImg = (ImageView) findViewById(R.id.iv_disable_off);

		limit1Layout = (RelativeLayout) findViewById(R.id.rl_limit1);
		limit2Layout = (RelativeLayout) findViewById(R.id.rl_limit2);
		limit3Layout = (RelativeLayout) findViewById(R.id.rl_limit3);
		anhaoLayout = (RelativeLayout) findViewById(R.id.rl_anhao);

		limit1Layout.setOnClickListener(this);
		limit2Layout.setOnClickListener(this);
		limit3Layout.setOnClickListener(this);
		anhaoLayout.setOnClickListener(this);
		advToggleLayout.setOnClickListener(this);
		allUserImg.setOnClickListener(this);
		justManagerImg.setOnClickListener(this);
		enableImg.setOnClickListener(this);
		disableImg.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	/**
	 * Options 1, 2 and 3 work as a radio group setting permission to 1, 2 or 4, and only option 2
	 * reveals the password row. Case 4 flips the password checkbox and its input without touching
	 * permission, so a leftover true anhaoEnabled is ignored by submitCircle unless permission is
	 * 2.
	 */
	private void selectLimit(int which) {
		switch (which) {
			case 1:
				limit1Img.setImageResource(R.drawable.checkbox_checked);
				limit2Img.setImageResource(R.drawable.checkbox_unchecked);
				limit3Img.setImageResource(R.drawable.checkbox_unchecked);
				anhaoLayout.setVisibility(View.GONE);
				permission = 1;
				break;
			case 2:
				limit2Img.setImageResource(R.drawable.checkbox_checked);
				limit1Img.setImageResource(R.drawable.checkbox_unchecked);
				limit3Img.setImageResource(R.drawable.checkbox_unchecked);
				anhaoLayout.setVisibility(View.VISIBLE);
				permission = 2;
				break;
			case 3:
				limit3Img.setImageResource(R.drawable.checkbox_checked);
				limit1Img.setImageResource(R.drawable.checkbox_unchecked);
				limit2Img.setImageResource(R.drawable.checkbox_unchecked);
				anhaoLayout.setVisibility(View.GONE);
				permission = 4;
				break;
			case 4:

				if (anhaoEnabled) {
					anhaoImg.setImageResource(R.drawable.checkbox_unchecked);
					anhaoEnabled = false;
					anhaoEt.setVisibility(View.GONE);
				}
				else {
					anhaoImg.setImageResource(R.drawable.checkbox_checked);
					anhaoEnabled = true;
					anhaoEt.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * Sets the given code with an empty intent before finishing, so the caller's onActivityResult
	 * receives it.
	 */
	public void finishWithResult(int resultCode) {
		Intent it = new Intent();
		setResult(resultCode, it);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Any result for request 101 closes this screen.
			case 101:
				finish();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns the layout id as the result code, which tells step 1 to stay open instead
		// of closing.
		finishWithResult(R.layout.editcirclelimit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_go:
				String circleName = getIntent().getExtras().getString("circlename");

				String circleDesc = getIntent().getExtras().getString("circledesc");

				submitCircle(circleName, circleDesc);
				break;
			case R.id.rl_limit1:
				selectLimit(1);
				break;
			case R.id.rl_limit2:
				selectLimit(2);
				break;
			case R.id.rl_anhao:
				selectLimit(4);
				break;
			case R.id.rl_limit3:
				selectLimit(3);
				break;
			case R.id.ll_showorhideadv:
				// advExpanded 0 means hidden; each tap swaps the text, the arrow and the
				// visibility together.
				if (advExpanded == 0) {
					advToggleText.setText(R.string.hidden_adv_setting);
					advToggleImg.setImageResource(R.drawable.arrow_up);
					limitAdvLayout.setVisibility(View.VISIBLE);
					advExpanded = 1;
				}
				else {
					advToggleText.setText(R.string.show_adv_setting);
					advToggleImg.setImageResource(R.drawable.arrow_down);
					limitAdvLayout.setVisibility(View.GONE);
					advExpanded = 0;
				}
				break;
			case R.id.iv_alluser_on:
				// Each state is only re-applied when it differs from the current one, so tapping
				// the already active option changes nothing.
				if (sendNews != 1) {
					allUserImg.setImageResource(R.drawable.alluser_on);
					justManagerImg.setImageResource(R.drawable.justmanager_off);
					sendNews = 1;
				}
				break;
			case R.id.iv_justmanager_off:
				if (sendNews == 1) {
					allUserImg.setImageResource(R.drawable.alluser_off);
					justManagerImg.setImageResource(R.drawable.justmanager_on);
					sendNews = 2;
				}
				break;
			case R.id.iv_enable_on:
				// Enabling chat from the disabled state also sets canSee to 2.
				if (canTalk != 1) {
					enableImg.setImageResource(R.drawable.groupchat_on);
					disableImg.setImageResource(R.drawable.group_disable_off);
					canTalk = 1;
					canSee = 2;
				}
				break;
			case R.id.iv_disable_off:
				if (canTalk == 1) {
					enableImg.setImageResource(R.drawable.groupchat_off);
					disableImg.setImageResource(R.drawable.group_disable_on);
					canTalk = 2;
					canSee = 1;
				}
				break;
			case R.id.titleleft:
				finishWithResult(R.layout.editcirclelimit);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcirclelimit);
		initViews();
		hideActionButton();
	}
}
