/*
 * Shows one circle's details fetched from the server and lets the user act on them: permitted
 * users edit fields, others join, quit, dissolve or share. onCreate inflates the layout, then
 * initViews binds the views, registers a broadcast receiver and calls loadCircleInfo, which posts
 * GetCircleInfo with CircleDataInfoCallback. updateViews and nearly every click handler read the
 * shared circleInfo field, so a click that reaches them before it is filled fails. Editor screens
 * are opened with request codes; onActivityResult matches each code and writes the returned value
 * into both circleInfo and the matching view. The receiver registered in initViews is unregistered
 * in onDestroy.
 */
package app.elvoto.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.datamodel.CircleInfo;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.ShareHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.SlideButton;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One onClick dispatches, by view id, every click in the screen and in its menu dialog, so any new
 * clickable view needs a case here.
 */
public class CircleDataActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView locationText;
	private TextView memberCountText;
	private TextView accountText;
	private TextView nameText;
	private TextView descText;
	private TextView secretCodeText;
	private TextView authorityText;
	private TextView typeText;
	private TextView membersTagText;
	private TextView shareMarkText;
	private ImageView circlePic;
	private ImageView authImage;
	private TextView authNameText;
	private RelativeLayout authLayout;
	/**
	 * Taken from the "circleId" intent extra and sent as the circle_id parameter of each request
	 * this class makes.
	 */
	String circleId;
	private String circleName;
	/**
	 * These advert fields are only read in this class, when the advert row is clicked, and are
	 * forwarded there as extras to AdvertisingLinkActivity.
	 */
	String adBeginTime;
	String adEndTime;
	String adPic;
	String adLink;
	String adFlag;
	/**
	 * Stays null until the circle info is loaded; among the click cases only the title-right case
	 * checks for null before using it.
	 */
	CircleInfo circleInfo;
	/**
	 * A single dialog serves both quitting and dissolving; updateViews sets its title from the
	 * user's identity.
	 */
	private YesOrNoDialog quitDialog;
	Button dissolveButton;
	/**
	 * Created once and then reconfigured on every handleJoin call, because one dialog serves the
	 * approval, password and closed cases.
	 */
	YesOrNoDialog applyDialog;
	private Button applyConfirmButton;
	/**
	 * Assigned in handleJoin and read by joinCircle for types 2 and 3, so joinCircle must run
	 * after handleJoin has set it.
	 */
	private EditText applyEditText;
	private YesOrNoDialog joinResultDialog;
	YesOrNoDialog joinRootDialog;
	private LayoutInflater inflater;
	/**
	 * Built on the first title-right tap and kept, so the menu is not rebuilt if identity or roles
	 * change afterwards.
	 */
	private List<String> moreItems;
	/**
	 * Built once by buildMoreDialog; later calls return this same dialog and ignore the items they
	 * are passed.
	 */
	Dialog moreDialog;
	private int picWidth;
	RelativeLayout shareMarkLayout;
	/**
	 * Registered in initViews only when null, and unregistered in onDestroy.
	 */
	private AdvertisingLinkReceiver shareReceiver;
	private RelativeLayout shareToLayout;
	SlideButton rankSwitch;
	private View relativeCircleView;
	/**
	 * The dialog callbacks and the handler take this activity, so they can act on its fields and
	 * methods.
	 */
	private YesOrNoDialogListener quitListener = new CircleDataDismissCallback(
			this);
	private YesOrNoDialogListener joinListener = new CircleDataPlayConfirmCallback(
			this);

	/**
	 * Passed to the info, quit/dissolve and show-index requests; the join and tag requests pass
	 * null here instead.
	 */
	private Handler handler = new CircleDataHandler(this);

	/**
	 * Builds the bottom menu the first time it is called. The list is stacked with rounded
	 * backgrounds: a single item is round on all sides, the first item is round at the top and the
	 * last at the bottom, and every item after the first has a divider above it. For three items
	 * the order is: top item, divider, middle item, divider, bottom item.
	 */
	private Dialog buildMoreDialog(List<String> items) {
		if (moreDialog == null) {
			moreDialog = new Dialog(this, R.style.Theme_Dialog);
			// The user must tap the cancel row or an item to close the menu; tapping outside does
			// nothing.
			moreDialog.setCanceledOnTouchOutside(false);
			LayoutInflater inflate = LayoutInflater.from(this);
			View layout = inflate.inflate(R.layout.dialog_more_circle_data,
					null);
			LinearLayout dialog_move_ll_content = (LinearLayout) layout
					.findViewById(R.id.dialog_move_ll_content);
			View operate_cancel = layout.findViewById(R.id.dialog_move_cancel);
			operate_cancel.setOnClickListener(new CircleDataMenuCloseListener(
					this));
			// The inflater is cached in a field and reused by later calls.
			if (inflater == null) {
				inflater = LayoutInflater.from(this);
			}
			for (int i = 0; i < items.size(); i++) {
				TextView item = (TextView) inflater.inflate(
						R.layout.item_more_circleinfo, null);
				if (items.size() == 1) {
					item.setBackgroundResource(R.drawable.bg_round_white);
				} else {
					View divider = new View(this);
					// A one-pixel line in translucent black, added only when there is more than
					// one item.
					divider.setBackgroundColor(0x22000000);
					if (i == 0) {
						item.setBackgroundResource(R.drawable.bg_round_top_white);
					} else if (i == items.size() - 1) {
						dialog_move_ll_content.addView(divider,
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
						item.setBackgroundResource(R.drawable.bg_round_bottom_white);
					} else {
						dialog_move_ll_content.addView(divider,
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
						item.setBackgroundResource(R.drawable.bg_round_white);
					}
				}
				dialog_move_ll_content.addView(item);
				item.setText(items.get(i));
				// Each row gets a fixed height from the dem44dp dimension; this replaces any
				// layout params the row had when it was added.
				item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						(int) getResources().getDimension(R.dimen.dem44dp)));
				// Every row shares one listener, this activity; onClick tells the rows apart by
				// their text, not their id.
				item.setOnClickListener(this);
			}
			moreDialog.setContentView(layout);
			// The window fills the screen with bottom gravity and a custom animation, so the rows
			// appear at the bottom.
			Window window = moreDialog.getWindow();
			window.setWindowAnimations(R.style.animation);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		}
		return moreDialog;
	}

	/**
	 * Requires the launching intent to carry extras with "circleId"; if getExtras() returns null,
	 * the call fails at once.
	 */
	private void initViews() {
		context = this;
		setTitleTextWithLimit(getString(R.string.cir_info),9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		circleId = getIntent().getExtras().getString("circleId");
		circlePic = (ImageView) this.findViewById(R.id.circle_pic);
		memberCountText = (TextView) this.findViewById(R.id.member_count);
		// The banner width is the app's smaller screen dimension and its height is a third of it,
		// e.g. 1080 gives 1080 x 360.
		picWidth = ((App) getApplication()).getMinScreenSize();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) circlePic
				.getLayoutParams();
		layoutParams.width = picWidth;
		layoutParams.height = layoutParams.width / 3;
		locationText = (TextView) findViewById(R.id.cir_location_tv);
		accountText = (TextView) findViewById(R.id.caccount_tv);
		nameText = (TextView) this.findViewById(R.id.cname);
		descText = (TextView) this.findViewById(R.id.cdescription);
		secretCodeText = (TextView) this.findViewById(R.id.secretcode);
		shareMarkText = (TextView) findViewById(R.id.tv_sharemark);
		authorityText = (TextView) this.findViewById(R.id.authority);
		typeText = (TextView) this.findViewById(R.id.cirtype);
		membersTagText = (TextView) this.findViewById(R.id.cmembers_tag);
		dissolveButton = (Button) findViewById(R.id.dissolution_bt);
		dissolveButton.setOnClickListener(this);
		authNameText = (TextView) findViewById(R.id.authentication_rl_tv2);
		authImage = (ImageView) findViewById(R.id.authentication_image);
		authLayout = (RelativeLayout) findViewById(R.id.authentication_rl);
		shareToLayout = (RelativeLayout) findViewById(R.id.rl_sharecircleto);
		shareMarkLayout = (RelativeLayout) findViewById(R.id.rl_sharemark);
		// Starts with the quit text; updateViews later sets the title to the dissolve text for
		// identity "1".
		quitDialog = new YesOrNoDialog(this,
				getString(R.string.quitcircle_confirm), null, quitListener);
		rankSwitch = (SlideButton) findViewById(R.id.is_show_rank);
		rankSwitch
				.setOnToggleStateChangedListener(new CircleDataSwitchListener(
						this));
		// The guard stops a second registration; onDestroy unregisters this same receiver.
		if (shareReceiver == null) {
			shareReceiver = new AdvertisingLinkReceiver(this);
			IntentFilter shareIntentFilter = new IntentFilter();
			shareIntentFilter.addAction("open.link.advertising");
			registerReceiver(shareReceiver, shareIntentFilter);
		}
		relativeCircleView = findViewById(R.id.rl_relative_ci);
		relativeCircleView.setOnClickListener(this);
		// Runs last, so every view is bound before the response can fill them.
		loadCircleInfo();
	}

	/**
	 * Fills the screen from circleInfo once it has loaded. visiableShare == 1 shows the WeChat,
	 * Weibo and QZone icons, and visiableDynm == 1 shows the in-app share icon. The whole share
	 * row is hidden only when both are 2; e.g. (2, 1) keeps the row with only the in-app icon.
	 */
	void updateViews(int visiableShare, int visiableDynm) {
		if (circleInfo.identity != null) {
			// The title-right menu is offered to any identity other than "0", or to a root manager
			// whatever the identity.
			if(!circleInfo.identity.equals("0") || circleInfo.root_manager==1) {
				setTitleRight(0, R.string.title_more, true, this);
			}
			// For identity "0" the button named dissolveButton is shown; its click calls
			// handleJoin.
			if ("0".equals(circleInfo.identity)) {
				dissolveButton.setVisibility(View.VISIBLE);
			}
		}
		ImageLoaderHelper.getInstance().displayImage(circleInfo.circle_logo,
				circlePic, R.drawable.default_circle_logo, false, null);
		memberCountText.setText(circleInfo.member_count);
		accountText.setText(circleInfo.circle_key);
		locationText.setText(circleInfo.location);
		nameText.setText(circleInfo.circle_name);
		descText.setText(circleInfo.circle_description);
		secretCodeText.setText(circleInfo.circle_anhao);
		shareMarkText.setText(circleInfo.cirlce_sharemark);
		authorityText.setText(getPermissionText(circleInfo.send_news,
				circleInfo.can_see));
		((TextView) findViewById(R.id.circle_level)).setText(circleInfo.circle_level);
		// Joins the business and interest tag names with "、" only when both are non-empty, e.g.
		// "A" and "" give "A", while "A" and "B" give "A、B".
		String tags="";
		if(circleInfo.tag_business_name != null &&
        		 circleInfo.tag_business_name.length()>0) {
			tags+=circleInfo.tag_business_name;
		}
		if(circleInfo.tag_business_name != null &&
        		 circleInfo.tag_business_name.length()>0 &&
        		 circleInfo.tag_interest_name != null &&
        		 circleInfo.tag_interest_name.length()>0) {
			tags+="、";
		}
		if(circleInfo.tag_interest_name != null &&
       		 circleInfo.tag_interest_name.length()>0) {
			tags+=circleInfo.tag_interest_name;
		}
		((TextView) findViewById(R.id.cirsign)).setText(tags);
		membersTagText.setText(String.format(getString(R.string.members),
				circleInfo.member_count));
		((RelativeLayout) findViewById(R.id.cmembers))
				.setOnClickListener(this);

		// circle_auth must be non-null here. For a verified circle the badge is shown, and the
		// arrow is hidden because no further verification can be applied for.
		if (circleInfo.circle_auth.equals("1")) { // 已认证
			authImage.setVisibility(View.VISIBLE);
			authNameText.setText(circleInfo.circle_authname);
			((ImageView) findViewById(R.id.jt4))
					.setVisibility(View.INVISIBLE);
			authLayout
					.setBackgroundResource(R.drawable.user_item_bg);
		}
		// Defaults to the quit text and switches to the dissolve text below for identity "1".
		int quitStringResId = R.string.quitcircle_confirm;
		((RelativeLayout) findViewById(R.id.authority_rl))
				.setOnClickListener(this);
		// can_modify == 2 means read-only: the edit arrows and the grade row are hidden and no
		// edit listeners are attached. Any other value shows the rank row and makes the editable
		// rows clickable.
		if (circleInfo.can_modify == 2) {
			((ImageView) findViewById(R.id.jt4))
					.setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.jt5))
					.setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.jt6))
					.setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.jt11))
					.setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.jt14))
					.setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.jt16))
					.setVisibility(View.INVISIBLE);
			((RelativeLayout) findViewById(R.id.set_circle_member_grade_rl))
					.setVisibility(View.GONE);
		} else {
			findViewById(R.id.is_showdynm_index_rl).setVisibility(
					View.VISIBLE);
			((RelativeLayout) findViewById(R.id.cir_location))
					.setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.cname_rl))
					.setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.cdescription_rl))
					.setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.cirtype_rl))
					.setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.secretcode_rl))
					.setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.selcirsign))
					.setOnClickListener(this);
			((RelativeLayout) findViewById(R.id.set_circle_member_grade_rl))
					.setOnClickListener(this);
			if (!circleId.equals("1574"))
				authLayout.setOnClickListener(this);
		}
		// The advert row appears only for identity "1", which also gets the dissolve wording for
		// quitDialog.
		if ("1".equals(circleInfo.identity)) { // 是会长，可以修改广告
			quitStringResId = R.string.breakcircle_confirm;
			(findViewById(R.id.cir_ad)).setVisibility(View.VISIBLE);
		} else {
			(findViewById(R.id.cir_ad)).setVisibility(View.GONE);
		}
		// The switch is on only when is_showdynm_index is exactly 1.
		rankSwitch.setToggleState(circleInfo.is_showdynm_index == 1);
		// circle_permission must be non-null; the secret-code row is shown only for permission
		// "3".
		if (circleInfo.circle_permission.equals("3")) {
			((RelativeLayout) findViewById(R.id.secretcode_rl))
					.setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout) findViewById(R.id.secretcode_rl))
					.setVisibility(View.GONE);
		}
		quitDialog.setTitle(quitStringResId);
		// parseInt throws if circle_permission is not numeric; the same value also drives
		// setPermissionLabel.
		int perssion = Integer.parseInt(circleInfo.circle_permission);
		setPermissionLabel(perssion);
		// The share section is filled only for permissions 1 to 3; for 4, setPermissionLabel hides
		// share_ll instead.
		if (perssion < 4) {
			shareToLayout.setVisibility(View.VISIBLE);
			// Editors (can_modify 1) always see the share-mark row and can tap it. Others see it
			// only when the mark is non-empty, and the row is not clickable for them.
			if (circleInfo.can_modify == 1) {
				shareMarkLayout.setVisibility(View.VISIBLE);
				shareMarkLayout.setOnClickListener(this);
				((ImageView) findViewById(R.id.iv_sharemark_tag))
						.setVisibility(View.GONE);
			} else {
				if (circleInfo.cirlce_sharemark.equals(""))
					shareMarkLayout.setVisibility(View.GONE);
				else
					shareMarkLayout.setVisibility(View.VISIBLE);
			}
			ImageView shareToDynm = (ImageView) findViewById(R.id.iv_sharetodynm);
			ImageView sharetowechat = (ImageView) findViewById(R.id.iv_sharetowechat);
			ImageView shareToWeiBo = (ImageView) findViewById(R.id.iv_sharetoweibo);
			shareToWeiBo.setOnClickListener(this);
			ImageView shreToQzone = (ImageView) findViewById(R.id.iv_sharetoqzone);
			shreToQzone.setOnClickListener(this);
			sharetowechat.setOnClickListener(this);
			shareToDynm.setOnClickListener(this);
			sharetowechat.setVisibility((visiableShare == 1) ? View.VISIBLE
					: View.GONE);
			shareToDynm.setVisibility((visiableDynm == 1) ? View.VISIBLE
					: View.GONE);
			shareToWeiBo.setVisibility((visiableShare == 1) ? View.VISIBLE
					: View.GONE);
			shreToQzone.setVisibility((visiableShare == 1) ? View.VISIBLE
					: View.GONE);
			findViewById(R.id.rl_sharecircleto).setVisibility(
					(visiableShare == 2 && visiableDynm == 2) ? View.GONE
							: View.VISIBLE);
			((ImageView) findViewById(R.id.iv_sharetofriend))
					.setOnClickListener(this);
		}
	}

	/**
	 * Posts the rank-display flag for the circle. is_show is given both to the request and to
	 * CircleDataToggleCallback, and the handler receives the request's messages.
	 */
	void setShowIndex(String circleId, int is_show) {
		showLoading(true, R.string.connecting);// 显示提示框
		String xipUrl = App.baseUrl + "/Api/Circles/Set_CircleDynm_Show_Index";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("is_show", String.valueOf(is_show)));
		HttpRequester addRequest = new HttpRequester(this, params, true, true,
				new CircleDataToggleCallback(this, is_show), handler);
		addRequest.send(xipUrl);
	}

	/**
	 * Builds two lines: send_news "2" selects send_news_permission, any other value
	 * send_news_permission2; can_see 2 selects can_see_permission, any other value
	 * can_see_permission2. e.g. ("2", 1) gives send_news_permission, a newline, then
	 * can_see_permission2. perssionStr must be non-null.
	 */
	private String getPermissionText(String perssionStr, int seeCircle) {
		String permisson = "";
		permisson += perssionStr.equals("2") ? getResources().getString(
				R.string.send_news_permission) : getResources().getString(
				R.string.send_news_permission2);
		permisson += "\n";
		permisson += (seeCircle == 2) ? getResources().getString(
				R.string.can_see_permission) : getResources().getString(
				R.string.can_see_permission2);
		return permisson;
	}

	/**
	 * Opens the circle's news in model 2 with root "0", closes any join-result dialog, then
	 * finishes this screen so Back does not return here.
	 */
	final void openCircleNews() {
		Intent intent = new Intent(this, CircleNewsActivity.class);
		intent.putExtra("circle_id", circleInfo.circle_id);
		intent.putExtra("titlename", circleInfo.circle_name);
		intent.putExtra("root_circle_id","0");
		intent.putExtra("model", 2);
		startActivity(intent);
		if (joinResultDialog != null) {
			joinResultDialog.dismiss();
		}
		this.finish();
	}

	/**
	 * group_id is always sent as "-1". Types 2 and 3 need non-blank text in applyEditText: blank
	 * input shows a toast and returns, leaving applyDialog open. Non-blank text is sent as typed,
	 * without trimming. The request passes no handler.
	 */
	void joinCircle(int circletype) {
		String joinUrl = App.baseUrl + "/Api/Circles/JoinIntoCircle";
		List<NameValuePair> joinParams = new ArrayList<NameValuePair>();
		joinParams.add(new BasicNameValuePair("group_id", "-1"));
		joinParams.add(new BasicNameValuePair("circle_id", circleId));
		if (circletype == 2) { // 获取入圈原因
			if (TextUtils.isEmpty(applyEditText.getText().toString().trim())) {
				ToastUtil.showToast(this,
						(getString(R.string.joincircle_inputapplyreason)), Toast.LENGTH_SHORT);
				return;
			} else {
				joinParams.add(new BasicNameValuePair("reason", applyEditText
						.getText().toString()));
			}
		}
		if (circletype == 3) { // 获取入圈暗号
			if (TextUtils.isEmpty(applyEditText.getText().toString().trim())) {
				ToastUtil.showToast(this,
						(getString(R.string.joincircle_inputanhao)), Toast.LENGTH_SHORT);
				return;
			} else {
				joinParams.add(new BasicNameValuePair("anhao", applyEditText
						.getText().toString()));
			}
		}
		// The apply dialog closes only after validation passes, just before the request is sent.
		if (applyDialog != null)
			applyDialog.dismiss();
		HttpRequester joinRequest = new HttpRequester(this, joinParams, true,
				true, new CircleDataJoinResultCallback(this, circletype), null);
		joinRequest.send(joinUrl);
	}

	/**
	 * Reuses one dialog. Type 2 shows the awaiting-review title with only a back button, since its
	 * yes text is null. Type 3 offers a go-into-circle button. Any other type shows whatever was
	 * configured last.
	 */
	final void showJoinResultDialog(int circletype) {
		if (joinResultDialog == null) {
			joinResultDialog = new YesOrNoDialog(this,
					getString(R.string.confirm_info), null, joinListener);
		}
		if (circletype == 2) {
			joinResultDialog.setTitle(R.string.joincircle_waitaudit);
			joinResultDialog.setNoText(getString(R.string.goback));
			joinResultDialog.setYesText(null);
			joinResultDialog.setHintText(null);
		} else if (circletype == 3) {
			joinResultDialog.setTitle(null);
			joinResultDialog.setNoText(getString(R.string.goback));
			joinResultDialog.setYesText(getString(R.string.gointo_circle_play));
			joinResultDialog.setHintText(null);
		}
		joinResultDialog.show();
	}

	/**
	 * Integer.valueOf throws if circle_permission is not numeric. Type 1 in a top-level circle
	 * (root_circle_id "0") joins at once. Type 1 in a sub-circle first shows the root-notice
	 * dialog when show_joinroot_tips is 1. Every other type goes to the apply dialog.
	 */
	private void handleJoin() {
		int circleType = Integer.valueOf(circleInfo.circle_permission);
		/**
		 * 圈子权限：1自由加入，2需要审批，3口令加入，4不允许加入
		 */
		// 自由加入,一级圈子，不弹对话框
		if (circleType == 1 && circleInfo.root_circle_id.equals("0")) {
			joinCircle(circleType);
			return;
		} else if (circleType == 1 && !circleInfo.root_circle_id.equals("0")) { // 自由加入,二级圈子，弹对话框
			if (circleInfo.show_joinroot_tips == 1) {

				// The notice text is formatted only when the dialog is created, so it keeps the
				// names of the first circle it was built for; the highlighting is applied again on
				// each show.
				if (joinRootDialog == null) {
					joinRootDialog = new YesOrNoDialog(
							this,
							String.format(
									getString(R.string.add_cir_notice),
									circleInfo.circle_name,
									circleInfo.root_circle_name,
									circleInfo.root_circle_name),
							null,
							new CircleDataJoinCallback(this, circleType));
				}
				String[] spStrings = { circleInfo.circle_name,
						circleInfo.root_circle_name };
				UiTools.highlightTexts(this, joinRootDialog.getTitleView(),
						spStrings, R.color.blue, -1, -1, false, null);
				joinRootDialog.show();
			} else {
				joinCircle(circleType);
			}
			return;
		} else { // 需要审批&口令加入
			if (applyDialog == null) {
				applyDialog = new YesOrNoDialog(this,
						getString(R.string.joincircle_inputanhao), null,
						new CircleDataEmptyCallback(this));
			}
			// The buttons and input are looked up and relabelled on every call, and the input is
			// cleared, so no text from an earlier attempt is left in it.
			View contentView = applyDialog.getContentView();
			applyConfirmButton = (Button) contentView.findViewById(R.id.yes);
			TextView hintText = (TextView) contentView
					.findViewById(R.id.pop_tag);
			Button cancelButton = (Button) contentView.findViewById(R.id.no);
			applyEditText = (EditText) contentView.findViewById(R.id.text_et);
			applyConfirmButton.setText(R.string.confirm_to_apply);
			cancelButton.setText(R.string.goback);
			applyEditText.setHint(R.string.joincircle_inputapplyreason);
			applyEditText.setText("");
			// A new join listener is attached on each call, so it carries the current circleType
			// to joinCircle.
			applyConfirmButton
					.setOnClickListener(new CircleDataJoinClickListener(this,
							circleType));
			cancelButton.setOnClickListener(new CircleDataPopupCloseListener(
					this));

			// 需要审批加入
			if (circleType == 2) {
				applyConfirmButton.setVisibility(View.VISIBLE);
				applyEditText.setVisibility(View.VISIBLE);
				hintText.setText(R.string.joincircle_inputapplyreason);
			}
			// 口令加入
			else if (circleType == 3) {
				applyEditText.setHint(R.string.pls_inputanhao);
				applyConfirmButton.setVisibility(View.VISIBLE);
				applyEditText.setVisibility(View.VISIBLE);
				hintText.setText(R.string.joincircle_inputanhao);
			}
			// 不允许加入
			else if (circleType == 4) {
				applyConfirmButton.setVisibility(View.GONE);
				applyEditText.setVisibility(View.GONE);
				hintText.setText(R.string.sorry_thecircleshut);
			}
			applyDialog.show();
		}
	}

	/**
	 * target comes from the share icons in onClick: 0 WeChat, 1 QZone, 2 Weibo. The link carries
	 * t=1 and the circle id, and the text carries the circle's name and key.
	 */
	private void shareCircle(int target) {
		String url = App.baseUrl + "/Api/Share/ShareCircle" + "?t=" + 1
				+ "&circle_id=" + circleId;
		String subject = "给大家分享个不错的圈子:" + circleInfo.circle_name + "，通过唯圈搜索圈号:"
				+ circleInfo.circle_key + "，或扫描二维码就能加入啦！";
		new ShareHelper(this).shareTo(target, subject, url, "");
	}

	/**
	 * Shows the loading prompt, then posts GetCircleInfo; the handler and CircleDataInfoCallback
	 * receive the result.
	 */
	final void loadCircleInfo() {
		showLoading(true, R.string.connecting);
		String getCiInfoUrl = App.baseUrl + "/Api/Circles/GetCircleInfo";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		HttpRequester ciInfoRequest = new HttpRequester(this, params, true,
				true, new CircleDataInfoCallback(this), handler);
		ciInfoRequest.send(getCiInfoUrl);
	}

	/**
	 * The URL depends on circleInfo.identity: "1" sends DissolveCircle and any other value sends
	 * QuitCircle. The more-menu click sets identity to choose which request is sent.
	 */
	final void dissolveOrQuit() {
		showLoading(true, R.string.connecting);
		String dismiss = circleInfo.identity.equals("1") ? App.baseUrl
				+ "/Api/Circles/DissolveCircle" : App.baseUrl
				+ "/Api/Circles/QuitCircle";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		HttpRequester dismissReq = new HttpRequester(this, params, true, true,
				new CircleDeleteCallback2(this), handler);
		dismissReq.send(dismiss);

	}

	/**
	 * Sends the tag codes held in circleInfo, so the caller must store the new codes before
	 * calling. The request passes no handler.
	 */
	private void updateTags() {
		showLoading(true, R.string.connecting);
		String xipUrl = App.baseUrl + "/Api/Circles/UpateCirlceTags";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("tag_business", String
				.valueOf(circleInfo.tag_business)));
		params.add(new BasicNameValuePair("tag_interest", String
				.valueOf(circleInfo.tag_interest)));
		HttpRequester reg = new HttpRequester(this, params, true, true,
				new CircleDataMessageCallback(this), null);
		reg.send(xipUrl);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * setContentView must come before initViews, which looks up views in this layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_data);
		initViews();
		hideActionButton();
	}

	/**
	 * Permissions 2 and 3 share one label; 3 also shows and fills the secret-code row. 4 disables
	 * the type row, hides its arrow and hides the share block. Any other value leaves the views
	 * unchanged.
	 */
	public void setPermissionLabel(int permission) {
		switch (permission) {
		case 1:
			typeText.setText(getString(R.string.circleattr_open));
			break;
		case 2:
			typeText.setText(getString(R.string.authority_confirm));
			break;
		case 3:
			typeText.setText(getString(R.string.authority_confirm));
			((RelativeLayout) findViewById(R.id.secretcode_rl))
					.setVisibility(View.VISIBLE);
			secretCodeText.setText(circleInfo.circle_anhao);
			break;
		case 4:
			typeText.setText(getString(R.string.circle_attr_private));
			((RelativeLayout) findViewById(R.id.cirtype_rl))
					.setOnClickListener(null);
			(findViewById(R.id.jt6)).setVisibility(View.INVISIBLE);
			findViewById(R.id.share_ll).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each editor result is applied only when the editor returned OK.
		int res = RESULT_OK;
		// Request codes map to editors: 3 share mark, 800 name, 801 description, 802 permission,
		// 803 location, 804 post/see rights, 805 transfer, 102 tags.
		switch (requestCode) {
		case 3:
			if (resultCode == res) {
				String text = data.getExtras().getString("circlesharemark_text");
				if (text != null) {
					shareMarkText.setText(text);
					circleInfo.cirlce_sharemark = text;
				}
			}
			break;
		case 101:
			// This is the only case that checks for a custom result code (110) rather than
			// RESULT_OK; on 110 the screen closes.
			if (resultCode == 110)
				finish();
			break;
		case 800:
			if (resultCode == res) {
				String circlename = data.getExtras().getString("circlename");

				if (circlename != null) {
					nameText.setText(circlename);
					circleInfo.circle_name = circlename;
				}
			}
			break;
		case 801:
			if (resultCode == res) {
				String desc = data.getExtras()
						.getString("circle_description");
				// A null description or one that is a single space leaves the old text in place.
				if (desc != null && !desc.equals(" ")) {
					((TextView) findViewById(R.id.cdescription)).setText(desc);
					circleInfo.circle_description = desc;
				}
			}
			break;
		case 802:
			if (resultCode == res) {
				String permission = data.getExtras().getString("permission");
				String anhao = data.getExtras().getString("anhao");
				// Both extras are required; the secret-code row then follows the new permission,
				// shown only for 3.
				if (anhao != null && permission != null) {
					circleInfo.circle_anhao = anhao;
					circleInfo.circle_permission = permission;
					setPermissionLabel(Integer.parseInt(permission));
					if (Integer.parseInt(permission) == 3) {
						((RelativeLayout) findViewById(R.id.secretcode_rl))
								.setVisibility(View.VISIBLE);
					} else {
						((RelativeLayout) findViewById(R.id.secretcode_rl))
								.setVisibility(View.GONE);
					}
				}
			}
			break;
		case 803:
			if (resultCode == res) {
				String addr = data.getExtras().getString("sel_location_addr");
				// Only the label changes here; circleInfo.location keeps its old value.
				locationText.setText(addr);
			}
			break;
		case 804:
			if (resultCode == res) {
				// The int extra is stored as a string, because getPermissionText and the parseInt
				// calls in onClick read send_news as a string.
				circleInfo.send_news = String.valueOf(data.getExtras().getInt("send_news"));
				circleInfo.can_see = data.getExtras().getInt("can_see");
				authorityText.setText(getPermissionText(circleInfo.send_news,
						circleInfo.can_see));
			}
			break;
		case 805:
			if (resultCode == res) {
				// After a transfer, a "moble" value of "1" closes this screen; the extra must be
				// present or equals throws.
				if (data.getExtras().getString("moble").equals("1")) {
					finish();
				}
			}
			break;
		case 102:
			if (resultCode == res) {
				// The names and codes are stored before updateTags runs, because that method sends
				// the codes from circleInfo; the label uses the same joining rule as updateViews.
				circleInfo.tag_business_name = data.getExtras().getString("sel_hy_sign");
				circleInfo.tag_interest_name = data.getExtras().getString("sel_xq_sign");
				circleInfo.tag_business = data.getExtras().getInt("sel_hy_sign_code");
				circleInfo.tag_interest = data.getExtras().getInt("sel_xq_sign_code");
				((TextView) findViewById(R.id.cirsign)).setText(
						(circleInfo.tag_business_name != null && circleInfo.tag_business_name.length()>0
								? circleInfo.tag_business_name : "") + 
						(circleInfo.tag_business_name != null && circleInfo.tag_business_name.length()>0
								&& circleInfo.tag_interest_name != null && circleInfo.tag_interest_name.length()>0?"、":"") + 
						(circleInfo.tag_interest_name != null && circleInfo.tag_interest_name.length()>0
								? circleInfo.tag_interest_name : ""));
				updateTags();
				
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Returns the displayed name as the result, so the caller sees any rename made here.
		Intent intent = new Intent();
		intent.putExtra("circlename", nameText.getText().toString());
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rq_code_relativeLayout:
			Intent qrIntent = new Intent(this, RQCodeCircleActivity.class);
			qrIntent.putExtra("circleid", circleId);
			qrIntent.putExtra("circle_key", circleInfo.circle_key);
			qrIntent.putExtra("circlename", circleInfo.circle_name);
			qrIntent.putExtra("model", 1);
			qrIntent.putExtra("signnature_image", circleInfo.circle_logo);
			startActivity(qrIntent);
			break;
		case R.id.cir_ad:
			Intent intent = new Intent(this, AdvertisingLinkActivity.class);
			intent.putExtra("circleid", circleInfo.circle_id);
			intent.putExtra("ad_flag", adFlag);
			intent.putExtra("begintime", adBeginTime);
			intent.putExtra("endtime", adEndTime);
			intent.putExtra("member_count", circleInfo.member_count);
			intent.putExtra("ad_pic", adPic);
			intent.putExtra("link", adLink);
			startActivityForResult(intent, 100000);
			break;
		case R.id.cmembers:
			intent = new Intent(this, CircleMembersActivity.class);
			intent.putExtra("circleid", circleId);
			intent.putExtra("circlename", nameText.getText().toString());
			intent.putExtra("model", 1);
			startActivity(intent);
			break;
		case R.id.cirtype_rl:
			Intent typeIntent = new Intent(this, EditCircleLimitActivity.class);
			typeIntent.putExtra("circleid", circleId);
			typeIntent.putExtra("circlelimit",
					Integer.parseInt(circleInfo.circle_permission));
			typeIntent.putExtra("anhao", circleInfo.circle_anhao);
			typeIntent.putExtra("send_news",
					Integer.parseInt(circleInfo.send_news));
			typeIntent.putExtra("can_talk",
					Integer.parseInt(circleInfo.can_talk));
			typeIntent.putExtra("can_see", circleInfo.can_see);
			typeIntent.putExtra("model", 1);
			startActivityForResult(typeIntent, 802);
			break;
		case R.id.authentication_rl:
			if (!circleInfo.circle_auth.equals("1")) {// 不是认证圈，可以申请
				if (circleInfo.can_modify == 1) {//是会长才可以申请认证
					startActivity(new Intent(this, CircleAuthenticationActivity.class));
				}
				else if(!circleId.equals("1574"))
					ToastUtil.showToast(this, "您还不是管理员，不能申请认证", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.yes:
			openCircleNews();
			break;
		// Toggles the menu. The first tap builds the item list from the user's roles and caches
		// it.
		case R.id.titleright:
			if(circleInfo!=null) {
				if (moreDialog != null && moreDialog.isShowing()) {
					moreDialog.dismiss();
				} else {
					if(moreItems==null){
						 moreItems=new ArrayList<String>();
						 // Transfer is offered to root managers, or to identity "1" when
						 // can_transfer is 1.
						 if(circleInfo.root_manager==1 || 
								 ("1".equals(circleInfo.identity) && 
								 circleInfo.can_transfer==1)) {
							 moreItems.add(getString(R.string.make_over_circle_text));
						 }
						 // Identity "1" gets dissolve, other identities except "0" get quit, and
						 // "0" gets neither.
						 if("1".equals(circleInfo.identity)) {
							 moreItems.add(getString(R.string.dissolution));
						 }else if(!"0".equals(circleInfo.identity)){
							 moreItems.add(getString(R.string.quitcircle));
						 }
					}
					moreDialog = buildMoreDialog(moreItems);
					moreDialog.show();
				}
			}
			break;
		case R.id.titleleft:
			Intent backIntent = new Intent();
			backIntent.putExtra("circlename", nameText.getText().toString());
			setResult(RESULT_OK, backIntent);
			this.finish();
			break;
		case R.id.selcirsign:
			Intent tagIntent = new Intent(this, Cir_signlistActivity.class);
			tagIntent.putExtra("sel_hy_sign", circleInfo.tag_business_name);
			tagIntent.putExtra("sel_xq_sign", circleInfo.tag_interest_name);
			tagIntent.putExtra("sel_hy_sign_code", circleInfo.tag_business);
			tagIntent.putExtra("sel_xq_sign_code", circleInfo.tag_interest);
			startActivityForResult(tagIntent, 102);
			break;
		case R.id.make_over_circle_bt:// 转让会长按钮
			intent = new Intent(this, MakeOverCircleActivity.class);
			intent.putExtra("circle_id", circleInfo.circle_id);
			intent.putExtra("circle_name", circleInfo.circle_name);
			startActivityForResult(intent, 805);
			break;
		case R.id.cname_rl:
			Intent nameIntent = new Intent(this, EditCircleNameActivity.class);
			nameIntent.putExtra("circleid", circleId);
			nameIntent.putExtra("circlename", circleInfo.circle_name);
			startActivityForResult(nameIntent, 800);
			break;
		// Despite the view's name, this button runs the join flow.
		case R.id.dissolution_bt: // 申请加入圈子
			handleJoin();
			break;
		case R.id.cdescription_rl:
			Intent descIntent = new Intent(this, EditCircleDescActivity.class);
			descIntent.putExtra("circleid", circleId);
			descIntent.putExtra("cicledesc", circleInfo.circle_description);
			startActivityForResult(descIntent, 801);
			break;
		case R.id.cir_location:
			Intent locationIntent = new Intent(this,
					CircleLocationActivity.class);
			locationIntent.putExtra("circle_id", circleId);
			locationIntent.putExtra("circle_name", circleInfo.circle_name);
			locationIntent.putExtra(
					"user_id",
					UserInfo.getInstance().user_id);
			startActivityForResult(locationIntent, 803);
			break;
		// Hides the soft keyboard before dismissing, so it does not stay open after the quit
		// dialog closes.
		case R.id.pop_parent:
			if (quitDialog.isShowing()) {
				EditText editText = (EditText) quitDialog.getContentView()
						.findViewById(R.id.text_et);
				UiTools.hideKeyboard(this, editText);
				quitDialog.dismiss();
			}
			break;
		case R.id.set_circle_member_grade_rl:
			Intent gradeIntent = new Intent(this, CircleMemberGradeActivity.class);
			gradeIntent.putExtra("circle_id", circleInfo.circle_id);
			startActivity(gradeIntent);
			break;
		case R.id.authority_rl:
			Intent permissionIntent = new Intent(this, DefinedChildCirPermissionActivity.class);
			permissionIntent.putExtra("circleId", circleId);
			permissionIntent.putExtra("send_news",
					Integer.parseInt(circleInfo.send_news));
			permissionIntent.putExtra("can_see", circleInfo.can_see);
			// The permission editor gets can_modify 1 for root managers or identity "1", and 2 for
			// everyone else.
			permissionIntent.putExtra(
					"can_modify",
					(circleInfo.root_manager == 1 || "1"
							.equals(circleInfo.identity)) ? 1 : 2);
			startActivityForResult(permissionIntent, 804);
			break;
		case R.id.secretcode_rl: {
			Intent secretCodeIntent = new Intent(this, EditCircleLimitActivity.class);
			secretCodeIntent.putExtra("circleid", circleId);
			secretCodeIntent.putExtra("circlelimit",
					Integer.parseInt(circleInfo.circle_permission));
			secretCodeIntent.putExtra("anhao", circleInfo.circle_anhao);
			secretCodeIntent.putExtra("send_news",
					Integer.parseInt(circleInfo.send_news));
			secretCodeIntent.putExtra("can_talk",
					Integer.parseInt(circleInfo.can_talk));
			secretCodeIntent.putExtra("can_see", circleInfo.can_see);
			secretCodeIntent.putExtra("model", 1);
			startActivityForResult(secretCodeIntent, 802);
			break;
		}
		// Rows are told apart by comparing their text with the string resources. Quit and dissolve
		// overwrite circleInfo.identity so that dissolveOrQuit later picks the matching URL.
		case R.id.item_more_circleinfo:
			String text = ((TextView) v).getText().toString();
			if (text.equals(this.getString(R.string.quitcircle))) {
				circleInfo.identity = "0";
				if (!quitDialog.isShowing()) {
					quitDialog.show();
				}
			} else if (text.equals(this.getString(R.string.make_over_circle_text))) {
				Intent makeOverIntent = new Intent(this, MakeOverCircleActivity.class);
				makeOverIntent.putExtra("circle_id", circleInfo.circle_id);
				makeOverIntent.putExtra("circle_name", circleInfo.circle_name);
				startActivityForResult(makeOverIntent, 805);
			} else if (text.equals(this.getString(R.string.dissolution))) {
				circleInfo.identity = "1";
				if (!quitDialog.isShowing()) {
					quitDialog.show();
				}
			}
			// moreDialog cannot be null here, because these rows only exist inside it.
			if(moreDialog.isShowing()) {
				moreDialog.dismiss();
			}
			break;
		case R.id.rl_relative_ci:
			Intent relativeIntent = new Intent(this, RelativeCircleActivity.class);
			relativeIntent.putExtra("circleid", circleInfo.circle_id);
			relativeIntent.putExtra("circle_permission", circleInfo.circle_permission);
			relativeIntent.putExtra("circle_name", circleInfo.circle_name);
			startActivity(relativeIntent);
			break;
		case R.id.iv_sharetodynm:
			Intent shareToDynmIntent = new Intent(this, SelSendNewsCirActivity.class);
			shareToDynmIntent.putExtra("model", 6);
			shareToDynmIntent.putExtra("share_circle_key",circleInfo.circle_key);
			shareToDynmIntent.putExtra("share_circle_id",circleInfo.circle_id);
			shareToDynmIntent.putExtra("share_circle_name",circleInfo.circle_name);
			// An empty logo is replaced with "1" before it is passed on.
			shareToDynmIntent.putExtra("share_signnature_image",circleInfo.circle_logo.equals("")?"1":circleInfo.circle_logo);
			startActivity(shareToDynmIntent);
			break;
		case 	R.id.iv_sharetowechat:
			shareCircle(0);
			break;
		case R.id.iv_sharetoweibo:

			this.shareCircle(2);
			break;
		case R.id.iv_sharetoqzone:
			shareCircle(1);
			break;
		case R.id.rl_sharemark:
			intent = new Intent(this, EditCircleShareMarkActivity.class);
			intent.putExtra("circleid", circleInfo.circle_id);
			// The share-mark editor opens in model 1 for editors and in model 2 for everyone else.
			if (circleInfo.can_modify == 1) {
				intent.putExtra("model", 1);
				
			}else{
				intent.putExtra("model", 2);
			} 
			intent.putExtra("circlesharemark", circleInfo.cirlce_sharemark);
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initViews; the receiver must be registered there first,
		// or unregisterReceiver throws.
		unregisterReceiver(shareReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
