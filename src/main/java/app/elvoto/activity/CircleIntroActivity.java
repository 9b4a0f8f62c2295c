/*
 * Shows a circle's introduction page and lets the user enter, join, accept an invite to, or report
 * that circle. onCreate binds the views and sends a request for the circle's info and members.
 * showCircleInfo then fills the views from the circleInfo field and picks the action button's
 * label from identity, circle_type and isInvited. A press on that button goes through
 * onActionClick: it opens the circle's news page, shows a collection picker, asks for school info,
 * or calls checkJoinPermission. The join dialog's yes button comes back through onConfirm to
 * joinCircle, and both joinCircle and acceptInvite send the collection selected in
 * CirCollectionTool.INSTANCE as group_id.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import lww.wecircle.adapter.ImageGridAdapter;
import lww.wecircle.datamodel.CircleInfo;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CirCollectionTool;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CircleIntroActivity extends BaseActivity implements View.OnClickListener, YesOrNoDialogListener {
	private String circleId;
	/**
	 * Read by showCircleInfo, onActionClick, checkJoinPermission, joinCircle and the circlerelate
	 * click, so it must be set before any of them runs.
	 */
	CircleInfo circleInfo;
	// 加入圈子button
	Button					joinButton;
	/**
	 * One dialog serves both the apply-reason mode and the passphrase mode: checkJoinPermission
	 * rewrites its texts before each show, and joinCircle reads its text_et field.
	 */
	YesOrNoDialog			joinDialog;
	/**
	 * Built here with flag false; the lay_by_report click replaces it with one built with flag
	 * true.
	 */
	private PopupWindow		reportPopup;
	/**
	 * Starts true; when false, the title-right click shows report_tips instead of the report
	 * popup.
	 */
	boolean					reportEnabled	= true;
	private TextView	keyView, nameView, descriptionView, cardNameView, permissionView, membersView;
	private GridView	membersGrid;
	/** 群成员和个人条目的整体布局 */
	private RelativeLayout	membersLayout;
	RelativeLayout			authLayout;
	TextView				authTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because initViews looks views up and also
		// starts the info request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circleintro);
		initViews();
		hideActionButton();
	}

	/**
	 * circolls is handed to ImageGridAdapter for the members grid; when it is null the grid keeps
	 * its current adapter. circle_permission is parsed as an int, so a non-numeric value throws
	 * NumberFormatException.
	 */
	void showCircleInfo(ArrayList<String> circolls) {
		// 判断是否是私有的圈子，是的话直接提示自己查看，然后推出圈子详情界面
		int circle_permission = Integer.parseInt(circleInfo.circle_permission);
		if ((circle_permission == 4)) {
			finish();
			ToastUtil.showToastRes(this, R.string.cannotvisitprivatecircle, Toast.LENGTH_LONG);

		}
		/**
		 * 根据id判断是否是1574的id如果是，则隐藏群成员
		 * 
		 */
		if (circleId.equals("1574")) {
			membersLayout.setVisibility(View.GONE);
		} else {
			membersLayout.setVisibility(View.VISIBLE);
			if (circolls != null) {
				membersGrid.setAdapter(new ImageGridAdapter(this, membersGrid, circolls));
			}
		}
		setTitleTextWithLimit(circleInfo.circle_name, 9);



		keyView.setText(circleInfo.circle_key);
		nameView.setText(circleInfo.circle_name);
		descriptionView.setText(circleInfo.circle_description);
		// Both a real null and the literal string "null" count as no card name: the view then
		// shows hasno_quanzhu in red; any other value is shown in gray.
		cardNameView.setText(circleInfo.my_card_name == null || circleInfo.my_card_name.equals("null") ? getResources().getString(R.string.hasno_quanzhu)
				: circleInfo.my_card_name);
		cardNameView.setTextColor(circleInfo.my_card_name == null || circleInfo.my_card_name.equals("null") ? getResources().getColor(R.color.red)
				: getResources().getColor(R.color.tag_textcolor_gray));

		((TextView) findViewById(R.id.profession_interest_tv)).setText(circleInfo.circle_tag);
		((TextView) findViewById(R.id.circle_level_tv)).setText(circleInfo.circle_level.equals("") ? "LV0" : circleInfo.circle_level);

		// member_count is formatted into the members string resource.
		membersView.setText(String.format(getString(R.string.members), circleInfo.member_count));
		((ImageView) findViewById(R.id.ccard_iamge)).setTag(circleInfo.my_card_avatar);
		ImageLoaderHelper.getInstance().displayImage(circleInfo.my_card_avatar, ((ImageView) findViewById(R.id.ccard_iamge)), R.drawable.user60_60, false, null);

		((ImageView) findViewById(R.id.img_circlelogo)).setTag(circleInfo.circle_logo);
		// When the logo has no image, the placeholder is a random default background from UiTools.
		ImageLoaderHelper.getInstance().displayImage(circleInfo.circle_logo, ((ImageView) findViewById(R.id.img_circlelogo)),
				UiTools.randomDefaultBackground(), false, null);
		// Label choice: identity "1" gives go_into_circle; otherwise circle_type -1 asks for info
		// first, isInvited 1 again gives go_into_circle, and anything else gives add_one_ciecle.
		if (circleInfo.identity.equals("1")) {
			joinButton.setText(R.string.go_into_circle);
		} else {

			if (circleInfo.circle_type == -1) {
				joinButton.setText(R.string.btn_input_info_and_gointo);
			} else if (circleInfo.isInvited == 1) {
				joinButton.setText(R.string.go_into_circle);
			} else {
				joinButton.setText(R.string.add_one_ciecle);
			}
		}
		// Permissions 2 and 3 share the authority_confirm label; a value outside 1 to 4 leaves
		// permissionView's text unchanged.
		switch (circle_permission) {
			case 1:
				permissionView.setText(R.string.cirlce_open);
				break;
			case 2:
				permissionView.setText(R.string.authority_confirm);
				break;
			case 3:
				permissionView.setText(R.string.authority_confirm);
				break;
			case 4:
				permissionView.setText(R.string.authority_private);
				break;
		}
	}

	/**
	 * The launching intent must carry extras with a "circleId" string; getExtras() returns null
	 * without extras, and the chained call then throws.
	 */
	private void initViews() {
		setTitleLeftIcon(R.drawable.title_back, true, this);
		circleId = getIntent().getExtras().getString("circleId");

		joinDialog = new YesOrNoDialog(this, getString(R.string.confirm_info), null, this);
		reportPopup = UiTools.createReportPopup(this, this, false);

		// 设置图片大小为固定的2:1
		ImageView logo = (ImageView) this.findViewById(R.id.img_circlelogo);
		// The cast assumes the logo sits in a LinearLayout. Width is the app's smaller screen size
		// and height is half of it, so 720 gives 720×360, a 2:1 box.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logo.getLayoutParams();
		lp.width = ((App) getApplication()).getMinScreenSize();
		lp.height = lp.width / 2;
		logo.setLayoutParams(lp);

		keyView = (TextView) findViewById(R.id.caccount_tv);
		authTextView = (TextView) findViewById(R.id.auth_rl_tv2);
		authLayout = (RelativeLayout) findViewById(R.id.circl_auth_rl);
		nameView = (TextView) findViewById(R.id.cname);
		descriptionView = (TextView) findViewById(R.id.cdescription);
		cardNameView = (TextView) findViewById(R.id.ccard);
		permissionView = (TextView) findViewById(R.id.authority);
		membersView = (TextView) findViewById(R.id.cmembers_tag);
		membersGrid = (GridView) findViewById(R.id.grid_cmembers_image);
		membersLayout = (RelativeLayout) findViewById(R.id.cmembers);
		// This view's id is dissolution_bt, which onClick routes to onActionClick.
		joinButton = (Button) findViewById(R.id.dissolution_bt);
		findViewById(R.id.cirgroup).setOnClickListener(this);
		findViewById(R.id.circlerelate).setOnClickListener(this);

		// Sent last, so every view is already bound when a response comes back.
		loadCircleInfo();

	}

	/**
	 * 检查加入圈子权限
	 */
	private void checkJoinPermission() {

		// Each call toggles the dialog: calling again while it shows closes it. Permissions 2 and 3
		// tag the dialog with extra data 1, which onConfirm needs before it submits. Permission 1
		// joins at once with no dialog, and any other value does nothing.
		int permission = Integer.parseInt(circleInfo.circle_permission);

		if (permission == 2) {// 申请圈子，要填写原因
			joinDialog.setTitle(R.string.joincircle_inputapplyreason);
			joinDialog.setYesText(R.string.confirm_to_apply);
			joinDialog.setNoText(R.string.goback);
			joinDialog.setHintText(R.string.joincircle_inputapplyreason);
			joinDialog.setExtraData(1);
			if (joinDialog.isShowing()) {
				joinDialog.dismiss();
			} else {
				joinDialog.show();
			}
		}
		if (permission == 3) {// 验证圈子，要填写暗号
			joinDialog.setTitle(R.string.joincircle_inputanhao);
			joinDialog.setYesText(R.string.confirm_anhao);
			joinDialog.setHintText(R.string.pls_inputanhao);
			joinDialog.setNoText(R.string.goback);
			joinDialog.setExtraData(1);
			if (joinDialog.isShowing()) {
				joinDialog.dismiss();
			} else {
				joinDialog.show();
			}
		}
		if (permission == 1) {// 开放，直接加入
			joinCircle();
		}
	}

	/**
	 * 举报圈子
	 */
	private void reportCircle() {
		// Posts only circle_id. Unlike the other requests, it passes null instead of handler and
		// relies on CircleIntroReportCallback.
		String url = App.baseUrl + "/Api/ReportUser/ReportCircle";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", circleId));

		new HttpRequester(this, nvps, true, true, new CircleIntroReportCallback(this), null).send(url);
	}

	/**
	 * Shared by the load, accept-invite and join requests; a field initializer, so it exists
	 * before onCreate runs.
	 */
	private Handler	handler	= new CircleIntroHandler(this);

	/**
	 * 加载圈子详细信息和群成员
	 */
	private void loadCircleInfo() {
		// Both the circle details and the member list used by showCircleInfo come from this one
		// request.
		String url = App.baseUrl + "/Api/Circles/GetCircleSimpleInfo";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", circleId));
		new HttpRequester(this, nvps, true, true, new CircleIntroInfoCallback(this), handler).send(url);
	}

	/**
	 * The branches are tried in order, so membership wins: a member of a type -1 circle goes
	 * straight to its news page and is never sent to school info.
	 */
	private void onActionClick() {
		if (circleInfo.identity.equals("1")) {// 已经是该圈子的成员
			Intent circleNewsAct = new Intent(CircleIntroActivity.this, CircleNewsActivity.class);
			circleNewsAct.putExtra("circle_id", circleId);
			circleNewsAct.putExtra("titlename", circleInfo.circle_name);
			circleNewsAct.putExtra("model", 2);
			// The caller gets result code 110 with the same extras, set before finish so it is
			// delivered.
			setResult(110, circleNewsAct);
			startActivity(circleNewsAct);
			finish();
		} else if (circleInfo.circle_type == 1) {
			// The picker is anchored to circleintro_ll with this activity as its listener; its
			// confirm comes back to onClick's R.id.confirm case.
			CirCollectionTool.INSTANCE.ShowCirCollectionPop(CircleIntroActivity.this, R.id.circleintro_ll, this);
		} else if (circleInfo.circle_type == -1) {// 需要先填写学校信息
			startActivityForResult(new Intent(this, EditSchoolInfoActivity.class), 120);
		} else {// 普通圈子
			checkJoinPermission();
		}
	}

	/**
	 * 接受邀请
	 */
	private void acceptInvite() {
		String url = App.baseUrl + "/Api/Circles/AcceptInvite";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", circleId));
		// group_id is "-1" when no collection is selected.
		nvps.add(new BasicNameValuePair("group_id", CirCollectionTool.INSTANCE.getSelcc() == null ? "-1" : CirCollectionTool.INSTANCE.getSelcc().id));

		new HttpRequester(this, nvps, true, true, new JoinCircleCallback(this), handler).send(url);
	}

	/**
	 * 加入圈子
	 */
	private void joinCircle() {
		// The dialog text is read only for permission 2 or 3; for permission 1 an empty string
		// goes out. The same text is sent as both reason and anhao, so typing "abc" under
		// permission 3 sends reason=abc and anhao=abc. An empty text under permission 2 or 3 shows
		// a toast and sends nothing.
		String message = "";
		int permission = Integer.parseInt(circleInfo.circle_permission);
		if (permission == 2 || permission == 3) {
			message = ((EditText) joinDialog.getContentView().findViewById(R.id.text_et)).getText().toString();
		}
		String url = App.baseUrl + "/Api/Circles/JoinIntoCircle";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", circleId));
		nvps.add(new BasicNameValuePair("reason", message));
		nvps.add(new BasicNameValuePair("anhao", message));
		nvps.add(new BasicNameValuePair("group_id", CirCollectionTool.INSTANCE.getSelcc() == null ? "-1" : CirCollectionTool.INSTANCE.getSelcc().id));
		if (permission == 2 && message.equals("")) {
			ToastUtil.showToast(this, getString(R.string.joincircle_inputapplyreason), Toast.LENGTH_SHORT);
		} else if (permission == 3 && message.equals("")) {
			ToastUtil.showToast(this, getString(R.string.joincircle_inputanhao), Toast.LENGTH_SHORT);
		} else {
			// The loading indicator is shown only on the branch that actually sends the request.
			showLoading(true, R.string.connecting);
			new HttpRequester(this, nvps, true, true, new JoinCircleResultCallback(this), handler).send(url);
		}
	}

	@Override
	protected void releaseResources() {
		// Unregisters this activity through the base class's removeActivity.
		removeActivity(this);
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String value) {
		// Only Integer extra data equal to 1 starts a join. joinCircle runs before dismiss, so it
		// reads text_et while the dialog is still up. The dialog is dismissed in every case.
		Object extraData = dialog.getExtraData();
		if (extraData != null && extraData instanceof Integer) {// 根据附加数据区分对话框用途
			switch ((Integer) extraData) {
				case 1:
					joinCircle();
					break;
			}
		}
		dialog.dismiss();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the title bar, the join dialog, the collection picker and the report
		// popup, told apart by view id.
		switch (v.getId()) {
			case R.id.titleleft:
				finish();
				break;
			case R.id.circlerelate:
				Intent intent = new Intent(this, RelativeCircleActivity.class);
				intent.putExtra("circleid", circleInfo.circle_id);
				intent.putExtra("circle_permission", circleInfo.circle_permission);
				intent.putExtra("circle_name", circleInfo.circle_name);
				startActivity(intent);
				break;

			case R.id.dissolution_bt:
				onActionClick();
				break;
			case R.id.name:
				// The tapped collection row carries its Circollection as the view tag.
				Circollection scc = (Circollection) v.getTag();
				CirCollectionTool.INSTANCE.selectChanged(scc);
				break;
			case R.id.confirm:
				// 加入圈子
				if (circleInfo.isInvited == 1) {
					// An invited user accepts the invite. Otherwise checkJoinPermission may open
					// the join dialog or join at once, and the picker is closed either way.
					acceptInvite();
				} else {
					checkJoinPermission();
				}
				dismissPopup(CirCollectionTool.INSTANCE.getPop());

				break;
			case R.id.no:
				if (joinDialog.isShowing()) {
					joinDialog.dismiss();
				}
				break;
			case R.id.pop_parent:
				if (joinDialog.isShowing()) {
					joinDialog.dismiss();
				}
				break;
			case R.id.lay_by_report:
				// The old popup is dismissed before a new one is built with flag true and shown at
				// the right of circleintro_ll.
				if (reportPopup.isShowing()) {
					reportPopup.dismiss();
				}
				reportPopup = UiTools.createReportPopup(this, this, true);
				reportPopup.showAtLocation((View) findViewById(R.id.circleintro_ll), Gravity.RIGHT, 0, 0);
				break;
			case R.id.r_b_yes:
				if (reportPopup.isShowing()) {
					reportPopup.dismiss();
				}
				// 调用举报接口
				reportCircle();
				break;
			case R.id.r_b_no:
				if (reportPopup.isShowing()) {
					reportPopup.dismiss();
				}
				// 取消举报
				break;
			case R.id.cirgroup:
				Intent intent_circle_group = new Intent(this, CirGroupManagerActivity.class);
				intent_circle_group.putExtra("circleid", circleId);
				intent_circle_group.putExtra("model", 1);
				intent_circle_group.putExtra("type", 1);
				startActivity(intent_circle_group);
				break;
			case R.id.titleright:
				// Toggles the report popup when reporting is enabled.
				if (reportEnabled) {
					if (reportPopup.isShowing()) {
						reportPopup.dismiss();
					} else {
						reportPopup.showAtLocation((View) findViewById(R.id.circleintro_ll), Gravity.RIGHT, 0, 0);
					}
				} else {
					ToastUtil.showToastRes(this, R.string.report_tips, Toast.LENGTH_LONG);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
