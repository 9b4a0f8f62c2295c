/*
 * Shows one circle's news feed as a paged list and lets the user act on it: write, praise,
 * comment, delete, report, pin and shield posts, switch between sub-circles from a title
 * drop-down, and open circle pages from a popup or options dialog. onCreate runs initViews, which
 * reads the intent extras and builds the popups, dialogs and broadcast receiver, then refreshList,
 * which builds the adapter and requests page one. Each server call packs name/value pairs into an
 * HttpRequester with a callback object built from this activity, most of them posting through
 * uiHandler. Clicks from popups, dialogs and list rows meet in onClick, switched on view id; the
 * affected item travels as a view tag. circleId, rootCircleId, isAllMode, pageParam and newsItems
 * are shared state read by the request builders and listeners.
 */
package app.elvoto.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.adapter.CircleMenuAdapter;
import lww.wecircle.adapter.NewsAdapter;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.CompletionListener;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.AppUpdater;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MyButton;
import lww.wecircle.view.ResizeLayout;
import lww.wecircle.view.ScrollSelectionCallback;
import lww.wecircle.view.TouchListener;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own clicks, options-dialog item clicks, request completion and
 * pull-to-refresh/load-more events; most row-level listeners are separate classes held in fields
 * below.
 */
public class CircleNewsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		CompletionListener, XListViewListener {
	/**
	 * Overwritten from the "model" intent extra; values 1, 2, 5, 6 and 7 change behaviour below,
	 * with 1 treated like the friends circle.
	 */
	int model = 2;
	/**
	 * The id "1" is special throughout: it forces model 1 when writing news, opens the friends
	 * member list and uses the user's own background for the QR page.
	 */
	String circleId = "1";
	/**
	 * "0" means no root circle; initViews replaces it only in model 2 when a non-empty root id is
	 * passed.
	 */
	String rootCircleId = "0";
	/**
	 * True while the synthetic "all" entry of the root circle is selected; it adds type=3 to the
	 * news request and routes the title-right button to the manager screen.
	 */
	boolean isAllMode = false;
	ArrayList<AllNewsItem> newsItems;
	NewsAdapter newsAdapter;
	PopupWindow operationPopup;
	PopupWindow menuPopup;
	PopupWindow largeImagePopup;

	int[] location;
	/**
	 * Page size sent with every news request through resetPageParam.
	 */
	private final int pageSize = 10;
	boolean needsRefresh = true;

	String circleTitle;
	/**
	 * Forwarded as the user's card identity to the members screen and to chat.
	 */
	String cardName, cardAvatar;

	/**
	 * Rebuilt by setMenuVisibility on each call and shown from the title-right button, so that
	 * method must run before the button is pressed.
	 */
	private Dialog optionsDialog;
	/**
	 * Replaced, not reset in place, by resetPageParam; the same instance is handed to the page
	 * callback and read by onFinished and finishLoadMore.
	 */
	UrlReqPaginationParam pageParam;
	/**
	 * Shared by comment deletion and author shielding; the tag on its yes button decides which one
	 * onClick runs.
	 */
	YesOrNoDialog deleteCommentDialog;

	/**
	 * Its content view's tag holds the AllNewsItem that openMembers, openRelativeCircle,
	 * openQrCode and openNotices read.
	 */
	PopupWindow circleActionsPopup;
	Handler handler;
	Uri imageUri;
	private ResizeLayout drawerLayout;

	/**
	 * Flattened circle tree in pre-order; after loadCircleTree, index 0 is the synthetic "all"
	 * entry and index 1 the first top-level circle.
	 */
	private List<CirGroupDataItem> circleGroups;
	private PopupWindow groupPopup;
	// 群组菜单的Adapter
	private CircleMenuAdapter groupAdapter;
	/**
	 * Registered once in initViews for ten actions and unregistered in onDestroy.
	 */
	private NewsBroadcastReceiver updateReceiver;
	XListView newsList;

	int pendingStateA;
	int pendingStateB;
	String pendingText = "";

	/**
	 * Emoji chooser panel; its visibility decides what hideActionButton and showOrHideFaceUI do.
	 */
	View faceChooseView;

	ScrollSelectionCallback swipeCallback = new CircleNewsScrollCallback(this);

	/**
	 * Only starts an app update check, so every call of refreshList triggers one.
	 */
	private void initPermissions(){
		//app检测更新
		new AppUpdater(this).checkUpdate(1);
	}
	
