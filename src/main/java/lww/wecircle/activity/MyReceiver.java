/*
 * Handles JPush broadcasts. Every broadcast first restarts ElvotoService if it is not running,
 * then branches on the action. Custom messages, and notifications other than message_type 99,
 * trigger a server fetch of pending messages through HttpAsyncTask and FetchMessagesCallback. Type
 * 99 instead broadcasts token_overtime and stops the service. dispatchMessages sorts server
 * messages by their numeric type into DataStore singleton writes, unread counters on the UserInfo
 * singleton, and local broadcasts that other screens listen for. Opening a notification starts an
 * activity chosen by the same message_type field.
 */
package lww.wecircle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.ReplyMessage;
import lww.wecircle.datamodel.ServerMessage;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.datamodel.UserBrief;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.db.DataStore;
import lww.wecircle.http.HttpAsyncTask;
import lww.wecircle.service.ElvotoService;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.LogUtils;
import lww.wecircle.utils.ToastUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String JPUSH_TAG = "JPush";
  
    /**
     * Builds a debug dump of every extra on its own line. The notification id is read with getInt
     * because it is stored as an int, so getString would not return it.
     */
    private static String bundleToString(Bundle bundle) {  
        StringBuilder sb = new StringBuilder();  
        for (String key : bundle.keySet()) {  
        	if(key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)){
        		sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));  
        	}else{
        		sb.append("\nkey:" + key + ", value:" + bundle.getString(key));  
        	}
        }  
        return sb.toString();  
    }  
    
	/**
	 * Requests GetMyMessage with an empty parameter list and leaves the reply to
	 * FetchMessagesCallback, which receives this receiver and the context. Any exception while
	 * building the task is printed and dropped, so no fetch happens.
	 */
	private void fetchMessages(Context context) {
		try {
			String url = App.serverUrl + "/Api/Message/GetMyMessage";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			(new HttpAsyncTask(context, params, true, true, new FetchMessagesCallback(this , context), null))
					.execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * The pushed payload in the bundle is not read; a custom message only serves as a signal to
	 * pull the full message list from the server.
	 */
	private void handleCustomMessage(Context context, Bundle bundle) {
		fetchMessages(context);
	}

	/**
	 * Routes each message by its numeric messageType. Branches are independent if-blocks, but the
	 * ranges are chosen so that no type is saved twice. A non-numeric type throws
	 * NumberFormatException out of the loop, and the rest of the list is skipped. Types 3 and 32
	 * or above match no branch and are dropped.
	 */
	private void dispatchMessages(Context context,
			ArrayList<ServerMessage> messages) {
		for (int i = 0; i < messages.size(); i++) {
			ServerMessage msg = messages.get(i);
			int messageType = Integer.parseInt(msg.messageType);
			if (messageType == 1) {
				handleSysMessage(context, msg);
			}
			if (messageType == 2) {
				handleInvite(context, msg);
			}
			// Types 4, 11 and 31 become reply entries. Type 11 is left out of the save range
			// below, so it is stored only as a reply.
			if ((messageType == 4) || (messageType == 11) || (messageType == 31)) {
				handleCommentMessage(context, msg);
			}
			// Precedence groups this as ((5..12) or 22) and not 11. For example, 12 and 22 are
			// saved, 11 is not, and 4 fails the strict lower bound.
			if (((messageType > 4) && (messageType < 13) || (messageType == 22))
					&& (messageType != 11)) {
				saveSysMessage(msg);
			}
			if ((messageType == 14) || (messageType == 16)
					|| (messageType == 18) || (messageType == 19)
					|| (messageType == 20) || (messageType == 21)) {
				saveSysMessage(msg);
				// Only types 18 and 20 also tell listeners to refresh circle messages; the other
				// types in this group are only saved.
				if ((messageType == 18) || (messageType == 20)) {
					Intent localIntent3 = new Intent();
					localIntent3.setAction("lww.circle.up_cir_msg");
					context.sendBroadcast(localIntent3);
				}
			}
			// A type 13 message adds the sender as a friend of the current user, with a sort key
			// computed from the sender name. Unlike the other branches, nothing goes to
			// saveSysMessage.
			if (messageType == 13) {
				Intent localIntent1 = new Intent();
				UserBrief fDataBrief = new UserBrief(
						UserInfo.getInstance().userId);
				FrienddataItem fdi = new FrienddataItem(
						fDataBrief,
						msg.senderId,
						msg.senderName,
						"",
						msg.senderHead,
						"",
						CommonUtils.getSortKey(context, msg.senderName));
				DataStore.getInstance().addFriend(fdi);
				localIntent1.setAction("action.add.friend");
				context.sendBroadcast(localIntent1);
			}
			// Types 15, 17 and 23 to 30 are saved. Only 15, 17 and 27 also become a circle
			// request, labelled with a localized string that matches the type.
			if ((messageType == 15) || (messageType == 17)
					|| ((messageType <= 30) && (messageType >= 23))) {
				saveSysMessage(msg);
				if ((messageType == 15) || (messageType == 17)
						|| (messageType == 27)) {
					String content = "";
					if (messageType == 15) {
						content = context.getResources().getString(
								R.string.rqaddtomycir);
					} else if (messageType == 17) {
						content = context.getResources().getString(
								R.string.rqexittomycir);
					} else if (messageType == 27) {
						content = context.getResources().getString(
								R.string.apply_relative);
					}
					Intent localIntent = new Intent();
					Cir_RQmsg rqmsg = new Cir_RQmsg(
							msg.circleId,
							msg.circleIcon,
							msg.circleName,
							content,
							messageType,
							msg.requestId);
					DataStore.getInstance().addCircleRequest(rqmsg);
					localIntent.setAction("lww.circle.cir_rq_msg");
					context.sendBroadcast(localIntent);
				}
			}
		}
	}

	/**
	 * Counters, the persisted count and the broadcast change only when addApplyMsg returns true.
	 * Only unreadApplyNum is written to the lww.wecircle.default preferences; unreadMsgNum stays
	 * in memory.
	 */
	private void handleSysMessage(Context context, ServerMessage message) {
		SysMsgData msgData = new SysMsgData(
				Integer.parseInt(message.messageType), 
				message.createTime, 
				message.senderId, 
				message.senderHead, 
				message.senderName, 
				"", 
				"", 
				message.content);
		if (DataStore.getInstance().addApplyMsg(msgData)) {
			UserInfo.getInstance().unreadApplyNum += 1;
			UserInfo.getInstance().unreadMsgNum += 1;
			Intent localIntent = new Intent();
			localIntent.setAction("cn.wec.add");
			SharedPreferences preferences = context.getSharedPreferences(
					"lww.wecircle.default", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("un_read_apply_num", UserInfo.getInstance().unreadApplyNum);
			editor.commit();
			context.sendBroadcast(localIntent);
		}
	}
	
	/**
	 * Copies every field of the server message into a SysMsgData with status fixed at 2 and stores
	 * it through saveSysMsg.
	 */
	private void saveSysMessage(ServerMessage msg) {
		SysMsgData data = new SysMsgData();
		data.senderHead = msg.senderHead;
		data.content = msg.content;
		data.senderName = msg.senderName;
		data.circleId = msg.circleId;
		data.senderId = msg.senderId;
		data.messageType = Integer.parseInt(msg.messageType);
		data.createTime = msg.createTime;
		data.circleName = msg.circleName;
		data.status = 2;
		data.forwardContent = msg.forwardContent;
		data.commentContent = msg.commentContent;
		data.requestId = msg.requestId;
		data.extra = msg.extra;
		DataStore.getInstance().saveSysMsg(data);
	}

	/**
	 * The local named senderName holds message.senderId, and remoteId holds message.senderName.
	 * The constructor therefore gets the id third and the name fifth, the same order
	 * handleSysMessage uses.
	 */
	private void handleInvite(Context context, ServerMessage message) {
		String circleId = message.circleId;
		String circleName = message.circleName;
		String headId = message.senderHead;
		String remoteId = message.senderName;
		String senderName = message.senderId;
		String createTime = message.createTime;
		int mType = Integer.parseInt(message.messageType);
		
		SysMsgData msgData = new SysMsgData(
				mType, 
				createTime, 
				senderName, 
				headId, 
				remoteId, 
				circleId, 
				circleName, 
				0);
		// The invite counter is bumped and cn.wec.circle.invite is sent only when DataStore
		// accepts the message.
		if (DataStore.getInstance().addInviteMsg(msgData)) {
			UserInfo.getInstance().unreadInviteNum += 1;
			Intent localIntent = new Intent();
			localIntent.setAction("cn.wec.circle.invite");
			context.sendBroadcast(localIntent);
		}
	}
	
	/**
	 * The local userIcon carries the message text, not an icon. For type 31 it is replaced by the
	 * localized "liked your news" string before being stored as the reply content.
	 */
	private void handleCommentMessage(Context context, ServerMessage message) {
		String topicId = message.newsId;
		String remoteId = message.senderId;
		String userName = message.senderName;
		String userIcon = message.content;
		int messageType = Integer.parseInt(message.messageType);
		if (messageType == 31) {
			userIcon = context.getResources().getString(R.string.zan_your_news);
		}
		
		String content = message.commentContent;
		String reforward = message.forwardContent;
		String createTime = message.createTime;
		String dataId = message.senderHead;
		
		ReplyMessage msgData = new ReplyMessage();
		msgData.senderHead = dataId;
		msgData.remark = "";
		msgData.senderName = userName;
		msgData.senderId = remoteId;
		msgData.content = userIcon;
		msgData.newsId = topicId;
		// A reply keeps either the forward text or the comment text, never both: a non-empty
		// forwardContent wins and the comment is blanked.
		if (reforward.equals("")) {
			msgData.forwardContent = "";
			msgData.commentContent = content;
		} else {
			msgData.forwardContent = reforward;
			msgData.commentContent = "";
		}
		// createTime must be a numeric string; anything else throws NumberFormatException before
		// the reply is stored.
		msgData.createTime = Long.parseLong(createTime);
		if (DataStore.getInstance().addReply(msgData)) {
			UserInfo.getInstance().unreadReplyNum += 1;
			Intent localIntent = new Intent();
			localIntent.setAction("cn.web.dynm.reply");
			context.sendBroadcast(localIntent);
		}
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.debug(JPUSH_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        
        
        // Checked on every broadcast, so any push event restarts the background service after it
        // has been killed.
        if(!CommonUtils.isServiceRunning(context,"lww.wecircle.service.ElvotoService")){
        	context.startService(new Intent(context,ElvotoService.class));
        }
        
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.debug(JPUSH_TAG, "[MyReceiver] 接收Registration Id : " + regId);
                        
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        	// The push connection is resumed if the device still has network and stopped if it
        	// does not. A connected=true event only logs.
        	if(!connected){
        		//没有连接的状态的时候先判断网络是否连接，没有连接那么就把接停止了。有连接那么就继续连接。
        		if(CommonUtils.isNetworkAvailable(context)){
        			JPushInterface.resumePush(context);
        		}else{
        			JPushInterface.stopPush(context);
        		}
        	}
        	LogUtils.info(JPUSH_TAG, "[MyReceiver]" + intent.getAction() +" connected:"+connected);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        	String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            LogUtils.debug(JPUSH_TAG, "[MyReceiver] 接收到推送下来的自定义消息 " + message);
            handleCustomMessage(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	LogUtils.debug(JPUSH_TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.debug(JPUSH_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String type = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.debug(JPUSH_TAG, "[MyReceiver] 接收到推送下来的通知的typeJson: " + type);
            try {
				JSONObject typejson = new JSONObject(type);
				// message_type arrives as a string inside the EXTRA_EXTRA JSON and is parsed to
				// int. A bad JSON body is printed and ignored, but a non-numeric value escapes as
				// NumberFormatException.
				int messageType = Integer.parseInt(typejson.getString("message_type"));
				if(messageType==99){//账号异地登陆
					Intent intent1 = new Intent();
					intent1.setAction("token_overtime");
					context.sendBroadcast(intent1);
					ToastUtils.show(context, R.string.youraccounthasloginonotherdevice, Toast.LENGTH_LONG);
					context.stopService(new Intent(context,ElvotoService.class));
				}else{
					fetchMessages(context);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
            
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	
        	LogUtils.debug(JPUSH_TAG, "[MyReceiver] 用户点击打开了");
        	JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
        	//打开自定义的Activity
        	Intent i = new Intent();
			String type = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
			JSONObject typejson = new JSONObject(type);
			int messageType = Integer.parseInt(typejson.getString("message_type"));
			// Tapping a type 99 notification opens nothing; it only clears the notification tray.
			if(messageType==99){
				JPushInterface.clearAllNotifications(context);
				return;
			}else{
				// Type 3 opens chat records, 13 the member list, 15 and 17 the circle named by
				// circle_id, and 4 and 11 the message center in model 2. Every other type opens
				// the message center in model 1.
				if (messageType==3) {
					i = new Intent(context, ChatRecordsActivity.class);
				}else if (messageType==13){
					i = new Intent(context, MyFCMembersActivity.class);
				}else if (messageType==15||messageType==17){
					i = new Intent(context, CircleGroupActivity.class);
					i.putExtra("circleid", typejson.getString("circle_id"));
				}else if (messageType==4||messageType==11) {
					i = new Intent(context, PMessageCenterActivity.class);
					i.putExtra("model", 2);
				}else{
					i = new Intent(context, PMessageCenterActivity.class);
					i.putExtra("model", 1);
				}
				i.putExtras(bundle);
				// NEW_TASK is required because a receiver's context is not an Activity, and
				// startActivity from it fails without the flag.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				JPushInterface.clearAllNotifications(context);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.debug(JPUSH_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        	
        } else {
        	LogUtils.debug(JPUSH_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
