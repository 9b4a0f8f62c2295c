/*
 * Shows one member's profile inside a root circle group, with a header card and a paged list of
 * that member's posts, and lets circle managers kick the member out or toggle a super-manager
 * role. onCreate reads the ids from the Intent and calls onRefresh, which makes loadNews fetch one
 * page from the CircleGroupIdentity endpoint. Gson turns the reply into identityInfo, and
 * refreshView then builds or updates the header and feeds the posts to NewsAdapter. newsList is
 * shared by the activity and the adapter. pageNo, newsList.size() and PAGE_SIZE together decide
 * whether a reply replaces the list, is appended, or is dropped, and which footer hint appears.
 * Results from the card and profile editors come back through onActivityResult and rebind the
 * header in place.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.EditCircleCardActivity;
import app.elvoto.activity.CircleMemberGradeActivity;
import app.elvoto.activity.LookLargeImageActivity;
import app.elvoto.activity.NewsDetailActivity;
import app.elvoto.activity.PersionInfoActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorlalia.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.adapter.ChildCircleAdapter;
import lww.wecircle.datamodel.CircleGroupIdentity;
import lww.wecircle.datamodel.CircleGroupIdentity.ChildInfo;
import lww.wecircle.datamodel.CircleGroupIdentity.CircleUserInfo;
import lww.wecircle.datamodel.CircleGroupIdentity.NewInfo;
import lww.wecircle.datamodel.CircleGroupIdentity.RealInfo;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.DialogUtils;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.UiTools;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CircleGroupIdentityActivity extends BaseActivity implements
		OnClickListener, XListViewListener {
	/**
	 * Page size sent as "pagesize"; it is also the step for deciding whether another page may
	 * exist.
	 */
	private static final int PAGE_SIZE = 10;
	private String newsImagesFormat;
	private String rootCircleId;
	private String circleId;
	private String circleName;
	private String userId;
	private XListView newsListView;
	private SharedPreferences sp;
	private View headerView;
	private View spareView;
	private ImageView photoView;
	private TextView nicknameView;
	private TextView joinTimeView;

	private TextView constellationView;
	private View realIdentityLayout;
	private TextView realIdentityTagView;
	private LinearLayout editInfoLayout;
	private TextView circleLevelView;
	private TextView scoreView;
	private TextView chatView;
	private ChildCircleAdapter childCircleAdapter;
	private RecyclerView childListView;
	private NewsAdapter newsAdapter;
	private View bottomLayout;
	private View superManagerLayout;
	private View kickOutLayout;
	private ImageView cardArrowView;
	private TextView kickOutTextView;
	private TextView superManagerTextView;
	/**
	 * 1-based page requested next; refreshView treats page 1 as a full reload that also rebuilds
	 * the header.
	 */
	private int pageNo = 1;
	private Gson gson;
	private SimpleDateFormat dateFormat;
	private Dialog createCardDialog;
	/**
	 * Backing list of NewsAdapter, filled only through setNews and appendNews; its size drives the
	 * paging arithmetic in onLoadMore and refreshView.
	 */
	private ArrayList<NewInfo> newsList = new ArrayList<NewInfo>();
	/**
	 * Latest parsed server reply; it stays null until the first successful load, and the click
	 * handlers and onActivityResult read through it.
	 */
	private CircleGroupIdentity identityInfo;
	/**
	 * Set by bindRealInfo whenever a card is bound; true only if all five card fields are
	 * non-empty, and it gates card visibility, clickable contact fields and the card editor.
	 */
	private boolean realInfoComplete;
	/**
	 * True when the viewed member is the logged-in user; it picks the adapter mode, whose card
	 * data is used, and whether the card header is clickable.
	 */
	private boolean isSelf = false;
	private Dialog callDialog;
	private Dialog superManagerDialog;
	private YesOrNoDialog kickOutDialog;
	private boolean spareFlag;
	private int spareInt = 1;

	private String spareText;

	private String spareText2;

	private int marginSmall;
	private int marginLarge;

	private String phoneText;

	private TextView cardEmailView;

	private TextView cardPhoneView;

	private String emailText;

	private Dialog emailDialog;

	private TextView realIdentityCountView;
	/**
	 * Cleared by onRefresh before each load.
	 */
	private boolean firstLoad = true;
	private String nickname;
	private String sex;

	private String avatarUrl;

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * Request codes 334 and 233 come from the card editors (PersionInfoActivity and
	 * EditCircleCardActivity); 100 comes from the member-info editor. The base class is called
	 * last for every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 334: // after edit or create card
		case 233: // after set card
			if (RESULT_OK == resultCode) {
				// The header exists only after a successful first load, so the card is rebound
				// only then; for the logged-in user bindRealInfo re-copies the card from UserInfo,
				// which picks up the edit.
				if (headerView != null) {
					bindRealInfo(headerView, identityInfo.real_user_info);
				}
				refreshView();
			}
			break;
		case 100:
			// The editor returns the new nickname, avatar and sex; each is written both to the
			// views and into identityInfo, so a later refreshView on page 1 keeps the edited
			// values.
			if (resultCode == RESULT_OK && null != data) {
				String resultAvatar = data.getStringExtra("new_avatar");
				String resultNickname = data.getStringExtra("mc_name_tv");
				String sex = data.getStringExtra("sex");
				nicknameView.setText(resultNickname);
				this.nickname = resultNickname;
				identityInfo.circle_user_info.nick_name = resultNickname;
				// A blank or missing avatar keeps the current picture, and the image is reloaded
				// only when the view's tag differs from the new URL.
				if (resultAvatar != null && !"".equals(resultAvatar.trim())) {
					identityInfo.circle_user_info.avatar = resultAvatar;
					this.avatarUrl = resultAvatar;
					if (!CommonUtils.isSameTag(photoView, resultAvatar)) {
						ImageLoaderHelper.getInstance().displayImage(resultAvatar, photoView,
								R.drawable.user60_60, false, null);
					}

				}
				if (sex != null) {
					this.sex = sex;
					identityInfo.circle_user_info.sex = sex;
					// "1" selects the male icon and any other value selects the female one, the
					// same rule refreshView uses.
					nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							"1".equals(sex) ? R.drawable.hot_male
									: R.drawable.hot_female, 0);
				}

			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		// Reset to the first page so that refreshView replaces the list and rebinds the header
		// instead of appending.
		pageNo = 1;
		firstLoad = false;
		loadNews();
	}

	@Override
	public void onLoadMore() {
		// 如果当前页面新闻的条数大于等于PAGE_SIZE，说明可能还更多可以加载
		if (newsList.size() >= PAGE_SIZE) {
			// Advance only when the list holds exactly pageNo full pages. For example, 10 posts on
			// page 1 moves to page 2, but 15 posts on page 2 (15 - 20 != 0) stays on page 2 and
			// asks for it again.
			if (newsList.size() - pageNo * PAGE_SIZE == 0) {
				// 页码增一
				pageNo++;
			}
		} else {
			// Fewer than one full page means there is nothing further, so the first page is simply
			// reloaded.
			pageNo = 1;
		}
		loadNews();
	}

	@Override
	public void onBackPressed() {
		// 110 is the result code this screen returns on every exit path, including the title back
		// button and a successful removal.
		setResult(110);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ll_item_member_content:
			// 跳转到动态详情画面
			NewInfo news = (NewInfo) v.getTag();
			Intent datailIntent = new Intent(CircleGroupIdentityActivity.this,
					NewsDetailActivity.class);
			datailIntent.putExtra("news_id", news.nid);
			datailIntent.putExtra("user_id", userId);
			datailIntent.putExtra("model", 1);

			datailIntent.putExtra("tag", 1);
			startActivity(datailIntent);
			break;
		// 踢出这个小圈子
		case R.id.rl_circle_member_kickout:
			// The kick-out dialog is built once and reused; clicking the row again while it is
			// showing closes it.
			if (kickOutDialog == null) {
				String kickCircleNotice = getResources().getString(R.string.kick_cirgroup_notice);
				String kickCircleConfirm = getResources().getString(R.string.kick_cirgroup_confirm);
				String str = kickCircleNotice + "\n" + kickCircleConfirm;
				// The two notice strings are joined and the result is formatted with "SURE" as its
				// only argument.
				kickOutDialog = new YesOrNoDialog(CircleGroupIdentityActivity.this, String.format(str, "SURE"), null,
						new YesOrNoDialogListener() {
							@Override
							public void onConfirm(YesOrNoDialog dialog, String text) {
								// The member is removed only if the dialog was still open when
								// confirmed, so a confirmation is acted on once.
								if (dialog.isShowing()) {
									dialog.dismiss();
									removeMember();
								}
							}
						});
			}
			if (kickOutDialog.isShowing()) {
				kickOutDialog.dismiss();
			} else {
				kickOutDialog.show();
			}
			break;
		// 超级管理员设置/取消
		case R.id.rl_circle_member_setsupermanager:
			// A new dialog is built on each click because its wording depends on the current
			// setsupermanger value ("1" means the role can be granted) and on the nickname.
			superManagerDialog = DialogUtils.createManagerDialog(
					CircleGroupIdentityActivity.this,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							superManagerDialog.dismiss();
							toggleSuperManager();
						}
					},
					identityInfo.circle_user_info.setsupermanger.equals("1"),
					nickname);
			superManagerDialog.show();
			break;
		// The no, yes and yes_note ids are the buttons of the dialogs that DialogUtils builds with
		// this activity as their listener.
		case R.id.no:
			callDialog.cancel();
			break;
		case R.id.yes:
			// 跳转到该用户手机号与用户关联的系统拨打电话界面
			callDialog.cancel();

			// Opens the dialer pre-filled with phoneText; the user still has to place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneText)));
			break;
		case R.id.titleleft:
			setResult(110);
			finish();
			break;
		case R.id.card_email:
			// emailText holds this mask whenever the card is incomplete, so the dialog opens only
			// for a real address.
			if (!"*********@*****".equals(emailText)) {

				emailDialog = DialogUtils.createEmailDialog(
						CircleGroupIdentityActivity.this, emailText, this);
				emailDialog.show();
			}
			break;
		case R.id.card_phone:
			// Same mask check for the phone; phoneText keeps the full number even when the view
			// shows a partly hidden one.
			if (!"***********".equals(phoneText)) {

				callDialog = DialogUtils.createPhoneDialog(
						CircleGroupIdentityActivity.this, phoneText, this);
				callDialog.show();
			}
			break;
		case R.id.yes_note:
			// 信息界面
			callDialog.cancel();
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ phoneText)));
			break;
		case R.id.ll_circle_member_edit_memberinfo:
			Intent editInfoIntent = new Intent(this,
					EditCircleCardActivity.class);
			// The root circle id is passed under both "circleid" and "root_circle_id"; the result
			// comes back under request code 100.
			editInfoIntent.putExtra("circleid", rootCircleId);
			editInfoIntent.putExtra("circlename", circleName);
			editInfoIntent.putExtra("root_circle_id", rootCircleId);
			editInfoIntent.putExtra("user_id", userId);
			editInfoIntent.putExtra("avatar", avatarUrl);
			editInfoIntent.putExtra("nickname", nickname);
			editInfoIntent.putExtra("sex", sex);
			startActivityForResult(editInfoIntent,
					100);
			break;
		case R.id.iv_circle_member_photo:

			// The viewer gets a one-item list starting at index 0; nothing happens before an
			// avatar URL is known.
			if (avatarUrl != null) {
				ArrayList<String> imageList = new ArrayList<String>();
				imageList.add(avatarUrl);
				Intent intent = new Intent(CircleGroupIdentityActivity.this,
						LookLargeImageActivity.class);
				intent.putExtra("begin_show_id", 0);
				intent.putExtra("imagepath", imageList);
				intent.putExtra("model", 2);
				startActivity(intent);
			}
			break;
		case R.id.real_identity_tag_rl:
			// With a complete card the card editor opens (result code 233); otherwise
			// showCreateCardNotice runs, which shows a dialog only to the member viewing their own
			// incomplete card.
			if (realInfoComplete) {
				
				Intent createCardIntent = new Intent(CircleGroupIdentityActivity.this,EditCircleCardActivity.class);
				createCardIntent.putExtra("circleid", rootCircleId);
				createCardIntent.putExtra("circlename", circleName);
				createCardIntent.putExtra("nickname", nickname);
				createCardIntent.putExtra("avatar", avatarUrl);
				startActivityForResult(createCardIntent, 233);
			} else {
				showCreateCardNotice();
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootCircleId = getIntent().getStringExtra("root_circle_id");
		sp = ((App) getApplication()).getDefaultPrefs();
		userId = getIntent().getStringExtra("user_id");
		circleId = getIntent().getStringExtra("circle_id");
		circleName = getIntent().getStringExtra("circle_name");

		// Both ids are needed for every request, so the screen closes at once without inflating
		// any layout.
		if (userId == null || rootCircleId == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_circlegroupidentity);
		setTitleText(getResources().getString(R.string.circlegroup_identity));
		setTitleLeftIcon(R.drawable.title_back, true, this);
		gson = new Gson();
		dateFormat = new SimpleDateFormat(
				getString(R.string.date_format1));
		childCircleAdapter = new ChildCircleAdapter(this);
		marginLarge = UiTools.dpToPx(this, 10.0f);
		marginSmall = UiTools.dpToPx(this, 5.0f);
		newsImagesFormat = getResources().getString(R.string.news_images_num);
		// Compared with the logged-in user's id; isSelf decides the adapter mode (1 for self, 2
		// for others).
		isSelf = userId.equals(UserInfo.getInstance().user_id);
		newsListView = (XListView) findViewById(R.id.lv_circle_member_news);
		newsAdapter = new NewsAdapter(isSelf ? 1 : 2);
		newsListView.setAdapter(newsAdapter);
		newsListView.setCacheColorHint(0);
		// Pull-to-load stays off until refreshView sees at least one post.
		newsListView.setPullLoadEnable(false);
		newsListView.setPullRefreshEnable(true);
		newsListView.setXListViewListener(this);
		newsListView.getXListViewFooter().setVisibility(View.GONE);
		bottomLayout = findViewById(R.id.rl_circle_member_bottom);
		superManagerLayout = findViewById(R.id.rl_circle_member_setsupermanager);
		kickOutLayout = findViewById(R.id.rl_circle_member_kickout);
		kickOutTextView = (TextView) findViewById(R.id.tv_circle_member_kickout);
		superManagerTextView = (TextView) findViewById(R.id.tv_circle_member_setsupermanager);
		// The first load runs before the bottom-bar listeners are attached; the reply arrives
		// through a callback later, so the order does not affect it.
		onRefresh();
		superManagerLayout.setOnClickListener(this);
		kickOutLayout.setOnClickListener(this);
	}

	public void loadNews() {
		showLoading(true, R.string.connecting);
		final String url = App.baseUrl
				+ "/Api/CirclesInCircles/CircleGroupIdentity";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("root_circle_id", rootCircleId));
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("page", pageNo + ""));
		params.add(new BasicNameValuePair("pagesize", PAGE_SIZE + ""));
		// The reply is passed to onResult as a String, or null, which is ignored after the loading
		// state is cleared.
		new HttpRequester(this, params, true, true,
				new ResponseListener() {

					@Override
					public void onResult(Object json) {
						int postion = 0; // HttpRequester delivers the network reply only

						showLoading(false, R.string.connecting);
						// postion is always 0 here, so both the refresh and the load-more
						// indicators are stopped after every reply.
						stopListLoading(postion);
						if (json == null) {
							return;
						}
						// Because postion is 0, this early return is never taken.
						if (!firstLoad && postion == 1) {
							return;
						}
						try {
							if (json != null) {
								JSONObject obj = new JSONObject((String) json);
								String resultCode = obj.getString("code");
								boolean result = obj.getBoolean("result");

								if (resultCode != null
										&& resultCode
												.equals("0")) {
									String data = obj.getString("data");
									// The whole data object is parsed again on every page, so
									// header fields and news_info always come from the same reply.
									identityInfo = gson.fromJson(data,
											CircleGroupIdentity.class);
									refreshView();

								} else {
									String message = obj.getString("msg");
									ToastUtil.showToast(
											(Context) CircleGroupIdentityActivity.this,
											message, Toast.LENGTH_SHORT);

									// On error code 2420 the message is still shown before the
									// screen closes.
									if ("2420"
											.equals(resultCode)) {
										finish();
									}
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}, null).send(url);
	}

	private void stopListLoading(int postion) {
		if (postion == 0) {
			newsListView.stopRefresh();
			newsListView.stopLoadMore();
		}
	}

	/**
	 * On success the member has left the group, so the screen shows a toast and closes with result
	 * 110 and does not reload.
	 */
	private void removeMember() {
		showLoading(true, R.string.connecting);

		final String url = App.baseUrl
				+ "/Api/CirclesInCircles/RemoveMemberFromCircleGroup";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("root_circle_id", rootCircleId));
		params.add(new BasicNameValuePair("user_id", userId));

		new HttpRequester(this, params, true, true, new ResponseListener() {

			@Override
			public void onResult(Object json) {

				showLoading(false, R.string.connecting);

				if (json == null) {
					return;
				}
				try {
					if (json != null) {
						JSONObject obj = new JSONObject(
								(String) json);
						String resultCode = obj.getString("code");
						boolean result = obj.getBoolean("result");

						if (resultCode != null
								&& resultCode
										.equals("0")) {
							ToastUtil.showToast(
									(Context) CircleGroupIdentityActivity.this,
									getResources().getString(
											R.string.action_suess), Toast.LENGTH_SHORT);

							setResult(110);
							finish();
						} else {
							String message = obj
									.getString("msg");
							ToastUtil.showToast(
									(Context) CircleGroupIdentityActivity.this,
									message, Toast.LENGTH_SHORT);

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}, null).send(url);
	}

	/**
	 * setsupermanger "1" calls SetManager and "2" calls CancelMamager; both send super=1 with the
	 * child circle id (circleId), not the root id.
	 */
	protected void toggleSuperManager() {
		showLoading(true, R.string.connecting);
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url = "";
		params.add(new BasicNameValuePair("circle_id", circleId));
		params.add(new BasicNameValuePair("user_id", userId));
		if (identityInfo.circle_user_info.setsupermanger.equals("1")) {
			url = App.baseUrl + "/Api/Circles/SetManager";
			params.add(new BasicNameValuePair("super", "1"));
		} else {
			url = App.baseUrl + "/Api/Circles/CancelMamager";
			params.add(new BasicNameValuePair("super", "1"));
		}

		new HttpRequester(this, params, true, true, new ResponseListener() {

			@Override
			public void onResult(Object json) {
				showLoading(false, R.string.connecting);
				try {
					if (json != null) {
						JSONObject obj = new JSONObject((String) json);
						String resultCode = obj.getString("code");

						if (resultCode != null
								&& resultCode
										.equals("0")) {
							// The local flag is flipped only after the server confirms. Granting
							// moves "1" to "2" and the label switches to the cancel wording;
							// cancelling moves "2" back to "1".
							if (identityInfo.circle_user_info.setsupermanger
									.equals("1")) {
								identityInfo.circle_user_info.setsupermanger = "2";
								superManagerTextView.setText(R.string.cancelsupermanager);
								ToastUtil.showToastRes((Context) CircleGroupIdentityActivity.this,
										R.string.setsupermanager_success, Toast.LENGTH_SHORT);

							} else {
								identityInfo.circle_user_info.setsupermanger = "1";
								superManagerTextView.setText(R.string.setsupermanager);

								ToastUtil.showToastRes((Context) CircleGroupIdentityActivity.this,
										R.string.cancelsupermanager_success, Toast.LENGTH_SHORT);
							}
							// refreshView on page 1 repeats the header bindings, including the
							// super-manager label.
							refreshView();
						} else {
							String message = obj.getString("msg");
							ToastUtil.showToast((Context) CircleGroupIdentityActivity.this,
									message, Toast.LENGTH_SHORT);

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}, null).send(url);
	}

	/**
	 * Does nothing until a reply has been parsed. The header and profile bindings run only on page
	 * 1; the post list and footer state are updated for every page.
	 */
	private void refreshView() {
		if (identityInfo != null) {

			if (pageNo == 1) {
				CircleUserInfo circle_user_info = identityInfo.circle_user_info;
				this.nickname = circle_user_info.nick_name;
				this.avatarUrl= circle_user_info.avatar;
				this.sex=circle_user_info.sex;
				RealInfo real_user_info = identityInfo.real_user_info;
				ArrayList<ChildInfo> joinedChildCircles = identityInfo.joined_child_circles;

				// The header is inflated, wired and added to the list once. Later page-1 refreshes
				// only rebind data into the same views.
				if (headerView == null) {
					headerView = LayoutInflater.from(this).inflate(
							R.layout.view_circle_member, null);
					photoView = (ImageView) headerView
							.findViewById(R.id.iv_circle_member_photo);
					photoView.setOnClickListener(this);
					nicknameView = (TextView) headerView
							.findViewById(R.id.tv_circle_member_nickname);
					circleLevelView = (TextView) headerView
							.findViewById(R.id.circle_level);
					joinTimeView = (TextView) headerView
							.findViewById(R.id.tv_circle_member_join_time);
					constellationView = (TextView) headerView
							.findViewById(R.id.tv_circle_member_circle_constellation);
					realIdentityCountView=(TextView) headerView
							.findViewById(R.id.real_identity_count);
					realIdentityLayout = headerView
							.findViewById(R.id.ll_circle_member_real_identity);
					realIdentityTagView = (TextView) headerView
							.findViewById(R.id.real_identity_tag);
					editInfoLayout = (LinearLayout) headerView
							.findViewById(R.id.ll_circle_member_edit_memberinfo);
					scoreView = (TextView) headerView
							.findViewById(R.id.iv_circle_member_circle_jiantou);
					chatView = (TextView) headerView
							.findViewById(R.id.chat);
					App.getInstance();
					// The chat label is filled only when the app language is "zh-cn" and is left
					// empty otherwise.
					if (App.getLanguage().equals("zh-cn")) {
						chatView.setText(getResources().getString(R.string.talker_sl));
					}else{
						chatView.setText("");
					}
					cardArrowView = (ImageView) headerView
							.findViewById(R.id.card_jt);
					childListView = (RecyclerView) headerView
							.findViewById(R.id.child_listview);
					LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) childListView
							.getLayoutParams();

					// Sizes the horizontal child-circle strip from the screen's short side. For
					// example, 1080px at density 3: (1080 - 96) / 3 = 328, minus 24 gives 304,
					// divided by 1.8 and truncated gives 168, plus 60 gives 228px.
					cp.height = (int) (((App.instance.getMinScreenSize()
							- UiTools.dpToPx(this, 16.0f) * 2) / 3 - UiTools
							.dpToPx(this, 8.0f)) / 1.8)
							+ UiTools.dpToPx(this, 20.0f);
					childListView.setLayoutParams(cp);
					// The child-circle section becomes visible, and the strip gets its layout
					// manager and adapter, only if the first reply already lists joined child
					// circles.
					if (joinedChildCircles != null
							&& joinedChildCircles.size() > 0) {
						View llChildCircle = headerView
								.findViewById(R.id.ll_identity_childcircle);

						llChildCircle.setVisibility(View.VISIBLE);
						childListView.setLayoutManager(new StaggeredGridLayoutManager(1,
								StaggeredGridLayoutManager.HORIZONTAL));
						childListView.setAdapter(childCircleAdapter);

					}
					newsListView.addHeaderView(headerView);

				}
				childCircleAdapter.setData(joinedChildCircles);
				// Must run before the realInfoComplete checks further down, which read the value
				// it sets.
				bindRealInfo(headerView, real_user_info);
				if (UserInfo.getInstance().user_id.equals(this.userId)) {
					bottomLayout.setVisibility(View.GONE);
					realIdentityTagView.setText(getResources().getString(R.string.real_identity));
					// The score line is shown only when the member has a score.
					if (!StringUtils.isEmpty(circle_user_info.getCircle_score())) {
						scoreView.setText(String.format(getResources().getString(R.string.circle_score),StringUtils.isEmpty(circle_user_info.getCircle_score())?"0":circle_user_info.getCircle_score()));
					}else{
						scoreView.setText("");
					}
					scoreView.setOnClickListener(openScoreListener);
					editInfoLayout.setEnabled(true);
					editInfoLayout.setOnClickListener(this);
					chatView.setVisibility(View.GONE);
					cardArrowView.setVisibility(View.VISIBLE);
					// Keys are the string form of the UserInfo instance plus the root circle id
					// plus "pub" or "pri". -1 means no value was stored, and the count line
					// appears only when both are present.
					int pub = sp.getInt(UserInfo.getInstance() + rootCircleId
							+ "pub", -1);
					int pri = sp.getInt(UserInfo.getInstance() + rootCircleId
							+ "pri", -1);
					if(pub !=-1 && pri !=-1){
						realIdentityCountView.setVisibility(View.VISIBLE);
						realIdentityCountView.setText(String.format(getString(R.string.circle_publicity),pub)+String.format(getString(R.string.circle_private),pri));
					}else{
						realIdentityCountView.setVisibility(View.GONE);
					}
					

				} else {
					realIdentityCountView.setVisibility(View.GONE);
					editInfoLayout.setEnabled(false);
					editInfoLayout.setOnClickListener(null);
					scoreView.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					cardArrowView.setVisibility(View.GONE);
					realIdentityTagView.setText(getResources().getString(R.string.ta_business_card));
					// remove "2" hides the whole bottom bar. setsupermanger "0" keeps only the
					// kick-out action. "1" or "2" also shows the super-manager row with the
					// matching label.
					if (circle_user_info.remove.equals("2")) {
						bottomLayout.setVisibility(View.GONE);
					} else if (circle_user_info.setsupermanger.equals("0")) {
						bottomLayout.setVisibility(View.VISIBLE);
						superManagerLayout.setVisibility(View.GONE);

					} else {
						bottomLayout.setVisibility(View.VISIBLE);
						superManagerLayout.setVisibility(View.VISIBLE);
						if (circle_user_info.setsupermanger.equals("1")) {
							superManagerTextView
									.setText(getResources()
											.getString(
													R.string.setsupermanager));

						} else if (circle_user_info.setsupermanger
								.equals("2")) {

							superManagerTextView
									.setText(getResources()
											.getString(
													R.string.cancelsupermanager));
						}
					}
				}

				if (isSelf) {

					realIdentityLayout.setVisibility(View.VISIBLE);
					headerView.findViewById(R.id.real_identity_tag_rl).setOnClickListener(this);
				} else {
					// Another member's card is shown only if they opened it ("1") and all five
					// card fields are filled; the tag row follows the same visibility.
					realIdentityLayout
							.setVisibility("1".equals(circle_user_info.open_namecard)
									&& realInfoComplete ? View.VISIBLE:View.GONE);
					headerView.findViewById(R.id.real_identity_tag_rl).setVisibility(realIdentityLayout.getVisibility() == View.VISIBLE?View.VISIBLE:View.GONE);
				}

				// The avatar is reloaded only when the URL differs from the one stored in the
				// view's tag, and the tag is then updated to the new URL.
				if (!CommonUtils.isSameTag(photoView, avatarUrl)) {
					ImageLoaderHelper.getInstance().displayImage(avatarUrl, photoView,
							R.drawable.user60_60, false, null);
				}
				photoView.setTag(avatarUrl);
				nicknameView.setText(circle_user_info.nick_name);
				circleLevelView.setText(circle_user_info.getCircle_level());
				circleLevelView.setVisibility(StringUtils.isEmpty(circle_user_info.getCircle_level())?View.GONE:View.VISIBLE);
				nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						"1".equals(circle_user_info.sex) ? R.drawable.hot_male
								: R.drawable.hot_female, 0);

				joinTimeView
				.setText(String.format(
						getResources().getString(R.string.come_circle_time_s),
						new SimpleDateFormat("yyyy.MM.dd").format(new Date(
								circle_user_info.add_time * 1000L))));
				

			}
			ArrayList<NewInfo> news_info = identityInfo.news_info;
			if (news_info != null && news_info.size() > 0) {
				if (pageNo == 1) {
					// Page 1 replaces the list, so a pull-to-refresh drops posts from earlier
					// pages.
					newsAdapter.setNews(news_info);
				} else {
					// Appends only if the list holds no more than pageNo - 1 full pages, so a page
					// is not added twice. For page 2 with 10 posts, 10 - 10 = 0 and the page is
					// appended; for a repeated page 2 with 15 posts, 15 - 10 = 5 and it is
					// ignored.
					if (newsList.size() - (pageNo - 1) * 10 <= 0) {
						newsAdapter.appendNews(news_info);
					}
				}

			}
			if (newsList.size() == 0) {
				newsListView.setPullLoadEnable(false);
				newsListView.getXListViewFooter().setVisibility(View.GONE);
			} else {
				newsListView.setPullLoadEnable(true);
				newsListView.getXListViewFooter().setVisibility(View.VISIBLE);
				// An exact multiple of PAGE_SIZE (for example 20 posts on page 2) may have more to
				// load, so the normal hint is shown; any other count shows the finished hint.
				if (newsList.size() - pageNo * PAGE_SIZE == 0) {
					newsListView.getXListViewFooter().setmHintViewText(
							R.string.xlistview_footer_hint_normal);
				} else {
					newsListView.getXListViewFooter().setmHintViewText(
							R.string.loaded_finish);
				}
			}
		}

	}

	private void bindRealInfo(View headerView, RealInfo real_user_info) {
		// For the logged-in user the card is always taken from UserInfo, and the server values in
		// real_user_info are overwritten in place.
		if (isSelf) {

			real_user_info.company = UserInfo.getInstance().company;
			real_user_info.card_name = UserInfo.getInstance().card_name;
			real_user_info.job = UserInfo.getInstance().job;
			real_user_info.email = UserInfo.getInstance().email;
			real_user_info.tel = UserInfo.getInstance().tel;
		}

		realInfoComplete = isRealInfoComplete(real_user_info);

		// Each field falls back to a fixed run of asterisks when the card is incomplete, and the
		// contact handlers in onClick compare against these same mask strings.
		String companyName = realInfoComplete ? real_user_info.company
				: "*************";
		String jobName = (real_user_info.job == null) ? "" : real_user_info.job;
		String name = realInfoComplete ? real_user_info.card_name : "***";
		emailText = realInfoComplete ? real_user_info.email
				: "*********@*****";
		phoneText = realInfoComplete ? real_user_info.tel : "***********";

		TextView tvCompanyName = (TextView) headerView
				.findViewById(R.id.company_name);
		tvCompanyName.setText(companyName);

		// The job suffix is colored separately by UiTools, so the same string is passed as
		// the span target.
		String realInfoSuffix = realInfoComplete ? "(" + jobName + ")"
				: "(****)";
		// The name and the bracketed job are set as one text, then the bracket part is restyled in
		// a smaller grey.
		TextView tvCardName = (TextView) headerView.findViewById(R.id.card_name);
		tvCardName.setText(name + realInfoSuffix);
		UiTools.highlightText(
				CircleGroupIdentityActivity.this,
				tvCardName,
				realInfoSuffix,
				getResources().getColor(R.color.color_8092a0),
				12, -1, false, null);
		cardEmailView = (TextView) headerView
				.findViewById(R.id.card_email);
		cardPhoneView = (TextView) headerView
				.findViewById(R.id.card_phone);

		cardEmailView.setText(emailText);
		// Email and phone are coloured and made clickable only for a complete card.
		if (realInfoComplete) {
			cardEmailView.setTextColor(Color.parseColor("#34A0FB"));
			cardPhoneView.setTextColor(Color.parseColor("#34A0FB"));
			cardEmailView.setOnClickListener(this);
			cardPhoneView.setOnClickListener(this);
			if (!isSelf) {
				// 非本人查看时，对电话号码进行部分隐藏
				if (phoneText.length() >= 8) {
					// Keeps the first three characters and everything from index 7 on, for example
					// "13812345678" becomes "138****5678".
					cardPhoneView.setText(phoneText.substring(0, 3)
							+ "****"
							+ phoneText.substring(7, phoneText.length()));
				} else {
					if (phoneText.length() >= 4) {
						// Inserts the mask at the midpoint without removing characters, for
						// example "12345" becomes "12****345".
						int length = phoneText.length() / 2;
						cardPhoneView.setText(phoneText.substring(0, length)
								+ "****"
								+ phoneText.substring(length,
										phoneText.length()));
					} else {
						cardPhoneView.setText(phoneText);
					}
				}
			} else {
				cardPhoneView.setText(phoneText);
				
			}
		}else{
			cardPhoneView.setText(phoneText);
		}

	}

	/**
	 * Returns false as soon as any of company, name, job, email or phone is null or empty, and
	 * true only when all five have text.
	 */
	private boolean isRealInfoComplete(RealInfo info) {
		String[] str = { info.company, info.card_name, info.job, info.email,
				info.tel };

		for (int i = 0; i < str.length; i++) {
			if (str[i] == null || str[i].length() == 0) {
				return false;
			}
		}
		return true;
	}


	// 名片各项均为空时返回true
	private boolean isCardComplete() {
		String[] str = { UserInfo.getInstance().company,
				UserInfo.getInstance().card_name, UserInfo.getInstance().tel,
				UserInfo.getInstance().email, UserInfo.getInstance().job };

		boolean hasValue = false;
		// Null counts as empty, and the loop stops at the first field that has text.
		for (int i = 0; i < str.length; i++) {
			if (str[i] != null && str[i].length() > 0) {
				hasValue = true;
				break;
			}
		}
		return !hasValue;
	}

	/**
	 * Attached to the score line only on the logged-in user's own profile; it passes the root
	 * circle id and the current score.
	 */
	OnClickListener openScoreListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent scoreIntent=new Intent(CircleGroupIdentityActivity.this,CircleMemberGradeActivity.class);
			scoreIntent.putExtra("circle_id", rootCircleId);
			scoreIntent.putExtra("circle_score", identityInfo.circle_user_info.getCircle_score());
			startActivity(scoreIntent);
		}
	};
	/**
	 * Used by the create-card notice; the result (request code 334) makes onActivityResult rebind
	 * the card.
	 */
	OnClickListener editCardListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (createCardDialog.isShowing()) {
				createCardDialog.dismiss();
			}
			Intent carEditIntent=new Intent(CircleGroupIdentityActivity.this, PersionInfoActivity.class);
			startActivityForResult(carEditIntent, 334);
		}
	};
	private void showCreateCardNotice() {
		// The notice is shown only for the user's own incomplete card, so tapping the tag row on
		// another member's incomplete card does nothing.
		if (UserInfo.getInstance().user_id.equals(this.userId)
				&& !realInfoComplete) {
			createCardDialog = DialogUtils.createNoticeDialog(CircleGroupIdentityActivity.this,
					R.string.not_create_card_notice, 
							editCardListener,
					1);
			createCardDialog.show();
		}
	}
	/**
	 * Renders newsList as timeline rows and picks a layout variant from picture count and whether
	 * text is present. When another member has no posts, a single placeholder row takes the list's
	 * place.
	 */
	class NewsAdapter extends BaseAdapter {

		private static final int TYPE_TEXT = 0;
		private static final int TYPE_ONE_PIC = 1;
		private static final int TYPE_MULTI_PIC = 2;
		private static final int TYPE_TWO_PICS_NO_TEXT = 3;
		private static final int TYPE_THREE_PICS_NO_TEXT = 4;
		private static final int TYPE_RESERVED = 5;
		private static final int TYPE_FOOTER = 6;

		public class ViewHolder {

			LinearLayout contentLayout;
			TextView addTimeView;
			TextView yearView;
			ImageView picView;
			ImageView picView2;
			ImageView picView3;

			TextView contentView;
			TextView picCountView;
			View dividerView;
			TextView titleView;
			TextView circleNameView;
			View dividerView2;
			FrameLayout imageLayout;
		}

		/**
		 * Set from the constructor argument: 1 for the user's own profile, 2 for others.
		 */
		private int viewMode = 1;
		/**
		 * Maps the first post shown for each year to that year, so the year label appears on one
		 * row per past year and stays on that row when it is redrawn.
		 */
		private Map<String, String> yearByNid;
		private String currentYear;
		private int timeIndentMargin;
		private int timeMargin;

		public NewsAdapter(int type) {

			viewMode = type;
			this.currentYear = toYearKey(String.valueOf(System
					.currentTimeMillis() / 1000));
			this.yearByNid = new HashMap<String, String>();
			timeIndentMargin = UiTools.dpToPx(CircleGroupIdentityActivity.this,
					88.0f);
			timeMargin = UiTools.dpToPx(CircleGroupIdentityActivity.this, 10.0f);

		}

		/**
		 * Takes the first four characters of TimeFormatter's string for a seconds value;
		 * currentYear goes through the same path, so the two compare alike.
		 */
		private String toYearKey(String addTime) {
			return TimeFormatter.toDateTimeString(addTime).substring(0, 4);
		}

		/**
		 * Skips the reload when the view already shows this URL (tracked by its tag), which keeps
		 * recycled rows from flickering.
		 */
		private void loadPic(ImageView imageView, String url) {
			if (!CommonUtils.isSameTag(imageView, url)) {
				ImageLoaderHelper.getInstance().displayImage(url, imageView, R.drawable.no_image_bg, false, null);
			}
			imageView.setTag(url);
		}

		/**
		 * Replaces the shared list in place, keeping the same list object the activity's paging
		 * code reads.
		 */
		public void setNews(ArrayList<NewInfo> news) {
			if (newsList != null) {
				newsList.clear();
				newsList.addAll(news);
				notifyDataSetChanged();
			}
		}

		public void appendNews(ArrayList<NewInfo> news) {
			if (newsList != null) {
				newsList.addAll(news);

			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (newsList != null) {
				// Another member with no posts gets one placeholder row; the logged-in user with
				// no posts gets an empty list.
				if (newsList.size() == 0 && !UserInfo.getInstance().user_id.equals(userId)) {
					return 1;
				}
				return newsList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			if (newsList.size() == 0
					&& !UserInfo.getInstance().user_id.equals(userId)) {
				return TYPE_FOOTER;
			} else {
				NewInfo news = newsList.get(position);
				// pic_count "0" means a text row, and exactly one picture means a single-picture
				// row. Two or three pictures with empty content get the picture-only layouts.
				// Everything else, for example two pictures with text or four pictures, uses the
				// two-picture layout.
				if (news.pic_count.equals("0")) {
					return TYPE_TEXT;
				} else if ((news.pics.size() == 1)) {
					return TYPE_ONE_PIC;
				} else if (news.pics.size() == 2 && news.content.length() == 0) {
					return TYPE_TWO_PICS_NO_TEXT;
				} else if (news.pics.size() == 3 && news.content.length() == 0) {
					return TYPE_THREE_PICS_NO_TEXT;
				} else {
					return TYPE_MULTI_PIC;
				}
			}
		}

		@Override
		public int getViewTypeCount() {
			// Must be greater than the largest type returned (6), or ListView rejects the row
			// type.
			return 10;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);
			if (type == TYPE_FOOTER) {

				// The placeholder is inflated fresh each time, with no holder.
				convertView = LayoutInflater.from(CircleGroupIdentityActivity.this).inflate(R.layout.identity_new_foot, null);

			} else {
				ViewHolder viewHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(
							CircleGroupIdentityActivity.this).inflate(
							R.layout.item_member_news, null);

					viewHolder = new ViewHolder();

					convertView.setTag(viewHolder);

					viewHolder.addTimeView = (TextView) convertView
							.findViewById(R.id.tv_item_member_news_add_time);
					viewHolder.yearView = (TextView) convertView
							.findViewById(R.id.year);

					// 正文部分
					viewHolder.contentLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_item_member_content);

					viewHolder.contentView = (TextView) convertView
							.findViewById(R.id.tv_item_member_news_content);
					viewHolder.picView = (ImageView) convertView
							.findViewById(R.id.iv_item_member_news_pic);
					viewHolder.picView2 = (ImageView) convertView
							.findViewById(R.id.iv_item_member_news_pic2);
					viewHolder.picView3 = (ImageView) convertView
							.findViewById(R.id.iv_item_member_news_pic3);
					viewHolder.imageLayout = (FrameLayout) convertView
							.findViewById(R.id.news_image_fl);
					viewHolder.picCountView = (TextView) convertView
							.findViewById(R.id.tv_item_member_news_pic_count);
					viewHolder.dividerView = convertView
							.findViewById(R.id.view_item_member_news_divider);
					viewHolder.titleView = (TextView) convertView
							.findViewById(R.id.tv_item_member_news_title);
					viewHolder.circleNameView = (TextView) convertView
							.findViewById(R.id.tv_circlename);
					viewHolder.dividerView2 = convertView
							.findViewById(R.id.view_item_member_news_divider2);
					// Visibilities are set only when the row is inflated. ListView hands back a
					// recycled view only for the same view type, so the per-type layout stays
					// correct.
					switch (type) {
					case TYPE_TEXT:
						viewHolder.picView.setVisibility(View.GONE);
						viewHolder.imageLayout.setVisibility(View.GONE);
						viewHolder.picView3.setVisibility(View.GONE);
						viewHolder.picCountView.setVisibility(View.GONE);
						viewHolder.contentView.setMaxLines(3);
						break;
					case TYPE_ONE_PIC:
						viewHolder.picView.setVisibility(View.VISIBLE);
						viewHolder.imageLayout.setVisibility(View.VISIBLE);
						viewHolder.picView3.setVisibility(View.GONE);
						viewHolder.picView2.setVisibility(View.GONE);
						viewHolder.picCountView.setVisibility(View.VISIBLE);
						viewHolder.contentView.setMaxLines(2);
						break;
					case TYPE_MULTI_PIC:
						viewHolder.picView.setVisibility(View.VISIBLE);
						viewHolder.imageLayout.setVisibility(View.VISIBLE);
						viewHolder.picView3.setVisibility(View.GONE);
						viewHolder.picView2.setVisibility(View.VISIBLE);
						viewHolder.picCountView.setVisibility(View.VISIBLE);
						viewHolder.contentView.setMaxLines(2);
						break;
					case TYPE_TWO_PICS_NO_TEXT:
						viewHolder.picView.setVisibility(View.VISIBLE);
						viewHolder.imageLayout.setVisibility(View.VISIBLE);
						viewHolder.picView3.setVisibility(View.VISIBLE);
						viewHolder.picView2.setVisibility(View.GONE);
						viewHolder.picCountView.setVisibility(View.VISIBLE);
						viewHolder.contentView.setMaxLines(2);
						break;
					case TYPE_THREE_PICS_NO_TEXT:
						viewHolder.picView.setVisibility(View.VISIBLE);
						viewHolder.imageLayout.setVisibility(View.VISIBLE);
						viewHolder.picView3.setVisibility(View.VISIBLE);
						viewHolder.picView2.setVisibility(View.VISIBLE);
						viewHolder.picCountView.setVisibility(View.VISIBLE);
						viewHolder.contentView.setMaxLines(2);
						break;
					case TYPE_RESERVED:
						break;

					}

				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				NewInfo news = newsList.get(position);

				String dateString = dateFormat
						.format(new Date(news.add_time * 1000L));
				viewHolder.contentLayout.setTag(news);

				viewHolder.contentLayout
						.setOnClickListener(CircleGroupIdentityActivity.this);
				RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) viewHolder.dividerView
						.getLayoutParams();

				// The first row shows the section title and no top divider. Later rows hide a date
				// equal to the previous row's date and shift the divider from 10dp to the 88dp
				// indent.
				if (position == 0) {
					viewHolder.dividerView.setVisibility(View.GONE);
					viewHolder.titleView.setVisibility(View.VISIBLE);
					viewHolder.dividerView2.setVisibility(View.VISIBLE);
					viewHolder.addTimeView.setVisibility(View.VISIBLE);
					timeLayoutParams.leftMargin = timeMargin;
				} else {
					viewHolder.dividerView.setVisibility(View.VISIBLE);
					viewHolder.titleView.setVisibility(View.GONE);
					viewHolder.dividerView2.setVisibility(View.GONE);

					NewInfo preNews = newsList.get(position - 1);
					String preDateString = dateFormat.format(new Date(
							preNews.add_time * 1000L));
					if (dateString.equals(preDateString)) {
						viewHolder.addTimeView.setVisibility(View.INVISIBLE);
						timeLayoutParams.leftMargin = timeIndentMargin;
					} else {
						viewHolder.addTimeView.setVisibility(View.VISIBLE);
						timeLayoutParams.leftMargin = timeMargin;
					}

				}
				// The title reads as the user's own posts or as another member's posts, depending
				// on whose profile this is.
				viewHolder.titleView.setText(getResources().getString(
						UserInfo.getInstance().user_id.equals(userId) ? R.string.circlegroup_me
								: R.string.circlegroup_new));

				viewHolder.addTimeView.setText(dateString);

				String year = toYearKey(String.valueOf(news.add_time));
				DebugLog.logDebug("CircleMemberInfoActivity", "year=" + year);
				// The current year is never labelled. A past year is labelled only on the row
				// recorded for it in yearByNid, or on the first row of that year to be drawn.
				if (year.equals(currentYear)
						|| (yearByNid.containsValue(year) && !yearByNid
								.containsKey(news.nid))) {
					viewHolder.yearView.setVisibility(View.GONE);
				} else {
					if (!yearByNid.containsKey(news.nid)) {
						yearByNid.put(news.nid, year);
					}
					viewHolder.yearView.setVisibility(View.VISIBLE);
					String yearString = year + getResources().getString(R.string.year);
					viewHolder.yearView.setText(yearString);
				}

				// pic_count is parsed as an integer, so a non-numeric value throws here. The
				// number of images loaded follows the row type, not pic_count.
				if (Integer.valueOf(news.pic_count).intValue() > 0) {
					viewHolder.picCountView.setText(String.format(newsImagesFormat,
							news.pic_count));
					if (TYPE_ONE_PIC == type) {
						loadPic(viewHolder.picView, news.pics.get(0));
					} else if (TYPE_MULTI_PIC == type) {
						loadPic(viewHolder.picView, news.pics.get(0));
						loadPic(viewHolder.picView2, news.pics.get(1));
					} else if (TYPE_TWO_PICS_NO_TEXT == type) {
						loadPic(viewHolder.picView, news.pics.get(0));
						loadPic(viewHolder.picView3, news.pics.get(1));
					} else if (TYPE_THREE_PICS_NO_TEXT == type) {
						loadPic(viewHolder.picView, news.pics.get(0));
						loadPic(viewHolder.picView2, news.pics.get(1));
						loadPic(viewHolder.picView3, news.pics.get(2));
					}
				}
				// A trailing space is added to the content before emoticon parsing.
				String spanString = new StringBuilder(news.content).append(" ").toString();
				viewHolder.contentView.setText(FaceParser.getInstance().parse(CircleGroupIdentityActivity.this, spanString, 3));
				viewHolder.circleNameView.setText(String.format(getResources().getString(R.string.come_from_circle),news.circle_name));
			}

			return convertView;

		}

	}

}
