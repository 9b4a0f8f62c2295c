/*
 * Shows a circle's notices as a pull-to-refresh, load-more list and handles comments, likes,
 * comment deletion and notice receipts on them. initViews reads the circle's data from the intent,
 * wires the list to NewsAdapter over the shared newsItems list, and loads the first page. Each
 * server action shows the connecting state, posts its parameters, and passes a dedicated response
 * object plus requestHandler to HttpRequester. Refresh and load-more run as runnables after a 200
 * ms delay, and onLoadFinished resets the list's indicators afterwards. Results from the publish
 * screen (request 100) trigger a refresh, and results from request 101 remove a deleted notice
 * from the list.
 */
package app.elvoto.activity;

import android.content.Intent;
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
import lww.wecircle.view.MyButton;
import lww.wecircle.view.ResizeLayout;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 圈通知的活动
 */
public class CirNoticesActivity extends BaseActivity implements View.OnClickListener,XListViewListener{

	XListView newsList;
	ArrayList<AllNewsItem> newsItems;
	NewsAdapter newsAdapter;
	UrlReqPaginationParam paginationParam;
	private Handler handler;
	String circleId;
	String circleName;
	int circlePermission;
	String circleCardName;
	String circleCardAvatar;
	int[] location;
	YesOrNoDialog deleteCommentDialog;
	int spareIndex;
	int spareCount;
	private ResizeLayout resizeLayout;
	View faceChooser;
	
	/**
	 * The listener objects each hold this activity and are created with the activity object,
	 * before onCreate, so they exist when initViews hands them to the adapter.
	 */
	View.OnClickListener moreClickListener = new ReplyToggleClickListener(this);
	View.OnClickListener commentClickListener = new NoticeReviewClickListener(this);
	View.OnClickListener reviewClickListener = new NoticeItemClickListener(this);
	View.OnClickListener replyClickListener = new NoticeOpenClickListener(this);
	View.OnClickListener shareClickListener = new CircleOpenClickListener(this);
	View.OnClickListener deleteClickListener = new NoticeLinkClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new CirNoticesItemClickListener(this);
	/**
	 * Shared by every request in this class as the HttpRequester's Handler argument.
	 */
	Handler requestHandler = new CirNoticesHandler(this);
	
