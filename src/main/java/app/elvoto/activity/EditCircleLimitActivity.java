/*
 * Edits a circle's access type together with its advanced send-news and can-see choices. initViews
 * seeds the shared fields from the intent extras and ticks the matching rows. Row taps go through
 * setLimitType, which maps a tapped row to a stored type code. The confirm button runs onConfirm,
 * which checks the anhao text and, for code 4, shows a YesOrNoDialog instead of sending.
 * submitLimit posts limitType, sendNewsPerm, canSeePerm and the anhao text to UpdateCircleInfo.
 */
package app.elvoto.activity;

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
import lww.wecircle.view.YesOrNoDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditCircleLimitActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView limitCheck1, limitCheck2, limitCheck3, anhaoCheck;
	private RelativeLayout limitRow1, limitRow2, limitRow3, anhaoRow;
	private LinearLayout advContainer, advLayout;
	private TextView advLabel;
	private ImageView advArrow;
	private ImageView sendNewsAllCheck, sendNewsManagerCheck, canSeeEnableCheck,canSeeDisableCheck;
	EditText anhaoInput;
	String circleId, permissionCode;
	private String anhaoText, pendingText = "";
	boolean anhaoChecked = false;
	/**
	 * 1 means the advanced section is expanded and 0 means collapsed. initViews applies the
	 * expanded state once at start.
	 */
	private int advVisibleState = 1;
	private YesOrNoDialog typeDialog;
	/**
	 * Only canSeePerm has an initializer, but initViews overwrites all three from the extras.
	 * Bundle.getInt returns 0 for a missing key.
	 */
	int sendNewsPerm, canTalkPerm, canSeePerm=1;
	/**
	 * limitType holds the stored code: 1, 2, 3 (row 2 with anhao ticked) or 4 (row 3). model 0
	 * labels the button "next"; any other value labels it "confirm".
	 */
	private int limitType, model;

	/**
	 * A value of 1 shows the all-users image as on. Any other value, including 0 from a missing
	 * extra, shows managers-only as on.
	 */
	private void setSendNewsPerm(int newsPerm) {
		sendNewsPerm = newsPerm;
		if (newsPerm == 1) {
			sendNewsAllCheck.setImageResource(R.drawable.alluser_on);
			sendNewsManagerCheck.setImageResource(R.drawable.justmanager_off);
		}else{
			sendNewsAllCheck.setImageResource(R.drawable.alluser_off);
			sendNewsManagerCheck.setImageResource(R.drawable.justmanager_on);
		}
	}
	
	private void initViews() {
		setTitleTextWithLimit(getString(R.string.circle_authority), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		Bundle data = getIntent().getExtras();
		circleId = data.getString("circleid");
		limitType = data.getInt("circlelimit");
		anhaoText = data.getString("anhao");
		sendNewsPerm=data.getInt("send_news");
		canTalkPerm=data.getInt("can_talk");
		canSeePerm=data.getInt("can_see");
		model = data.getInt("model");

		// Sizes the banner to the smaller screen side and keeps a 751:302 aspect ratio. For
		// example, a width of 1080 gives a height of 1080*302/751 = 434 after integer division.
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) findViewById(
				R.id.step2_image).getLayoutParams();
		App app = (App) getApplication();
		layoutParams.width = app.getMinScreenSize();
		layoutParams.height = layoutParams.width * 302 / 751;

		// 类型
		limitCheck1 = (ImageView) findViewById(R.id.img_limit1);
		limitCheck2 = (ImageView) findViewById(R.id.img_limit2);
		limitCheck3 = (ImageView) findViewById(R.id.img_limit3);
		anhaoCheck = (ImageView) findViewById(R.id.img_anhao);
		anhaoInput = (EditText) findViewById(R.id.et_anhao);
		limitRow1 = (RelativeLayout) findViewById(R.id.rl_limit1);
		limitRow2 = (RelativeLayout) findViewById(R.id.rl_limit2);
		limitRow3 = (RelativeLayout) findViewById(R.id.rl_limit3);
		anhaoRow = (RelativeLayout) findViewById(R.id.rl_anhao);
		// 高级权限行
		advContainer = (LinearLayout) findViewById(R.id.ll_showorhideadv);
		advLayout = (LinearLayout) findViewById(R.id.limit_adv);
		advLabel = (TextView) findViewById(R.id.tv_showorhideadv);
		advArrow = (ImageView) findViewById(R.id.iv_showorhideadv);
		sendNewsAllCheck = (ImageView) findViewById(R.id.iv_alluser_on);
		sendNewsManagerCheck = (ImageView) findViewById(R.id.iv_justmanager_off);
		canSeeEnableCheck= (ImageView) findViewById(R.id.iv_enable_on);
		canSeeDisableCheck= (ImageView) findViewById(R.id.iv_disable_off);
		advContainer.setOnClickListener(this);
		sendNewsAllCheck.setOnClickListener(this);
		sendNewsManagerCheck.setOnClickListener(this);
		canSeeEnableCheck.setOnClickListener(this);
		canSeeDisableCheck.setOnClickListener(this);
		
		Button nextButton=(Button) findViewById(R.id.btn_go);
		String str = model==0?getResources().getString(R.string.next):getResources().getString(R.string.confirm);
		nextButton.setText(str);
		nextButton.setOnClickListener(this);
		
		// Ticks the rows for the incoming code. Code 3 ticks row 2 and the anhao box, and shows
		// the input filled with anhaoText. Boxes not ticked here keep whatever images the layout
		// gives them.
		switch (limitType) {
		case 1:
			limitCheck1.setImageResource(R.drawable.checkbox_checked);
			break;
		case 2:
			limitCheck2.setImageResource(R.drawable.checkbox_checked);
			break;
		case 3:
			limitCheck2.setImageResource(R.drawable.checkbox_checked);
			anhaoCheck.setImageResource(R.drawable.checkbox_checked);

			anhaoChecked = true;
			anhaoInput.setText(anhaoText);
			anhaoRow.setVisibility(View.VISIBLE);
			anhaoInput.setVisibility(View.VISIBLE);
			break;
		case 4:
			limitCheck3.setImageResource(R.drawable.checkbox_checked);
			break;
		default:
			break;
		}
		limitRow1.setOnClickListener(this);
		limitRow2.setOnClickListener(this);
		limitRow3.setOnClickListener(this);
		anhaoRow.setOnClickListener(this);

		// advVisibleState starts at 1, so the advanced section always opens expanded. onClick then
		// toggles it.
		if (advVisibleState == 1) {
			advLabel.setText(R.string.hidden_adv_setting);
			advArrow.setImageResource(R.drawable.arrow_up);
			advLayout.setVisibility(View.VISIBLE);
		}
		
		// These setters change ImageViews, so they must run after the findViewById calls above.
		setCanSeePerm(canSeePerm);
		setSendNewsPerm(sendNewsPerm);
	}

	/**
	 * Builds permissionCode from limitType. When the code is 3 with the box ticked, an empty anhao
	 * shows a toast and returns without sending. Code 4 opens the confirmation dialog; every other
	 * code submits at once.
	 */
	private void onConfirm() {
		permissionCode = String.valueOf(limitType);
		if (limitType == 3 && anhaoChecked) {
			permissionCode = "3";
			anhaoText=anhaoInput.getText().toString();
			if (anhaoText.equals("")) {
				ToastUtil.showToastRes(EditCircleLimitActivity.this,
						R.string.empty_input_anhao, Toast.LENGTH_SHORT);
				return;
			}
		}
		if(limitType==4){
			// The dialog is created once and reused. Each press of the button shows it if hidden
			// and dismisses it if showing.
			if(typeDialog==null){
				typeDialog=new YesOrNoDialog(this, getString(R.string.setcircletype_notice), 
						null, 
						new CircleLimitConfirmListener(this));
			}
			
			if(typeDialog.isShowing()){
				typeDialog.dismiss();
			}else{
				typeDialog.show();
			}
		}else{
			submitLimit();
		}
	}
	
	/**
	 * A value of 2 shows the enabled image as on. Any other value shows the disabled image as on.
	 */
	private void setCanSeePerm(int perm) {
		canSeePerm = perm;
		if (perm == 2) {
			canSeeEnableCheck.setImageResource(R.drawable.groupchat_on);
			canSeeDisableCheck.setImageResource(R.drawable.group_disable_off);
		} else {
			canSeeEnableCheck.setImageResource(R.drawable.groupchat_off);
			canSeeDisableCheck.setImageResource(R.drawable.group_disable_on);
		}
	}
	
	/**
	 * The argument is a row selector, not the stored code. Row 1 stores 1, row 2 stores 2 or 3,
	 * row 3 stores 4, and selector 4 toggles the anhao box. For example, with anhao ticked,
	 * tapping row 2 stores 3.
	 */
	private void setLimitType(int limitType) {
		switch (limitType) {
		case 1:
			limitCheck1.setImageResource(R.drawable.checkbox_checked);
			limitCheck2.setImageResource(R.drawable.checkbox_unchecked);
			limitCheck3.setImageResource(R.drawable.checkbox_unchecked);
			anhaoRow.setVisibility(View.GONE);
			this.limitType = 1;
			break;
		case 2:
			limitCheck2.setImageResource(R.drawable.checkbox_checked);
			limitCheck1.setImageResource(R.drawable.checkbox_unchecked);
			limitCheck3.setImageResource(R.drawable.checkbox_unchecked);
			// The anhao row is visible only while row 2 is chosen; rows 1 and 3 hide it.
			anhaoRow.setVisibility(View.VISIBLE);
			// The ticked or unticked anhao box decides between 3 and 2.
			this.limitType = anhaoChecked ? 3 : 2;
			break;
		case 3:
			limitCheck3.setImageResource(R.drawable.checkbox_checked);
			limitCheck1.setImageResource(R.drawable.checkbox_unchecked);
			limitCheck2.setImageResource(R.drawable.checkbox_unchecked);
			anhaoRow.setVisibility(View.GONE);
			this.limitType = 4;
			break;
		// Toggles only the anhao box and its input, not the row ticks. Ticking it stores 3 and
		// unticking it stores 2.
		case 4:
			this.limitType = 2;
			if (anhaoChecked) {
				anhaoCheck.setImageResource(R.drawable.checkbox_unchecked);
				anhaoChecked = false;
				anhaoInput.setVisibility(View.GONE);
			} else {
				anhaoCheck.setImageResource(R.drawable.checkbox_checked);
				anhaoChecked = true;
				anhaoInput.setVisibility(View.VISIBLE);
				this.limitType = 3;
			}
		default:
			break;
		}
	}

	/**
	 * Reads permissionCode, which onConfirm sets, so onConfirm must run first. can_talk is always
	 * sent as "2" whatever canTalkPerm holds, and anhao is added only when the code is "3".
	 */
	final void submitLimit() {
		showLoading(true, R.string.connecting);
		String url=App.baseUrl + "/Api/Circles/UpdateCircleInfo";
		
		List<NameValuePair> params=new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("permission", permissionCode));
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("send_news", String.valueOf(sendNewsPerm)));
		params.add(new BasicNameValuePair("can_talk", "2"));
		params.add(new BasicNameValuePair("can_see", String.valueOf(canSeePerm)));
		if (permissionCode.equals("3")) {
			params.add(new BasicNameValuePair("anhao", anhaoText));
		}
		
		new HttpRequester(EditCircleLimitActivity.this, params, true, true, new CircleLimitSaveCallback(
				this), null).send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_showorhideadv:
			// Toggles between expanded (1) and collapsed (0), switching the label and the arrow
			// along with the section.
			if (advVisibleState == 0) {
				advLabel.setText(R.string.hidden_adv_setting);
				advArrow.setImageResource(R.drawable.arrow_up);
				advLayout.setVisibility(View.VISIBLE);
				advVisibleState = 1;
			} else {
				advLabel.setText(R.string.show_adv_setting);
				advArrow.setImageResource(R.drawable.arrow_down);
				advLayout.setVisibility(View.GONE);
				advVisibleState = 0;
			}
			break;
		case R.id.iv_alluser_on:
			// The guard skips redrawing when that choice is already selected. The setter assigns
			// the same value again.
			if(sendNewsPerm!=1){
				sendNewsPerm=1;
				setSendNewsPerm(sendNewsPerm);
			}
			break;
		case R.id.iv_justmanager_off:
			if(sendNewsPerm!=2){
				sendNewsPerm=2;
				setSendNewsPerm(sendNewsPerm);
			}
			break;
		case R.id.iv_enable_on:
			if(canSeePerm!=2){
				canSeePerm=2;
				setCanSeePerm(canSeePerm);
			}
			break;
			
		case R.id.iv_disable_off:
			if(canSeePerm!=1){
				canSeePerm=1;
				setCanSeePerm(canSeePerm);
			}
			break;
		case R.id.btn_go:
			onConfirm();
			break;
		case R.id.titleleft:
			finish();
			break;
		case R.id.rl_limit1:
			setLimitType(1);
			break;
		case R.id.rl_limit2:
			setLimitType(2);
			break;
		case R.id.rl_anhao:
			setLimitType(4);
			break;
		case R.id.rl_limit3:
			setLimitType(3);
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
