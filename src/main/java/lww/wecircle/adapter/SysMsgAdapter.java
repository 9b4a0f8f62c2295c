/*
 * Feeds a list of system messages to an XListView, choosing one of three row layouts by each
 * message's type: friend applications (1), circle invitations (2) and other notices (3 to 30).
 * getView inflates a layout and its matching holder only when no recycled row is given, keeps the
 * holder in the row's tag, then binds name, time, avatar and an action button from the SysMsgData
 * at that position. When active, the action button carries the message as its tag and has the
 * caller's click listener, so the listener can tell which message was tapped. setMessages swaps
 * the backing list and redraws.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.view.XListView;

public class SysMsgAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Backing list, replaced by reference in setMessages; it may be null, which getCount treats as
	 * an empty list.
	 */
	private ArrayList<SysMsgData> messages;
	private XListView listView;
	/**
	 * Shared listener set on every active action button; the clicked view's tag holds the
	 * SysMsgData of its row.
	 */
	private View.OnClickListener clickListener;

	public SysMsgAdapter(Activity activity, XListView lv, ArrayList<SysMsgData> messages, View.OnClickListener clickListener){
		this.messages = messages;
		this.activity = activity;
		this.listView = lv;
		this.clickListener = clickListener;
		this.inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * Takes the caller's list reference as is and asks the list view to rebind every visible row.
	 */
	public void setMessages(ArrayList<SysMsgData> messages) {
		this.messages = messages;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; a row's message is reached through the action button's tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	 @Override
	public int getViewTypeCount() {
	        // Android needs every getItemViewType value to lie between 0 and this count minus one,
	        // so message types must stay within 0 to 30; separate types keep each recycled row
	        // matched to its own layout and holder class.
	        return 31;
	 }
	 
	 @Override
	public int getItemViewType(int position) {
	        // The message type itself is the view type, so a convertView recycled for this
	        // position was built for the same type and its tag can be cast to that type's holder.
	        return messages.get(position).type;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplyViewHolder applyViewHolder = null;
        InviteViewHolder inviteViewHolder = null;
		NoticeViewHolder noticeViewHolder = null;
		
		// Only types 1, 2 and 3 to 30 get a layout; for any other type no holder is made and
		// convertView is returned as passed in.
		int type = getItemViewType(position);
		//朋友
		if(type == 1){
		 if (convertView == null) {
			 // With a null parent, the inflater does not apply the root's layout parameters from
			 // the XML.
			 convertView = inflater.inflate(R.layout.applyitem, null);
			 applyViewHolder = new ApplyViewHolder(SysMsgAdapter.this);
			 applyViewHolder.head = (ImageView)convertView.findViewById(R.id.head);
			 applyViewHolder.name = (TextView)convertView.findViewById(R.id.name);
			 applyViewHolder.notice = (TextView)convertView.findViewById(R.id.notice);
			 applyViewHolder.from = (TextView)convertView.findViewById(R.id.from);
			 applyViewHolder.agree = (TextView)convertView.findViewById(R.id.agree);
			 applyViewHolder.time = (TextView)convertView.findViewById(R.id.time1);
			  
			 // Storing the holder as the tag lets the else branch reuse these lookups when this
			 // row is recycled.
			 convertView.setTag(applyViewHolder);
		}else{
			 applyViewHolder = (ApplyViewHolder)convertView.getTag();
		}
		//圈子邀请
		}else if(type == 2){
		 if (convertView == null) {
			  convertView = inflater.inflate(R.layout.item_circle_invitemsg, null);
			  inviteViewHolder = new InviteViewHolder(SysMsgAdapter.this);
			  inviteViewHolder.head = (ImageView)convertView.findViewById(R.id.head);
			  inviteViewHolder.name = (TextView)convertView.findViewById(R.id.name);
			  inviteViewHolder.notice = (TextView)convertView.findViewById(R.id.notice);
			  inviteViewHolder.agree = (TextView)convertView.findViewById(R.id.agree);
			  inviteViewHolder.time = (TextView)convertView.findViewById(R.id.txtInviteTime);
			  
			  convertView.setTag(inviteViewHolder);
		}else{
			  inviteViewHolder = (InviteViewHolder)convertView.getTag();
		 }
		//其它
	 }else if(type>2 && type<=30){
		   if (convertView == null) {
			  convertView = inflater.inflate(R.layout.item_circle_notice, null);
			  noticeViewHolder = new NoticeViewHolder(SysMsgAdapter.this);
			  noticeViewHolder.head = (ImageView)convertView.findViewById(R.id.imgHead);
			  noticeViewHolder.username = (TextView)convertView.findViewById(R.id.username);
			  noticeViewHolder.circleName = (TextView)convertView.findViewById(R.id.circlename);
			  noticeViewHolder.agree = (TextView)convertView.findViewById(R.id.agree);
			  noticeViewHolder.desc = (TextView)convertView.findViewById(R.id.tv_desc);
			  
			  noticeViewHolder.newsText = (TextView)convertView.findViewById(R.id.NewsText);
			  noticeViewHolder.newsImg = (ImageView)convertView.findViewById(R.id.NewsImg);
			 
			  noticeViewHolder.time = (TextView)convertView.findViewById(R.id.time2);
			  convertView.setTag(noticeViewHolder);
		}else{
			  noticeViewHolder = (NoticeViewHolder)convertView.getTag();
		 }
	 }  
		
		final SysMsgData msg = messages.get(position);

		String headImgUrl = null;
		if(type == 1){
		    headImgUrl = msg.user_avater; //头像
		    // A relative avatar name becomes a cached file path, so "abc.jpg" turns into
		    // PhotoUtils.imageCacheDir + "mid_abc.jpg"; a value starting with "http" stays a URL,
		    // and null stays null.
		    if(headImgUrl != null && !headImgUrl.startsWith("http"))
				headImgUrl = PhotoUtils.imageCacheDir + "mid_" + headImgUrl;
		    
			if(applyViewHolder != null){
				applyViewHolder.name.setText((msg.nick_name != null) ? msg.nick_name : "");
				applyViewHolder.notice.setText(String.format(activity.getResources().getString(R.string.friendapply),
						                                     (msg.verift_message != null) ? msg.verift_message : ""));
				// Only the value "1" shows the from1 label; anything else, null included, clears
				// the text so a recycled row does not keep an old label.
				if(msg.from != null && msg.from.equals("1")){
					applyViewHolder.from.setText(activity.getString(R.string.from1));
				}else{
					applyViewHolder.from.setText("");
				}
				// add_time is parsed as a decimal long for TimeFormatter; Long.parseLong throws
				// NumberFormatException when it is null or not a whole number, which aborts this
				// getView.
				long time = Long.parseLong(msg.add_time);
				applyViewHolder.time.setText(TimeFormatter.formatTimestampMillis(activity, time));
			}
			// isAgreed 0 makes the button a clickable blue agree button; any other value shows the
			// disabled agreed state. Both branches set listener, text, enabled state, background
			// and color because a recycled row keeps the previous message's settings.
			if(msg.isAgreed == 0){
				applyViewHolder.agree.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.blue_s));
				applyViewHolder.agree.setTextColor(activity.getResources().getColor(R.color.white));
				applyViewHolder.agree.setOnClickListener(clickListener);
				applyViewHolder.agree.setEnabled(true);
				applyViewHolder.agree.setText(activity.getText(R.string.agree));
			}else{
				applyViewHolder.agree.setOnClickListener(null);
				applyViewHolder.agree.setText(activity.getText(R.string.hasagree));
				applyViewHolder.agree.setEnabled(false);
				applyViewHolder.agree.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				applyViewHolder.agree.setTextColor(activity.getResources().getColor(R.color.main_bar_text));
			}
			// The tag is set in both states, so whoever handles the click can read the message
			// back from the clicked view.
			applyViewHolder.agree.setTag(msg);
					
			// The avatar is loaded only when CommonUtils.isSameTag says the head view's tag
			// differs from this URL, so rebinding the same row avoids a reload; user60_60 is the
			// placeholder. The tag is set afterwards so the next bind compares against this URL.
			if (!CommonUtils.isSameTag(applyViewHolder.head, headImgUrl)) {
				// 设置默认头像
				ImageLoaderHelper.getInstance().
				displayImage(headImgUrl, applyViewHolder.head, R.drawable.user60_60, false,null);
			}  
			applyViewHolder.head.setTag(headImgUrl);
			
		//圈子邀请通知
		}else if(type == 2){
		  headImgUrl = messages.get(position).user_avater;
		  
		  if(headImgUrl != null && !headImgUrl.startsWith("http"))
			  headImgUrl = PhotoUtils.imageCacheDir + "mid_" + headImgUrl;
		  
	  	if(inviteViewHolder != null){
	  	  inviteViewHolder.name.setText((msg.nick_name != null) ? msg.nick_name : "");
	  	  // The formatted text is parsed with Html.fromHtml, so markup in the
	  	  // invite_you_tojoin_circle resource renders as styling around the circle name.
	  	  inviteViewHolder.notice.setText(Html.fromHtml(String.format(
	  			  activity.getResources().getString(R.string.invite_you_tojoin_circle),
	  			  (msg.circle_name != null) ? msg.circle_name : "")));
	  	  
	   	  long time = Long.parseLong(msg.add_time);
	   	  inviteViewHolder.time.setText(TimeFormatter.formatTimestampMillis(activity, time));
	  	}	
	   	
	    // Same rule as friend applications: only isAgreed 0 leaves the button active, and every
	    // property is reset for recycled rows.
	    if(msg.isAgreed == 0){
		   inviteViewHolder.agree.setOnClickListener(clickListener);
		   inviteViewHolder.agree.setText(activity.getText(R.string.agree));
		   inviteViewHolder.agree.setEnabled(true);
		   inviteViewHolder.agree.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.blue_s));
		   inviteViewHolder.agree.setTextColor(activity.getResources().getColor(R.color.white));
		   
	    }else{
		   inviteViewHolder.agree.setOnClickListener(null);
		   inviteViewHolder.agree.setText(activity.getText(R.string.hasagree));
		   inviteViewHolder.agree.setEnabled(false);
		   inviteViewHolder.agree.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		   inviteViewHolder.agree.setTextColor(activity.getResources().getColor(R.color.main_bar_text));
	    }
	   	  
		   inviteViewHolder.agree.setTag(msg);
				
		   if (!CommonUtils.isSameTag(inviteViewHolder.head, headImgUrl)) {
			  ImageLoaderHelper.getInstance().displayImage(headImgUrl, inviteViewHolder.head, R.drawable.user60_60, false,null);
		   } 
		   inviteViewHolder.head.setTag(headImgUrl);
		 
		 //其它	
		}else if(type>2 && type<=30){
		  headImgUrl = msg.user_avater; 
		  
		  if(headImgUrl!=null && !headImgUrl.startsWith("http"))
			  headImgUrl = PhotoUtils.imageCacheDir + "mid_" + headImgUrl;
		  
		  if(noticeViewHolder != null){
	  	    noticeViewHolder.username.setText(msg.nick_name);
		    // desc first gets the generic other_info text; the switch below overwrites it for
		    // types with their own string, so types 3, 4, 5, 11 and 13 keep this generic text.
		    noticeViewHolder.desc.setText(String.format(activity.getResources().getString(R.string.other_info),msg.message));
	  	  	long time = Long.parseLong(msg.add_time);
	  	  	noticeViewHolder.time.setText(TimeFormatter.formatTimestampMillis(activity, time));
	  	  	
	  	  	// Only type 5 shows the circle line; other types clear and hide it, since the row may
	  	  	// be recycled from a type 5 message.
	  	  	if(type == 5){
	  	  	 noticeViewHolder.circleName.setText(Html.fromHtml(String.format(
	  	  			 activity.getResources().getString(R.string.apply_for_join_circle),
	  	  			 msg.circle_name)));
	  	  	 noticeViewHolder.circleName.setVisibility(View.VISIBLE);
	  	  	}else{
	  	  	 noticeViewHolder.circleName.setText("");
	  	  	 noticeViewHolder.circleName.setVisibility(View.GONE);
	  	  	}	
	  	  	  // Each case formats one string resource with circle names and parses the result as
	  	  	  // HTML into desc.
	  	  	  switch (type) {
	  	  		case 6:  //同意入圈
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
		  	  			     activity.getResources().getString(R.string.hasagreejoin), 
		  	  			     msg.circle_name)));
	  	  			break;
	  	  		case 7:
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
	  	  			     activity.getResources().getString(R.string.lh_have_set_you_to_circle), 
	  	  			     msg.circle_name)));
	  	  			break;
	  	  		case 8:
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
	  	  			     activity.getResources().getString(R.string.lh_have_cancel_you_in_circle), 
	  	  			     msg.circle_name)));
	  	  			break;
	  	  		case 9:
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
	  	  			     activity.getResources().getString(R.string.lh_be_move_out), 
	  	  			     msg.circle_name)));
	  	  			break;
	  	  		case 10:
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
	  	  			     activity.getResources().getString(R.string.lh_have_out_circle_success), 
	  	  			     msg.circle_name)));
	  	  			break;
	  	  		case 12:
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
	  	  			     activity.getResources().getString(R.string.lh_have_agree_you_join), 
	  	  			     msg.circle_name)));
	  	  			break;
	  	  		case 14:
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
	  	  			     activity.getResources().getString(R.string.lh_delete_you_in_circle), 
	  	  			     msg.circle_name)));
	  	  			break;
	  	  		case 15:  //圈子申请加入圈子
	  	  			// Argument order differs between cases: 15, 17 and 27 to 30 pass circle_name
	  	  			// then import_circle_name, while 16, 18, 19 and 20 pass import_circle_name
	  	  			// first, and 21 uses import_circle_name alone.
	  	  			String info = String.format(activity.getResources().getString(R.string.circle_apply_for_join_circle),
	  	  					                    msg.circle_name,msg.import_circle_name);
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(info));
	  	  			break;
	  	  		case 16:  //圈子1加入圈子2被拒绝
	  	  			String info1 = String.format(activity.getResources()
	  	  					.getString(R.string.circle1_join_circle2_be_refuse), 
	  	  					msg.import_circle_name,msg.circle_name);
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(info1));
	  	  			break;
	  	  		case 17:  //圈子1申请退出圈子2
	  	  			String info2 = String.format(activity.getResources()
	  	  				.getString(R.string.circle1_apply_for_out_circle2), 
	  	  				msg.circle_name,msg.import_circle_name);
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(info2));
	  	  			break;
	  	  		case 18:  //圈子1退出圈子2成功
	  	  			String info3 = String.format(activity.getResources()
	  	  					.getString(R.string.circle1_out_success_circle2), 
	  	  					msg.import_circle_name,msg.circle_name);
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(info3));
	  	  			break;
	  	  		case 19:   //圈子1退出圈子2被拒绝
	  	  			String info4 = String.format(activity.getResources()
	  	  					.getString(R.string.circle1_out_circle2_be_denied), 
	  	  					msg.import_circle_name,msg.circle_name);
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(info4));
	  	  			break;
	  	  		case 20:   //圈子1已加入圈子2
	  	  			String info5 = String.format(activity.getResources()
	  	  					.getString(R.string.circle1_have_join_circle2), 
	  	  					msg.import_circle_name,msg.circle_name);
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(info5));
	  	  			break;
	  	  		case 21:  //您所在圈子已从圈组织退出
	  	  			String info6 = String.format(activity.getResources()
	  	  					.getString(R.string.you_circle_have_been_out_circle_org),
	  	  					msg.import_circle_name);
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(info6));
	  	  			break;
	  	  		case 22:  //圈子移交
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
	  	  		        activity.getResources().getString(R.string.transfer_circle_to_you),msg.circle_name)));
	  	  			break;
	  	  		case 23:   //幸运花
	  	  			// Type 23 fills the first placeholder with the sender's nick_name rather than
	  	  			// a circle name.
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
	  	  					activity.getResources().getString(R.string.you_ger_circle1_in_circle2_lucky_flower),
	  	  					msg.nick_name,msg.circle_name)));
	  	  			break;
	  	  		case 24:  //邀请您的圈子加入圈组织
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
		  	  			activity.getResources().getString(R.string.invide_your_circle1_join_in_org),msg.circle_name)));
	  	  			break;
	  	  		case 25:  //同意圈子加入圈组织
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
		  	  			activity.getResources().getString(R.string.have_agree_circle1_join_in_org),msg.circle_name)));
	  	  			break;
	  	  		case 26:  //拒绝圈子加入圈组织
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
		  	  			activity.getResources().getString(R.string.have_refuse_circle1_join_in_org),msg.circle_name)));
	  	  			break;
	  	  		case 27:   //圈子1申请与圈子2互相关联
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
		  	  			activity.getResources().getString(R.string.apply_circle1_connect_circle2),
		  	  			msg.circle_name,msg.import_circle_name)));
	  	  			break;
	  	  		case 28:  //圈子1同意与圈子2互相关联
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
		  	  			activity.getResources().getString(R.string.agree_circle1_connect_circle2),
		  	  			msg.circle_name,msg.import_circle_name)));
	  	  			break;
	  	  		case 29:  //圈子1拒绝与圈子2互相关联
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
		  	  			activity.getResources().getString(R.string.refuse_circle1_concect_circle2),
		  	  			msg.circle_name,msg.import_circle_name)));
	  	  			break;
	  	  		case 30:   //圈子1删除与圈子2的互相关联
	  	  			noticeViewHolder.desc.setText(Html.fromHtml(String.format(
		  	  			activity.getResources().getString(R.string.circle1_delete_connected_circle2),
		  	  			msg.circle_name,msg.import_circle_name)));
	  	  		    break;
	  	  		default:
	  	  			break;
	  	  	}
		  
		   // Re-enabled up front, since a recycled type 5 row may have left the button disabled.
		   noticeViewHolder.agree.setEnabled(true);
		   // The button shows for types 5, 15, 17, 23, 24, 25, 27 and 28 and is hidden for all
		   // others. For each of these but 5 it is always an enabled check button; only type 5 has
		   // an agree or agreed state.
		   if(type == 5 || type == 15 || type == 17 || type == 23 || type == 24 
				|| type == 25 || type == 27 || type == 28){
				   
		    noticeViewHolder.agree.setVisibility(View.VISIBLE);
		    if(type == 15 || type == 17 || type == 23 || type == 24 || type == 25 || type == 27 || type == 28){
	  	    noticeViewHolder.agree.setText(activity.getResources().getString(R.string.check));
	  	    noticeViewHolder.agree.setOnClickListener(clickListener);
	  	    noticeViewHolder.agree.setTag(msg);
	  	    noticeViewHolder.agree.setEnabled(true);
	  	    noticeViewHolder.agree.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.blue_s));
	  	    noticeViewHolder.agree.setTextColor(activity.getResources().getColor(R.color.white));

 	  	    }else{
 	  	     // Unlike types 1 and 2, only isAgreed 1 counts as agreed here; 0 or any other value,
 	  	     // such as 2, keeps the agree button active, while for types 1 and 2 a value of 2
 	  	     // shows the agreed state.
 	  	     if(msg.isAgreed == 1){
 	  	      noticeViewHolder.agree.setText(activity.getResources().getString(R.string.hasagree));
  	  	      noticeViewHolder.agree.setOnClickListener(null);
 	  	      noticeViewHolder.agree.setEnabled(false);
 	  	      noticeViewHolder.agree.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
 	  	      noticeViewHolder.agree.setTextColor(activity.getResources().getColor(R.color.main_bar_text));

 	  	     }else{
	  	      noticeViewHolder.agree.setText(activity.getResources().getString(R.string.agree));
	  	      noticeViewHolder.agree.setOnClickListener(clickListener);
	  	      noticeViewHolder.agree.setTag(msg);
		      noticeViewHolder.agree.setEnabled(true);
	  	      noticeViewHolder.agree.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.blue_s));
	  	      noticeViewHolder.agree.setTextColor(activity.getResources().getColor(R.color.white));
 	  	     }
		  }
		 }else{
		  noticeViewHolder.agree.setVisibility(View.GONE);
		 }
		   
		 // Only type 14 shows post content: an empty news_pic shows news_text passed through
		 // FaceParser and hides the image, otherwise the picture is shown. news_pic must not be
		 // null here, since equals is called on it.
		 if(type == 14){ //删帖
		    String pic = msg.news_pic;
		    if(msg.news_pic.equals("")){
			   noticeViewHolder.newsText.setText(FaceParser.getInstance()
					.parse(activity,msg.news_text, 2));
			   noticeViewHolder.newsImg.setVisibility(View.GONE);
			   noticeViewHolder.newsText.setVisibility(View.VISIBLE);
			 }else{
			   // Same tag check as the avatar, with no_image_bg as the placeholder while the
			   // picture loads.
			   if (!CommonUtils.isSameTag(noticeViewHolder.newsImg, pic)) {
			    	ImageLoaderHelper.getInstance().displayImage(pic, 
			    			noticeViewHolder.newsImg, R.drawable.no_image_bg, false,null);
			   } 
			   noticeViewHolder.newsImg.setTag(pic);
			   noticeViewHolder.newsText.setVisibility(View.GONE);
			   noticeViewHolder.newsImg.setVisibility(View.VISIBLE);
			 }
		 }else{
			 // Other types hide both views, so a row recycled from a type 14 message shows no old
			 // content.
			 noticeViewHolder.newsImg.setVisibility(View.GONE);
	  	     noticeViewHolder.newsText.setVisibility(View.GONE);
		 }    
				
		 // Avatar load uses the same tag check as the other two types, and the tag is updated
		 // afterwards.
		 if (!CommonUtils.isSameTag(noticeViewHolder.head, headImgUrl)) {
			    ImageLoaderHelper.getInstance().displayImage(headImgUrl, 
			    		noticeViewHolder.head, R.drawable.user60_60, false,null);
		   } 
		 noticeViewHolder.head.setTag(headImgUrl);
		  }
		}
			
		return convertView;
	}
	
}
