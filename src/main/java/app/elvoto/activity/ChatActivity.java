/*
 * Runs a one-to-one chat screen. Stored history loads in pages through LoadHistoryTask, and
 * addChatView builds a bubble for each SingleChat while keeping chatList, imagePaths and the
 * children of chatBody in the same order. Outgoing text, photos, video and voice go through
 * SessionEngine.sendMessage and are turned into a SingleChat by buildChat, which stores them with
 * a dialog row. Each is shown with a sending or failed state that the resend popup can retry.
 * Broadcasts reach ChatMessageReceiver, and a message from another contact can be shown in the top
 * bar and opened with startChat, which saves the current draft first. Many listeners, runnables
 * and the handler are given this activity and work on its package-visible fields.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlalia.circe.jspp.FROM;
import com.lorlalia.circe.jspp.MESSAGE;
import com.lorlalia.circe.net.SessionEngine;
import com.lorlalia.circe.utils.ApplicationUtils;
import com.lorlalia.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.ChatDialog;
import lww.wecircle.datamodel.SingleChat;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.Mp3Recorder;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.BaseTextView;
import lww.wecircle.view.MyButton;
import lww.wecircle.view.ResizeLayout;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChatActivity extends BaseActivity implements OnClickListener,OnRefreshListener2<ScrollView>{
	 
	private int recordState = 0;

	
	private final int refreshIntervalMs = 1000;
	/**
	 * Longest voice recording in milliseconds (60 000): startRecordTimer arms a one-shot
	 * ChatRefreshTask with this delay.
	 */
	private final int recordLimitMs = 60*1000;

	
	/**
	 * Session ids are a user id with a fixed suffix appended; friendSessionId is rebuilt whenever
	 * startChat switches the peer.
	 */
	String mySessionId="";
	String friendSessionId="";
	String circleId;
	String friendId;
	String friendAvatar;
	String friendNickname;
	String myNickname;
	String myAvatar;
	String circleName;
	/**
	 * Paging state for history; startChat resets pageIndex to 1 so a new peer loads from its first
	 * page again.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Kept in the same order as chatBody's children, so an index here matches the view at that
	 * position; new sends go to the tail and history goes to the head.
	 */
	List<SingleChat> chatList ;  
	
	private boolean canLoadMore = true;
	boolean autoScrollToBottom=true;

	
	ScrollView scrollView;
	PullToRefreshScrollView pullRefresh;
	LinearLayout chatBody;
	
	private ChatMessageReceiver messageReceiver;
	
	ResizeLayout resizeLayout;
	
	Button voiceButton;
	ImageView recordTipsView;
	View faceLayout;
	/**
	 * Image URLs in the same order as the image chats in chatList; addChatView inserts at the head
	 * or the tail to match.
	 */
	ArrayList<String> imagePaths;
	PopupWindow copyPopup;
	PopupWindow picPopup;
	private PopupWindow resendPopup;
	
	
	Mp3Recorder recorder;
	String audioPath;
	/**
	 * Holds the start time of the last recording, and briefly inside startRecording the gap since
	 * that start.
	 */
	long lastRecordTime ;
	private Timer recordTimer;
	private TimerTask recordTimerTask;
	
	
	
	MediaPlayer mediaPlayer;
	AnimationDrawable voiceAnim;
	private VideoView videoView;
	
	
	
	
	/**
	 * Opens the chat with the sender of the message kept on the top bar; the message's to_nickname
	 * and to_avatar become this side's own nickname and avatar.
	 */
	private void loadChatFromMessage(MESSAGE msgItem) {
		findViewById(R.id.otherone_rl).setVisibility(View.GONE);//hide the header view to the latest one conversation
		startChat(new FROM(msgItem.getFrom()).getUid(),msgItem.getAvatar(),msgItem.getNickname(),msgItem.getCircle_id(),msgItem.getCircle_name(),msgItem.getTo_nickname(),msgItem.getTo_avatar());
	}
	
	private void startChat(String userId,String friendAvatar,String friendNickname,String circle_id,String circle_name,String mnick_name,String mavatar){
		// The draft for the current friend goes into the app's input cache, or is removed when
		// empty, before the peer fields are overwritten.
		EditText input = (EditText) findViewById(R.id.edittext);
		String oldDraft = input.getText().toString();
		if(friendId!=null&&friendId.length()>0){
			if(oldDraft.length()>0){
				((App) getApplication()).putInputCacheString(friendId, oldDraft);
			}else{
				((App)getApplication()).removeInputCache(friendId);
			}
		}
		input.setText("");
		
		//清空图片列表
		imagePaths.clear();
		
		// pendingText on App is set to the peer id here and in initViews.
		this.friendId = userId;
		((App)getApplication()).pendingText = userId;
		friendSessionId = userId+"@session001";
		this.friendAvatar = friendAvatar;
		this.friendNickname = friendNickname;
		this.circleId = circle_id;
		this.circleName = circle_name;
		this.myNickname = mnick_name;
		this.myAvatar = mavatar;
	
		setTitleTextWithLimit(this.friendNickname, 9);
		
		// Paging, rows and views of the old peer are dropped before page one loads, so the
		// duplicate filter and the index checks in addChatView start from empty.
		pageIndex=1;
		chatList.clear();
		chatBody.removeAllViews();
		new LoadHistoryTask(this,pageSize,true).execute();
		
		// The saved draft is inserted into the input, which was emptied after storing the previous
		// friend's draft.
		insertDraft(userId);
		
		// The server check runs again with the new circle and friend ids.
		checkCanTalk();
		
		CircleDao.getInstance().markDialogRead(friendId, circleId);
	}
	
	/**
	 * True when the two times are under 60 000 ms apart in either order: 10 000 and 69 999 differ
	 * by 59 999 and count as close, while 10 000 and 70 000 do not.
	 */
	boolean isWithinOneMinute(long time1,long time2){
		DebugLog.logDebug("ChatActivity", "Math.abs(time1-time2)="+Math.abs(time1-time2));
		return Math.abs(time1-time2)<60000;//means in one minute
	}
	
	SingleChat buildChat(MESSAGE message,int flag) {
		
		SingleChat chatMessage = new SingleChat();
		chatMessage.me = UserInfo.getInstance().user_id;
		chatMessage.friend = this.friendId;
		// The message id must parse as a long; it serves as both the time in milliseconds and the
		// chat id, and a non-numeric id throws NumberFormatException.
		chatMessage.datetime = Long.parseLong(message.getId());
		chatMessage.id = String.valueOf(Long.parseLong(message.getId()));
		chatMessage.flag =flag;//me to he or he to me
		// Chats sent from here start with issend 0, which addChatView draws as sending or failed.
		if(chatMessage.flag==0){
			chatMessage.issend = 0;
		}
		chatMessage.message=(message.getBody());
		chatMessage.to_avatar =(message.getTo_avatar());
		chatMessage.to_nickname =(message.getTo_nickname());
		chatMessage.circle_id =(message.getCircle_id());
		chatMessage.circle_name =(message.getCircle_name());
		if(message.getAttach()!=null){
			chatMessage.type = (message.getAttach().getType());
			chatMessage.url = (message.getAttach().getBody());
			if(message.getAttach().getType().equals("audio")){
				// Attachment length in seconds: under one second becomes 1, otherwise it is
				// rounded, e.g. 700 ms gives 1 and 2 600 ms gives 3.
				float aatime = PhotoUtils.getAudioDuration(message.getAttach().getBody())/1000.0f;
				if(aatime< 1){
					chatMessage.timelong=1;
				}else{
					chatMessage.timelong = Math.round(aatime);
				}
			}
		}
		
		chatMessage.setHandler(handler);
		// Only outgoing chats are written to the database here.
		if(flag==0){
			storeSent(chatMessage);
		}
		
		return chatMessage;
	}
	
	/**
	 * A message sent from here is kept with its dialog row, so the history and the chat records
	 * hold it, and its receipt can mark it sent.
	 */
	private void storeSent(SingleChat chat) {
		CircleDao.getInstance().saveSingleChat(chat);
		ChatDialog dialog = new ChatDialog();
		dialog.friend_id = friendId;
		dialog.circle_id = circleId;
		dialog.circle_name = circleName;
		dialog.avatar = friendAvatar;
		dialog.nick_name = friendNickname;
		dialog.myavatar = myAvatar;
		dialog.mynickname = myNickname;
		// The dialog preview is a bracketed label for voice, video and image, and the plain text
		// for any other type.
		dialog.msg = chat.type.equals("audio") ? "[" + getString(R.string.voice) + "]" : chat.type.equals("video")
				? "[" + getString(R.string.video) + "]" : chat.type.equals("image") ? "[" + getString(R.string.image) + "]" : chat.message;
		dialog.datetime = chat.datetime;
		dialog.flag = 1;
		CircleDao.getInstance().saveChatDialog(dialog);
	}
	
	
	void addChatView(final SingleChat chatMsg , final boolean scrollToBottom , final boolean isAdd2Tail,final boolean justSended){
		//简单的重复过滤，已包含时不再重复添加
		if(chatList.contains(chatMsg)){
			return;
		}
		
		// Appending puts the chat and its image URL at the end; prepending puts both at index 0,
		// keeping imagePaths in step with chatList.
		if(isAdd2Tail){
			chatList.add(chatMsg);
			if(chatMsg.type.equals("image")){
				imagePaths.add(chatMsg.url);
			}
		}
		else{
			chatList.add(0,chatMsg);

			if(chatMsg.type.equals("image")){
				imagePaths.add(0,chatMsg.url);
			}
		}
		
		TextView txtDate=null;
		ImageView icon=null;ImageView imgImgv=null; ImageView videoImgv =null;BaseTextView content=null; View convertView=null;
		ImageView voiceImgv = null; TextView timelong =null; FrameLayout flayout=null;TextView nicknameTxt=null;
		ProgressBar pb =null;ImageView sendfail=null;
		
		// Only flags 0 and 1 inflate a layout: 0 the right-hand outgoing bubble, 1 the left-hand
		// incoming one.
		switch (chatMsg.flag) {
		case 0:
			convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.ui_chatting_to_message_right, null);
			txtDate = (TextView) convertView.findViewById(R.id.txt_datetime);
			icon = (ImageView) convertView.findViewById(R.id.message_icon_ibtn);
			imgImgv  = (ImageView) convertView.findViewById(R.id.message_body_img);
			videoImgv = (ImageView) convertView.findViewById(R.id.message_body_video);
			voiceImgv = (ImageView) convertView.findViewById(R.id.message_body_voice);
			timelong = (TextView) convertView.findViewById(R.id.timelong);
			content = (BaseTextView) convertView.findViewById(R.id.message_body_txt);//if there is an image
			flayout = (FrameLayout)convertView.findViewById(R.id.msgcontent_ll);
			flayout.setBackgroundResource(chatMsg.type.equals("image")?getResources().getColor(R.color.transparent):R.drawable.chatto_bg_normal_s);
			pb = (ProgressBar)convertView.findViewById(R.id.pb);
			sendfail = (ImageView) convertView.findViewById(R.id.sendfailiv);
			
			//设置图片时，限定一下区域
			LayoutParams lp =(LayoutParams) imgImgv.getLayoutParams();
			// The image area is a third of the smaller screen side, with width to height of 92 to
			// 70, e.g. 1 080 gives 360 by 273.
			lp.width = ((App) getApplication()).getMinScreenSize()/3;
			lp.height = lp.width*70/92;
			
			break;

		case 1:
			convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.ui_chatting_from_message_left, null);
			nicknameTxt = (TextView) convertView.findViewById(R.id.from_nickname_txt);
			txtDate = (TextView) convertView.findViewById(R.id.txt_datetime);
			icon = (ImageView) convertView.findViewById(R.id.message_icon_ibtn);
			imgImgv  = (ImageView) convertView.findViewById(R.id.message_body_img);
			videoImgv = (ImageView) convertView.findViewById(R.id.message_body_video);
			voiceImgv = (ImageView) convertView.findViewById(R.id.message_body_voice);
			timelong = (TextView) convertView.findViewById(R.id.timelong);
			content = (BaseTextView) convertView.findViewById(R.id.message_body_txt);//if there is an image
			flayout = (FrameLayout)convertView.findViewById(R.id.msgcontent_ll);
			flayout.setBackgroundResource(chatMsg.type.equals("image")?getResources().getColor(R.color.transparent):R.drawable.chatfrom_bg_normal_s);
		
			
			//设置图片时，限定一下区域
			LayoutParams lp2 =(LayoutParams) imgImgv.getLayoutParams();
			lp2.width = ((App) getApplication()).getMinScreenSize()/3;
			lp2.height = lp2.width*70/92;
			
			break;

		default:
			break;
		}
		
		// By type: audio shows the voice icon and length, video shows the video icon and length,
		// image shows the picture, and any other type shows the text.
		if(chatMsg.type.equals("audio")){
			voiceImgv.setVisibility(View.VISIBLE);
		}else{
			voiceImgv.setVisibility(View.GONE);
		}
		
		if(chatMsg.type.equals("audio") || chatMsg.type.equals("video") ){//语音时间长，视频时间，
			timelong.setVisibility(View.VISIBLE);
		}else {
			timelong.setVisibility(View.GONE);
		}
		
		if(chatMsg.type.equals("audio") || chatMsg.type.equals("image") || chatMsg.type.equals("video")){
			content.setVisibility(View.GONE);
		}else{
			content.setVisibility(View.VISIBLE);
		}
		
		if(chatMsg.type.equals("image")){
			imgImgv.setVisibility(View.VISIBLE);
		}else{
			imgImgv.setVisibility(View.GONE);
		}
		flayout.setVisibility(View.VISIBLE);
		
		if(chatMsg.type.equals("video")){
			videoImgv.setVisibility(View.VISIBLE);
		}else{
			videoImgv.setVisibility(View.GONE);
		}
		
		// Text bubbles are capped at half the smaller screen side.
		content.setMaxWidth(((App)getApplication()).getMinScreenSize()/2);
		
		// The index is read after the insert above, so the neighbour used for the date check is
		// the chat just before or just after this one.
		int idx = chatList.indexOf(chatMsg);
		if(isAdd2Tail){//滚动到底部用，都是和自己最靠近的一个进行判断，简单
			int last = idx -1;
			if(last>=0){
			DebugLog.logDebug("ChatActivity", "last="+last+" chatMsg.datetime="+chatMsg.datetime +" chatlist.get(last).datetime="+chatList.get(last).datetime);
			if(isWithinOneMinute(chatMsg.datetime,chatList.get(last).datetime)){
				txtDate.setVisibility(View.GONE);	
			}else{
				txtDate.setVisibility(View.VISIBLE);
			}
			}else{
				txtDate.setVisibility(View.VISIBLE);	
			}
		}else{//往前插入时，与后一条对比，一分钟内则隐藏原头部那条的时间
				// The new view is not added yet, so chatBody child 0 is still the old head; its
				// date is hidden when this older chat is within a minute of it. The new head's own
				// date keeps its layout default.
				int last=idx+1;
			if(last < chatList.size()){
				if(isWithinOneMinute(chatMsg.datetime,chatList.get(last).datetime)){
					chatBody.getChildAt(0).findViewById(R.id.txt_datetime).setVisibility(View.GONE);	
				}else{
					chatBody.getChildAt(0).findViewById(R.id.txt_datetime).setVisibility(View.VISIBLE);	
				}
			}	
		}
		txtDate.setText(TimeFormatter.formatTimestampMillis(this, chatMsg.datetime));


		content.setOnLongClickListener(longClickListener2);
		icon.setOnClickListener(imageClickListener);
		// The bubble container carries the SingleChat, which the failed-send icon's click reads
		// back through its grandparent.
		flayout.setTag(chatMsg);
		
		switch (chatMsg.flag) {
		case 0:
			String imagePath = myAvatar;//自己的
			
			// Own avatar is loaded only when it is an http URL; otherwise the layout's image
			// stays.
			if(imagePath.startsWith("http")){
				ImageLoaderHelper.getInstance().displayImage(imagePath,
						icon,R.drawable.user60_60,true,null);
			}
			icon.setTag(imagePath);//for click
			
			if(chatMsg.type.equals("audio")){
				voiceImgv.setOnClickListener(audioClickListener);
				
				timelong.setText(chatMsg.timelong+"''");
				
				voiceImgv.setBackgroundResource(R.anim.playvioce_right);
			}else if(chatMsg.type.equals("video")){
				videoImgv.setOnClickListener(audioClickListener);
			}else if(chatMsg.type.equals("image")){
				imgImgv.setOnClickListener(audioClickListener);
				String imgPath = chatMsg.url;
				imgImgv.setTag(imgPath);
				// Remote images without "_s" in the URL load a derived thumbnail: the text from
				// the last dot on is replaced, so ".../photo.png" becomes ".../photo_s.jpg". The
				// tag keeps the full path and local paths load as they are.
				if(imgPath.startsWith("http") && !imgPath.contains("_s")){
					String newimgPath =imgPath.substring(0, imgPath.lastIndexOf("."))+"_s"+".jpg";
					imgPath = newimgPath;
				}
				
				ImageLoaderHelper.getInstance().displayImage(imgPath,
						imgImgv,R.drawable.no_image_bg,false,imageLoadingListener);
				
			}else{
				content.setRichText(chatMsg.message, null, BufferType.NORMAL,1);
			}
			
			if(chatMsg.issend==0){//可能正在发送或者发送失败
				if(justSended){//如果是刚刚发送的，开始计时，否则应该就是这次是失败状态刷新的
					pb.setVisibility(View.VISIBLE);
					sendfail.setVisibility(View.GONE);
					
					chatMsg.startTimer();
				}else{
					pb.setVisibility(View.GONE);
					sendfail.setVisibility(View.VISIBLE);
					
					chatMsg.stopTimer();
				}
			}else if(chatMsg.issend==1){//发送成功
				pb.setVisibility(View.GONE);
				sendfail.setVisibility(View.GONE);
			}
			
			// The progress bar is tagged with the chat id, so the resend branch of onClick can
			// find it with findViewWithTag.
			pb.setTag(chatMsg.id);

			sendfail.setOnClickListener(this);
			break;
		case 1:
			// The friend's avatar is handed to the loader whatever its form.
			icon.setTag(friendAvatar);
			String iconUrl = friendAvatar;
			ImageLoaderHelper.getInstance().displayImage(iconUrl,
					icon,
					R.drawable.user60_60,true,null);
				
			nicknameTxt.setVisibility(View.GONE);//不显示对方昵称
			
			if(chatMsg.type.equals("audio")){
				voiceImgv.setOnClickListener(audioClickListener);
				
				voiceImgv.setBackgroundResource(R.anim.playvioce_left);
				//显示语音时间长
				timelong.setText(chatMsg.timelong+"''");
			}else if(chatMsg.type.equals("video")){
				videoImgv.setOnClickListener(audioClickListener);
			}else if(chatMsg.type.equals("image")){
				imgImgv.setOnClickListener(audioClickListener);
				String imgPath = chatMsg.url;
				imgImgv.setTag(imgPath);
				DebugLog.logInfo("ChatActivity", "收到的图片url="+imgPath);
				if(imgPath.startsWith("http") && !imgPath.contains("_s")){
					String newimgPath =imgPath.substring(0, imgPath.lastIndexOf("."))+"_s"+".jpg";
					imgPath = newimgPath;
				}
				
				ImageLoaderHelper.getInstance().displayImage(imgPath,
						imgImgv,R.drawable.im_msg_image,false,imageLoadingListener);
				
			}else{
				content.setRichText(chatMsg.message, null, BufferType.NORMAL,1);
			}
			break;
		}
		
		// The view goes to the same end as the list insert above, keeping list indexes and child
		// positions aligned.
		if(isAdd2Tail){
			chatBody.addView(convertView);
		}else{
			chatBody.addView(convertView,0);
		}
		
		if(scrollToBottom){
			
			// Posted, so the scroll runs on a later pass of the main loop, after addView.
			scrollView.post(new ChatScrollDownRunnable(this));
		}
	}
	
	
	private void initViews() {
		setTitleLeftIcon(R.drawable.title_back, true, this);
		
		setTitleRightIcon(R.drawable.topersioninfo_s, true, this);
		
		imagePaths = new ArrayList<String>();
		
		BitmapUtils.createDirectory(PhotoUtils.audioDir);
		
		
		// The peer comes from the launching intent's extras; own nickname and avatar fall back to
		// UserInfo when missing or empty.
		friendId = getIntent().getExtras().getString("userid");
		
		 ((App)getApplication()).pendingText = friendId;
		 
		mySessionId = UserInfo.getInstance().user_id+"@session001";
		friendSessionId = friendId+"@session001";
		
		friendAvatar = getIntent().getExtras().getString("avatar");
		friendNickname = getIntent().getExtras().getString("nick_name");
		
		myNickname =  getIntent().getExtras().getString("mnick_name");;
		myAvatar = getIntent().getExtras().getString("mavatar");;
		if(myAvatar ==null || myAvatar.equals("")){
			myAvatar = UserInfo.getInstance().avatar;
		}
		if(myNickname==null||myNickname.equals("")){
			myNickname = UserInfo.getInstance().nick_name;
		}
		
		circleId = getIntent().getExtras().getString("circle_id");
		circleName = getIntent().getExtras().getString("circle_name");
	
		picPopup = UiTools.createPhotoPopup(this,R.string.send_pic);
		copyPopup = UiTools.createCopyMenuPopup(this,false,this);
		resendPopup = UiTools.createSendStatusPopup(this,this);
		recordTipsView =  (ImageView) findViewById(R.id.chatting_voice_recoding_tips);
		voiceButton = (Button)findViewById(R.id.voice_recode_btn);

		faceLayout = findViewById(R.id.ll_facechoose);
		findViewById(R.id.bq).setOnClickListener(this);
		findViewById(R.id.otherone_rl).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		
		setTitleTextWithLimit(this.friendNickname, 9);

		
		uiHandler = new Handler();
		
		pullRefresh =  (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullRefresh.setOnRefreshListener(this);
		chatBody = (LinearLayout) findViewById(R.id.chatting_body_llayout);
		
		scrollView = pullRefresh.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(true);
		
		pullRefresh.setPullLabel(getResources().getString(R.string.loadhischats), Mode.PULL_FROM_START);
		pullRefresh.setRefreshingLabel(getResources().getString(R.string.xlistview_header_hint_loading), Mode.PULL_FROM_START);
		pullRefresh.setReleaseLabel(getResources().getString(R.string.xlistview_footer_hint_ready), Mode.PULL_FROM_START);
		
		
		// The list must exist before LoadHistoryTask runs and before any addChatView call.
		chatList  = new ArrayList<SingleChat>();
		
		
		new LoadHistoryTask(this,pageSize,true).execute();
		
		insertDraft(friendId);
		
		checkCanTalk();
		
		CircleDao.getInstance().markDialogRead(friendId, circleId);
		
		videoView = (VideoView) findViewById(R.id.chatting_video_view);
	
		mImageView switchB = (mImageView) findViewById(R.id.chatting_voice_btn);
		switchB.setOnTouchDownClickListener(new VoiceModeToggleListener(this,switchB) );

		
		voiceButton.setFocusableInTouchMode(true);

		//获取voice_recode_btn 的边界位置，便于稍后touch事件判断
		int[] loc  = new int[2];
		// The record button's window position, its measured height and the bottom bar height are
		// read once at setup and handed to VoiceTouchListener.
		voiceButton.getLocationInWindow(loc);

		int left = loc[0];
		int top = loc[1];
		
		int bottom = top + UiTools.measureViewHeight(voiceButton);
		int right = left + UiTools.measureViewWidth(voiceButton);
		int parentbtn = UiTools.measureViewHeight(findViewById(R.id.im_buttom_bar_ll));
		
		//for recording
		voiceButton.setOnTouchListener(new VoiceTouchListener(this, left, top, parentbtn, bottom));
		
		//for attach button
		mImageView attachbtn = (mImageView) findViewById(R.id.chatting_attach_btn);
		attachbtn.setOnTouchDownClickListener(new AttachToggleListener(this));
		
		//for sending 
		MyButton sendButton = (MyButton) findViewById(R.id.message_send_btn);
		sendButton.setOnTouchDownClickListener(this);
		EditText editText = (EditText) findViewById(R.id.edittext);
		
		//for video
		ImageView videoBtn = (ImageView) findViewById(R.id.chatting_video_ibtn);
		videoBtn.setOnClickListener(new VideoRecordClickListener(this));
		
		//for pic
		TextView picBtn = (TextView) findViewById(R.id.chatting_pic_ibtn);
		picBtn.setOnClickListener(new ChatPopupToggleListener(this));
		
		messageReceiver = new ChatMessageReceiver(this);
		
		// Receiver for these two actions; it is unregistered in onDestroy.
		IntentFilter iFilter = new IntentFilter("cn.web.im2");
		iFilter.addAction("clear.del.friend");
		
		this.registerReceiver(messageReceiver, iFilter);
		
		//for resize layout
		resizeLayout = (ResizeLayout) findViewById(R.id.resize);
		resizeLayout.setOnResizeListener(new ChatResizeListener(this));
	}
	
	/**
	 * Shows another contact's message in the top bar; the bar's tag keeps the MESSAGE so a tap on
	 * it reaches loadChatFromMessage.
	 */
	void showOtherOneBar(MESSAGE command) {
		//头部聊天条，点击切换到该会话
		findViewById(R.id.otherone_rl).setVisibility(View.VISIBLE);
		findViewById(R.id.otherone_rl).setTag(command);
		
		// The avatar is used only when it is an http URL without "mid_"; otherwise null is passed
		// with the default user icon.
		String imagePath = (command.getAvatar()!=null && command.getAvatar().startsWith("http") && !command.getAvatar().contains("mid_"))? command.getAvatar():null;

		ImageLoaderHelper.getInstance().displayImage(
				imagePath,
				(ImageView)findViewById(R.id.otherone_head),
				R.drawable.user60_60,true,null);
		((TextView)findViewById(R.id.otherone_name)).setText(command.getNickname());
		String text= command.getBody();
		// Attachments show a bracketed label instead of the body, as in the dialog preview.
		if(command.getAttach()!=null){
			if(command.getAttach().getType().equals("audio")){
				text = "[" + getString(R.string.voice) + "]";	
			}else if(command.getAttach().getType().equals("video")){
				text = "[" + getString(R.string.video) + "]";
			}else if(command.getAttach().getType().equals("image")){
				text = "[" + getString(R.string.image) + "]";
			}
		}

		((BaseTextView)findViewById(R.id.otherone_content)).setRichText(
				text, null, BufferType.NORMAL,2);
	}

	/**
	 * Starts an MP3 recording into a new timestamped file in PhotoUtils.audioDir unless the last
	 * start was under 500 ms ago or a recording is running. lastRecordTime first becomes the gap
	 * since the last start: started at 10 000 and pressed at 10 300 gives 300, so the press is
	 * ignored and the time reset to now. Exceptions are printed.
	 */
	final synchronized void startRecording(){
		lastRecordTime = System.currentTimeMillis() - lastRecordTime;
		if(lastRecordTime<500 ){
			lastRecordTime = System.currentTimeMillis();
			return;
		}
		
		try {
			if (recorder == null || !recorder.isRecording()) {

				audioPath = PhotoUtils.audioDir+ System.currentTimeMillis()+ ".mp3";
				recorder = new Mp3Recorder(audioPath,8000);
				recorder.setHandler(handler);
				recorder.start();// 开始录制
				
				// After a start, the time is recorded, the 60 second limit armed and the recording
				// tips shown.
				lastRecordTime = System.currentTimeMillis();
				startRecordTimer();
				recordTipsView.setVisibility(View.VISIBLE);
				recordTipsView.setImageResource(R.drawable.recoding_01);
				DebugLog.logVerbose("RECODER_KEY_DOWN", "startup recoder");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

	/**
	 * Cancels the limit timer, then posts AudioRecordStopRunnable to run 100 ms later and hides
	 * the tips view at once.
	 */
	final synchronized void stopRecording(){
		cancelRecordTimer();
		
		try {
			postDelayed(new AudioRecordStopRunnable(this), 100);

			if(recordTipsView!=null){
				recordTipsView.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	private void startRecordTimer(){
	
		// Cancelling first keeps at most one limit task pending.
		cancelRecordTimer();
		recordTimer= new Timer();
		recordTimerTask = new ChatRefreshTask(this);
		recordTimer.schedule(recordTimerTask, recordLimitMs);
	}
	
	private void cancelRecordTimer(){
		if(recordTimer!=null){
			// A cancelled Timer cannot schedule again, so both objects are dropped and built anew
			// on the next start.
			recordTimer.cancel();
			recordTimer =null;
		}
		if(recordTimerTask!=null){
			recordTimerTask.cancel();
			recordTimerTask=null;
		}
	}
	
	
	private void checkCanTalk(){
		// Posts circle_id and user_id of the current peer to CheckCanTalk; FriendCheckCallback
		// receives the result.
		String chkURI = App.baseUrl+"/Api/Chat/CheckCanTalk";
		
		List<NameValuePair> parameters = new  ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("circle_id", this.circleId));
		parameters.add(new BasicNameValuePair("user_id", this.friendId));
		HttpRequester req = new HttpRequester(ChatActivity.this, parameters, true,true, new FriendCheckCallback(this),handler);
		req.send(chkURI);
	}
	

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	protected void postDelayed(Runnable runnable,long delay){
		// Runs through ApplicationUtils rather than through a view of this activity.
		ApplicationUtils.postDelayed(runnable, delay);
	}
	
	Handler uiHandler ;
	
	/**
	 * Reads the stored draft for the user, empty when none, turns it into faces with FaceParser
	 * and inserts it at the start of the input; startChat empties the input before calling this.
	 */
	public void insertDraft(String userId){
		if(userId!=null && userId.length()>0){
			String draft = ((App)getApplication()).getInputCachePrefs().getString(userId, "");
			
			((EditText)findViewById(R.id.edittext)).getText().insert(0, FaceParser.getInstance().parse(this, draft,1));
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down: a press inside the send button gives it press feedback and returns
		// false without calling the superclass, so no view receives that event. Otherwise the
		// attach panel is hidden unless the press lands in it or on its toggle, and the face panel
		// is hidden when the press is outside it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN){
			//点击发送按钮时给出按压反馈
			MyButton sendb = (MyButton)findViewById(R.id.message_send_btn);
			int[] loc  = new int[2];
			sendb.getLocationInWindow(loc);

			int left = loc[0];
			int top = loc[1];
			int bottom = top + sendb.getHeight();
			int right = left + sendb.getWidth();
			
			if (ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom) {
				
				
				sendb.onTouchDown();
				return false;
			}
			
			LinearLayout lp = (LinearLayout)findViewById(R.id.input_attach_flayout);

			int[] loc2  = new int[2];
			lp.getLocationInWindow(loc2);

			left = loc2[0];
			top = loc2[1];
			bottom = top + lp.getHeight();
			right = left + lp.getWidth();
			if(!(ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom)){

				mImageView bti = (mImageView) findViewById(R.id.chatting_attach_btn);
				int[] loc21  = new int[2];
				bti.getLocationInWindow(loc21);

				left = loc21[0];
				top = loc21[1];
				bottom = top + bti.getHeight();
				right = left + bti.getWidth();
				if(ev.getX() > left && ev.getX() < right 
						&& ev.getY() > top && ev.getY() < bottom){
					
					bti.onTouchDown();
				}else{
					lp.setVisibility(View.GONE);
					
					// A press on the voice toggle also fires its press handler.
					mImageView btv = (mImageView) findViewById(R.id.chatting_voice_btn);
					int[] loc3  = new int[2];
					btv.getLocationInWindow(loc3);

					left = loc3[0];
					top = loc3[1];
					bottom = top + btv.getHeight();
					right = left + btv.getWidth();
						
					if(ev.getX() > left && ev.getX() < right 
							&& ev.getY() > top && ev.getY() < bottom){
						btv.onTouchDown();
					}else{
						lp.setVisibility(View.GONE);
					}
				}
			}
			
			RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.ll_facechoose);
			int[] loc4  = new int[2];
			reLayout.getLocationInWindow(loc4);

			left = loc4[0];
			top = loc4[1];
			bottom = top + reLayout.getHeight();
			right = left + reLayout.getWidth();
			
			if(!(ev.getX() > left && ev.getX() < right 
					&& ev.getY() > top && ev.getY() < bottom)){
				reLayout.setVisibility(View.GONE);
			}
			
		}
		
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Each request code sends one kind of media through SessionEngine and shows it at once as a
	 * just-sent chat; with no engine a network toast appears instead.
	 */
	@Override
	public void onActivityResult(final int iRequestCode, int resultCode, Intent aIntent) {//在其他activity返回时才会被调用
		DebugLog.logVerbose("onIntentResult", iRequestCode+","+resultCode+","+aIntent);
		
		//ADD VIDEO
		if (iRequestCode == 19800 && resultCode== RESULT_OK) {
			DebugLog.logDebug("ChatActivity", "录像回调");
			// The video path comes from the result's FILE extra.
			String videoPath =aIntent.getStringExtra("FILE");
			
			if (SessionEngine.getInstance() != null) {
				addChatView(buildChat(SessionEngine.getInstance().sendMessage("", mySessionId,friendSessionId, videoPath, "chat", "video", myNickname, myAvatar,friendNickname, this.friendAvatar,circleId,circleName), 0), true, true,true);
			} else {
				ToastUtil.showToastRes(this, R.string.network_no_good, Toast.LENGTH_SHORT);
			}
		}
		
		
		if (iRequestCode == 2) {
			if (resultCode == RESULT_OK) {
				
				// The photo written to PhotoUtils.tmpPhotoPath is compressed into a new
				// timestamped file in chatPhotoDir, whose directory is created if needed.
				String newName = System.currentTimeMillis()+".jpg";
				String newPath = PhotoUtils.chatPhotoDir +newName;;
				
				File file =new File(PhotoUtils.tmpPhotoPath);
				File fileDir = new File(PhotoUtils.chatPhotoDir);//保存聊天的图片
				if (!fileDir.exists()) {
					   fileDir.mkdirs();
				}
				// The message is sent only when the camera wrote the temp file. If compression
				// fails, nothing is sent.
				if(file.exists()){
					try {
						PhotoUtils.compressRotatedImage(PhotoUtils.tmpPhotoPath, newPath, 90, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// compressRotatedImage only logs its errors, so a missing copy means it failed.
					if (!new File(newPath).exists()) {
						return;
					}
					if (SessionEngine.getInstance() != null) {
						addChatView(buildChat(SessionEngine.getInstance().sendMessage("", mySessionId,friendSessionId, newPath, "chat", "image", myNickname,	myAvatar,friendNickname, this.friendAvatar,circleId,circleName), 0), true, true,true);
					} else {
						ToastUtil.showToastRes(this, R.string.network_no_good, Toast.LENGTH_SHORT);
					}
				}
			}
			
			DebugLog.logDebug("ChatActivity", "照像机回调");
		}

		if (iRequestCode == 3 && resultCode == RESULT_OK && 
					null != aIntent ) {
			String finalPhotoPath = "";
			// A data URI with the "file" scheme is read as a direct path. Anything else is
			// resolved through FileUtils.
			if("file".equals(aIntent.getData().getScheme())){
				finalPhotoPath = aIntent.getData().getPath();
			}else{
				String photoPath = FileUtils.getPathFromUri(ChatActivity.this, aIntent.getData());
				finalPhotoPath = photoPath;
				
			
			}
			
			// The picked image is copied into chatPhotoDir the same way, and nothing is sent when
			// no copy was written.
			String tmpPhotoPath = PhotoUtils.chatPhotoDir+System.currentTimeMillis()+".jpg";
			
			PhotoUtils.compressRotatedImage(finalPhotoPath, tmpPhotoPath, 90, true);
					
			DebugLog.logVerbose("RETURN_CODE_CAMERA_PHOTO", finalPhotoPath);
			
			if (!new File(tmpPhotoPath).exists()) {
				return;
			}
			if (SessionEngine.getInstance() != null) {
				
				addChatView(buildChat(SessionEngine.getInstance().sendMessage("", mySessionId,friendSessionId, tmpPhotoPath, "chat", "image", myNickname, myAvatar,friendNickname, this.friendAvatar,circleId,circleName), 0), true, true,true);
			} else {
				ToastUtil.showToastRes(this, R.string.network_no_good, Toast.LENGTH_SHORT);
			}

		}
		
		// Result code 110 from FriendInfoActivity, started below for a result, closes this chat as
		// well.
		if (iRequestCode == 110  ) {
			if(resultCode == 110){
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.resend:
			// The resend view's tag holds the failed chat, set by the sendfailiv branch before the
			// popup opens.
			SingleChat resendMsg = (SingleChat)v.getTag();
			DebugLog.logDebug("chatactivity", "重发的msg.id="+resendMsg.id);
			SessionEngine.getInstance().sendMessage(resendMsg, mySessionId,friendSessionId, "chat",myNickname,myAvatar);
			
			
			// The progress bar tagged with the chat id in addChatView; the failed icon is its
			// sibling under the same parent.
			final ProgressBar pb = (ProgressBar)chatBody.findViewWithTag(resendMsg.id);
			
			final ImageView sendf = (ImageView) ((View)pb.getParent()).findViewById(R.id.sendfailiv);
			
			pb.setVisibility(View.VISIBLE);
			sendf.setVisibility(View.GONE);
			
			resendMsg.startTimer();
			
			if (resendPopup.isShowing()) {
				resendPopup.dismiss();
			}
			break;
		case R.id.sendfailiv:
			// The failed icon's grandparent holds msgcontent_ll, whose tag is the chat set in
			// addChatView.
			View gparentView =(View) v.getParent().getParent();
			
			View flayout = gparentView.findViewById(R.id.msgcontent_ll);
			final SingleChat failedMsg = (SingleChat) flayout.getTag();
			View resendT = resendPopup.getContentView().findViewById(R.id.resend);//for resend
			resendT.setTag(failedMsg);
			
			if(resendPopup.isShowing()){
				resendPopup.dismiss();
			}else{
				resendPopup.showAtLocation((View) findViewById(R.id.chatform), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置		
			}
			
			break;
		case R.id.message_send_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			EditText editText = (EditText) findViewById(R.id.edittext);
			String content = editText.getText().toString();
			// Blank input sends nothing. With the engine present the input is cleared, the chat
			// shown and stored, and the MESSAGE appended to the engine's list for this friend when
			// that list exists.
			if (!StringUtils.isBlank(content)) {
				if (SessionEngine.getInstance() != null) {
					MESSAGE msg = SessionEngine.getInstance().sendMessage("", mySessionId,friendSessionId, content, "chat", "",	myNickname,myAvatar,friendNickname, this.friendAvatar,circleId,circleName);

					editText.setText("");
					addChatView(buildChat(msg,0), true, true,true);
					
					List<MESSAGE> mList =SessionEngine.getInstance().getMessages(friendId);
					
					if(mList!=null){
						mList.add(msg);
					}
				} else {
					ToastUtil.showToastRes(this, R.string.network_no_good, Toast.LENGTH_SHORT);
				}

				
			}
			break;
		case R.id.otherone_rl:
			loadChatFromMessage((MESSAGE)v.getTag());
			break;
		case R.id.close:
			findViewById(R.id.otherone_rl).setVisibility(View.GONE);
			break;
		case R.id.cancel:
			if(copyPopup.isShowing())
				copyPopup.dismiss();
			
			if (resendPopup.isShowing()) {
				resendPopup.dismiss();
			}
			break;
		case R.id.copy:
			UiTools.copyToClipboard(this, (String)copyPopup.getContentView().getTag());
			
			if(copyPopup.isShowing()){
				copyPopup.dismiss();
			}
			break;
		case R.id.bq:
			showOrHideFaceUI(v);
			break;

		case R.id.titleleft:
			finish();
			break;
			
		case R.id.titleright:
			// A circle id of null or "1" opens the friend profile for a result; any other id opens
			// the circle member info.
			if(circleId!=null && !circleId.equals("1")){
				Intent intent = new Intent(this,Friend_Cir_InfoActivity.class);
				intent.putExtra("circle_id", circleId);
				intent.putExtra("circle_name", circleName);
				intent.putExtra("user_id", friendId);
				startActivity(intent);	
			}else{
				Intent intent = new Intent(this,FriendInfoActivity.class);
				intent.putExtra("user_id", friendId);
				startActivityForResult(intent,110);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_chatting);
		
		initViews();
	
		
	}
	
	@Override
	protected void onDestroy() {
		// The player is stopped, reset and released only while it is playing.
		if(mediaPlayer!=null){
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(picPopup.isShowing()){
			picPopup.dismiss();
		}

		if(copyPopup.isShowing()){
			copyPopup.dismiss();
		}
		
		if(chatList!=null && chatList.size()>0  ){
			CircleDao.getInstance().markDialogRead(friendId, circleId);
		}

		unregisterReceiver(messageReceiver);
		
		// Same draft rule as startChat: a non-empty input is cached for the friend, an empty one
		// removes the entry.
		String content = ((EditText) findViewById(R.id.edittext)).getText().toString();
		if (content.length() > 0) {
			if(friendId!=null&&friendId.length()>0){
				((App) getApplication()).putInputCacheString(friendId, content);
			}
		}else{
			if(friendId!=null&&friendId.length()>0){
				((App)getApplication()).removeInputCache(friendId);
			}
		}

		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	

	
	/**
	 * Each chat is inserted at the head, so the last list item ends up at the top: a list ordered
	 * newest first shows its oldest chat on top.
	 */
	void addChats(List<SingleChat> list,boolean isScrollBottom) {
		for (SingleChat msgItem : list) {
			addChatView(msgItem, false,false,false);
			
		}
		
		if(isScrollBottom){
			scrollView.post(new ChatReloadScrollRunnable(ChatActivity.this));
		}
		
	}

	/**
	 * Toggles the face panel; opening it hides the attach panel and scrolls after 500 ms. The
	 * keyboard is hidden either way.
	 */
	public void showOrHideFaceUI(View v){
		
		if(faceLayout.getVisibility()==View.VISIBLE){
			faceLayout.setVisibility(View.GONE);
		}else{
			faceLayout.setVisibility(View.VISIBLE);
			
			findViewById(R.id.input_attach_flayout).setVisibility(View.GONE);
			
			scrollView.postDelayed(new ChatInitScrollRunnable(this), 500);
		}
		UiTools.hideSoftInput(this, v);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// LoadMoreMessagesRunnable runs 200 ms after the pull on uiHandler.
		uiHandler.postDelayed(new LoadMoreMessagesRunnable(this), 200);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}

	@Override
	protected void onResume() {
		// Clears the push notification with id 1 each time the screen resumes.
		JPushInterface.clearNotificationById(this, 1);
		super.onResume();
	}
	
	/**
	 * Listeners are built when the activity object is constructed and each is given this activity.
	 */
	View.OnLongClickListener longClickListener2 = new ChatMessageLongClickListener(
			ChatActivity.this);
	OnClickListener audioClickListener = new ChatItemClickListener(this);

	View.OnClickListener imageClickListener = new ChatAvatarClickListener(
			ChatActivity.this);

	com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadingListener = new ChatImageLoadingListener(this);
			
	/**
	 * Created with the activity object and given to buildChat's chats, the recorder and the HTTP
	 * requests, so their callbacks reach ChatMessageHandler.
	 */
	Handler handler = new ChatMessageHandler(this);
	
}