	/**
	 * A null notice id does nothing: there is no request and no loading state. The view goes to
	 * the response handler with the request.
	 */
	void receiveNotice(String nid, String cid, View view) {
		if(nid!=null){
			String urlAddress=App.baseUrl + "/Api/Notice/ReceiveNotice";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("news_id", nid));
			params.add(new BasicNameValuePair("circle_id", cid));
			this.showLoading(true, R.string.connecting);//界面显示连接
			
			HttpRequester requester = new HttpRequester(
					CirNoticesActivity.this, params, true, true, new ReceiveFlowerResponseHandler(this, view), requestHandler);
			
		requester.send(urlAddress);	
		}
		
	}
		
	/*删除评论*/
	void deleteComment(String newsId, String commentId, String position) {
		this.showLoading(true, R.string.connecting);//界面显示连接
		String urlAddress=new StringBuffer(App.baseUrl).append("/Api/News/DeleteComment").toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("comment_id", commentId));
		
		HttpRequester requester = new HttpRequester(
				CirNoticesActivity.this, params, true, true, new DeleteCommentResponseHandler(this, newsId, commentId, position), requestHandler);
		requester.send(urlAddress);
	}
	
	
	/*评论*/
	private void commentNews(String nid, String to_user_id, String text, int position) {
		this.showLoading(true, R.string.connecting);//界面显示连接
		String urlAddress=new StringBuffer(App.baseUrl).append("/Api/News/CommentNews").toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("news_id", nid));
		params.add(new BasicNameValuePair("reply_userid", to_user_id));
		params.add(new BasicNameValuePair("content", text));
		
		HttpRequester requester = new HttpRequester(
				CirNoticesActivity.this, params, true, true, new PostReviewResponseHandler(this, position, nid), requestHandler);
		
		requester.send(urlAddress);
	}
	
	/*点赞*/
	void zanNews(AllNewsItem item) {
		this.showLoading(true, R.string.connecting);//界面显示连接
		String urlAddress=App.baseUrl + "/Api/News/Zan";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("news_id", item.nid));
		
		HttpRequester requester = new HttpRequester(
				CirNoticesActivity.this, params, true, true, new PraiseResponseHandler(this, item), requestHandler);
		
		requester.send(urlAddress);
	}
	
	/*加载通知列表*/
	void loadNewsList(UrlReqPaginationParam params, String circleId) {
        this.showLoading(true, R.string.connecting);
		StringBuffer urlAddress=new StringBuffer(App.baseUrl).append("/Api/News/CircleNewsListNew");
		List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		reqParams.add(new BasicNameValuePair("circle_id", circleId));
		reqParams.add(new BasicNameValuePair("page", String.valueOf(params.getCurrentpage())));
		reqParams.add(new BasicNameValuePair("pagesize", String.valueOf(params.getPagesize())));
		// Fixed list type for this screen.
		reqParams.add(new BasicNameValuePair("type", "2"));
		HttpRequester requester = new HttpRequester(
				CirNoticesActivity.this, reqParams, true, true, new LoadNoticesResponseHandler(this, params), requestHandler);
		
		requester.send(urlAddress.toString());
	}
	
	/*移除通知条目*/
	private void removeNewsItem(String nid) {
		AllNewsItem delItem = null;
		for(AllNewsItem item : newsItems) {
			if(item.nid.equals(nid)) {
				delItem = item;
				break;
			}
		}
		
		if(delItem != null) {
			newsItems.remove(delItem);
			// Needed because the adapter reads the same newsItems list that was just changed.
			newsAdapter.notifyDataSetChanged(); 
		}
	}
	
	private void initViews() {
		setTitleTextWithLimit(getString(R.string.cir_notices), 9);
		setTitleLeftIcon(R.drawable.title_back, true, this);
		
		circleId = getIntent().getExtras().getString("circle_id");
		circleName = getIntent().getExtras().getString("circle_name");
		circlePermission = getIntent().getExtras().getInt("circle_permission");
		circleCardName = getIntent().getExtras().getString("circle_card_name");
		circleCardAvatar = getIntent().getExtras().getString("circle_card_avatar");
		
		// Only permission 1 passes true for the send-notice title icon; any other value passes
		// false.
		if(circlePermission == 1) {
			setTitleRightIcon(R.drawable.send_notice_titlemenu, true, this);
		}else {
			setTitleRightIcon(R.drawable.send_notice_titlemenu, false, this);
		}
		
		// Initial pagination state, used by the first loadNewsList call at the end of this method.
		paginationParam = new UrlReqPaginationParam(1, 10, true, false, 0);
		deleteCommentDialog = new YesOrNoDialog(this, getString(R.string.delmycomment), null, new CirNoticesReviewCallback(this));
		
		// Created on the UI thread in onCreate, so the delayed refresh and load-more runnables run
		// there.
		handler = new Handler();
		location = new int[2];
		
		newsItems = new ArrayList<AllNewsItem>();
		newsList = (XListView) findViewById(R.id.hotnewslist);
		// A cache color hint of 0 makes the list's scrolling cache transparent.
		newsList.setCacheColorHint(0);
		newsList.setPullLoadEnable(true);
		newsList.setXListViewListener(this);
		newsAdapter = new NewsAdapter(this, 2, 1, newsList, newsItems, null, null, null, replyClickListener, shareClickListener, deleteClickListener, null, 
				null, null, null,  reviewClickListener, null, moreClickListener, commentClickListener, this);
		newsList.setAdapter(newsAdapter);
		newsList.setOnItemClickListener(itemClickListener);
		
		((MyButton) findViewById(R.id.send)).setOnTouchDownClickListener(this);
		faceChooser = findViewById(R.id.ll_facechoose);
		
		resizeLayout = (ResizeLayout) findViewById(R.id.drawer_layout);
		resizeLayout.setOnResizeListener(new KeyboardLayoutListener(this));
		
		// Runs last, after the adapter and listeners are in place.
		loadNewsList(paginationParam, circleId);
	}
	
	/*结束刷新和加载 更新列表底部提示*/
	final void onLoadFinished() {
		newsList.stopRefresh();
    	newsList.stopLoadMore();
    	if(paginationParam.isHasmore()) {
			newsList.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
		}else {
			newsList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
		}
	}
	
	

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void releaseResources() {
		removeActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
		// The 200 ms delay also applies to the refresh that onActivityResult triggers after
		// publishing.
		handler.postDelayed(new RefreshNoticesRunnable(this), 200);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreNoticesRunnable(this), 200);
	}
	
	/*分发触摸事件 点击表情区域外时隐藏表情面板*/
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			RelativeLayout facechoose_layout = (RelativeLayout) findViewById(R.id.ll_facechoose);
			int[] loca = new int[2];
			facechoose_layout.getLocationInWindow(loca);
			int left=loca[0];//控件左侧坐标
			int top=loca[1];//控件顶部坐标
			int width=facechoose_layout.getWidth();//控件宽
			int height=facechoose_layout.getHeight();
			int right=width+left;
			int bottom=height+top;
			// Bounds use strict comparisons, so a touch exactly on an edge counts as outside. For
			// example, left 0 and width 720 give right 720, and x = 720 falls outside.
			if(!(event.getX()>left && event.getX()<right && event.getY()>top && event.getY()<bottom)) {
					/*表情按钮的区域*/
				mImageView bq = (mImageView) findViewById(R.id.bq);
				int[] loca2 = new int[2];
				bq.getLocationInWindow(loca2);
				int bqleft=loca2[0];//控件左侧坐标
				int bqtop=loca2[1];//控件顶部坐标
				int bqheight=bq.getHeight();
				int bqwidth=bq.getWidth();
				int bqright=bqleft+bqwidth;
				int bqbottom=bqtop+bqheight;
				
				
				/*发送按钮的区域*/
				MyButton send = (MyButton) findViewById(R.id.send);
				int[] loca3 = new int[2];
				send.getLocationInWindow(loca3);
				int sendleft=loca3[0];//控件左侧坐标
				int sendtop=loca3[1];//控件顶部坐标
				int sendheight=send.getHeight();
				int sendwidth=send.getWidth();
				int sendright=sendleft+sendwidth;
				int sendbottom=sendtop+sendheight;
				
				// A press on the face button or the send button calls its onTouchDown instead of
				// closing the panel.
				if(event.getX()>bqleft && event.getX()<bqright && event.getY()>bqtop && event.getY()<bqbottom) {
					bq.onTouchDown();
				}else if(event.getX()>sendleft && event.getX()<sendright && event.getY()>sendtop && event.getY()<sendbottom){
					send.onTouchDown();
				}else {
					facechoose_layout.setVisibility(View.GONE);
					findViewById(R.id.smilell).setVisibility(View.GONE);
					this.showWriteNews();
				}						
			}
					
		}
		return super.dispatchTouchEvent(event);
	}
	
	/*当返回对象 如果是发表或删除通知 做相应的刷新界面*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both handled cases read data.getExtras() directly, so the returning screen must set a
		// result Intent with extras.
		switch(requestCode) {
		case 100:
			//发布新闻返回
			
			if(data.getExtras().getInt("sendnews_tag")==1) {
				//有新的通知 刷新页面
				onRefresh();
			}
			break;
		case 101:
			if(data.getExtras().getInt("delcode")==1) {
				//有删除的通知 从列表移除
				removeNewsItem(data.getExtras().getString("news_id"));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/*为监听函数 点击事件*/
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch(vid) {
		case R.id.titleleft:
			this.finish();
			break;
		case R.id.titleright:
			Intent intent = new Intent(this, WriteNewsActivity.class);
			intent.putExtra("model", 3);
			intent.putExtra("circle_id", circleId);
			
			startActivityForResult(intent, 100);
			break;
		case R.id.send:
			String content = ((EditText) findViewById(R.id.edittext)).getText().toString().trim();
			DebugLog.logDebug("AllNewsActivity", "comment="+content);
			
			Object obj = v.getTag();
			
			// The text "0" is rejected the same way as empty text.
			if(content.length() > 0 && !content.equals("0")) {
				
				// The send button's tag decides the target. A notice replies to its author, a
				// comment replies to the comment's sender, and any other tag sends nothing.
				if(obj instanceof AllNewsItem) {
					
					AllNewsItem item = (AllNewsItem) obj;
					commentNews(item.nid, item.user_id, content, item.comment_count);
				}else if(obj instanceof ReviewListItem) {
					ReviewListItem item = (ReviewListItem) obj;
					View parent = (View) v.getParent();
					int position = (Integer) parent.getTag();
					commentNews(item.news_id, item.from_userid, content,position);
				}
			}else {
				ToastUtil.showToast(this, getString(R.string.input_newsreview_content), Toast.LENGTH_SHORT);
			}
			
			((EditText) findViewById(R.id.edittext)).setText("");
			
			break;
		}
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before initViews, which looks up its views.
		setContentView(R.layout.hot_or_cirnotices_news);
		initViews();
		
		hideActionButton();
	}

    
}
