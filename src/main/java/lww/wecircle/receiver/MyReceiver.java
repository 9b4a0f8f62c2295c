package lww.wecircle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import app.elvoto.activity.ChatRecordsActivity;
import app.elvoto.activity.CircleGroupActivity;
import app.elvoto.activity.FriendListResponseHandler;
import app.elvoto.activity.MyFCMembersActivity;
import app.elvoto.activity.PMessageCenterActivity;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.datamodel.DynmReply;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.NoticePush;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.service.ElvotoService;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles JPush broadcasts. Every broadcast first restarts ElvotoService if it is not running,
 * then is routed by action. Apart from the logout case, a push only signals that the full message
 * list should be fetched from the server.
 */
public class MyReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		DebugLog.logVerbose("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
		// Skipped while a logout is in progress, so the service is not brought back during logout.
		if (!UiTools.isServiceRunning(context, ElvotoService.class.getName())&&!App.logoutInProgress) {
			Intent service_i = new Intent(context, ElvotoService.class);
			context.startService(service_i);
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			DebugLog.logVerbose("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			// On a lost push connection, push is resumed if the device still has network and
			// stopped if it has none. Nothing is done on connect or during logout.
			if(!connected){
				if(!App.logoutInProgress){
					if(UiTools.isNetworkConnected(context)){
						JPushInterface.resumePush(context);
					}else{
						JPushInterface.stopPush(context);
					}
				}
			}
			DebugLog.logInfo("JPush", "[MyReceiver]" + intent.getAction() +" connected:"+connected);			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			DebugLog.logVerbose("JPush", "[MyReceiver] 接收到推送下来的自定义消息 " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			onPushMessage(context,bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			DebugLog.logVerbose("JPush", "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			DebugLog.logVerbose("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			String jsonStr=bundle.getString(JPushInterface.EXTRA_EXTRA);
			DebugLog.logVerbose("JPush", "[MyReceiver] 接收到推送下来的通知的typeJson: " + jsonStr);
			try {
				JSONObject msg_js = new JSONObject(jsonStr);
				// message_type arrives as a string. Type 99 broadcasts "token_overtime" and shows
				// a toast. Every other type only triggers a fetch, and the rest of the payload is
				// ignored.
				String msg_type = msg_js.getString("message_type");
				if(Integer.parseInt(msg_type)==99){//在别处登录
					Intent kill = new Intent();
					kill.setAction("token_overtime");
					context.sendBroadcast(kill);
					ToastUtil.showToastRes(context, R.string.youraccounthasloginonotherdevice, Toast.LENGTH_LONG);
					DebugLog.logVerbose("JPush", "账号在别处登录");
				}else{
					fetchMessages(context);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			DebugLog.logVerbose("JPush", "[MyReceiver] 用户点击打开了");
			
			// 打开自定义的Activity
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			Intent i = new Intent();
			
			String jsonStr=bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				JSONObject js=new JSONObject(jsonStr);
				// Type 99 opens no activity, but notifications are still cleared below.
				int type=Integer.parseInt(js.getString("message_type"));
				if(type==99){//账号在别处登录
					
				}else{
					if(type==3){//单聊消息
						i = new Intent(context, ChatRecordsActivity.class);
					}else if(type==13){//好友邀请
						i = new Intent(context,MyFCMembersActivity.class);
					}else if(type==15||type==17){//提交申请发送到我的圈子或删除申请
						i = new Intent(context,CircleGroupActivity.class);
						i.putExtra("circleid", js.getString("circle_id"));
					}else if(type==4||type==11){
						i = new Intent(context,PMessageCenterActivity.class);
						i.putExtra("model", 2);
					}else{
						i = new Intent(context,PMessageCenterActivity.class);
						i.putExtra("model", 1);
					}
					// All JPush extras are forwarded, so the target activity also gets the raw
					// payload.
					i.putExtras(bundle);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
				// Clears every notification of the app, not only the tapped one.
				JPushInterface.clearAllNotifications(context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			DebugLog.logVerbose("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else {
			DebugLog.logVerbose("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * The notification id and the connection flag are read with their own types. Every other key
	 * goes through getString, which yields null for non-String values.
	 */
	private static String dumpExtras(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	/**
	 * The custom message body is not used; it only triggers a fetch.
	 */
	private void onPushMessage(Context context,Bundle bundle){
		fetchMessages(context);	
	}
	
	/**
	 * Requests pending messages with no parameters. NoticeFetchCallback parses the reply and calls
	 * dispatchNotices. Errors while sending are only printed.
	 */
	private void fetchMessages(Context context) {
		try {
		  String url = App.baseUrl+"/Api/Message/GetMyMessage";
		  ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		  HttpRequester hr = new HttpRequester(
				  context,
				  params,
				  true,
				  true,
				  new NoticeFetchCallback(this,context),
				  null);
		  hr.send(url);
		} catch (Exception e) {
		  e.printStackTrace();
		}
   }
	
	/**
	 * Each type is tested by an independent if, but the sets do not overlap, so a type reaches at
	 * most one branch. Types matched by none, such as 3 or anything above 31, are dropped.
	 */
	void dispatchNotices(Context context, ArrayList<NoticePush> items) {
		for (int i = 0; i < items.size(); i++) {
			NoticePush gmdata = items.get(i);

			// NoticeFetchCallback already parsed type as an int, so this parse does not throw for
			// its items.
			int stype = Integer.parseInt(gmdata.type);
			if (stype == 1) {
				handleApplyNotice(context, gmdata);
			}

			if (stype == 2) {

				handleCircleInvite(context, gmdata);
			}

			if (stype == 4 || stype == 11 || stype == 31) {
				handleDynmReply(context, gmdata);
			}

			// Matches 5 to 10, 12 and 22. 11 is excluded because it is handled as a reply above.
			if (((stype > 4 && stype < 13)||stype==22)&&stype!=11) {
				saveNotice(gmdata);
			}

			if (stype == 14 || stype == 16 || stype == 18 || stype == 19
					|| stype == 20 || stype == 21) {
				saveNotice(gmdata);
				// 18 and 20 also tell listeners to refresh via "lww.circle.up_cir_msg".
				if (stype == 18 || stype == 20) {
					Intent intent = new Intent();   
		               intent.setAction("lww.circle.up_cir_msg"); 
		               context.sendBroadcast(intent);   
				}
			}

			if (stype == 13) {
				Intent intent = new Intent();

				
				// The sender is stored as a friend row before "action.add.friend" is broadcast.
				FrienddataItem item = new FrienddataItem(
						new mObject(UserInfo.getInstance().user_id),
						gmdata.avatar, (gmdata.nick_name), "", gmdata.user_id,
						"", UiTools.detectCharset(context, (gmdata.nick_name)), 0,
						2);
				
				CircleDao.getInstance().saveFriend(item);
				// The notice carries no phone: the friend list from the server stores it.
				FriendListResponseHandler.load(context);
				
				intent.setAction("action.add.friend");
				context.sendBroadcast(intent);
			}

			// && binds tighter than ||, so this matches 15, 17, or 23 to 30 inclusive.
			if (stype == 15 || stype == 17 || stype >= 23 && stype <= 30) { // 15入圈申请，17离圈申请
				saveNotice(gmdata);

				// Only 15, 17 and 27 also add a group message, so text is always set from one of
				// the three strings.
				if (stype == 15 || stype == 17||stype==27) {
					String text = "";
					if (stype == 15) {
						text = context.getResources()
								.getString(R.string.rqaddtomycir);
					} else if (stype == 17) {
						text = context.getResources()
								.getString(R.string.rqexittomycir);
					}else if(stype==27){
						text = context.getResources()
								.getString(R.string.apply_relative);
					}
					Intent intent = new Intent();
					Cir_RQmsg item_cirnotice = new Cir_RQmsg(
							gmdata.circle_id, gmdata.circle_pic,
							gmdata.circle_name, text, stype,gmdata.import_circle_id);

					CircleDao.getInstance().saveGroupMessage(item_cirnotice);
					intent.setAction("lww.circle.cir_rq_msg");
					context.sendBroadcast(intent);
				}

			}
		}
	}
	
	/**
	 * Counters change and the broadcast fires only when saveFriendApply returns true. Only
	 * un_read_apply_num is persisted; un_read_remai_num stays in memory.
	 */
	private void handleApplyNotice(Context context, NoticePush gmdata) {
		SysMsgData msgd = new SysMsgData(Integer.parseInt(gmdata.type),
				gmdata.dtime, gmdata.avatar, gmdata.user_id,
				gmdata.nick_name, "", "", gmdata.message);

		if (CircleDao.getInstance().saveFriendApply(msgd)) {
			UserInfo.getInstance().un_read_apply_num++;
			UserInfo.getInstance().un_read_remai_num++;
			Intent intent = new Intent();
			intent.setAction("cn.wec.add");
			SharedPreferences spf = context.getSharedPreferences(
					"lww.wecircle.default", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putInt("un_read_apply_num",
					UserInfo.getInstance().un_read_apply_num);
			// commit writes synchronously, so the count is stored before "cn.wec.add" goes out.
			editor.commit();
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Copies a notice into a circle notice row. isAgreed is always 2 for rows saved here.
	 */
	private void saveNotice(NoticePush gmdata) {
		SysMsgData item_cirnotice = new SysMsgData();
		String friend_id = gmdata.user_id;
		String circle_id = gmdata.circle_id;
		String circle_name = gmdata.circle_name;
		String friend_name = gmdata.nick_name;
		String friend_avatar = gmdata.avatar;
		String msgtext = gmdata.message;
		String type = gmdata.type;
		String addtime = gmdata.dtime;
		item_cirnotice.type = Integer.parseInt(type);
		item_cirnotice.user_id = friend_id;
		item_cirnotice.message = msgtext;
		item_cirnotice.nick_name = friend_name;
		item_cirnotice.circle_id = circle_id;
		item_cirnotice.user_avater = friend_avatar;
		item_cirnotice.add_time = addtime;
		item_cirnotice.circle_name = circle_name;
		item_cirnotice.isAgreed = 2;
		item_cirnotice.news_pic = gmdata.news_img;
		item_cirnotice.news_text = gmdata.news_content;
		item_cirnotice.import_circle_id = gmdata.import_circle_id;
		item_cirnotice.import_circle_name = gmdata.import_circle_name;
		CircleDao.getInstance().saveCircleNotice(item_cirnotice);
	}
	
	private void handleCircleInvite(Context context, NoticePush gmdata) {
		String circleid = gmdata.circle_id;
		String circlename = gmdata.circle_name;
		String inviter_userid = gmdata.user_id;
		String inviter_nickname = gmdata.nick_name;
		String inviter_avatar = gmdata.avatar;
		String addtime = gmdata.dtime;
		
		SysMsgData msgd = new SysMsgData(Integer.parseInt(gmdata.type),
				addtime, inviter_avatar, inviter_userid,
				inviter_nickname, circleid, circlename, 0);

		// The in-memory invite count rises only when the save returns true, and it is not
		// persisted.
		if (CircleDao.getInstance().saveCircleInvite(msgd)) {
			UserInfo.getInstance().un_read_circleinvite_num++;
			Intent intent = new Intent();
			intent.setAction("cn.wec.circle.invite");
			context.sendBroadcast(intent);
		}
	}
	
	private void handleDynmReply(Context context, NoticePush gmdata) {
		String newsid = gmdata.news_id;
		String replier_avatar = gmdata.avatar;
		String replier_nickname = gmdata.nick_name;
		String type = gmdata.type;
		String msg = gmdata.message;
		int istype = Integer.parseInt(type);
		// Type 31 replaces the server message with the localized zan_your_news text.
		switch (istype) {
		case 31:
			msg = context.getResources().getString(R.string.zan_your_news);
			break;
		}
		String news_content_short = gmdata.news_content;
		String news_img_url = gmdata.news_img;
		String addtime = gmdata.dtime;
		String friend_id = gmdata.user_id;

		DynmReply dyreply = new DynmReply();
		dyreply.friend_id = friend_id;
		dyreply.reply_id = "";
		dyreply.nickname = replier_nickname;
		dyreply.avatar = replier_avatar;
		dyreply.msg = msg;
		dyreply.news_id = newsid;
		// An image takes precedence, and the text is blanked. NoticeFetchCallback fills a missing
		// image with "", so equals never meets null.
		if (news_img_url.equals("")) {
			dyreply.dynmimg = "";
			dyreply.dynmtext = news_content_short;
		} else {
			dyreply.dynmimg = news_img_url;
			dyreply.dynmtext = "";
		}
		// time must be numeric. Otherwise parseLong throws out of dispatchNotices: the rest of the
		// batch is skipped, and notices handled before it stay saved.
		dyreply.dtime = Long.parseLong(addtime);
		if (CircleDao.getInstance().saveDynmReply(dyreply)) {
			UserInfo.getInstance().un_read_dynmreply_num++;
			Intent intent = new Intent();
			intent.setAction("cn.web.dynm.reply");
			context.sendBroadcast(intent);
		}
	}
}