	/**
	 * Pairs the i-th string of the circle_options array with the i-th icon and keeps the pair
	 * unless the icon is in the passed list, which holds options to leave out. The string array
	 * must have at most six entries or the icon lookup overruns. Example: passing the QR and info
	 * icons yields four maps: member, sys, asso and noti, each with keys option_resId and
	 * option_text.
	 */
	private List<Map<String, Object>> buildOptionItems(
			final List<Integer> visibleActions) {
		final String[] texts = this.getResources().getStringArray(
				R.array.circle_options);
		final int[] imageResIds = new int[] { R.drawable.option_circle_member,
				R.drawable.option_circle_sys, R.drawable.option_circle_asso,
				R.drawable.option_circle_noti, R.drawable.option_circle_info,
				R.drawable.option_circle_qr };
		final List<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < texts.length; i++) {
			if (!containsOption(visibleActions, imageResIds[i])) {
				Map<String, Object> menuItem = new HashMap<String, Object>();
				menuItem.put("option_resId", imageResIds[i]);
				menuItem.put("option_text", texts[i]);
				menuItems.add(menuItem);
			}
		}
		return menuItems;
	}

	/**
	 * Needs circleActionsPopup from initViews. A flag equal to 1 shows its popup row and dialog
	 * option; any other value hides them. action5 is always shown and the member option is never
	 * excluded.
	 */
	final void setMenuVisibility(int qrCode, int notice, int member, int info,
			int canwrite, int sys, int relative, int role,
			int category, int memberCount) {
		circleActionsPopup.getContentView().findViewById(R.id.action7)
				.setVisibility(notice == 1 ? View.VISIBLE : View.GONE);

		circleActionsPopup.getContentView().findViewById(R.id.action5)
				.setVisibility(View.VISIBLE);
		circleActionsPopup.getContentView().findViewById(R.id.action4)
				.setVisibility(relative == 1 ? View.VISIBLE : View.GONE);
		// && binds tighter than ||, so the button is hidden when role and canwrite are both 2, or
		// whenever category is 2; role 2, canwrite 1, category 2 still hides it.
		if (role == 2 && canwrite == 2 || category == 2) {
			hideWriteNewsButton();
		} else {
			showWriteNewsButton();
		}
		circleActionsPopup.getContentView().findViewById(R.id.action2)
				.setVisibility(info == 1 ? View.VISIBLE : View.GONE);

		circleActionsPopup.getContentView().findViewById(R.id.action3)
				.setVisibility(qrCode == 1 ? View.VISIBLE : View.GONE);
		// 右上角菜单按钮控制
		List<Integer> visibleActions = new ArrayList<Integer>();
		// Icons collected here are the ones buildOptionItems drops from the options dialog.
		if (qrCode != 1) {
			visibleActions.add(new Integer(R.drawable.option_circle_qr));
		}
		if (info != 1) {
			visibleActions.add(new Integer(R.drawable.option_circle_info));
		}

		if (relative != 1) {
			visibleActions.add(new Integer(R.drawable.option_circle_asso));
		}
		if (sys != 1) {
			visibleActions.add(new Integer(R.drawable.option_circle_sys));
		}

		if (notice != 1) {
			visibleActions.add(new Integer(R.drawable.option_circle_noti));
		}

		optionsDialog = UiTools.createCircleOperateDialog(this, this,
				buildOptionItems(visibleActions));
	}

	/**
	 * Linear scan over unboxed Integers; an empty list returns false, so nothing is excluded.
	 */
	private boolean containsOption(List<Integer> visibleActions, int optionRes) {
		for (int res : visibleActions) {
			if (res == optionRes) {
				return true;
			}
		}
		return false;
	}

	/**
	 * All mode needs both the root id and the localized "all" name, which only the synthetic first
	 * entry of circleGroups has. In all mode the title is "(" + all + ")" plus the name at index
	 * 1, so the list needs at least two entries; the title is limited to 9 characters. The list
	 * then restarts at page 1.
	 */
	void switchCircle(String id, String name) {
		if (id.equals(rootCircleId)
				&& name.equals(getResources().getString(R.string.all))) {
			isAllMode = true;
		} else {
			isAllMode = false;
		}
		setTitleTextWithLimit(isAllMode ? "("
				+ getResources().getString(R.string.all) + ")"
				+ circleGroups.get(1).name : name, 9);
		circleId = id;
		reloadNews(circleId);
	}

	/**
	 * The parameter circleId shadows the field and becomes the id of the "all" entry. Example:
	 * [{"circle_id":"5","child":[{"circle_id":"6"}]}] gives [all, 5 at level 0, 6 at level 1 under
	 * 5]. An empty array leaves the list empty and makes the title inert; a parse error leaves
	 * whatever was added so far. The adapter is notified either way.
	 */
	final void loadCircleTree(String circleId, String jsonData) {
		circleGroups.clear();
		TextView titletextView = ((TextView) findViewById(R.id.titletext));
		// The drop-down popup is created once and reused across reloads.
		if (groupPopup == null) {
			groupPopup = UiTools.createMainTopMenuPopup(this, 0, groupAdapter,
					this);
		}
		try {
			JSONArray jsonarr = new JSONArray(jsonData);
			if (jsonarr.length() > 0) {
				for (int i = 0; i < jsonarr.length(); i++) {
					parseCircleTree(jsonarr.getJSONObject(i),
							String.valueOf(-1), 0);
				}
				DebugLog.logDebug("CircleNewsActivity",
						"root_circle_id=" + circleId);
				// Inserted at index 0 after parsing so that switchCircle can find the first real
				// circle at index 1.
				CirGroupDataItem topData = new CirGroupDataItem(circleId,
						String.valueOf(-1), 0, 1, 0, true);
				topData.setCircle_name(getResources()
						.getString(R.string.all));
				circleGroups.add(0, topData);
				titletextView.setOnClickListener(this);
				titletextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.menu_tag_down, 0);

			} else {
				titletextView.setOnClickListener(null);
				titletextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds the node before recursing, so parents precede children and each child's level is its
	 * parent's plus one. A missing "child" key reads as an empty array. An error inside one node
	 * is caught in that node's call, so its siblings still load. Items already in the list by
	 * equals are not added again, but their children are still parsed.
	 */
	private void parseCircleTree(JSONObject jsonobj, String parentId, int level) {
		CirGroupDataItem data = new CirGroupDataItem();
		try {

			data.setCircle_id(jsonobj.getString("circle_id"));
			data.setCircle_name(jsonobj.getString("circle_name"));

			data.setParendId(parentId);
			data.setType(1);
			data.setLevel(level);
			data.setExpanded(true);
			// The children are read as a string and parsed again into an array.
			String child = jsonobj.has("child") ? jsonobj.getString("child")
					: "[]";
			JSONArray childrenarr = new JSONArray(child);
			data.setChildren(childrenarr.length());
			if (!circleGroups.contains(data)) {
				circleGroups.add(data);
			}

			if (childrenarr.length() > 0) {
				int subLevel = level + 1;
				for (int i = 0; i < childrenarr.length(); i++) {
					parseCircleTree(childrenarr.getJSONObject(i),
							data.getCircle_id(), subLevel);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always restarts at page 1 with a fresh pageParam.
	 */
	private void reloadNews(String circleId) {
		resetPageParam();
		loadNewsPage(circleId, pageParam);
	}

	/**
	 * The friends circle "1" always gets model 1; other circles get this screen's model. Request
	 * code 100 brings onActivityResult back here to reload when a news item was sent.
	 */
	private void openWriteNews(String circle_id) {
		Intent intent = new Intent(this, WriteNewsActivity.class);

		if (circle_id.equals("1")) {
			intent.putExtra("model", 1);
		} else {
			intent.putExtra("model", model);
		}
		intent.putExtra("circle_id", circle_id);
		startActivityForResult(intent, 100);
	}

	/**
	 * Matches are collected first and removed afterwards, so the list is not changed while it is
	 * iterated; items with a null user or circle id never match.
	 */
	final void removeNewsByUser(String userId, String circleId) {
		List<AllNewsItem> toRemoved = new ArrayList<AllNewsItem>();
		for (AllNewsItem it : newsItems) {
			if (it.user_id != null && it.user_id.equals(userId)
					&& it.circle_id != null && it.circle_id.equals(circleId))
				toRemoved.add(it);
		}
		newsItems.removeAll(toRemoved);
		newsAdapter.notifyDataSetChanged();
	}

	// --------------------------http request-----------------------------------------------
	void loadNewsPage(String circle_id, UrlReqPaginationParam pParam) {

		showLoading(true, -1);
		StringBuffer buffer = new StringBuffer(App.baseUrl).append("/Api/News/CircleNewsListNew");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("circle_id", circle_id));
		nvps.add(new BasicNameValuePair("page", String.valueOf(pParam
				.getCurrentpage())));
		nvps.add(new BasicNameValuePair("pagesize", String.valueOf(pParam
				.getPagesize())));
		// type=3 asks for the combined feed only when a root exists, the root is selected and all
		// mode is on.
		if (!rootCircleId.equals("0") && circle_id.equals(rootCircleId)
				&& isAllMode) {
			nvps.add(new BasicNameValuePair("type", "3"));
		}
		new HttpRequester(this, nvps, true, true, new CircleNewsPageHandler(
				this, pParam, circle_id), uiHandler).send(buffer.toString());
	}

	private void setTopNews(AllNewsItem it) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/News/CircleNews_SetTop";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", it.circle_id));
		nvps.add(new BasicNameValuePair("news_id", it.nid));
		new HttpRequester(this, nvps, true, true, new TopNewsCallback(this, it),
				uiHandler).send(url);
	}

	/**
	 * A null newsId makes this do nothing, with no loading indicator; the popup view goes to the
	 * callback.
	 */
	void receiveNotice(String newsId, String circleId, View popup) {
		if (newsId != null) {
			String url = App.baseUrl + "/Api/Notice/ReceiveNotice";

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("news_id", newsId));
			nvps.add(new BasicNameValuePair("circle_id", circleId));
			showLoading(true, R.string.connecting);

			new HttpRequester(this, nvps, true, true,
					new ReceiveFlowerCallback(this, popup), uiHandler)
					.send(url);
		}
	}

	/**
	 * Sends the given picUrl string as the "image" parameter; onActivityResult passes
	 * PhotoUtils.personBgPath.
	 */
	private void uploadPersonBackground(String picUrl) {
		showLoading(true, R.string.upload_person_imagebg);
		String url = App.baseUrl + "/Api/Circles/UploadUserFrontCover";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("image", picUrl));
		new HttpRequester(this, nvps, true, true,
				new UploadPersonBgCallback2(this), uiHandler).send(url);
	}

	/**
	 * Static and taking the activity explicitly so code outside an instance can call it; sends no
	 * parameters and skips null or empty URLs.
	 */
	static void loadZakerNews(CircleNewsActivity activity, String url) {
		if (url != null && url.length() != 0) {
			new HttpRequester(activity, null, false, false,
					new ZakerNewsResponse(activity), activity.uiHandler).send(url);
		}
	}

	private void openWebPage(String url) {
		if (url != null && url.length() != 0) {
			new HttpRequester(this, null, false, false,
					new OpenWebPageCallback(this), uiHandler).send(url);
		}
	}

	/**
	 * flag 0 uses the Look_Flower endpoint and any other value Recieve_Flower; the result goes to
	 * the same callback class as openWebPage.
	 */
	void receiveFlower(String flowerId, int flag) {
		if (flowerId != null) {
			String url = App.baseUrl + "/Api/Flower/Recieve_Flower";
			if (flag == 0) {
				url = App.baseUrl + "/Api/Flower/Look_Flower";
			}
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("flower_id", flowerId));
			showLoading(true, R.string.connecting);
			new HttpRequester(this, nvps, true, true,
					new OpenWebPageCallback(this), uiHandler).send(url);
		}
	}

	/**
	 * news.user_id must be non-null. When the author is someone else the manager endpoint is used
	 * and circle_id is added; the author's own deletion sends only news_id.
	 */
	private void deleteNews(AllNewsItem news) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/News/DeleteNews";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// 群主或管理员
		if (!news.user_id.equals(UserInfo.getInstance().user_id)) {
			url = App.baseUrl + "/Api/News/MamagerDeleteNew";
			nvps.add(new BasicNameValuePair("circle_id", news.circle_id));
		}
		final String currentnid = news.nid;
		nvps.add(new BasicNameValuePair("news_id", currentnid));
		new HttpRequester(this, nvps, true, true, new DeleteNewsCallback2(this,
				news, currentnid), uiHandler).send(url);
	}

	// 屏蔽圈成员的消息
	void shieldUser(String users, String circleId) {
		String url = new StringBuffer(App.baseUrl).append(
				"/Api/News/ShieldUserNews").toString();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", circleId));
		nvps.add(new BasicNameValuePair("user_id", users));
		nvps.add(new BasicNameValuePair("flag", "1"));
		new HttpRequester(this, nvps, true, true, new ToggleResponseCallback(
				this, users, circleId), null).send(url);
	}

	// 取消圈置顶
	private void cancelTop(AllNewsItem item) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/News/CircleNews_CancelTop";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", item.circle_id));
		nvps.add(new BasicNameValuePair("news_id", item.nid));
		new HttpRequester(this, nvps, true, true,
				new CancelTopCallback(this, item), uiHandler).send(url);
	}

	// *************点赞***************

	void praiseNews(AllNewsItem item) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/News/Zan";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("news_id", item.nid));
		new HttpRequester(this, nvps, true, true,
				new PraiseListCallback2(this, item), uiHandler).send(url);
	}

	// *************评论***************
	private void commentNews(String newsid, String replyUserId,
			String comment_content, int currentCommentCount) {
		showLoading(true, R.string.connecting);
		String url = new StringBuffer(App.baseUrl).append(
				"/Api/News/CommentNews").toString();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("news_id", newsid));
		nvps.add(new BasicNameValuePair("reply_userid", replyUserId));
		nvps.add(new BasicNameValuePair("content", comment_content));
		new HttpRequester(this, nvps, true, true, new ReviewSendCallback(this,
				currentCommentCount, newsid), uiHandler).send(url);
	}

	/**
	 * Only comment_id goes to the server; newsId and the row index go to the callback.
	 */
	void deleteComment(String newsId, String replyId, String index) {
		showLoading(true, R.string.connecting);
		String url = new StringBuffer(App.baseUrl).append(
				"/Api/News/DeleteComment").toString();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("comment_id", replyId));
		new HttpRequester(this, nvps, true, true, new ReviewDeleteCallback(
				this, newsId, replyId, index), uiHandler).send(url);
	}

	/**
	 * Repeat reports are checked in the default preferences under "userId-newsId-reportedUserId",
	 * e.g. user 7, news 42, reported user 9 gives "7-42-9"; a missing "id" becomes "null". With
	 * the key present, no request is sent and a toast is shown; ReportCallback receives the prefs
	 * and the key.
	 */
	private void reportNews(String newsId, String reportedUserId) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/ReportUser/ReportNews";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("news_id", newsId));
		nvps.add(new BasicNameValuePair("reported_user_id", reportedUserId));
		SharedPreferences sp = ((App) getApplication()).getDefaultPrefs();
		String userId = sp.getString("id", null);
		final String key = userId + "-" + newsId + "-" + reportedUserId;
		String param = sp.getString(key, null);
		if (param == null) {
			new HttpRequester(this, nvps, true, true, new ReportCallback(this,
					sp, key), uiHandler).send(url);
		} else {
			dismissPopup(operationPopup);
			showLoading(false, R.string.connecting);
			ToastUtil.showToast((Context) this,
					getString(R.string.repeat_to_report), Toast.LENGTH_LONG);
		}
	}

	/**
	 * The button is made once and added to the bottom bar; later calls only make it visible again.
	 */
	private void showWriteNewsButton() {
		View button = findViewById(R.id.write_news);
		if (button == null) {
			button = new TextView(this);
			button.setId(R.id.write_news);
			button.setOnClickListener(this);

			((TextView) button).setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.write_news_s, 0, 0);
			((TextView) button).setGravity(Gravity.CENTER);

			addBottomView(button, R.id.basebottom);
		} else {
			button.setVisibility(View.VISIBLE);
		}
	}

	private void hideWriteNewsButton() {
		View button = findViewById(R.id.write_news);
		if (button != null)
			button.setVisibility(View.GONE);
	}

	/**
	 * The popup tag must be set before this runs; refreshList sets it only in model 1. The friends
	 * branch checks the item's circle id, the other branch passes the field circleId.
	 */
	private void openMembers() {
		AllNewsItem it = (AllNewsItem) circleActionsPopup.getContentView()
				.getTag();
		if (it.circle_id.equals("1")) {
			Intent intent = new Intent(this, MyFCMembersActivity.class);
			intent.putExtra("buttomtitleHeight", 0);
			startActivity(intent);

		} else {
			Intent intent = new Intent(this, CircleMembersActivity.class);
			intent.putExtra("circleid", circleId);
			intent.putExtra("circlename", this.circleTitle);
			intent.putExtra("circle_card_avatar", cardAvatar);
			intent.putExtra("circle_card_name", cardName);
			intent.putExtra("model", model);
			startActivity(intent);
		}

	}

	private void openRelativeCircle() {
		AllNewsItem it = (AllNewsItem) circleActionsPopup.getContentView()
				.getTag();
		Intent intent = new Intent(this, RelativeCircleActivity.class);
		intent.putExtra("circleid", circleId);
		intent.putExtra("circle_permission", it.circle_permission);
		intent.putExtra("circle_name", it.circle_name);
		startActivity(intent);
	}

	/**
	 * Request code 800 lets onActivityResult update the title or close this screen.
	 */
	final void openCircleData() {
		Intent intent = new Intent(this, CircleDataActivity.class);
		intent.putExtra("circleId", circleId);
		startActivityForResult(intent, 800);
	}

	/**
	 * For circle "1" the user's own background and model 2 are sent; any other circle sends its
	 * key, name and signature image with model 1.
	 */
	private void openQrCode() {
		AllNewsItem it = (AllNewsItem) circleActionsPopup.getContentView()
				.getTag();
		Intent intent = new Intent(this, RQCodeCircleActivity.class);
		intent.putExtra("circleid", circleId);
		if (circleId.equals("1")) {
			intent.putExtra("signnature_image",
					UserInfo.getInstance().persion_bg_url);
			intent.putExtra("model", 2);
		} else {
			intent.putExtra("circle_key", it.circle_key);
			intent.putExtra("circlename", it.circle_name);
			intent.putExtra("signnature_image", it.signnature_image_url);
			intent.putExtra("model", 1);
		}
		startActivity(intent);
	}

	private void openNotices() {
		AllNewsItem it = (AllNewsItem) circleActionsPopup.getContentView()
				.getTag();
		Intent intent = new Intent(this, CirNoticesActivity.class);

		intent.putExtra("circle_id", circleId);
		intent.putExtra("circle_name", it.circle_name);
		intent.putExtra("circle_permission", it.circle_permission);
		startActivity(intent);
	}

	private void openManager() {
		Intent intent = new Intent(this, CirGroupManagerActivity.class);
		intent.putExtra("circleid", circleId);
		intent.putExtra("model", 1);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	/**
	 * Page 1 with pageSize rows.
	 */
	private void resetPageParam() {
		pageParam = new UrlReqPaginationParam(1, pageSize, true, false, 0);
	}

	/**
	 * initViews must run before refreshList, which uses the list view, popups and item list it
	 * creates; hideActionButton runs last because it reads faceChooseView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.circlenews);

		initViews();
		refreshList();

		hideActionButton();
	}

	/**
	 * Needs intent extras to be present, or getExtras() returns null and the calls on it throw.
	 */
	private void initViews() {
		circleId = getIntent().getExtras().getString("circle_id");
		DebugLog.logDebug("CircleNewsActivity", "circle_id=" + circleId);
		circleTitle = getIntent().getExtras().getString("titlename");
		model = getIntent().getExtras().getInt("model");
		menuPopup = UiTools.createNewsOperatePopup(this, this);
		operationPopup = UiTools.createConfirmMenuPopup(this,
				R.string.delete_comfirm, this);

		circleActionsPopup = UiTools.createCirActionsPopup(this, this);

		// Models 1, 5 and 6 hide the circle-data row; 5 and 6 also hide the QR row, while model 1
		// keeps it.
		if (model == 1 || model == 5 || model == 6) {
			circleActionsPopup.getContentView().findViewById(R.id.action2)
					.setVisibility(View.GONE);
			if (model != 1) {
				circleActionsPopup.getContentView().findViewById(R.id.action3)
						.setVisibility(View.GONE);
			}

		}
		if (model == 1) {
			((TextView) circleActionsPopup.getContentView().findViewById(
					R.id.action1)).setText(getResources().getString(
					R.string.friends));// 修改文字
		}
		if (model == 2) {
			// 获取root circle id
			String rootCirID = getIntent().getExtras().getString(
					"root_circle_id");
			// A non-"0" root id starts the screen in all mode.
			if (rootCirID != null && rootCirID.length() > 0) {
				rootCircleId = rootCirID;
				if (!rootCircleId.equals("0")) {
					isAllMode = true;
				}
			}
		}
		findViewById(R.id.title).setOnTouchListener(
				new TouchListener(swipeCallback));
		findViewById(R.id.titleright_action2).setVisibility(View.VISIBLE);

		((MyButton) findViewById(R.id.send))
				.setOnTouchDownClickListener(CircleNewsActivity.this);
		faceChooseView = findViewById(R.id.ll_facechoose);
		largeImagePopup = UiTools.createPhotoPopupWithLargeImage(this,
				-1, 1, 0, this);
		deleteCommentDialog = new YesOrNoDialog(this,
				getString(R.string.delmycomment), null,
				new ConfirmDialogListener2(CircleNewsActivity.this));

		circleGroups = new ArrayList<CirGroupDataItem>();
		groupAdapter = new CircleMenuAdapter(this, circleGroups, this);
		((TextView) findViewById(R.id.titleright)).setVisibility(View.VISIBLE);
		setTitleBackground(R.drawable.title_bg, 1);
		handler = new Handler();
		location = new int[2];
		newsItems = new ArrayList<AllNewsItem>();

		newsList = (XListView) findViewById(R.id.newslist);

		newsList.setCacheColorHint(0);
		newsList.setPullLoadEnable(true);
		newsList.setXListViewListener(this);
		// refreshList replaces this listener with listItemClickListener.
		newsList.setOnItemClickListener(itemClickListener);

		// The null check keeps a second pass from registering another receiver.
		if (updateReceiver == null) {

			updateReceiver = new NewsBroadcastReceiver(CircleNewsActivity.this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("cn.wec.circle.update");
			filter.addAction("cn.wec.create.circle.update");
			filter.addAction("has_changed_head");
			filter.addAction("update_review");
			filter.addAction("update_delete_myreview");
			filter.addAction("remove_new_detail_state");
			filter.addAction("feedback");
			filter.addAction("has_changed_signnature_image");
			filter.addAction("update_notice_state");
			filter.addAction("delete_circle_call_back");
			registerReceiver(updateReceiver, filter);
		}

		drawerLayout = ((ResizeLayout) findViewById(R.id.drawer_layout));
		drawerLayout
				.setOnResizeListener(new KeyboardLayoutListener2(
						CircleNewsActivity.this));
	}

	// 初始化data
	final void refreshList() {
		resetPageParam();
		initPermissions();
		setTitleLeftIcon(R.drawable.title_back, true, this);
		if (model == 1 || circleId.equals("1")) {
			circleTitle = getString(R.string.my_friends_cir);
		}

		// 0: the root circle is shown together with all of its sub circles
		int listMode;
		if (!circleId.equals("1") && !rootCircleId.equals("0")
				&& circleId.equals(rootCircleId)) {
			listMode = 0;
		} else {
			listMode = 1;
		}
		setTitleTextWithLimit(listMode == 0 ? "("
				+ getResources().getString(R.string.all) + ")" + circleTitle
				: circleTitle, 9);

		// Model 1 first adds a header row built from the current user's profile background, avatar
		// and nick name, and tags the actions popup with it for the open* methods; the adapter
		// setup is otherwise the same in both branches.
		if (this.model == 1) {
			AllNewsItem item = new AllNewsItem(0,
					UserInfo.getInstance().persion_bg_url,
					UserInfo.getInstance().avatar,
					UserInfo.getInstance().nick_name, "", "1", "",
					model == 1 ? 1 : 2,
					1, -1, null, "-1", null, "-1",
					0, 2, 2,
					getString(R.string.c_members), 2);
			newsItems.add(item);

			circleActionsPopup.getContentView().setTag(item);
			newsAdapter = new NewsAdapter(CircleNewsActivity.this, model,
					listMode, newsList, newsItems, clickListener,
					longClickListener, replyClickListener, zanClickListener,
					reportClickListener, noticeClickListener,
					deleteClickListener, moreLongClickListener,
					memberClickListener, flowerClickListener,
					commentClickListener, chatClickListener,
					openClickListener, settopClickListener, this);
			newsList.setAdapter(newsAdapter);
			newsList.setOnItemClickListener(listItemClickListener);
		} else {
			newsAdapter = new NewsAdapter(CircleNewsActivity.this, model,
					listMode, newsList, newsItems, clickListener,
					longClickListener, replyClickListener, zanClickListener,
					reportClickListener, noticeClickListener,
					deleteClickListener, moreLongClickListener,
					memberClickListener, flowerClickListener,
					commentClickListener, chatClickListener,
					openClickListener, settopClickListener, this);
			newsList.setAdapter(newsAdapter);
			newsList.setOnItemClickListener(listItemClickListener);
		}

		loadNewsPage(circleId, pageParam);

	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * While the emoji chooser is open the action button is dismissed instead of running the base
	 * behaviour.
	 */
	@Override
	public void hideActionButton() {
		if (faceChooseView.getVisibility() == View.VISIBLE) {
			dismissActionButton();
		} else {
			super.hideActionButton();
		}
	}

	@Override
	public void onBackPressed() {
		if (deleteCommentDialog.isShowing()) {
			deleteCommentDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Only ACTION_DOWN outside the emoji chooser is intercepted. The emoji button and send button
	 * get onTouchDown, and taps on the text field pass through. A tap anywhere else is dispatched
	 * first, then the chooser and smiley row are hidden, the write button is shown and load-more
	 * is re-enabled; the result of the dispatch is returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			RelativeLayout facechooser = ((RelativeLayout) findViewById(R.id.ll_facechoose));

			if (!CommonUtils.isTouchInView(facechooser, event)) {
				mImageView openbq = ((mImageView) findViewById(R.id.bq));
				MyButton send = ((MyButton) findViewById(R.id.send));
				EditText edittext = ((EditText) findViewById(R.id.edittext));
				if (CommonUtils.isTouchInView((View) openbq, event)) {
					openbq.onTouchDown();
				} else if (CommonUtils.isTouchInView(send, event)) {
					send.onTouchDown();
				} else if (CommonUtils.isTouchInView(edittext, event)) {
					DebugLog.logDebug("all", "123");
				} else {
					DebugLog.logDebug("all", "456");
					boolean handled = super.dispatchTouchEvent(event);
					facechooser.setVisibility(View.GONE);

					findViewById(R.id.smilell).setVisibility(View.GONE);

					showWriteNews();

					newsAdapter.setLoadMoreEnabled(true);
					return handled;

				}

			}
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * The news item is tagged on oper_name and the flag on cancel; onClick reads them, with "1"
	 * deleting and "2" reporting. Calling again while it is showing closes it.
	 */
	public void showOperationPopup(AllNewsItem news, String flag, int resid) {
		operationPopup.getContentView().findViewById(R.id.oper_name)
				.setTag(news);
		operationPopup.getContentView().findViewById(R.id.cancel)
				.setTag(flag);
		((TextView) operationPopup.getContentView().findViewById(R.id.oper_name))
				.setText(resid);
		// 关闭menuPopup窗口
		dismissPopup(menuPopup);
		if (operationPopup.isShowing()) {
			operationPopup.dismiss();
		} else {
			operationPopup.showAtLocation(
					(View) findViewById(R.id.drawer_layout), Gravity.CENTER,
					0, 0);
		}
	}

	/**
	 * Both refresh and load-more defer the work 200 ms to a runnable.
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new RefreshRunnable2(this), 200L);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreRunnable2(this), 200L);
	}

	/**
	 * Skipped while pageParam is null; otherwise clears the loading flag and closes the list's
	 * refresh and load-more states.
	 */
	@Override
	public void onFinished() {
		if (pageParam != null) {
			pageParam.setIsloading(false);
			finishLoadMore();
		}
	}

	/**
	 * The footer hint depends on whether pageParam reports more pages; a scroll task follows 500
	 * ms later.
	 */
	final void finishLoadMore() {
		newsList.stopRefresh();
		newsList.stopLoadMore();
		if (pageParam.isHasmore())
			newsList.getXListViewFooter().setmHintViewText(
					R.string.xlistview_footer_hint_normal);
		else
			newsList.getXListViewFooter().setmHintViewText(
					R.string.loaded_finish);
		delayedListFinish();
	}

	private void delayedListFinish() {
		handler.postDelayed(new ScrollToTopTask(this), 500L);
	}

	final void removeNetworkNotice() {
		// 删除断线提示框
		RelativeLayout body = (RelativeLayout) findViewById(R.id.drawer_layout);

		View networkNotice = body.findViewById(R.id.networknotice);

		if (networkNotice != null) {
			body.removeView(networkNotice);
		}
	}

	/**
	 * Codes 3 and 2 crop a picked or captured photo to the minimum screen size by half of it (720
	 * gives 720x360). Code 4 decodes the crop, saves it as JPEG quality 90 and uploads it as the
	 * personal background in model 1, else as the circle background. Code 100 needs non-null data;
	 * code 800 may rename the title, limited to 6 characters, or finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				imageUri = PhotoUtils.cropPhoto(
						this,
						data.getData(),
						((App) getApplication()).getMinScreenSize(),
						((App) getApplication()).getMinScreenSize() / 2, 2, 1);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				imageUri = PhotoUtils.cropTmpPhoto(
						this,
						((App) getApplication()).getMinScreenSize(),
						((App) getApplication()).getMinScreenSize() / 2, 2, 1);
			}
			break;
		case 4:
			if (data != null) {
				if (resultCode == RESULT_OK && imageUri != null) {
					Bitmap inputBmp = BitmapUtils.decodeUri(this, imageUri);
					if (model == 1) {
						BitmapUtils.saveBitmap(PhotoUtils.photoDir,
								"persion_bg_url.jpg", inputBmp, 90, true);
						uploadPersonBackground(PhotoUtils.personBgPath);
					} else {
						BitmapUtils.saveBitmap(PhotoUtils.photoDir,
								"circle.jpg", inputBmp, 90, true);
						uploadCircleBackground(circleId, PhotoUtils.circlePath);

					}
				}
			} else {
				// A crop result without data returns before super.onActivityResult runs.
				return;
			}
			break;

		case 100:
			Bundle bundle = data.getExtras();
			int tag = bundle.getInt("sendnews_tag");
			if (tag == 1) {
				resetPageParam();
				loadNewsPage(circleId, pageParam);
			}
			break;

		case 800:
			if (resultCode == RESULT_OK) {
				circleTitle = data.getExtras().getString("circlename");
				int refeashState = data.getExtras().getInt("model");
				if (circleTitle != null && circleTitle.length() > 0)
					setTitleTextWithLimit(circleTitle, 6);

				if (refeashState == 1) {
					finish();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * These listener objects are built during construction with this activity. refreshList passes
	 * several to the adapter in constructor order; field and class names differ, so trace a click
	 * by the class, not the field name.
	 */
	PopupWindow.OnDismissListener dismissListener = new MenuDismissListener(this);

	View.OnClickListener clickListener = new ImagePopupClickListener(this);

	View.OnLongClickListener longClickListener = new EmptyLongClickListener(this);

	private void uploadCircleBackground(String circleId, String picUrl) {
		showLoading(true, R.string.upload_circle_imagebg);
		String url = App.baseUrl + "/Api/Circles/UploadCircleFrontcover";
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("circle_id", circleId));
		nvps.add(new BasicNameValuePair("image", picUrl));
		new HttpRequester(this, nvps, true, true,
				new UploadCircleBgCallback2(this), uiHandler).send(url);
	}

	View.OnClickListener replyClickListener = new CircleInfoClickListener(this);
	View.OnClickListener shareClickListener = new GroupChatClickListener(this);

	View.OnClickListener deleteClickListener = new MembersClickListener(this);

	View.OnClickListener openClickListener = new SmileyToggleListener(this);

	View.OnClickListener settopClickListener = new ReviewClickListener3(this);

	View.OnClickListener chatClickListener = new CircleNewsItemClickListener(this);

	/**
	 * 列表条目单击事件监听
	 */
	AdapterView.OnItemClickListener itemClickListener = new CircleItemClickListener3(this);

	View.OnLongClickListener moreLongClickListener = new NewsLongClickListener(this);

	View.OnClickListener flowerClickListener = new NewsMenuClickListener(this);

	View.OnClickListener reportClickListener = new CircleClickListener(this);

	/**
	 * 列表条目单击事件
	 */
	AdapterView.OnItemClickListener listItemClickListener = new NewsItemClickListener(
			this);

	View.OnClickListener zanClickListener = new NewsDetailClickListener2(this);

	View.OnClickListener commentClickListener = new NewsActionClickListener2(this);

	View.OnClickListener noticeClickListener = new NewsCommentClickListener(this);
	View.OnClickListener memberClickListener = new FlowerClickListener2(this);

	// handler passed to the http requests of this screen
	Handler uiHandler = new CircleNewsHandler(this);

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * When hiding, the chooser is set GONE before hideActionButton runs, so the override falls
	 * through to the base behaviour; when showing, the action button is dismissed. The soft
	 * keyboard is hidden in both cases.
	 */
	public void showOrHideFaceUI(View v) {

		if (faceChooseView.getVisibility() == View.VISIBLE) {

			faceChooseView.setVisibility(View.GONE);
			hideActionButton();
		} else {

			faceChooseView.setVisibility(View.VISIBLE);
			dismissActionButton();
		}
		UiTools.hideSoftInput(CircleNewsActivity.this, v);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		AllNewsItem item;
		switch (v.getId()) {

		case R.id.action1:
			openMembers();
			break;
		case R.id.action2:
			openCircleData();
			break;
		case R.id.action3:
			openQrCode();
			break;
		case R.id.action4:
			openRelativeCircle();
			break;
		case R.id.action5:
			openManager();
			break;
		case R.id.action7:
			openNotices();
			break;
		// Outside the friends circle only model 7 opens the write screen; other models do nothing
		// here.
		case R.id.begin_send:
			if (circleId.equals("1")) {
				Intent intent = new Intent(this, MyFCMembersActivity.class);
				intent.putExtra("buttomtitleHeight", 0);
				startActivity(intent);
			} else {
				if (model == 7) {
					openWriteNews(circleId);
				}

			}
			break;
		// The news item comes from the menu popup's cancel view tag, a sibling of the clicked
		// view.
		case R.id.chat:
			item = (AllNewsItem) ((View) v.getParent()).findViewById(
					R.id.news_menu_cancel).getTag();
			Intent chatIntent = new Intent(this, ChatActivity.class);
			chatIntent.putExtra("userid", item.user_id);
			chatIntent.putExtra("avatar", item.avatar);
			chatIntent.putExtra("nick_name", item.nick_name);
			chatIntent.putExtra("mnick_name", cardName);
			chatIntent.putExtra("mavatar", cardAvatar);
			chatIntent.putExtra("circle_id", item.circle_id);
			chatIntent.putExtra("circle_name", item.circle_name);
			startActivity(chatIntent);
			dismissPopup(menuPopup);

			break;
		case R.id.write_news:
			openWriteNews(circleId);

			break;
		case R.id.networknotice:
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		case R.id.news_del:
			showOperationPopup(((AllNewsItem) menuPopup.getContentView()
					.findViewById(R.id.news_menu_cancel).getTag()), "1",
					R.string.delete_comfirm);
			break;
		case R.id.news_report:
			AllNewsItem news = (AllNewsItem) ((View) v.getParent())
					.findViewById(R.id.news_menu_cancel).getTag();
			showOperationPopup(news, "2", R.string.report_confirm);
			break;
		case R.id.no_longer_see_ta:
			AllNewsItem it = (AllNewsItem) ((View) v.getParent())
					.findViewById(R.id.news_menu_cancel).getTag();
			View deleteview = deleteCommentDialog.getContentView();

			deleteview.findViewById(R.id.yes).setTag(it);

			((TextView) deleteview.findViewById(R.id.text_et))
					.setVisibility(View.GONE);
			((TextView) deleteview.findViewById(R.id.pop_tag))
					.setText(getString(R.string.confirm_shelid_user));
			((TextView) deleteview.findViewById(R.id.pop_tag))
					.setVisibility(View.VISIBLE);
			if (deleteCommentDialog.isShowing()) {
				deleteCommentDialog.dismiss();
			} else {
				deleteCommentDialog.show();
			}
			dismissPopup(menuPopup);
			break;
		case R.id.no:
			if (deleteCommentDialog.isShowing()) {
				deleteCommentDialog.dismiss();
			}
			break;
		// A ReviewListItem tag deletes that comment, using the parent's Integer tag as the row
		// index; an AllNewsItem tag shields its author.
		case R.id.yes:
			Object target = v.getTag();
			if (target instanceof ReviewListItem) {
				ReviewListItem reItem = (ReviewListItem) target;
				int index = (Integer) ((View) v.getParent()).getTag();
				deleteComment(reItem.news_id, reItem.id, String.valueOf(index));
			} else if (target instanceof AllNewsItem) {
				AllNewsItem authorNews = ((AllNewsItem) target);

				shieldUser(authorNews.user_id, authorNews.circle_id);
			}

			if (deleteCommentDialog.isShowing()) {
				deleteCommentDialog.dismiss();
			}
			break;
		case R.id.titleleft:
			finish();
			break;
		case R.id.send:
			String review_content = ((EditText) findViewById(R.id.edittext))
					.getText().toString().trim();
			DebugLog.logDebug("AllNewsActivity", "comment="
					+ review_content);
			Object replyObj = v.getTag();

			// Empty input or exactly "0" is rejected with a toast.
			if (review_content.length() > 0 && !(review_content.equals("0"))) {
				if (replyObj instanceof AllNewsItem) {
					item = (AllNewsItem) replyObj;
					commentNews(item.nid, item.user_id, review_content,
							item.comment_count);
				} else if (replyObj instanceof ReviewListItem) {
					ReviewListItem rItem = (ReviewListItem) replyObj;
					int rindex = (Integer) ((View) v.getParent()).getTag();
					commentNews(rItem.news_id, rItem.from_userid,
							review_content, rindex);
				}
			} else {
				ToastUtil.showToast((Context) CircleNewsActivity.this,
						getString(R.string.input_newsreview_content),
						Toast.LENGTH_SHORT);
			}

			break;

		case R.id.titletext:

			if (groupPopup.isShowing()) {
				groupPopup.dismiss();
			} else {
				((TextView) findViewById(R.id.titletext))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.menu_tag_up, 0);
				// Centers the popup under the title: a 400 px popup under a 200 px title is
				// shifted by -100.
				showPopupAsDropDownWithListener(groupPopup, R.id.titletext,
						-(groupPopup.getWidth() - UiTools.measureViewWidth(v)) / 2,
						0, dismissListener);
			}

			break;

		// At the root in all mode the manager screen opens directly; otherwise optionsDialog must
		// have been built by setMenuVisibility.
		case R.id.titleright:
			if (!rootCircleId.equals("0") && circleId.equals(rootCircleId)
					&& isAllMode) {
				openManager();
			} else {
				optionsDialog.show();
			}

			break;

		case R.id.titleright_action2:
			if (!circleId.equals("1")) {
				openCircleData();
			}
			break;
		// The flag read from the cancel view decides: "1" deletes, "2" reports, and other values
		// do nothing.
		case R.id.oper_name:
			AllNewsItem newsItem = (AllNewsItem) v.getTag();
			String flag = (String) ((View) v.getParent()).findViewById(
					R.id.cancel).getTag();
			if (flag.equals("1")) {
				deleteNews(newsItem);
			}
			if (flag.equals("2")) {
				reportNews(newsItem.nid, newsItem.user_id);
			}
			break;
		case R.id.news_settop:
			AllNewsItem topnews = (AllNewsItem) menuPopup.getContentView()
					.findViewById(R.id.news_menu_cancel).getTag();
			setTopNews(topnews);
			break;
		case R.id.news_canceltop:
			AllNewsItem topcancel = (AllNewsItem) menuPopup.getContentView()
					.findViewById(R.id.news_menu_cancel).getTag();
			cancelTop(topcancel);
			break;
		// Switching circle reloads the list from page 1 before the popup closes.
		case R.id.main_top_menu_ll:

			CirGroupDataItem topmenu = (CirGroupDataItem) v.findViewById(
					R.id.maintopmenu_tv).getTag();

			switchCircle(topmenu.getCircle_id(), topmenu.getCircle_name());
			dismissPopup(groupPopup);
			break;
		// The popup is closed whether or not an image URL was tagged.
		case R.id.look_largeimage:
			String currentAvatarUrl = (String) v.getTag();
			
			if (currentAvatarUrl != null && !currentAvatarUrl.equals("")) {
				List<String> avatarimagepath = new ArrayList<String>();
				avatarimagepath.add(currentAvatarUrl);
				intent = new Intent(this, LookLargeImageActivity.class);
				intent.putExtra("begin_show_id", 0);
				intent.putExtra("imagepath", (ArrayList) avatarimagepath);
				intent.putExtra("model", 2);
				startActivity(intent);
			}

			if (largeImagePopup.isShowing()) {

				largeImagePopup.dismiss();
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initViews.
		unregisterReceiver(updateReceiver);
		dismissPopup(menuPopup);

	}

	/**
	 * The icon's tag holds the drawable id chosen in buildOptionItems; switching on it unboxes the
	 * Integer, so a missing tag throws. The dialog is closed after any handled or unmatched id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Integer view_tag = (Integer) view.findViewById(R.id.circle_option_iv)
				.getTag();
		switch (view_tag) {

		case R.drawable.option_circle_info:
			openCircleData();
			break;
		case R.drawable.option_circle_member:
			openMembers();
			break;
		case R.drawable.option_circle_asso:
			openRelativeCircle();
			break;
		case R.drawable.option_circle_sys:
			openManager();
			break;
		case R.drawable.option_circle_qr:
			openQrCode();
			break;

		case R.drawable.option_circle_noti:
			openNotices();

			break;
		}

		if (optionsDialog.isShowing()) {
			optionsDialog.dismiss();
		}

	}

}
