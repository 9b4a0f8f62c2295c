/*
 * Shows a paginated news feed whose source depends on `model`, read from the launching intent, and
 * on `circleId`. onCreate runs initViews, which builds the popups, the list and the broadcast
 * receiver, and then setupCircleTabs, which resets paging, puts a header item at index 0 of
 * `newsItems`, builds the NewsAdapter and requests the first page. Each server action packs
 * name-value pairs, usually shows a loading indicator, and sends them through HttpRequester with a
 * callback object that holds this activity. Those callbacks report back through package-visible
 * methods such as showJoinResult, removeNewsByUserAndCircle, saveCoverUrl and finishLoadMore. The
 * circle ids "0", "i0" and "j0" select a whole-feed endpoint chosen by model; any other id loads
 * one circle's news.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.adapter.CircleMenuAdapter;
import lww.wecircle.adapter.NewsAdapter;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.CompletionListener;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.AppUpdater;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.CirCollectionTool;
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
import lww.wecircle.view.YesOrNoDialogListener;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that every popup built in initViews, which receives `this`, routes
 * its taps into onClick by view id. onFinished comes from CompletionListener and ends the pull
 * indicators. XListViewListener supplies the pull-to-refresh and load-more hooks, which post
 * delayed runnables.
 */
public class AllNewsActivity extends BaseActivity implements OnClickListener,
		CompletionListener, XListViewListener {
	XListView newsList;
	/**
	 * Shared with NewsAdapter, so changes must be followed by an adapter notify or setNewsList.
	 * setupCircleTabs puts the header item at index 0, and updateNoticeCount and the action2 click
	 * read index 0.
	 */
	List<AllNewsItem> newsItems;
	NewsAdapter newsAdapter;
	/**
	 * Registered in initViews only while null and unregistered in onDestroy, so one instance
	 * covers the activity's lifetime.
	 */
	private AllNewsUpdateReceiver networkReceiver;
	/**
	 * Created in initViews; delays refresh and load-more work by 200 ms.
	 */
	private Handler uiHandler;
	PopupWindow moreMenuPopup;
	YesOrNoDialog confirmDialog;
	private PopupWindow circleMenuPopup;
	List<CirGroupDataItem> circleGroupItems;
	CircleMenuAdapter circleGroupAdapter;
	String circleName;
	PopupWindow commentPopup;
	PopupWindow deleteConfirmPopup;
	PopupWindow rightMenuPopup;
	private PopupWindow sendPopup;
	UrlReqPaginationParam paginationParam;
	private View writeNewsView;
	private TextView writeNewsButton;
	private ResizeLayout resizeLayout;
	int[] touchLocation;
	int selectedIndex;
	Uri photoUri;
	int pendingPosition;
	View facePanel;
	String replyUserId;
	String replyContent;
	/**
	 * Title of the circle menu popup built in setupCircleTabs; models 5, 6, 7 and 8 set it there,
	 * and the others keep the current value.
	 */
	private int titleResId = R.string.manage_circle;
	/**
	 * Each listener below is built with this activity as its only argument. setupCircleTabs hands
	 * most of them to NewsAdapter, and initViews and setupCircleTabs attach the rest to views or
	 * dialogs.
	 */
	private YesOrNoDialogListener dialogListener = new NewsItemActionListener(
			this);
	PopupWindow.OnDismissListener popupDismissListener = new TitlePopupDismissListener(
			this);
	ScrollSelectionCallback touchListener = new ScrollToTopCallback(this);
	View.OnClickListener writeNewsClickListener = new ImageClickListener(this);
	OnLongClickListener newsLongClickListener = new LongClickListener(this);
	View.OnClickListener replyClickListener2 = new AllNewsItemClickListener2(
			this);
	OnClickListener avatarClickListener = new AllNewsChatClickListener(this);
	OnClickListener nameClickListener = new AllNewsGroupChatClickListener(this);
	OnClickListener newsMenuClickListener = new AllNewsMembersClickListener(
			this);
	AdapterView.OnItemClickListener newsItemClickListener = new AllNewsItemClickListener3(
			this);
	OnLongClickListener newsItemLongClickListener = new NewsLongClickListener2(
			this);
	OnClickListener moreClickListener = new AllNewsMenuClickListener(this);
	OnClickListener deleteClickListener = new AllNewsItemClickListener4(this);
	AdapterView.OnItemClickListener groupItemClickListener = new AllNewsItemClickListener5(
			this);
	OnClickListener addClickListener = new AllNewsClickListener(this);
	OnClickListener addCircleClickListener = new AllNewsItemClickListener(this);
	OnClickListener flowerClickListener = new FindCircleClickListener(this);
	OnClickListener shieldClickListener = new CircleItemClickListener2(this);
	private OnClickListener sendClickListener = new FindCircleClickListener2(
			this);
	OnClickListener reportClickListener = new NewsDetailClickListener(this);
	OnClickListener circleMenuListener = new FlowerClickListener(this);
	OnClickListener topMenuClickListener = new NewsActionClickListener(this);
	OnClickListener commentClickListener = new CommentBoxOpenListener(this);
	OnClickListener likeClickListener = new ReviewClickListener(this);

	/**
	 * Passed to every HttpRequester here except the one in shieldUserNews, which gets null.
	 */
	Handler networkHandler = new AllNewsHandler(this);
	private LinearLayout bottomLayout = null;

	/**
	 * Replaced in initViews by the intent's "model" extra; the switches below handle 1, 2, 5, 6,
	 * 7, 8 and 9, and treat 2 and 9 alike.
	 */
	int model = 1;
	/**
	 * "0", "i0" and "j0" mean a whole feed, "1" is the friends circle set by model 1, and any
	 * other value is a concrete circle id.
	 */
	String circleId = "0";
	/**
	 * Page size given to every new pagination object in resetPagination.
	 */
	private final int pageSize = 10;
	String circleCardName = "";
	int pageState;
	/**
	 * Read from the "buttomtitleHeight" intent extra in initViews.
	 */
	int bottomTitleHeight;

	/**
	 * Acts only in model 1 and only when a header item exists at index 0; it writes the count into
	 * that header and pushes the list back into the adapter to redraw it.
	 */
	private void updateNoticeCount(int renmainotice_num) {
		if (model != 1 || newsItems.size() <= 0) {
			return;
		}
		newsItems.get(0).renmainotice_num = renmainotice_num;
		newsAdapter.setNewsList(newsItems);
	}

	/**
	 * Because && binds tighter than ||, the title button hides when id and new_notice are both 2,
	 * or whenever modify_signblur is 2. For example id=2, new_notice=1 and signblur=2 hides it,
	 * while id=2, new_notice=1 and signblur=1 shows it.
	 */
	void updateTitleRightVisibility(int circle_permission_new_notice,
			int circle_permission_id, int circle_permission_modify_signblur) {

		if (circle_permission_id == 2 && circle_permission_new_notice == 2
				|| circle_permission_modify_signblur == 2) {

			TextView titleright = (TextView) findViewById(R.id.titleright);
			titleright.setVisibility(View.GONE);

		} else {

			TextView titleright = (TextView) findViewById(R.id.titleright);
			titleright.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sets which entries of the right-hand circle menu are visible; a flag value of 1 shows an
	 * entry and any other value hides it, while action5 is shown in every case. rightMenuPopup
	 * must already exist, which initViews ensures.
	 */
	final void updateActionButtons(int circle_permission_look_qrcode,
			int circle_permission_look_notice_list,
			int circle_permission_refresh_frontcover,
			int circle_permission_modify_name,
			int circle_permission_new_notice,
			int circle_permission_shieldtalk,
			int circle_permission_related_group, int circle_permission_id,
			int circle_permission_modify_signblur,
			int circle_permission_look_level) {
		rightMenuPopup
				.getContentView()
				.findViewById(R.id.action7)
				.setVisibility(
						circle_permission_look_notice_list == 1 ? View.VISIBLE
								: View.GONE);
		rightMenuPopup.getContentView().findViewById(R.id.action5)
				.setVisibility(View.VISIBLE);

		rightMenuPopup
				.getContentView()
				.findViewById(R.id.action4)
				.setVisibility(
						circle_permission_related_group == 1 ? View.VISIBLE
								: View.GONE);
		// Same precedence as in updateTitleRightVisibility; the write-news button and the enabled
		// flag of the title button follow that test.
		if (circle_permission_id == 2 && circle_permission_new_notice == 2
				|| circle_permission_modify_signblur == 2) {
			hideWriteNewsButton();
			setTitleRight(
					R.drawable.title_more_down_s, 0, false,
					AllNewsActivity.this);
		} else {
			showWriteNewsButton();
			setTitleRight(
					R.drawable.title_more_down_s, 0, true, AllNewsActivity.this);
		}

		rightMenuPopup
				.getContentView()
				.findViewById(R.id.action2)
				.setVisibility(
						circle_permission_modify_name == 1 ? View.VISIBLE
								: View.GONE);
		rightMenuPopup
				.getContentView()
				.findViewById(R.id.action3)
				.setVisibility(
						circle_permission_look_qrcode == 1 ? View.VISIBLE
								: View.GONE);
	}

	/**
	 * Writes the bitmap at quality 90 under PhotoUtils.photoDir with the given file name, then
	 * starts the upload of img_url, so the save happens before the request is sent.
	 */
	private void saveAndUploadBackground(Bitmap bg, String imageName,
			String img_url) {
		BitmapUtils.saveBitmap(PhotoUtils.photoDir, imageName,
				bg, 90, true);
		uploadPersonCover(img_url);
	}

	/**
	 * Matches are gathered into a separate list and removed after the loop, because removing from
	 * `newsItems` inside the for-each loop would throw ConcurrentModificationException. Items with
	 * a null user_id or circle_id never match and stay.
	 */
	void removeNewsByUserAndCircle(String userId, String circleId) {
		// find news by user and circle
		List<AllNewsItem> temp = new ArrayList<AllNewsItem>();
		for (AllNewsItem item : newsItems) {
			if (item.user_id == null || !item.user_id.equals(userId)
					|| item.circle_id == null
					|| !item.circle_id.equals(circleId)) {
				continue;
			}
			temp.add(item);
		}
		newsItems.removeAll(temp);
		newsAdapter.notifyDataSetChanged();
	}

	void receiveNotice(String nid, String circle_id, View button) {
		// A null id returns before the loading indicator is shown, so nothing is left spinning.
		if (nid == null) {
			return;
		}
		String requestUrl = App.baseUrl + "/Api/Notice/ReceiveNotice";
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("news_id", nid));
		paramPairs.add(new BasicNameValuePair("circle_id", circle_id));

		showLoading(true, R.string.connecting);
		ResponseListener listener = new ReceiveButtonCallback(this, button);
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(requestUrl);
	}

	/**
	 * Only comment_id goes to the server; news_id and size are passed to DeleteReviewCallback for
	 * the local update.
	 */
	void deleteComment(final String news_id, String comment_id,
			final String size) {
		showLoading(true, R.string.connecting);
		String deleteReviewUrl = new StringBuffer(App.baseUrl).append(
				"/Api/News/DeleteComment").toString();
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("comment_id", comment_id));
		ResponseListener listener = new DeleteReviewCallback(this, news_id,
				comment_id, size);
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(deleteReviewUrl);
	}

	/**
	 * addSize is the comment count the callback starts from: the news item's comment_count, or the
	 * Integer tagged on the send button's parent when replying to a comment.
	 */
	private void commentNews(final String nid, String targetUserId,
			String comment, final int addSize) {
		showLoading(true, R.string.connecting);
		String commentNewsUrl = new StringBuffer(App.baseUrl).append(
				"/Api/News/CommentNews").toString();
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("news_id", nid));
		paramPairs.add(new BasicNameValuePair("reply_userid", targetUserId));
		paramPairs.add(new BasicNameValuePair("content", comment));
		ResponseListener listener = new AddReviewCallback(this, addSize, nid);
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(commentNewsUrl);
	}

	/**
	 * The same pagination object and circle id go to the callback, so the response can be matched
	 * to this request's page.
	 */
	private void loadCircleNews(String cid, UrlReqPaginationParam paramPagination) {
		StringBuffer requestUrl = new StringBuffer(App.baseUrl).append(
				"/Api/News/CircleNewsListNew");
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("circle_id", cid));
		paramPairs.add(new BasicNameValuePair("page", String
				.valueOf(paramPagination.getCurrentpage())));
		paramPairs.add(new BasicNameValuePair("pagesize", String
				.valueOf(paramPagination.getPagesize())));

		ResponseListener listener = new AllNewsLoadCallback(this,
				paramPagination, cid);
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(requestUrl.toString());
	}

	/**
	 * item.user_id must not be null, because equals is called on it. When the author differs from
	 * the current user, the request uses the other endpoint and also sends circle_id; news_id is
	 * sent in both cases.
	 */
	void deleteNews(final AllNewsItem item) {
		showLoading(true, R.string.connecting);
		String deleteNewsUrl = App.baseUrl + "/Api/News/DeleteNews";
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		if (!item.user_id.equals(UserInfo.getInstance().user_id)) {
			deleteNewsUrl = App.baseUrl + "/Api/News/MamagerDeleteNew";
			paramPairs.add(new BasicNameValuePair("circle_id", item.circle_id));
		}
		String nid = item.nid;

		paramPairs.add(new BasicNameValuePair("news_id", nid));
		ResponseListener listener = new DeleteNewsCallback(this, item, nid);
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(deleteNewsUrl);
	}

	void onJoinCircle(FindCircleData item) {
		requestJoinCircle(item);
	}

	/**
	 * Picks the endpoint by model, for example 5 gives GetIndustryNewsListNew, and models 2 and 9
	 * share GetNewsList. A model with no case, such as 3, sends the request to the bare base URL.
	 * The callback gets the model so the reply can be tied to it.
	 */
	private void loadNewsList(final UrlReqPaginationParam paramPagination, int model) {
		StringBuffer requestUrl = new StringBuffer(App.baseUrl);
		switch (model) {
		case 1:
			requestUrl.append("/Api/News/GetFriendNewsList");
			break;
		case 2:
		case 9:
			requestUrl.append("/Api/News/GetNewsList");
			break;
		case 5:
			requestUrl.append("/Api/Industry/GetIndustryNewsListNew");
			break;
		case 6:
			requestUrl.append("/Api/Job/GetJobNewsListNew");
			break;
		case 7:
			requestUrl.append("/Api/School/GetSchoolNewsList");
			break;
		case 8:
			requestUrl.append("/Api/Company/GetCompanyNewsList");
			break;
		default:
			break;
		}
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("page", String
				.valueOf(paramPagination.getCurrentpage())));
		paramPairs.add(new BasicNameValuePair("pagesize", String
				.valueOf(paramPagination.getPagesize())));

		ResponseListener listener = new AllNewsListCallback(this,
				paramPagination, model);
		HttpRequester requester = new HttpRequester(this, paramPairs, true,
				true, listener, networkHandler);
		requester.send(requestUrl.toString());
	}

	/**
	 * Flattens a circle tree depth-first into `circleGroupItems`, with each parent added before
	 * its descendants. The child list comes from the "child" string and defaults to "[]". An item
	 * is skipped when the list already contains it.
	 */
	void addCircleTree(JSONObject root, String parentId, int level) {
		JSONObject circle = null;
		CirGroupDataItem item = new CirGroupDataItem();
		try {
			item.setCircle_id(root.getString("id"));
			item.setCircle_name(root.getString("name"));
			item.setParendId(parentId);
			item.setType(1);
			item.setLevel(level);
			item.setExpanded(true);
			String childString = "[]";
			if (root.has("child")) {
				childString = root.getString("child");
			}
			JSONArray arrays = new JSONArray(childString);
			item.setChildren(arrays.length());
			if (!circleGroupItems.contains(item)) {
				circleGroupItems.add(item);
			}

			if (arrays.length() > 0) {
				// Incremented once before the loop, so every sibling gets the same depth. Example:
				// a root at level 0 with children A and B, where A has child C, yields root 0, A
				// 1, C 2, B 1.
				level++;
				for (int idx = 0; idx < arrays.length(); ++idx) {
					circle = arrays.getJSONObject(idx);
					addCircleTree(circle, item.getCircle_id(), level);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A whole-feed id opens the circle picker with the current model; a concrete id opens the
	 * editor for that circle, with model 1 forced for the friends circle "1". Request code 100
	 * makes onActivityResult reload the feed after a successful send.
	 */
	private void openWriteNews(String cirId) {
		if (cirId.equals("0") || cirId.equals("i0") || cirId.equals("j0")) {
			Intent writeNewsIntent = new Intent(this,
					SelSendNewsCirActivity2.class);
			writeNewsIntent.putExtra("model", model);
			startActivityForResult(writeNewsIntent, 100);
		} else {
			Intent writeNewsIntent = new Intent(this, WriteNewsActivity.class);
			if (cirId.equals("1")) {
				writeNewsIntent.putExtra("model", 1);
			} else {
				writeNewsIntent.putExtra("model", model);
			}
			writeNewsIntent.putExtra("circle_id", cirId);
			startActivityForResult(writeNewsIntent, 100);
		}
	}

	/**
	 * Paging is reset and the list cleared before loading. Whole feeds hide the per-item source
	 * (0) and reset the title button, while a concrete circle shows the source (1) and loads that
	 * circle's news.
	 */
	private void switchCircle(String cirId, int model) {
		resetPagination();
		if (cirId.equals("0") || cirId.equals("i0") || cirId.equals("j0")) {
			newsAdapter.setShowSource(0);
			showWriteNewsButton();
			// Only model 9 on the "0" feed shows the find-circle text; onClick's titleright case
			// opens the search screen for the same condition.
			if (model == 9 && "0".equals(cirId)) {
				setTitleRight(0,
						R.string.find_circle, true, this);
			} else {
				setTitleRight(
						R.drawable.title_more_down_s, 0, true,
						this);
			}
			loadNewsList(paginationParam, model);
		} else {
			newsAdapter.setShowSource(1);
			loadCircleNews(cirId, paginationParam);
		}
	}

	/**
	 * Sends flag "1" without a loading indicator and with a null handler; the callback gets the
	 * user and circle so it can act on the matching items.
	 */
	void shieldUserNews(String user_id, String circle_id) {
		String shieldUrl = new StringBuffer(App.baseUrl).append(
				"/Api/News/ShieldUserNews").toString();
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("circle_id", circle_id));
		paramPairs.add(new BasicNameValuePair("user_id", user_id));
		paramPairs.add(new BasicNameValuePair("flag", "1"));
		ResponseListener listener = new CommentResultCallback(this, user_id,
				circle_id);
		new HttpRequester(this, paramPairs, true, true, listener, null).send(shieldUrl);
	}

	private void likeNews(AllNewsItem item) {
		showLoading(true, R.string.connecting);
		String qiangUrl = App.baseUrl + "/Api/News/Zan";
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("news_id", item.nid));
		ResponseListener listener = new PraiseListCallback(this, item);

		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(qiangUrl);
	}

	/**
	 * Sends an empty reason and anhao; group_id is the id of CirCollectionTool's current
	 * selection, or "-1" when none is selected.
	 */
	private void requestJoinCircle(final FindCircleData item) {
		String joincircleUrl = App.baseUrl + "/Api/Circles/JoinIntoCircle";
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("circle_id", item.circle_id));
		paramPairs.add(new BasicNameValuePair("reason", ""));
		paramPairs.add(new BasicNameValuePair("anhao", ""));
		paramPairs
				.add(new BasicNameValuePair(
						"group_id",
						CirCollectionTool.INSTANCE.getSelcc() != null ? CirCollectionTool.INSTANCE
								.getSelcc().id : "-1"));
		showLoading(true, R.string.connecting);
		ResponseListener listener = new CircleJoinCallback2(this, item);
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(joincircleUrl);
	}

	/**
	 * Null or empty URLs are ignored. The request carries no parameters and passes false for both
	 * flags that every other request here sets to true.
	 */
	void fetchNewsDetail(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		new HttpRequester(this, null, false, false, new ZakerNewsCallback(this),
				networkHandler).send(url);
	}

	/**
	 * type 0 posts to Look_Flower and any other type to Recieve_Flower; a null id sends nothing.
	 */
	void sendFlower(final String flower_id, final int type) {
		if (flower_id != null) {
			String flowerUrl = App.baseUrl + "/Api/Flower/Recieve_Flower";
			String url = type == 0 ? App.baseUrl + "/Api/Flower/Look_Flower"
					: flowerUrl;
			List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
			paramPairs.add(new BasicNameValuePair("flower_id", flower_id));
			showLoading(true, R.string.connecting);
			ResponseListener listener = new OpenWebCallback(this);
			new HttpRequester(this, paramPairs, true, true, listener,
					networkHandler).send(url);
		}
	}

	private void uploadCircleCover(String circleId, String img_url) {
		showLoading(true, R.string.upload_circle_imagebg);
		String uploadBgUrl = App.baseUrl
				+ "/Api/Circles/UploadCircleFrontcover";

		ResponseListener listener = new UploadCircleBgCallback(this);
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("circle_id", circleId));
		paramPairs.add(new BasicNameValuePair("image", img_url));
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(uploadBgUrl);
	}

	/**
	 * The dialog is dismissed first so it is reconfigured while hidden, then shown again.
	 * circle_permission 2 gives a waiting-for-approval dialog with no yes button; any other value
	 * gives a success dialog whose extra data is [circle_id, circle_name], and marks the item as
	 * joined (isJoin = 1) before redrawing.
	 */
	void showJoinResult(FindCircleData item) {
		if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		if (item.circle_permission == 2) {
			confirmDialog.setTitle(R.string.joincircle_waitaudit);
			confirmDialog.setYesText(null);
			confirmDialog.setNoText(R.string.goback);
			confirmDialog.setHintText(null);
			confirmDialog.setExtraData(null);
		} else {
			confirmDialog.setTitle(R.string.join_circle_suss);
			confirmDialog.setYesText(R.string.gointo_circle_play);
			confirmDialog.setNoText(R.string.goback);
			confirmDialog.setHintText(null);
			List<String> extra = new ArrayList<String>();
			extra.add(item.circle_id);
			extra.add(item.circle_name);
			confirmDialog.setExtraData(extra);
			item.isJoin = 1;
			newsAdapter.notifyDataSetChanged();
		}
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	/**
	 * Maps model to the server's cover type: 1→1, 5→2, 6→3, 7→5, 8→6, and 2 or 9→4. A model
	 * without a case keeps the default of 1.
	 */
	private void uploadPersonCover(String img_url) {
		showLoading(true, R.string.upload_person_imagebg);
		StringBuilder sb = new StringBuilder(App.baseUrl)
				.append("/Api/Circles/UploadUserFrontCover");
		int type = 1;
		switch (model) {
		case 1:
			type = 1;
			break;
		case 5:
			type = 2;
			break;
		case 6:
			type = 3;
			break;
		case 8:
			type = 6;
			break;
		case 7:
			type = 5;
			break;
		case 2:
		case 9:
			type = 4;
			break;
		}
		ResponseListener listener = new UploadPersonBgCallback(this);
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("image", img_url));
		paramPairs.add(new BasicNameValuePair("type", String.valueOf(type)));
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(sb.toString());
	}

	private void reportNews(String nid, String targetUserId) {
		showLoading(true, R.string.connecting);
		String qiangUrl = App.baseUrl + "/Api/ReportUser/ReportNews";
		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("news_id", nid));
		paramPairs.add(new BasicNameValuePair("reported_user_id", targetUserId));
		ResponseListener listener = new ReportNewsCallback(this);
		new HttpRequester(this, paramPairs, true, true, listener,
				networkHandler).send(qiangUrl);
	}

	/**
	 * Stores the cover url both in UserInfo and under a per-kind preference key. Models without a
	 * case change neither.
	 */
	final void saveCoverUrl(String persion_bg_url) {
		// Example: model 7 sets UserInfo.school_cover and writes the same value under
		// "persion_school_cover_url". A null key at the end means the model had no case.
		String key = null;
		switch (model) {
		case 1:
			UserInfo.getInstance().persion_bg_url = persion_bg_url;
			key = "persion_bg_url";
			break;
		case 5:
			UserInfo.getInstance().industry_cover = persion_bg_url;
			key = "persion_industry_cover_url";
			break;
		case 6:
			UserInfo.getInstance().job_cover = persion_bg_url;
			key = "persion_job_cover_url";
			break;
		case 8:
			UserInfo.getInstance().company_cover = persion_bg_url;
			key = "persion_company_cover_url";
			break;
		case 7:
			UserInfo.getInstance().school_cover = persion_bg_url;
			key = "persion_school_cover_url";
			break;
		case 2:
		case 9:
			UserInfo.getInstance().live_cover = persion_bg_url;
			key = "persion_live_cover_url";
			break;
		}
		if (key != null) {
			((App) (getApplication())).putDefaultString(key,persion_bg_url);
		}
	}

	/**
	 * Uses the current paginationParam as it is; callers that want page 1 must call
	 * resetPagination first, as the request-100 result path does.
	 */
	final void reloadNews(String cid) {
		if (cid.equals("0") || cid.equals("i0") || cid.equals("j0")) {
			loadNewsList(paginationParam, model);
		} else {
			loadCircleNews(cid, paginationParam);
		}
	}

	/**
	 * Does nothing while the list is empty. The first call creates the button with id write_news
	 * and adds it to the bottom bar; later calls find it by id and only make it visible again.
	 */
	private void showWriteNewsButton() {
		if (newsItems.size() == 0) {
			 return;
		}
		writeNewsView = findViewById(R.id.write_news);
		if (writeNewsView == null) {
			writeNewsButton = new TextView(this);
			writeNewsButton.setId(R.id.write_news);
			writeNewsButton.setOnClickListener(this);
			writeNewsButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.write_news_s, 0, 0);
			writeNewsButton.setGravity(Gravity.CENTER);
			addBottomView(writeNewsButton, R.id.basebottom);
		} else {
			writeNewsView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Detaches the created button from the R.id.base layout and hides it; a later
	 * showWriteNewsButton no longer finds the id and creates a new button.
	 */
	final void removeWriteNewsButton() {
		if (writeNewsButton != null) {
			RelativeLayout parentFl = (RelativeLayout) findViewById(R.id.base);
			parentFl.removeView(writeNewsButton);
			writeNewsButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before setupCircleTabs, because it creates `newsItems`, `newsList`,
	 * `circleGroupAdapter` and the popups that setupCircleTabs uses. Every popup gets `this` as
	 * its click listener, so their buttons end up in onClick.
	 */
	private void initViews() {
		commentPopup = UiTools.createNewsOperatePopup(this, this);

		deleteConfirmPopup = UiTools.createConfirmMenuPopup(this,
				R.string.delete_comfirm, this);
		rightMenuPopup = UiTools.createCirActionsPopup(this, this);
		sendPopup = UiTools.createProfessionCirclePopup(this, this);

		((TextView) findViewById(R.id.titletext)).setOnClickListener(this);
		findViewById(R.id.title).setOnTouchListener(
				new TouchListener(touchListener));
		((MyButton) findViewById(R.id.send)).setOnClickListener(this);
		// getExtras() must be non-null here; launching without extras throws at this line.
		bottomTitleHeight = getIntent().getExtras().getInt("buttomtitleHeight");

		model = getIntent().getExtras().getInt("model");
		setTitleBackground(R.drawable.title_bg, 1);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		// circleId still has its initial "0" at this point, so model 9 starts with the find-circle
		// title button.
		if (model == 9 && "0".equals(circleId)) {
			setTitleRight(0, R.string.find_circle,
					true, this);
		}
		moreMenuPopup = UiTools.createPhotoPopupWithLargeImage(this,-1,1,0,this);
		confirmDialog = new YesOrNoDialog(this,
				getString(R.string.delmycomment), null, dialogListener);
		moreMenuPopup.getContentView()
				.findViewById(R.id.look_largeimage)
				.setVisibility(View.VISIBLE);
		circleGroupItems = new ArrayList<CirGroupDataItem>();

		circleGroupAdapter = new CircleMenuAdapter(this, circleGroupItems, this);
		uiHandler = new Handler();
		touchLocation = new int[2];
		facePanel = findViewById(R.id.ll_facechoose);
		resizeLayout = (ResizeLayout) findViewById(R.id.drawer_layout);
		resizeLayout.setOnResizeListener(new KeyboardSizeListener(this));
		newsItems = new ArrayList<AllNewsItem>();
		newsList = (XListView) findViewById(R.id.newslist);
		newsList.setCacheColorHint(0);
		newsList.setPullLoadEnable(true);
		newsList.setXListViewListener(this);
		// setupCircleTabs later replaces this with groupItemClickListener, so that listener is the
		// one in effect after onCreate.
		newsList.setOnItemClickListener(newsItemClickListener);
		if (networkReceiver == null) {
			networkReceiver = new AllNewsUpdateReceiver(this);
			// The six actions listed here are the broadcasts this screen reacts to while it is
			// alive.
			IntentFilter filter = new IntentFilter();
			filter.addAction("has_changed_head");
			filter.addAction("has_changed_signnature_image");
			filter.addAction("update_review");
			filter.addAction("update_delete_myreview");
			filter.addAction("update_notice_state");
			filter.addAction("remove_new_detail_state");
			registerReceiver(networkReceiver, filter);
		}
	}

	/**
	 * Sets the feed name, cover and, for models 1, 5 and 6, the circle id. Models 2, 7, 8 and 9
	 * keep the current circleId. It then builds the circle menu, the header item and a new
	 * adapter, and requests page 1. It runs from onCreate and again when main_menu_mid switches to
	 * model 1.
	 */
	private void setupCircleTabs() {
		String circleBg = null;
		resetPagination();
		refreshUnreadState();
		switch (model) {
		case 1:
			circleName = getString(R.string.my_friends_cir);
			circleId = "1";
			circleBg = UserInfo.getInstance().persion_bg_url;
			break;
		case 7:
			circleName = getString(R.string.tongxue_q);
			circleBg = UserInfo.getInstance().school_cover;
			titleResId = R.string.manage_circle;
			break;
		case 8:
			circleName = getString(R.string.workcircle);
			circleBg = UserInfo.getInstance().company_cover;
			titleResId = R.string.manage_circle;
			break;
		case 5:
			circleName = getString(R.string.hangye_q);
			circleId = "i0";
			circleBg = UserInfo.getInstance().industry_cover;
			titleResId = R.string.manage_circle;
			break;
		case 2:
		case 9:
			circleName = getString(R.string.shenghuo_q);
			circleBg = UserInfo.getInstance().live_cover;
			break;
		case 6:
			circleName = getString(R.string.zhiye_q);
			circleId = "j0";
			circleBg = UserInfo.getInstance().job_cover;
			titleResId = R.string.manage_circle;
			break;
		}

		circleMenuPopup = UiTools.createMainTopMenuPopup(this,titleResId, circleGroupAdapter,	this);
		setTitleTextWithLimit(circleName, 6);
		((TextView) findViewById(R.id.titletext)).setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.menu_tag_down, 0);

		// Header row built from the current user and the feed's cover; its fourth-from-start flag
		// is 1 only for model 3, otherwise 2.
		AllNewsItem item = new AllNewsItem(0, circleBg,
				UserInfo.getInstance().avatar, UserInfo.getInstance().nick_name,
				circleName, circleId, "", model == 3 ? 1 : 2, 1,
				-1, null, "-1", null, "-1", 0, 2, 2, "", 2);
		newsItems.add(item);
		// The third argument is 1 only for model 1 and 0 for every other model.
		newsAdapter = new NewsAdapter(this, model, model == 1 ? 1 : 0,
				newsList, newsItems, writeNewsClickListener,
				newsLongClickListener, replyClickListener2, addCircleClickListener,
				deleteClickListener, reportClickListener,
				newsMenuClickListener, newsItemLongClickListener,
				circleMenuListener, moreClickListener, topMenuClickListener,
				null, commentClickListener, likeClickListener, this);
		newsList.setAdapter(newsAdapter);
		newsList.setOnItemClickListener(groupItemClickListener);
		// Must come after the adapter is created, because updateNoticeCount calls
		// newsAdapter.setNewsList.
		updateNoticeCount(UserInfo.getInstance().un_read_remai_num);
		loadNewsList(paginationParam, model);
	}

	/**
	 * Starts a fresh pagination object at page 1 with 10 items per page. The null check covers a
	 * call made before initViews has created the list.
	 */
	private void resetPagination() {
		paginationParam = new UrlReqPaginationParam(1, pageSize, true, false,
				0);
		if (newsItems != null) {
			newsItems.clear();
		}
	}

	/**
	 * Hides the button instead of removing it, so showWriteNewsButton can show the same view
	 * again.
	 */
	private void hideWriteNewsButton() {
		View writeView = findViewById(R.id.write_news);
		if (writeView != null) {
			writeView.setVisibility(View.GONE);
		}
	}

	final void removeNetworkNotice() {
		RelativeLayout parentFl = (RelativeLayout) findViewById(R.id.drawer_layout);
		View notice = parentFl.findViewById(R.id.networknotice);
		if (notice != null) {
			parentFl.removeView(notice);
		}
	}

	/**
	 * Stops both the refresh and load-more indicators, then sets the footer text from hasmore: the
	 * normal hint while more pages remain, otherwise the loaded-finish text.
	 */
	final void finishLoadMore() {
		newsList.stopRefresh();
		newsList.stopLoadMore();
		if (paginationParam.isHasmore()) {
			newsList.getXListViewFooter().setmHintViewText(
					R.string.xlistview_footer_hint_normal);
		} else {
			newsList.getXListViewFooter().setmHintViewText(
					R.string.loaded_finish);
		}
	}

	private void refreshUnreadState() {
		new AppUpdater(this).checkUpdate(1);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	/**
	 * Stores the item on the confirm button's tag and the action flag on the cancel button's tag;
	 * the oper_name click reads both ("1" deletes, "2" reports). A second call while the popup is
	 * open closes it instead of showing it.
	 */
	public void showNewsMenu(AllNewsItem item, String flag, int resId) {
		deleteConfirmPopup.getContentView().findViewById(R.id.oper_name)
				.setTag(item);
		deleteConfirmPopup.getContentView().findViewById(R.id.cancel)
				.setTag(flag);
		((TextView) deleteConfirmPopup.getContentView().findViewById(
				R.id.oper_name)).setText(resId);
		dismissPopup(commentPopup);
		if (deleteConfirmPopup.isShowing()) {
			deleteConfirmPopup.dismiss();
		} else {
			deleteConfirmPopup.showAtLocation(
					(View) findViewById(R.id.drawer_layout), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onRefresh() {
		// The 200 ms delay runs the refresh work after the list's own pull handling returns.
		uiHandler.postDelayed(new RefreshRunnable(this), 200L);
	}

	@Override
	public void onLoadMore() {
		uiHandler.postDelayed(new LoadMoreRunnable(this), 200L);
	}

	/**
	 * While the emoji panel is open, the action button is dismissed instead of shown.
	 */
	@Override
	public void showActionButton() {
		if (facePanel.getVisibility() == View.VISIBLE) {
			dismissActionButton();
		} else {
			super.showActionButton();
		}
	}

	/**
	 * Only ACTION_DOWN outside the emoji panel is looked at. Touches on the emoji button or the
	 * send button first call their onTouchDown, and a touch on the edit text only logs; all three
	 * then dispatch normally. A touch anywhere else is dispatched first, then the emoji panel and
	 * smilell are hidden, the write-news control returns and loading more is enabled again.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = findViewById(R.id.ll_facechoose);
			if (!CommonUtils.isTouchInView(v, event)) {
				mImageView bq = (mImageView) findViewById(R.id.bq);
				MyButton inputButton = (MyButton) findViewById(R.id.send);
				EditText editText = (EditText) findViewById(R.id.edittext);
				if (CommonUtils.isTouchInView(bq, event)) {
					bq.onTouchDown();
				} else if (CommonUtils.isTouchInView(inputButton, event)) {
					inputButton.onTouchDown();
				} else if (CommonUtils.isTouchInView(editText, event)) {
					DebugLog.logDebug("all", "123");
				} else {
					DebugLog.logDebug("all", "456");
					boolean handled = super.dispatchTouchEvent(event);
					v.setVisibility(View.GONE);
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
	 * The null check covers a callback that arrives before setupCircleTabs has created the
	 * pagination object; it clears the loading flag and ends the pull indicators.
	 */
	@Override
	public void onFinished() {
		if (paginationParam != null) {
			paginationParam.setIsloading(false);
			finishLoadMore();
		}
	}

	/**
	 * Request codes: 100 is the news editor, 2 a camera capture, 3 a gallery pick, 4 the crop
	 * result, 7 the circle rename and 10001 a QR scan.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// data must be non-null for request 100, because its extras are read directly.
			int result = data.getExtras().getInt("sendnews_tag");
			if (result == 1) {
				resetPagination();
				reloadNews(circleId);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// The crop target is the shortest screen side wide and half of it high, for
				// example 720 gives 720 by 360; the returned URI is what case 4 decodes.
				photoUri = PhotoUtils.cropTmpPhoto(this, ((App)getApplication()).getMinScreenSize(), ((App)getApplication()).getMinScreenSize()/2, 2, 1);
			}
			break;
		case 4:
			// Returns before super.onActivityResult when the crop yields no data.
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK && photoUri != null) {
				Bitmap bmp = BitmapUtils.decodeUri(this, photoUri);
				// Aggregate feeds and the friends circle "1" save a personal cover, and only models
				// 1, 2 and 9 have one. A concrete circle saves and uploads the circle cover instead.
				if (circleId.equals("0") || circleId.equals("i0")
						|| circleId.equals("j0") || circleId.equals("1")) {
					switch (model) {
					case 1:
						 saveAndUploadBackground(bmp,
								"persion_bg_url.jpg", PhotoUtils.personBgPath);
						break;
					case 2:
					case 9:
						saveAndUploadBackground(bmp,
								"live_cover.jpg", PhotoUtils.liveCoverPath);
					default:
						break;
					}
				} else {
					BitmapUtils.saveBitmap(PhotoUtils.photoDir,
							"circle.jpg", bmp, 90, true);
					 uploadCircleCover(circleId, PhotoUtils.circlePath);
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				photoUri = PhotoUtils.cropPhoto(this, data.getData(), ((App)getApplication()).getMinScreenSize(), ((App)getApplication()).getMinScreenSize()/2, 2, 1);
			}
			break;
		case 7:
			if (resultCode == RESULT_OK) {
				// The returned name replaces circleName, but only a non-empty name updates the
				// title, limited to 6 characters.
				circleName = data.getExtras().getString("circlename");
				if (circleName != null && circleName.length() > 0) {
					setTitleTextWithLimit(circleName, 6);
				}
			}
			break;

		case 10001:
			if (resultCode == RESULT_OK) {
				String key = data.getExtras().getString("result");
				// The scanned text is handed to UiTools.handleUrlClick as it is.
				UiTools.handleUrlClick(this, key);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The popup is dismissed before finish so it is not left attached to a closing window.
		dismissPopup(moreMenuPopup);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_news:
			openWriteNews(circleId);
			break;
		case R.id.look_largeimage:
			String imageUrl = (String) v.getTag();
			if (imageUrl != null && !imageUrl.equals("")) {
				List<String> img = new ArrayList<String>();
				img.add(imageUrl);
				Intent lookLargeImage = new Intent(this,
						LookLargeImageActivity.class);
				lookLargeImage.putExtra("begin_show_id", 0);
				lookLargeImage.putExtra("imagepath", (ArrayList<String>) img);
				lookLargeImage.putExtra("model", 2);
				startActivity(lookLargeImage);
			}
			dismissPopup(moreMenuPopup);
			break;
		// Entries of type 2 open the per-model screen for adding circles, with model 8 showing the
		// send popup instead. Any other entry becomes the current circle, titled with up to 9
		// characters, and its news is loaded.
		case R.id.maintopmenu_tv:
			CirGroupDataItem citem = (CirGroupDataItem) v.getTag();
			if (citem.getType() == 2) {
				switch (model) {
				case 7:
					openActivity(EditSchoolInfoActivity.class);
					break;
				case 5:
					openActivity(IndustryCirGroupActivity.class);
					break;
				case 2:
				case 9:
					openActivity(MyCirclesListActivity.class);
					break;
				case 6:
					openActivity(JobCirGroupActivity.class);
					break;
				case 8:
					showPopupAtLocation(sendPopup, R.id.drawer_layout,
							Gravity.CENTER, 0, 0);
					break;
				}

			} else {
				setTitleTextWithLimit(citem.name, 9);
				circleId = citem.id;
				switchCircle(circleId, model);
				dismissPopup(circleMenuPopup);
			}
			break;
		// The news item comes from the tag of the sibling news_menu_cancel view in the same popup.
		case R.id.news_report:
			View menu = (View) v.getParent();
			AllNewsItem item = (AllNewsItem) menu.findViewById(
					R.id.news_menu_cancel).getTag();
			showNewsMenu(item, "2", R.string.report_confirm);
			break;
		case R.id.oper_name:
			View parent = (View) v.getParent();
			item = (AllNewsItem) v.getTag();
			String flag = (String) parent.findViewById(R.id.cancel).getTag();
			// The flag was set by showNewsMenu: "1" from news_del and "2" from news_report.
			if (flag.equals("1")) {
				deleteNews(item);
			}
			if (flag.equals("2")) {
				reportNews(item.nid, item.user_id);
			}
			break;
		case R.id.chat:
			View chat_menu = (View) v.getParent();
			item = (AllNewsItem) chat_menu.findViewById(R.id.news_menu_cancel)
					.getTag();
			Intent mIntent = new Intent(this, ChatActivity.class);
			mIntent.putExtra("userid", item.user_id);
			mIntent.putExtra("avatar", item.avatar);
			mIntent.putExtra("nick_name", item.nick_name);
			mIntent.putExtra("circle_id", item.circle_id);
			mIntent.putExtra("circle_name", item.circle_name);
			mIntent.putExtra("mnick_name", item.circle_card_name);
			mIntent.putExtra("mavatar", item.circle_card_avatar);
			startActivity(mIntent);
			dismissPopup(commentPopup);
			break;
		case R.id.no_longer_see_ta:
			View menuParent = (View) v.getParent();
			AllNewsItem itemNews = (AllNewsItem) menuParent.findViewById(
					R.id.news_menu_cancel).getTag();
			// The confirm dialog gets the news item as extra data, so its listener knows which
			// author to act on.
			confirmDialog.setExtraData(itemNews);
			confirmDialog.setHintText(null);
			confirmDialog.setTitle(R.string.confirm_shelid_user);
			confirmDialog.show();
			dismissPopup(commentPopup);
			break;
		case R.id.news_del:
			item = (AllNewsItem) commentPopup.getContentView()
					.findViewById(R.id.news_menu_cancel).getTag();
			showNewsMenu(item, "1", R.string.delete_comfirm);
			break;
		case R.id.titleright:
			// Matches the title set in switchCircle and initViews: the find-circle text opens the
			// search screen, and any other title opens the circle action menu.
			if (model == 9 && "0".equals(circleId)) {
				Intent intent = new Intent(this, FindCircle2Activity.class);
				startActivity(intent);
			} else {
				showPopupAsDropDown(rightMenuPopup, R.id.titleright, 0, 1);
			}
			break;
		// action5, action3, action4 and action7 read the news item from the tag on
		// rightMenuPopup's content view, which must hold an AllNewsItem.
		case R.id.action5:
			item = (AllNewsItem) rightMenuPopup.getContentView().getTag();
			Intent cir_manager = new Intent(this,
					CirGroupManagerActivity.class);
			cir_manager.putExtra("circleid", item.circle_id);
			cir_manager.putExtra("model", 1);
			cir_manager.putExtra("type", 1);
			startActivity(cir_manager);
			break;
		case R.id.action3:
			item = (AllNewsItem) rightMenuPopup.getContentView().getTag();
			Intent cir = new Intent(this, RQCodeCircleActivity.class);
			cir.putExtra("circleid", circleId);
			// The friends circle "1" uses the personal cover and model 2, and any other circle
			// uses the item's key, name and cover with model 1.
			if (circleId.equals("1")) {
				cir.putExtra("signnature_image",
						UserInfo.getInstance().persion_bg_url);
				cir.putExtra("model", 2);
			} else {
				cir.putExtra("circle_key", item.circle_key);
				cir.putExtra("circlename", item.circle_name);
				cir.putExtra("signnature_image", item.signnature_image_url);
				cir.putExtra("model", 1);
			}
			startActivity(cir);
			break;
		case R.id.action4:
			item = (AllNewsItem) rightMenuPopup.getContentView().getTag();
			Intent related_group = new Intent(this,
					RelativeCircleActivity.class);
			related_group.putExtra("circleid", circleId);
			related_group.putExtra("circle_permission",
					item.circle_permission);
			related_group.putExtra("circle_name", item.circle_name);
			startActivity(related_group);
			break;
		case R.id.action7:
			item = (AllNewsItem) rightMenuPopup.getContentView().getTag();
			Intent notice = new Intent(this, CirNoticesActivity.class);
			notice.putExtra("circle_id", circleId);
			notice.putExtra("circle_name", item.circle_name);
			notice.putExtra("circle_permission", item.circle_permission);
			startActivity(notice);
			break;
		case R.id.action2:
			Intent intent = new Intent(this, CircleDetailActivity.class);
			intent.putExtra("signnature_image",
					newsItems.get(0).signnature_image_url);
			intent.putExtra("circleId", circleId);
			intent.putExtra("model", model);
			// Request code 7 lets onActivityResult put the new circle name in the title.
			startActivityForResult(intent, 7);
			break;
		case R.id.titleleft:
			finish();
			break;
		case R.id.titletext:
			// The x offset centers the popup under the title: popup width 400 and title width 200
			// give -(400-200)/2 = -100. The arrow icon is picked after the call, so it shows the
			// popup's new state.
			showPopupAsDropDownWithListener(circleMenuPopup,
					R.id.titletext,
					-(circleMenuPopup.getWidth() - UiTools.measureViewWidth(v)) / 2,
					0, popupDismissListener);
			if (circleMenuPopup.isShowing()) {
				((TextView) findViewById(R.id.titletext))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.menu_tag_up, 0);
			} else {
				((TextView) findViewById(R.id.titletext))
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.menu_tag_down, 0);
			}
			break;
		case R.id.main_top_menu_ll:
			citem = (CirGroupDataItem) v
					.findViewById(R.id.maintopmenu_tv)
					.getTag();
			setTitleTextWithLimit(citem.name, 9);
			circleId = citem.id;
			switchCircle(circleId, model);
			dismissPopup(circleMenuPopup);
			break;
		case R.id.add_cir:
			openActivity(NewCircleActivity.class);
			break;
		case R.id.circle_msg_notice:
			openActivity(CircleNoteiceActivity.class);
			break;
		case R.id.main_menu_left_fl:
			openActivity(DynmReplyActivity.class);
			break;
		case R.id.main_menu_right_fl:
			openActivity(NewCircleActivity.class);
			break;
		case R.id.action1:
			Intent members = new Intent(this, CircleMembersActivity.class);
			members.putExtra("circleid", circleId);
			members.putExtra("circlename", circleName);
			members.putExtra("circle_card_avatar", "");
			members.putExtra("circle_card_name", "");
			members.putExtra("model", model);
			startActivity(members);
			break;
		case R.id.main_menu_mid:
			// Switching only when the model differs avoids rebuilding the adapter and reloading
			// the feed that is already shown.
			if (model != 1) {
				model = 1;
				newsAdapter.setPageMode(model);
				setupCircleTabs();
			}
			break;
		case R.id.add_title_rl:
			// Same targets as the type-2 menu entry, except that model 7 opens
			// ClassCirGroupActivity here.
			switch (model) {
			case 7:
				 openActivity(ClassCirGroupActivity.class);
				break;
			case 5:
				openActivity(IndustryCirGroupActivity.class);
				break;
			case 2:
			case 9:
				openActivity(MyCirclesListActivity.class);
				break;
			case 6:
				openActivity(JobCirGroupActivity.class);
				break;
			case 8:
				showPopupAtLocation(sendPopup, R.id.drawer_layout,
						Gravity.CENTER, 0, 0);
				break;
			}
			break;
		case R.id.top_menu_add:
			// Unlike add_title_rl, model 8 opens ColleaguesCirGroupActivity directly instead of
			// the send popup.
			switch (model) {
			case 7:
				openActivity(EditSchoolInfoActivity.class);
				break;
			case 5:
				openActivity(IndustryCirGroupActivity.class);
				break;
			case 2:
			case 9:
				openActivity(MyCirclesListActivity.class);
				break;
			case 6:
				openActivity(JobCirGroupActivity.class);
				break;
			case 8:
				openActivity(ColleaguesCirGroupActivity.class);
				break;
			}
			break;
		case R.id.search_circle_number:
			 openActivity(ColleaguesCirGroupActivity.class);
			dismissPopup(sendPopup);
			break;
		case R.id.sao_a_sao:
			Intent qrCircle = new Intent(this, CaptureActivity.class);
			startActivityForResult(qrCircle, 10001);
			dismissPopup(sendPopup);
			break;
		case R.id.networknotice:
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			break;
		case R.id.send:
			String msg = ((EditText) findViewById(R.id.edittext)).getText()
					.toString().trim();
			DebugLog.logDebug("AllNewsActivity", "comment=" + msg);
			Object tag = v.getTag();
			// Text that is empty or exactly "0" after trimming shows the hint toast. An
			// AllNewsItem tag replies to the news author with the item's comment_count, and a
			// ReviewListItem tag replies to the comment's sender with the count from the parent's
			// Integer tag. The input is cleared in every case.
			if (msg.length() > 0 && !msg.equals("0")) {
				if (tag instanceof AllNewsItem) {
					AllNewsItem mitem = (AllNewsItem) tag;
					commentNews(mitem.nid, mitem.user_id, msg,
							mitem.comment_count);
				} else if (tag instanceof ReviewListItem) {
					ReviewListItem rItem = (ReviewListItem) tag;
					int size = (Integer) ((View) v.getParent()).getTag();
					commentNews(rItem.news_id, rItem.from_userid, msg, size);
				}
			} else {
				ToastUtil.showToast((Context) this,
						getString(R.string.input_newsreview_content),
						Toast.LENGTH_SHORT);
			}
			((EditText) findViewById(R.id.edittext)).setText("");
			break;
		case R.id.begin_send:
			// The friends circle opens its member list; model 7 on another circle opens the write
			// flow, and other cases do nothing.
			if (circleId.equals("1")) {
				Intent myfcIntent = new Intent(this, MyFCMembersActivity.class);
				myfcIntent.putExtra("buttomtitleHeight", 0);
				startActivity(myfcIntent);
			} else if (model == 7) {
				openWriteNews(circleId);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews creates the list and popups that setupCircleTabs uses, and
		// showWriteNewsButton comes after the header item exists, so its empty-list check passes.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainnews);

		initViews();
		setupCircleTabs();
		showActionButton();
		showWriteNewsButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews.
		unregisterReceiver(networkReceiver);
		dismissPopup(commentPopup);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Same send rules as onClick's send case, but only an AllNewsItem tag starts a request; any
	 * other tag only clears the input.
	 */
	public void sendComment(View view) {
		Object tag = view.getTag();
		String msg = ((EditText) findViewById(R.id.edittext)).getText()
				.toString().trim();
		if (msg.length() > 0 && !msg.equals("0")) {
			if (tag instanceof AllNewsItem) {
				AllNewsItem mitem = (AllNewsItem) tag;
				commentNews(mitem.nid, mitem.user_id, msg, mitem.comment_count);
			}
		} else {
			ToastUtil.showToast((Context) this,
					getString(R.string.input_newsreview_content),
					Toast.LENGTH_SHORT);
		}
		((EditText) findViewById(R.id.edittext)).setText("");
	}
	
	/**
	 * Opening the emoji panel dismisses the action button and closing it shows the button again.
	 * The soft keyboard is hidden in both cases.
	 */
	public void showOrHideFaceUI(View cameraButton) {
		if (facePanel.getVisibility() == View.VISIBLE) {
			facePanel.setVisibility(View.GONE);
			showActionButton();
		} else {
			facePanel.setVisibility(View.VISIBLE);
			dismissActionButton();
		}
		UiTools.hideSoftInput(this, cameraButton);
	}

}
