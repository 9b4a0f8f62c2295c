/*
 * Shows one circle member's profile card with a paged timeline of their posts, and offers actions
 * on that member: set or cancel them as manager, remove them, send a friend request, or report
 * them. onCreate first resets pagination and then builds the views, which sends the first
 * fetchManagerInfo request; its callback and the pull-to-refresh runnables are handed this
 * activity and call back into the package-private methods here. loadCircleUserInfo fills the
 * header, builds the action menu once, and appends each page of posts through addNewsItem. Post
 * counters and pagination state are shared across pages and reset by resetPagination. The clicks
 * from the header, the menu dialog and the report popup are all routed through onClick.
 */
package app.elvoto.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserNewsListItem;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title bar, the header avatar, the menu dialog and the report
 * popup, and as the refresh listener for the scroll view.
 */
public class Friend_Cir_InfoActivity extends BaseActivity implements
		OnClickListener ,OnRefreshListener2<ScrollView>{

	/**
	 * Each page requests this many posts, and a page that returns fewer than this ends the paging.
	 */
	private final int pageSize = 10 ;
	String userId ;
	String circleId ;
	String isFriend ;
	private String circleName ;
	Dialog menuDialog ;
	//邀请验证信息输入对话框
	YesOrNoDialog inputDialog ;
	PullToRefreshScrollView pullRefreshScrollView ;
	ScrollView scrollView ;
	/**
	 * Running count of posts loaded over all pages, raised before the page's items are added so
	 * that addNewsItem can tell which item is the last one.
	 */
	private int newsTotal ;
	/**
	 * Position of the next post row inside newsListLayout, used to pick the timeline marker for
	 * that row.
	 */
	private int childIndex ;
	LinearLayout newsListLayout ;
	private mImageView signatureImage;
	private PopupWindow reportPopup;
	/**
	 * Passed into every fetch and into the list callback, so the callback and loadCircleUserInfo
	 * update the same page and more-data flags.
	 */
	UrlReqPaginationParam paginationParam;
	
	/**
	 * Posts circle_id and user_id and hands the reply to SetManagerCallback, with the loading
	 * indicator started first.
	 */
	private void setManager(String circle_id ,String userId){
		showLoading(true, R.string.connecting);
		String url =App.baseUrl+"/Api/Circles/SetManager" ; 
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>() ;
		nameValuePairs.add(new BasicNameValuePair("circle_id" ,circle_id));
		nameValuePairs.add(new BasicNameValuePair("user_id" ,userId));
		HttpRequester  httpTask = new HttpRequester(this,nameValuePairs,
				true,true,new SetManagerCallback(this), handler);
		httpTask.send(url);
	}

	/**
	 * Must run before initViews, because initViews reads paginationParam for the first fetch.
	 * Starts again from page 1 with pageSize items per page and clears both post counters.
	 */
	final void resetPagination(){
		childIndex =0 ;
		newsTotal = 0 ;
		paginationParam = new UrlReqPaginationParam(
				1,
				pageSize,
				true,
				false,
				0);
	}

	/**
	 * Clears the loading flag so the next pull can start a request, and ends the pull animation of
	 * the scroll view.
	 */
	final void finishRefresh(){
		paginationParam.setIsloading(false);
		pullRefreshScrollView.onRefreshComplete();
	}

	//举报好友
	private void reportUser(String id) {
		// Sends only the reported member's id, and CircleMessageCallback2 receives the reply.
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/ReportUser/ReportUser";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("reported_user_id", id));//被举报人id
		HttpRequester httpTask = new HttpRequester(this, nameValuePairs,
				true, true, new CircleMessageCallback2(this), handler);
		httpTask.send(url);

	}

	/**
	 * 描述：取消管理员
	 * @param circle_id
	 * @param user_id
	 */
	
	private void cancelManager(String circle_id,String user_id){
		// Same request shape as setManager, with the reply going to CancelManagerCallback.
		showLoading(true, R.string.connecting);
		String url =App.baseUrl+"/Api/Circles/CancelMamager" ; 
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>() ;
		nameValuePairs.add(new BasicNameValuePair("circle_id" ,circle_id));
		nameValuePairs.add(new BasicNameValuePair("user_id" ,user_id));
		HttpRequester  httpTask = new HttpRequester(this,nameValuePairs,
				true,true,new CancelManagerCallback(this), handler);
		httpTask.send(url);
	}
	
	/**
	 * 描述：发起添加好友的申请
	 * @param friendId,申请好友的用户id
	 * @param message，验证信息
	 */
	final void addFriend(String friendId ,String message){
		// Called with the text from the verification dialog, and sends it as the request message
		// together with the target user id.
		showLoading(true, R.string.connecting);
		String url = App.baseUrl+"/Api/Contacts/AddFriend" ;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>() ;
		nameValuePairs.add(new BasicNameValuePair("add_user_id" ,friendId));
		nameValuePairs.add(new BasicNameValuePair("verift_message" ,message));
		HttpRequester  httpTask = new HttpRequester(this,nameValuePairs,
				true,true,new CircleApplyCallback(this), handler);
		httpTask.send(url);
	}
	
	  /**
	    * 描述：删除用户
	    */
		private void removeUser(String circleId,String userId){
			// Removes the member from circle circleId, and RemoveMemberCallback receives the
			// reply.
			showLoading(true, R.string.connecting);
			String url = App.baseUrl+"/Api/Circles/RemoveUser";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("circle_id", circleId));
			nameValuePairs.add(new BasicNameValuePair("remove_user_id", userId));
			HttpRequester httpTask = new HttpRequester(this, nameValuePairs,true, true,
					new RemoveMemberCallback(this), handler);
			httpTask.send(url);
		}

	/**
	 * Initialised with the field, so it already exists before onCreate. Every request and the
	 * delayed refresh runnables go through this handler.
	 */
	private Handler handler = new CircleEnterHandler(this);
	
	@Override
	protected void releaseResources() {

	}

	/**
	 * Reads the intent extras and wires the views, then sends the first data request.
	 */
	public void initViews() {
		setTitleTextRes(R.string.circlenamecard) ;
		setTitleLeftIcon(R.drawable.title_back, true, this);
		reportPopup = UiTools.createConfirmMenuPopup(
				Friend_Cir_InfoActivity.this, R.string.report_confirm, Friend_Cir_InfoActivity.this);
		// The intent must carry extras, because getExtras() is dereferenced directly here.
		circleId = getIntent().getExtras().getString("circle_id");
		userId = getIntent().getExtras().getString("user_id");
		circleName = getIntent().getExtras().getString("circle_name");
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullRefreshScrollView.setOnRefreshListener(this);
		newsListLayout = (LinearLayout)findViewById(R.id.newslist);
		inputDialog = new YesOrNoDialog(Friend_Cir_InfoActivity.this,
				getString(R.string.confirm_info), getString(R.string.input_confirm_info),
				new CircleInputConfirmListener(Friend_Cir_InfoActivity.this));
		inputDialog.setHintText(R.string.input_confirm_info);
		scrollView = pullRefreshScrollView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(true);
		pullRefreshScrollView.setPullLabel(
				getResources().getString(R.string.xlistview_header_hint_normal),
				PullToRefreshBase.Mode.PULL_FROM_START
		);
		pullRefreshScrollView.setRefreshingLabel(
				getResources().getString(R.string.xlistview_header_hint_loading),
				PullToRefreshBase.Mode.PULL_FROM_START
		);
		pullRefreshScrollView.setReleaseLabel(
				getResources().getString(R.string.xlistview_header_hint_ready),
				PullToRefreshBase.Mode.PULL_FROM_START
		);
		pullRefreshScrollView.setPullLabel(
				getResources().getString(R.string.xlistview_footer_hint_normal),
				PullToRefreshBase.Mode.PULL_FROM_END
		);
		pullRefreshScrollView.setRefreshingLabel(
				getResources().getString(R.string.xlistview_header_hint_loading),
				PullToRefreshBase.Mode.PULL_FROM_END
		);
		pullRefreshScrollView.setReleaseLabel(
				getResources().getString(R.string.xlistview_footer_hint_ready),
				PullToRefreshBase.Mode.PULL_FROM_END
		);
		//添加签名背景
		signatureImage = (mImageView) findViewById(R.id.signnature_image);
		// Makes the signature background span the shorter screen side at a 2:1 ratio, so a 720 px
		// side gives a 720 x 360 image.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) signatureImage.getLayoutParams();
		lp.width = ((App) getApplication()).getMinScreenSize();
		lp.height = lp.width / 2;
		signatureImage.setLayoutParams(lp);
		// No loading indicator is shown for this request, unlike the action requests above.
		fetchManagerInfo(circleId,userId,paginationParam);
		
	}

	/**
	 * Looks up the notice inside the fcll layout and removes it if it is there, so calling this
	 * with no notice shown does nothing.
	 */
	final void removeNetworkNotice(){
		LinearLayout parent = (LinearLayout)findViewById(R.id.fcll);
		View tip = parent.findViewById(R.id.networknotice);
		if(tip!=null) {
			parent.removeView(tip);
		}
	}
	
	/**
	 * Sends the current page number and page size from the given pagination object, and
	 * CircleListCallback keeps that object so it can update its flags when the reply comes back.
	 */
	void fetchManagerInfo(String circle_id,String userId,UrlReqPaginationParam paginationParam){
		String url =App.baseUrl+"/Api/CirclesInfo/GetCircleMemagerInfo" ;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>() ;
		nameValuePairs.add(new BasicNameValuePair("circle_id" ,circle_id));
		nameValuePairs.add(new BasicNameValuePair("user_id" ,userId));
		nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(paginationParam.getCurrentpage())));
		nameValuePairs.add(new BasicNameValuePair("pagesize", String.valueOf(paginationParam.getPagesize())));
		HttpRequester  httpTask = new HttpRequester(
				this,
				nameValuePairs,
				true,
				true,
				new CircleListCallback(this,paginationParam),
				handler);
		httpTask.send(url);
	}

	/**
	 * One listener is shared by every post row, and each row carries its UserNewsListItem as the
	 * tag.
	 */
	OnClickListener itemClickListener = new
			NewsItemClickListener2(Friend_Cir_InfoActivity.this);

	/**
	 * Parses one page of the reply, refreshes the header, and appends that page's posts. A missing
	 * key (except signature) or a non-numeric level or flag throws and is only printed. Views
	 * filled before the failure keep their new values, and later steps are skipped.
	 */
	void loadCircleUserInfo(String info ,
									UrlReqPaginationParam paginationParam){
		try{
			final JSONObject json = new JSONObject(info);
			final String circle_user_info = json.getString("circle_user_info");
			final JSONObject circleUserObject = new JSONObject(circle_user_info);
			final String addTime = circleUserObject.getString("add_time");
			final String avatar= circleUserObject.getString("avatar");
			final String circleLevel = circleUserObject.getString("circle_level");
			final String circleuserLevel = circleUserObject.getString("circle_user_level");
			final String sex =circleUserObject.getString("sex") ;
			isFriend = circleUserObject.getString("is_friend");
			final String circleprivacy = circleUserObject.getString("circleprivacy");
			final String circlepic = circleUserObject.getString("circle_pic");
			final String signature;
			// Signature is the only optional field here, and a missing value shows as an empty
			// text.
			if(circleUserObject.has("signature")){
				signature = circleUserObject.getString("signature");
			}else{
				signature = "";
			}
			// The menu is built only on the first successful parse, so later pages do not rebuild
			// it. All four values passed to it must parse as integers.
			if(menuDialog==null){
				menuDialog = UiTools.createFriendMenuDialog(
						Friend_Cir_InfoActivity.this,
						Integer.parseInt(circleprivacy),
						Integer.parseInt(isFriend),
						Integer.parseInt(circleLevel),
						Integer.parseInt(circleuserLevel),
						Friend_Cir_InfoActivity.this
				);
			}

			final String nickName = circleUserObject.getString("nick_name");
			final String constellation = circleUserObject.getString("constellation");

			ImageLoaderHelper.getInstance().displayImage(
					avatar,(ImageView)findViewById(R.id.fc_head),
					R.drawable.user60_60,
					true,
					null);
            ((ImageView)findViewById(R.id.fc_head)).setTag(avatar);
			((TextView)findViewById(R.id.constellation)).setText(constellation);
			((TextView)findViewById(R.id.name)).setText(nickName);
			((TextView)findViewById(R.id.fc_time_tv)).setText(
					TimeFormatter.formatRelativeTime(
							Friend_Cir_InfoActivity.this,
							addTime != null ? addTime : "", 1));
			((TextView)findViewById(R.id.signnature_tv)).setText(signature);
			// A sex value of 1 or 2 sets the gender badge, and any other value leaves the badge as
			// it is in the layout.
			if("1".equals(sex)){
				((TextView)findViewById(R.id.gender)).setText(R.string.man);
				((TextView)findViewById(R.id.gender)).setBackgroundResource(R.drawable.man_age);

			}else if("2".equals(sex)){
				((TextView)findViewById(R.id.gender)).setText(R.string.femail);
				((TextView)findViewById(R.id.gender)).setBackgroundResource(R.drawable.female_age);
			}
            ((ImageView)findViewById(R.id.fc_head)).setOnClickListener(this);
			ImageLoaderHelper.getInstance().
					displayImage(circlepic,
							signatureImage,
							UiTools.randomDefaultBackground(),
							false,
							null);
			//加载说说列表
			String newsInfo = json.getString("news_info");
			JSONArray newsInfoArray = new JSONArray(newsInfo);
			int currentlySize = 0 ;
			currentlySize = newsInfoArray.length();
			// Totals are updated before the loop so each item sees the final count for this page.
			// Example: a first page of 10 gives newsTotal 10, and a second page of 3 gives 13.
			newsTotal = newsTotal + currentlySize;
			// New rows start after the rows already in the list, so a second page begins at index
			// 10.
			childIndex = newsListLayout.getChildCount();
			// This is set before the items are added, so the last item of a short page already
			// sees hasmore as false. A page of exactly pageSize items keeps hasmore true.
			if (newsInfoArray.length() < paginationParam.getPagesize()) {
				paginationParam.setHasmore(false);
				ToastUtil.showToastRes(Friend_Cir_InfoActivity.this,
						R.string.loaded_finish,2000);
			}
			// If an item throws inside addNewsItem it is not added, but childIndex still advances.
			for(int i = 0 ; i < newsInfoArray.length() ; i++) {
				JSONObject object = newsInfoArray.getJSONObject(i);
				addNewsItem(object, childIndex, newsTotal, paginationParam);
				childIndex++;
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * Inflates one post row and appends it to newsListLayout. position is the row index and total
     * is the running post count, and together they choose the timeline marker.
     */
    private void addNewsItem(JSONObject object,int position,int total,
					 UrlReqPaginationParam paginationParam){
    	try {
             View convertView = LayoutInflater.from(Friend_Cir_InfoActivity.this).
					inflate(R.layout.user_news_item,null);
    		 ImageView news_image = (ImageView) 
    				convertView.findViewById(R.id.news_image);
    		 LinearLayout detail_ll = (LinearLayout) 
    				convertView.findViewById(R.id.detail_ll);
    		 ImageView time_iv = (ImageView)
    				convertView.findViewById(R.id.time_iv);
    		 TextView time = (TextView)convertView.findViewById(R.id.time);
    		 TextView news_content = (TextView)
    				 convertView.findViewById(R.id.news_content);
    		 TextView news_images_num = (TextView)
    				 convertView.findViewById(R.id.news_images_num);
    		 TextView from_circle = (TextView)
    				 convertView.findViewById(R.id.from_circle);
    		//设置新闻项的宽度和高度，为屏幕的1/5
    		 LinearLayout.LayoutParams ll1= 
    				 (android.widget.LinearLayout.LayoutParams)
    				 news_image.getLayoutParams();
    		 LinearLayout.LayoutParams ll2 = 
    				(android.widget.LinearLayout.LayoutParams)
    				detail_ll.getLayoutParams();
    		// The thumbnail is square at one fifth of the shorter screen side, and the detail
    		// block matches its height. For example, 720 px gives 144 px.
    		int screeWidth= ((App)getApplication()).getMinScreenSize()/5;
    		ll1.width = screeWidth;
    		ll1.height = screeWidth;
    		ll2.height = screeWidth;
    		String add_time = object.getString("add_time");
    		String circle_id = object.getString("circle_id");
    		String content = object.getString("content");
    		String new_pic = object.getString("new_pic");
    		String nid = object.getString("nid");
    		// Posts without pictures keep a count of 0 and a null url, because pic_count and
    		// first_pic are read only when new_pic is 1.
    		String pic_count = "0";
    		String pic_url = null;
    		if(new_pic.equals("1")){
    			//如果有图片，就有相关的字段
    			pic_count = object.getString("pic_count");
    			String first_pic = object.getString("first_pic");
    			// first_pic is itself a JSON string, which is parsed again to read its url.
    			JSONObject first_pic_json = new JSONObject(first_pic);
    			pic_url = first_pic_json.getString("url");
    		}
    	 
    		 UserNewsListItem ni= new UserNewsListItem(nid,content,
    				 circle_id, circleName, add_time,pic_url,new_pic,Integer.parseInt(pic_count));
    		 time.setText(TimeFormatter.formatRelativeTime(
    				 Friend_Cir_InfoActivity.this,
    				 ni.add_time!=null ? ni.add_time :"" ,1));
    		 news_content.setText(FaceParser.getInstance().parse(Friend_Cir_InfoActivity.this,
    				 ni.content, 2));
    		 detail_ll.setTag(ni);
    		 detail_ll.setOnClickListener(itemClickListener);
    		 // In the picture case the image-count label keeps its layout visibility and only its
    		 // text is set.
    		 if(ni.pic_count>0){
    			//说说有图片
    			news_image.setVisibility(View.VISIBLE);
    			news_images_num.setText(String.format(
    					getResources().getString(R.string.news_images_num),
    					String.valueOf(ni.pic_count)));
    		 }else{
    			//说说没有图片
    			news_images_num.setVisibility(View.GONE);
    			news_image.setVisibility(View.GONE);
    		 }
    		 //如果说说包含图片
    		 if(ni.new_pic==1) {
    			 news_image.setTag(ni.first_pic);
    			 ImageLoaderHelper.getInstance().displayImage(
    					 ni.first_pic,
    					 news_image,R.drawable.no_image_bg,
    					 true,
    					 null);
    			 DebugLog.logVerbose("UserNewsListAdapter", "ni.first_pic="
    					 + ni.first_pic);
    		 }

    		 // Example: a single post overall gets tag3, and row 0 otherwise gets tag1. With pages
    		 // of 10 and 3, row 12 gets tag4 because hasmore is false. Row 9 of the first page
    		 // gets tag2 because more pages may follow.
    		 if(position==0&&total==1){
    			//第一条，同时也是最后一条
    			time_iv.setBackgroundResource(R.drawable.usernews_item_time_tag3);
    		 }else if(position==0){
    			//第一条不是最后一条
    			time_iv.setBackgroundResource(R.drawable.usernews_item_time_tag1);
    		 }else if(position==(total-1)&&!paginationParam.isHasmore()){
    			//最后一条，且没有更多
    			time_iv.setBackgroundResource(R.drawable.usernews_item_time_tag4);
    		 }else{
    			time_iv.setBackgroundResource(R.drawable.usernews_item_time_tag2);
    		 }
    		 from_circle.setText(String.format(getString(R.string.come_from_circle), 
    		 ni.circle_name!=null ? ni.circle_name:""));
    		 // The label text is filled but the label itself is always hidden.
    		 from_circle.setVisibility(View.GONE);
    		 newsListLayout.addView(convertView);
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
	/**
	 * Only request 222 is handled. A result with extras where jumpToCircle is 1 also closes this
	 * screen, and a null intent is skipped.
	 */
	@Override
	protected void onActivityResult(int requestCode ,int resultCode , Intent data){
		switch(requestCode){
			case 222: 
				if (data == null) break;
				int delcode = data.getExtras().getInt("delcode");
				String id = data.getExtras().getString("news_id");
				if( data.getExtras().getInt("jumpToCircle")==1){
					finish();
				}
			break ;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Back closes the first open overlay in this order: the menu, then the input dialog, then the
	 * report popup. Only when none is open does it leave the screen.
	 */
	@Override
	public void onBackPressed() {
		if ((menuDialog != null && menuDialog.isShowing())) {
			menuDialog.dismiss();
		}else if(inputDialog.isShowing()){
			inputDialog.dismiss();
        }else if(reportPopup.isShowing()){
            reportPopup.dismiss();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Dispatches by view id.
	 */
	@Override
    public void onClick(View v) { 
    	switch(v.getId()){
    	case R.id.titleleft:
    		//点击头部返回按钮
    		finish();
    		break ;
    	case R.id.titleright:
            if(menuDialog.isShowing()){
            	menuDialog.dismiss() ;
            }else{
            	menuDialog.show() ;
            }
            break ;
    	case R.id.fc_head:
			// The avatar's url tag is set only after loadCircleUserInfo succeeds, so a tap before
			// that opens nothing.
			String imageUrl = (String) v.getTag();
			if(imageUrl!=null) {
				List<String> imageUrlList = new ArrayList<String>();
				imageUrlList.add(imageUrl);
				Intent i = new Intent(this, LookLargeImageActivity.class);
				i.putExtra("begin_show_id", 0);
				i.putExtra("imagepath", (ArrayList<String>) imageUrlList);
				i.putExtra("model", 2);
				startActivity(i);
			}
    		break ;
    	case R.id.setfor_manager:
    		// The menu item's tag holds a string resource id, and that id decides whether this
    		// makes the member a manager or removes their manager role.
    		int tag =(Integer) v.getTag();
    		if(tag==R.string.setascirclemanager){
    			//设为管理员
    			setManager(circleId,userId);
    		}else{
    			//取消管理员
    			cancelManager(circleId,userId);
    		}
    		
    		break ;
        case R.id.move_out_cir:
        	//移除
		    removeUser(circleId,userId);
			break ;
		case R.id.per_info:
			if(menuDialog.isShowing()){
				menuDialog.dismiss();
			}
			Intent i = new Intent(this,FriendInfoActivity.class);
			i.putExtra("user_id",userId);
			startActivity(i);
			break;
		case R.id.pop_parent:
			if(inputDialog.isShowing()){
				inputDialog.dismiss();
			}
			break;
		case R.id.add_friend:
			if(menuDialog.isShowing()){
				menuDialog.dismiss();
			}
			if(!inputDialog.isShowing()){
				inputDialog.show();
			}
			break;
		case R.id.cancel:
			if(menuDialog.isShowing()){
				menuDialog.dismiss();
			}
			break;
		// Toggles the report confirmation popup, centred over the fcll layout, and always closes
		// the menu.
		case R.id.showout:
			if(reportPopup.isShowing()) {
				reportPopup.dismiss();
			} else {
				// 设置popupWindow显示位置
				reportPopup.showAtLocation((View)findViewById(R.id.fcll),
											Gravity.CENTER, 0, 0);
			}
			if(menuDialog.isShowing()){
				menuDialog.dismiss();
			}
			break;
		// Confirming the report sends the request first and then closes the popup.
		case R.id.oper_name:
			reportUser(userId);
			if(reportPopup.isShowing()) {
				reportPopup.dismiss();
			}
			break;
    	}
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up views, and resetPagination must run
		// before initViews uses paginationParam.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_circle_info);
		resetPagination();
		initViews();
		hideActionButton();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Each pull posts its runnable through the shared handler with a 200 ms delay.
		handler.postDelayed(new CircleLoadMoreRunnable(this), 200);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Posted the same way as the pull-down case, with a different runnable.
		handler.postDelayed(new CircleRefreshRunnable(this),200);
	}
}
