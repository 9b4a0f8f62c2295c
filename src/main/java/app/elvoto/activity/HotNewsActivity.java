/*
 * Shows hot news from /Api/News/GetHotNews in an XListView through a NewsAdapter, and lets the
 * user comment on news, reply to comments, like news and delete their own comments. Every request
 * follows one pattern: a URL built from App.baseUrl, a list of name-value pairs, and a callback
 * object, all sent by HttpRequester with the shared uiHandler. The listener, callback and task
 * objects are built with this activity and reach it through package-private members. A broadcast
 * receiver registered in initViews handles three review-related actions until onDestroy
 * unregisters it. dispatchTouchEvent closes the emoji panel and restores the write button when the
 * user taps outside the comment input controls.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.adapter.NewsAdapter;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.MyButton;
import lww.wecircle.view.ResizeLayout;
import lww.wecircle.view.TipsView;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HotNewsActivity extends BaseActivity implements XListViewListener, View.OnClickListener {
	/**
	 * Created in initViews and passed to each list load callback; its isHasmore value decides the
	 * footer text in finishLoadMore.
	 */
	UrlReqPaginationParam pageParam;
	NewsAdapter newsAdapter;
	ArrayList<AllNewsItem> newsList;
	XListView listView;
	int lastCount, lastOffset;
	int[] location;
	int commentBoxHeight, clickedViewHeight;
	private Handler handler;
	private HotNewsReceiver newsReceiver;
	View faceLayout;
	private ResizeLayout resizeLayout;
	TipsView tipsView;
	private String sourceType = "1";

	private int displayType = 2;

	YesOrNoDialog deleteDialog;

	/**
	 * Field initializers run before onCreate, so these listeners exist before any view is inflated
	 * and can be handed straight to the adapter in initViews.
	 */
	View.OnClickListener newsItemOpenListener = new NewsItemOpenListener(this);

	View.OnClickListener circleOpenListener = new CircleOpenListener(this);

	View.OnClickListener allNewsListener = new AllNewsClickListener2(this);

	View.OnClickListener newsCommentListener = new NewsCommentClickListener2(this);

	View.OnClickListener reviewListener = new ReviewClickListener4(this);

	AdapterView.OnItemClickListener newsListItemListener = new NewsListItemClickListener(this);

	Handler uiHandler = new UiMessageHandler(this);

	/**
	 * No paging parameters go into the request; pageParam reaches only NewsListLoadCallback.
	 */
	void loadHotNews(UrlReqPaginationParam pageParam) {
		StringBuffer url = new StringBuffer(App.baseUrl);
		url = url.append("/Api/News/GetHotNews");

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		HttpRequester post = new HttpRequester(this, nvps, true, true, new NewsListLoadCallback(this, pageParam),
				uiHandler);
		post.send(url.toString());
	}

	private void initViews() {
		setTitleTextWithLimit(getString(R.string.hot), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);

		tipsView = new TipsView(this);
		tipsView.setHandler(uiHandler);

		deleteDialog = new YesOrNoDialog(this, getString(R.string.delmycomment), null, new ReviewMenuCallback(this));

		pageParam = new UrlReqPaginationParam(1, 10, true, false, 0);
		handler = new Handler();
		location = new int[2];
		newsList = new ArrayList<AllNewsItem>();

		listView = (XListView) findViewById(R.id.hotnewslist);
		// A transparent cache colour hint keeps the list from drawing a solid background while it
		// scrolls.
		listView.setCacheColorHint(0);
		// Only pull-to-refresh is offered, and finishLoadMore still resets the footer after each
		// load.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		newsAdapter = new NewsAdapter(this, 4, 0, listView, newsList, null,
				null, null, newsItemOpenListener, circleOpenListener, null, null, null, null, null, allNewsListener,
				null, newsCommentListener, reviewListener, this);

		MyButton mySend = (MyButton) findViewById(R.id.send);
		mySend.setOnTouchDownClickListener(this);

		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(newsListItemListener);

		faceLayout = findViewById(R.id.ll_facechoose);
		resizeLayout = (ResizeLayout) findViewById(R.id.drawer_layout);
		// The root layout's resize listener lets the screen react when the soft keyboard changes
		// the available height.
		resizeLayout.setOnResizeListener(new KeyboardLayoutListener3(this));

		loadHotNews(pageParam);

		// The null check keeps the receiver registered once; onDestroy unregisters this same
		// instance.
		if (newsReceiver == null) {
			newsReceiver = new HotNewsReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("update_review");
			filter.addAction("update_delete_myreview");
			filter.addAction("remove_new_detail_state");
			registerReceiver(newsReceiver, filter);
		}
	}

	final void finishLoadMore() {
		// Both indicators are stopped because the same completion path serves refreshes and loads.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (pageParam.isHasmore()) {
			listView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
		} else {
			listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
		}
	}


	/**
	 * Only comment_id is sent; news_id and position go to CommentDeleteHandler so it can update
	 * the matching list entry. position is passed as a String here.
	 */
	void deleteComment(String news_id, String cid, String position) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl);
		url = url.append("/Api/News/DeleteComment");

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("comment_id", cid));

		HttpRequester post = new HttpRequester(this, nvps, true, true,
				new CommentDeleteHandler(this, news_id, cid, position), uiHandler);
		post.send(url.toString());
	}

	/**
	 * The fourth argument depends on the caller: onClick passes the news item's comment_count for
	 * a new comment, but the parent view's position tag for a reply to a review.
	 */
	private void commentNews(String newsid, String userid, String content, int comment_count) {
		showLoading(true, R.string.connecting);
		StringBuffer url = new StringBuffer(App.baseUrl);
		url = url.append("/Api/News/CommentNews");

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("news_id", newsid));
		nvps.add(new BasicNameValuePair("reply_userid", userid));
		nvps.add(new BasicNameValuePair("content", content));

		HttpRequester post = new HttpRequester(this, nvps, true, true,
				new ReviewPostCallback(this, comment_count, newsid), uiHandler);
		post.send(url.toString());
	}

	/** Opens the comment box: the write button hides and load-more pauses while typing. */
	void prepareCommentInput() {
		hideWriteNews();
		newsAdapter.setLoadMoreEnabled(false);
	}

	/**
	 * Only news_id is sent; the item itself goes to PraiseListCallback3 so the result can be
	 * applied to that entry.
	 */
	void likeNews(AllNewsItem o) {
		showLoading(true, R.string.connecting);
		StringBuilder url = new StringBuilder(String.valueOf(App.baseUrl));
		url = url.append("/Api/News/Zan");

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("news_id", o.nid));

		HttpRequester post = new HttpRequester(this, nvps, true, true, new PraiseListCallback3(this, o), uiHandler);
		post.send(url.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_or_cirnotices_news);
		initViews();
		hideActionButton();
	}

	@Override
	protected void onDestroy() {
		tipsView.dismiss();
		// The receiver is unregistered before super.onDestroy so that it never outlives the
		// activity.
		unregisterReceiver(newsReceiver);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Delayed by 200 ms on the handler created in initViews, so refresh work starts after the
		// pull gesture completes.
		handler.postDelayed(new RefreshTask(this), 200);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreTask(this), 200);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RelativeLayout faceLayout = (RelativeLayout) findViewById(R.id.ll_facechoose);
			int[] recLocation = new int[2];
			faceLayout.getLocationInWindow(recLocation);
			int left = recLocation[0];
			int top = recLocation[1];
			int bottom = top + faceLayout.getHeight();
			int right = left + faceLayout.getWidth();
			// The bounds test is strict, so a touch exactly on an edge counts as outside. For
			// example, a panel with top 800 and height 400 contains y=1000 but not y=800.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				// touch inside the face panel: leave it open
			} else {

				mImageView faceIcon = (mImageView) findViewById(R.id.bq);
				int[] faceLocation = new int[2];
				faceIcon.getLocationInWindow(faceLocation);
				int faceLeft = faceLocation[0];
				int faceTop = faceLocation[1];
				int faceBottom = faceTop + faceIcon.getHeight();
				int faceRight = faceLeft + faceIcon.getWidth();
				MyButton sendButton = (MyButton) findViewById(R.id.send);
				int[] sendLocation = new int[2];
				sendButton.getLocationInWindow(sendLocation);
				int sendLeft = sendLocation[0];
				int sendTop = sendLocation[1];
				int sendBottom = sendTop + sendButton.getHeight();
				int sendRight = sendLeft + sendButton.getWidth();
				EditText edit = (EditText) findViewById(R.id.edittext);
				int[] editLocation = new int[2];
				edit.getLocationInWindow(editLocation);
				int editLeft = editLocation[0];
				int editTop = editLocation[1];
				int editBottom = editTop + edit.getHeight();
				int editRight = editLeft + edit.getWidth();
				if (ev.getX() > faceLeft && ev.getX() < faceRight && ev.getY() > faceTop && ev.getY() < faceBottom) {
					// Taps on the emoji icon or send button only trigger their press feedback
					// here, then fall through to the normal dispatch at the end.
					faceIcon.onTouchDown();
				} else if (ev.getX() > sendLeft && ev.getX() < sendRight && ev.getY() > sendTop
						&& ev.getY() < sendBottom) {
					sendButton.onTouchDown();
				} else if (ev.getX() > editLeft && ev.getX() < editRight && ev.getY() > editTop
						&& ev.getY() < editBottom) {
					// touch inside the input field: keep the input area as it is
				} else {
					// The event is dispatched before the panel is hidden, and the saved result is
					// returned so that the touch is reported the same way.
					boolean handled = super.dispatchTouchEvent(ev);
					faceLayout.setVisibility(View.GONE);
					findViewById(R.id.smilell).setVisibility(View.GONE);
					showWriteNews();
					return handled;
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleleft:
			finish();
			break;

		case R.id.send: {
			String comment = ((EditText) findViewById(R.id.edittext)).getText().toString();
			comment = comment.trim();
			DebugLog.logDebug("AllNewsActivity", "comment=" + comment);

			Object o = v.getTag();
			// Empty input and the literal text "0" are both rejected with a toast.
			if (comment.length() > 0 && !(comment.equals("0"))) {
				if (o instanceof AllNewsItem) {
					AllNewsItem item = (AllNewsItem) o;
					commentNews(item.nid, item.user_id, comment, item.comment_count);
				} else if (o instanceof ReviewListItem) {
					ReviewListItem r = (ReviewListItem) o;
					View p = (View) v.getParent();
					// Reply positions come from the parent view's tag, which must hold an Integer;
					// a null tag would throw when it is unboxed.
					int position = (Integer) p.getTag();

					commentNews(r.news_id, r.from_userid, comment, position);
				}
			} else {
				ToastUtil.showToast((Context) this, getString(R.string.input_newsreview_content), Toast.LENGTH_SHORT);
			}
			((EditText) findViewById(R.id.edittext)).setText("");
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void showOrHideFaceUI(View v) {
		// Closing the panel calls hideActionButton and opening it calls dismissActionButton; in
		// both cases the soft keyboard is hidden afterwards.
		if (faceLayout.getVisibility() == View.VISIBLE) {
			faceLayout.setVisibility(View.GONE);
			hideActionButton();
		} else {
			faceLayout.setVisibility(View.VISIBLE);
			dismissActionButton();
		}
		UiTools.hideSoftInput(this, v);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
}
