/*
 * Keeps one shared chat session over a JSPPSocket. Incoming IQ, MESSAGE and PRESENCE packets
 * arrive through the JSPPReceivedListener callbacks, and outgoing packets go out as send-task
 * objects on a thread pool or on a fresh thread. An incoming chat message becomes SingleChat and
 * ChatDialog rows through CircleDao, bumps the unread counters in UserInfo, and triggers
 * broadcasts, a notification and a delayed "recieve_suss" receipt. Reply callbacks for IQ and
 * PRESENCE wait in synchronized maps keyed by packet id and are removed when the matching packet
 * arrives. A scheduled heartbeat calls reopen when too many heartbeats go unanswered or sending
 * fails repeatedly; reopen builds a new socket and engine and re-authenticates.
 */
package com.lorlalia.circe.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorlalia.circe.Global;
import com.lorlalia.circe.client.JSPPReceivedListener;
import com.lorlalia.circe.client.JSPPSocket;
import com.lorlalia.circe.client.PacketErrorListener;
import com.lorlalia.circe.data.P2PChatter;
import com.lorlalia.circe.data.RosterRequestChatter;
import com.lorlalia.circe.jspp.ATTACH;
import com.lorlalia.circe.jspp.Args;
import com.lorlalia.circe.jspp.FROM;
import com.lorlalia.circe.jspp.IQ;
import com.lorlalia.circe.jspp.IQFactory;
import com.lorlalia.circe.jspp.MESSAGE;
import com.lorlalia.circe.jspp.PRESENCE;
import com.lorlalia.circe.jspp.TO;
import com.lorlalia.utils.Bytes;
import com.lorlalia.utils.DateFormatUtils;
import com.lorlalia.utils.Lists;
import com.lorlalia.utils.Maps;
import com.lorlalia.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lww.wecircle.App.App;
import lww.wecircle.App.AppConfig;
import lww.wecircle.R;
import app.elvoto.activity.AddFriendActivity;
import app.elvoto.activity.ChatActivity;
import app.elvoto.activity.CircleNoteiceActivity;
import app.elvoto.activity.DynmReplyActivity;
import app.elvoto.activity.NewCircleActivity;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.ChatDialog;
import lww.wecircle.datamodel.DynmReply;
import lww.wecircle.datamodel.SingleChat;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.UiTools;
import lww.wecircle.utils.FaceParser;

/**
 * Reached through getInstance. The protected constructor schedules the heartbeat and turns message
 * storage on. The no-argument constructor leaves socket null, schedules nothing and keeps
 * cacheReceivedChatterMessage false.
 */
public class SessionEngine extends JSPPReceivedListener {
    /**
     * Replaced by reconnect. The engine that ran reconnect and the new engine stored here then
     * hold the same new socket.
     */
    private static SessionEngine instance ;
    /**
     * Single-thread scheduler made per engine by the protected constructor and stopped by close
     * and reconnect.
     */
    private ScheduledExecutorService service_heart=null;
    /**
     * host and port are read from app resources when the class is first loaded, so App.instance
     * must already be set by then.
     */
    private static String host = App.instance.getString(R.string.chat_host);
    private static int port = App.instance.getResources().getInteger(R.integer.chat_port);
    /**
     * Counts heartbeat attempts that threw. On the fourth such failure (count above 3)
     * sendHeartbeat calls reopen.
     */
    private int send_heart_faile_times=0;

    /**
     * Supplies the "MSG-n" keys that sendMessage passes as listener keys. These keys differ from
     * the id written into the packet itself.
     */
    private final AtomicInteger counter = new AtomicInteger();
    /**
     * One-shot callbacks keyed by IQ id. onIQ removes the entry before calling it, so a second
     * reply with the same id finds nothing.
     */
    private final Map<String, OnIQListener> iqListeners = Collections.synchronizedMap(new HashMap<String, OnIQListener>());
    /**
     * Filled by send(MESSAGE) with a listener and by setOnMessageListener. Entries leave only
     * through removeOnMessageListener; onMessage does not look them up.
     */
    private final Map<String, OnMessageListener> messageListeners = Collections.synchronizedMap(new HashMap<String, OnMessageListener>());
    /**
     * One-shot callbacks keyed by presence id, removed in onPresence the same way as iqListeners.
     */
    private final Map<String, OnPresenceListener> presenceListeners = Collections.synchronizedMap(new HashMap<String, OnPresenceListener>());
    /**
     * Read by getAllExceptions, which also empties it, and by getLastException.
     */
    private final LinkedList<Exception> exceptions = Lists.newLinkedList();

    /**
     * Sees every incoming message before any filtering or storage. Its exceptions are logged and
     * swallowed so storage still runs.
     */
    protected OnMessageListener chattingMessageListener;
    private JSPPSocket socket;
    /**
     * Ten worker threads run message and presence send tasks; IQ sends start their own thread
     * instead.
     */
    private final ExecutorService service = Executors.newFixedThreadPool(10);
    /**
     * Heartbeats written since the last reset, compared against the count of heartbeats the socket
     * reader has received.
     */
    private int sendHeartBeatTimes=0;
    /**
     * Allowed gap between heartbeats sent and heartbeats received; a gap of 4 or more triggers
     * reopen.
     */
    private final int MAX_FAILE_TIMES=3;//心跳发送失败次数阀值
    /**
     * reopen stops trying and calls close once reconnecttimes exceeds this value, that is after 11
     * failed connects.
     */
    private final int MAX_RECONNECT_TIMES=10;//掉线重连次数
    /**
     * Raised only when connect throws in reconnect, and set back to 0 after a successful
     * reconnect.
     */
    private int reconnecttimes=0;
    /**
     * Normally holds the time of the last chat notification. Inside DealIMData it briefly holds
     * the time elapsed since then.
     */
    private long recieve_time=0;
    private AudioPlayLiestener audioPlayLiestener;

    /**
     * Maps user id to session id, filled and emptied only by onPresence.
     */
    private final Map<String,String>   onlineFriends = Maps.newHashMap();
    /**
     * Same map object as Global.chatters, so chatter state is shared with code that uses Global.
     */
    private final Map<String,P2PChatter>  chatters = Global.chatters;
    /**
     * Pending friend requests keyed by sender. getRosterAddRequestList exposes its live values
     * view.
     */
    private final Map<String, RosterRequestChatter> friendRequestList = Maps.newHashMap();
    /**
     * When false, onMessage only passes messages to chattingMessageListener and stores nothing.
     */
    protected boolean cacheReceivedChatterMessage = false;

    /**
     * First heartbeat runs 180 s after construction, then 180 s after each run finishes. Because
     * the delay is fixed, the 1 s sleep inside sendHeartbeat pushes later runs back.
     */
    protected SessionEngine(JSPPSocket socket) {
        super(socket);
        this.socket = socket;
        cacheReceivedChatterMessage = true;
        service_heart = Executors.newScheduledThreadPool(1);
        service_heart.scheduleWithFixedDelay(heartbeatWorker, 180, 180, TimeUnit.SECONDS);
        DebugLog.logDebug("START HEATBEAT","========================================= INIT");
    }

    /**
     * No socket and no heartbeat, so isConnected and isPacketError return false on this engine.
     */
    public SessionEngine() {}

    /**
     * Does nothing until setAudioPlayLiestener has supplied a listener.
     */
    private void play(){
        if(audioPlayLiestener!=null){
            audioPlayLiestener.play();
        }
    }

    /**
     * Handles one message passed on by onMessage. A sender uid of "." or type "recieve_suss"
     * returns before any broadcast. "sendsuss" marks the stored outgoing message as delivered, and
     * "chat" is stored and acknowledged. Every other type still reaches the broadcasts at the end.
     * Any exception is printed and swallowed, so a failure midway can leave the chat saved but
     * with no receipt or broadcast.
     */
    private void  DealIMData(MESSAGE message){
        try {
            String from=new FROM(message.getFrom()).getUid();
            String to=new TO(message.getTo()).getUid();
            if(from.equals(".")){
                return;
            }
            if ("recieve_suss".equals(message.getType())){
                return;
            }
            // Server receipt for a message this client sent. It is matched by id and time, which
            // is why the chat-based sendMessage reuses chat.id as the packet id.
            if ("sendsuss".equals(message.getType())){
                DebugLog.logVerbose("send-suss","收到回执了");
                CircleDao.getInstance().updateSendStatus(message.getId(),message.getTime());
            }else if("chat".equals(message.getType())){
                // With stranger messages off, a sender missing from the friend table is dropped
                // completely: no row, no receipt, no broadcast.
                if(!AppConfig.isStrangerMsgOn&&CircleDao.getInstance().getFriend(from)==null){
                    return;
                }
                // chat becomes the stored message row, and dialog becomes the conversation summary
                // carrying the last message text.
                SingleChat chat=new SingleChat();
                ChatDialog dialog=new ChatDialog();
                dialog.user_id=UserInfo.getInstance().user_id;
                chat.id=message.getId();
                chat.me=to;
                chat.friend=from;
                chat.nickname=message.getNickname();
                chat.avatar=message.getAvatar();
                chat.to_nickname=message.getTo_nickname();
                chat.to_avatar=message.getTo_avatar();
                dialog.friend_id=from;
                chat.circle_id=message.getCircle_id();
                chat.circle_name=message.getCircle_name();
                chat.message=message.getBody();
                dialog.msg=message.getBody();

                // Runs for every attachment type. The duration from PhotoUtils is divided by 1000
                // and rounded, so 2600 becomes 2.6 and then 3.
                if(message.getAttach()!=null){
                    String type=message.getAttach().getType();
                    chat.type=message.getAttach().getType();
                    chat.url=message.getAttach().getBody();
                    float duration=PhotoUtils.getAudioDuration(message.getAttach().getBody());
                    chat.timelong=Math.round(duration/1000);
                    // For audio, image and video, the summary text becomes a bracketed label such
                    // as "[" + voice + "]". Other types, such as location, keep the body text.
                    if("audio".equals(type)){
                        dialog.msg=new StringBuffer("[")
                                .append(App.instance.getString(R.string.voice))
                                .append("]")
                                .toString();
                    }
                    if("image".equals(type)){
                        dialog.msg=new StringBuffer("[")
                                .append(App.instance.getString(R.string.image))
                                .append("]")
                                .toString();
                    }
                    if("video".equals(type)){
                        dialog.msg=new StringBuffer("[")
                                .append(App.instance.getString(R.string.video))
                                .append("]")
                                .toString();
                    }

                }
                chat.datetime=message.getTime();
                dialog.datetime=message.getTime();
                chat.flag=1;
                // flag is 1 when the sender equals the logged-in user, otherwise 2. chat.flag is
                // always 1 here.
                if(from.equals(UserInfo.getInstance().user_id))
                    dialog.flag=1;
                else
                    dialog.flag=2;
                dialog.avatar=message.getAvatar();
                dialog.nick_name=message.getNickname();
                dialog.circle_id=message.getCircle_id();
                dialog.circle_name=message.getCircle_name();
                dialog.myavatar=message.getTo_avatar();
                dialog.mynickname=message.getTo_nickname();

                CircleDao.getInstance().saveSingleChat(chat);
                CircleDao.getInstance().saveChatDialog(dialog);
                // Incremented for every stored chat, including one whose id was already seen.
                UserInfo.getInstance().un_read_chatdialog_num++;
                // Notifies only when ChatActivity for this sender is not on top and the circle id
                // is "1". A null circle id throws here, and the catch then skips the receipt and
                // broadcasts.
                if(!UiTools.isTopActivity(App.instance, ".activity.ChatActivity",from)&&
                        dialog.circle_id.equals("1")){
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("userid", from);
                    hashMap.put("nick_name", message.getNickname());
                    hashMap.put("avatar", message.getAvatar());
                    hashMap.put("circle_id", message.getCircle_id());
                    hashMap.put("circle_name", message.getCircle_name());
                    hashMap.put("mnick_name", message.getTo_nickname());
                    hashMap.put("mavatar", message.getTo_avatar());

                    // Turns the stored timestamp into elapsed time, then stores now again.
                    // Example: last notice at 10000, now 12000 gives 2000, so false is passed. At
                    // 14000 it gives 4000, so true is passed. The first notice subtracts 0, so the
                    // elapsed value is the whole clock value and true is passed.
                    recieve_time=System.currentTimeMillis()-recieve_time;
                    if(recieve_time>3000)
                        UiTools.showNotification(1,
                                ChatActivity.class,
                                message.getNickname(), FaceParser.getInstance().parse(dialog.msg), hashMap, true);
                    else
                        UiTools.showNotification(1,
                                ChatActivity.class,
                                message.getNickname(), FaceParser.getInstance().parse(dialog.msg), hashMap, false);
                    recieve_time=System.currentTimeMillis();
                }


                //延迟个1s发送一个回执
                Thread.sleep(1000);
                // The receipt keeps the incoming id (sendMessage keeps the id for "recieve_suss")
                // and swaps the raw to and from addresses. An empty attachType routes it through
                // send with no listener.
                sendMessage(message.getId(), message.getTo(), message.getFrom(),
                        "",
                        "recieve_suss",
                        "", "", "", "", "", "", "");
                DebugLog.logDebug("SessionEngine","发送已收回执:message.getId()="+message.getId()+" message.getTo()="+message.getTo()+" message.getFrom()="+message.getFrom());
            }
            //聊天更新UI
            Intent intent = new Intent();
            intent.setAction("cn.web.im2");
            intent.putExtra("msg", message);
            App.instance.sendBroadcast(intent);
            App.instance.sendBroadcast(new Intent("cn.web.im"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void DealFriendApply(MESSAGE message) {
        // Drops the first 40 characters of the body, then splits on "@^&" into apply text,
        // nickname and avatar. A shorter body or fewer parts throws, and nothing here catches it.
        String uid =new FROM(message.getFrom()).getUid();
        String body=message.getBody().substring(40);
        String bodyDatas[]= StringUtils.split(body, "@^&");
        String applymsg=bodyDatas[0];
        String nickname=bodyDatas[1];
        String avatar=bodyDatas[2];
        // Stamped with the device's current time, because this path has no time of its own.
        SysMsgData data=new SysMsgData(1,""+System.currentTimeMillis(),avatar,uid,nickname,"","",applymsg);
        boolean result=CircleDao.getInstance().saveFriendApply(data);
        // Counters rise only when saveFriendApply reports success. The same Intent is broadcast
        // twice; the second time it carries both the renmai_num and the addfriend_num extras.
        if(result) {
            UserInfo.getInstance().un_read_apply_num++;
            UserInfo.getInstance().un_read_remai_num++;
            Intent notifyintent = new Intent();
            notifyintent.setAction("cn.wec.add");
            notifyintent.putExtra("renmai_num",UserInfo.getInstance().un_read_remai_num);
            App.instance.sendBroadcast(notifyintent);
            notifyintent.setAction("cn.wec.add");
            notifyintent.putExtra("addfriend_num",UserInfo.getInstance().un_read_apply_num);
            App.instance.sendBroadcast(notifyintent);
        }
        // Notifies whether or not the save succeeded, but only when the app is in the background
        // and notifications are enabled.
        if(!UiTools.isAppInForeground(App.instance)&&AppConfig.notifyEnabled) {
            UiTools.showNotification(3,
                    AddFriendActivity.class,
                    nickname, App.instance.getResources().getString(R.string.friend_request), null, true);
        }
    }

    private void DealFriendApply(IQ iq){
        // IQ variant: its fields come from Args keys and its time from "dtime". A sender uid of
        // null or the text "null" skips everything.
        String uid =new FROM(iq.getFrom()).getUid();
        Args args=iq.getArgs();
        String avatar=args.get("avatar").toString();
        String nickname=args.get("nickname").toString();
        String applymsg=args.get("applymsg").toString();
        String dtime=args.get("dtime").toString();
        if(uid!=null&&!uid.equals("null")){
            SysMsgData data=new SysMsgData(1,dtime,avatar,uid,nickname,"","",applymsg);
            boolean result=CircleDao.getInstance().saveFriendApply(data);
            if(result) {
                UserInfo.getInstance().un_read_apply_num++;
                UserInfo.getInstance().un_read_remai_num++;
                Intent intent=new Intent();
                intent.setAction("cn.wec.add");
                intent.putExtra("renmai_num", UserInfo.getInstance().un_read_remai_num);
                App.instance.sendBroadcast(intent);
                intent.setAction("cn.wec.add");
                intent.putExtra("addfriend_num", UserInfo.getInstance().un_read_apply_num);
                // Persists the apply counter with a synchronous commit before the second broadcast
                // is sent.
                SharedPreferences prefs= App.instance.getSharedPreferences("lww.wecircle.default", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor= prefs.edit();
                editor.putInt("un_read_apply_num",UserInfo.getInstance().un_read_apply_num);
                editor.commit();
                App.instance.sendBroadcast(intent);
            }
            if(!UiTools.isAppInForeground(App.instance)&&AppConfig.notifyEnabled) {
                UiTools.showNotification(3,
                        AddFriendActivity.class,
                        nickname, App.instance.getResources().getString(R.string.friend_request), null, true);
            }
        }
    }

    /**
     * 圈子成员通知
     * @param message
     */
    private void DealCircleMemberApply(MESSAGE message){
        // Drops the first 40 body characters and splits on "@^&" into six fields: circle id,
        // circle name, nickname, avatar, remark and type. A non-numeric type throws
        // NumberFormatException.
        SysMsgData data=new SysMsgData();

        String uid =new FROM(message.getFrom()).getUid();
        String body=message.getBody().substring(40);
        String[] bodyData=StringUtils.split(body,"@^&");
        String cid=bodyData[0];
        String cname=bodyData[1];
        String nickname=bodyData[2];
        String avatar=bodyData[3];
        String remark=bodyData[4];
        String type=bodyData[5];

        data.user_id=uid;
        data.message=remark;
        data.nick_name=nickname;
        data.circle_id=cid;
        data.user_avater=avatar;
        data.type=Integer.parseInt(type);
        data.circle_name=cname;
        data.isAgreed=2;

        CircleDao.getInstance().saveCircleNotice(data);

        ChatDialog chatDialog=new ChatDialog();
        chatDialog.user_id=UserInfo.getInstance().user_id;
        chatDialog.friend_id=uid;
        // Types 1 to 6 pick a message format, and 4 to 6 also insert the acting nickname. Any
        // other type leaves chatDialog.msg at its default.
        switch (Integer.parseInt(type)) {
            case 1:
                chatDialog.msg = String.format(App.instance.getResources().getString(R.string.invite_you_tojoin), cname);
                break;
            case 2:
                chatDialog.msg = String.format(App.instance.getResources().getString(R.string.agree_Join), cname);
                break;
            case 3:
                chatDialog.msg = String.format(App.instance.getResources().getString(R.string.set_up_for_you_circle_administrator), cname);
                break;
            case 4:
                chatDialog.msg = String.format(App.instance.getResources().getString(R.string.who_cancel_your_in_circle_administrator_qualifications), nickname, cname);
                break;
            case 5:
                chatDialog.msg = String.format(App.instance.getResources().getString(R.string.who_move_out_you_circle), nickname, cname);
                break;
            case 6:
                chatDialog.msg = String.format(App.instance.getResources().getString(R.string.who_has_been_quit_circle), nickname, cname);
                break;
            default:
                break;
        }
        // The message id must parse as a long, such as the millisecond ids sendMessage produces;
        // otherwise NumberFormatException is thrown.
        chatDialog.datetime=Long.parseLong(message.getId());
        chatDialog.circle_id=cid;
        chatDialog.circle_name=cname;
        // The conversation is titled Global.CIRCLENOTICE; the sender's nickname only titles the
        // notification.
        chatDialog.nick_name= Global.CIRCLENOTICE;
        chatDialog.avatar=avatar;
        CircleDao.getInstance().saveChatDialog(chatDialog);
        if(!UiTools.isAppInForeground(App.instance)&&AppConfig.notifyEnabled) {
            UiTools.showNotification(10,
                    CircleNoteiceActivity.class,
                    nickname, chatDialog.msg, null, true);
        }
    }
    private void DealCircleMemberApply(IQ iq){
        // IQ variant: saves the notice and may notify, but creates no ChatDialog. msg stays empty
        // for a type outside 1 to 6.
        Args args=iq.getArgs();
        SysMsgData data=new SysMsgData();
        String uid =new FROM(iq.getFrom()).getUid();

        String circleId=args.get("circleId").toString();
        String circlename=args.get("circlename").toString();
        String nickname=args.get("nickname").toString();
        String avatar=args.get("avatar").toString();
        String remark=args.get("remark").toString();
        String type=args.get("type").toString();
        String dtime=args.get("dtime").toString();

        data.user_id=uid;
        data.message=remark;
        data.nick_name=nickname;
        data.circle_id=circleId;
        data.user_avater=avatar;
        data.type=Integer.parseInt(type);
        data.circle_name=circlename;
        data.isAgreed=2;

        CircleDao.getInstance().saveCircleNotice(data);
        String msg="";
        switch (Integer.parseInt(type)) {
            case 1:
                msg = String.format(App.instance.getResources().getString(R.string.invite_you_tojoin),circlename);
                break;
            case 2:
                msg = String.format(App.instance.getResources().getString(R.string.agree_Join),circlename);
                break;
            case 3:
                msg = String.format(App.instance.getResources().getString(R.string.set_up_for_you_circle_administrator),circlename);
                break;
            case 4:
                msg = String.format(App.instance.getResources().getString(R.string.cancel_your_in_circle_administrator_qualifications),circlename);
                break;
            case 5:
                msg = String.format(App.instance.getResources().getString(R.string.move_out_you_circle),circlename);
                break;
            case 6:
                msg = String.format(App.instance.getResources().getString(R.string.has_been_quit_circle),circlename);
                break;
            default:
                break;
        }
        if(!UiTools.isAppInForeground(App.instance)&&AppConfig.notifyEnabled) {
            UiTools.showNotification(5,
                    CircleNoteiceActivity.class,
                    nickname, msg, null, true);
        }
    }


    private void DealCircleInvite(MESSAGE message){
        // Drops the first 40 body characters and splits on "@^&" into circle id, circle name,
        // nickname and avatar. The record gets type 5 and the device's current time.
        String body=message.getBody().substring(40);
        String bodyData[]=StringUtils.split(body, "@^&");
        String cid=bodyData[0];
        String cname=bodyData[1];
        String uid=new FROM(message.getFrom()).getUid();
        String nickname=bodyData[2];
        String avatar=bodyData[3];

        SysMsgData data=new SysMsgData(5,""+System.currentTimeMillis(),avatar,uid,nickname,cid,cname,0);
        boolean result=CircleDao.getInstance().saveCircleInvite(data);

        // Broadcasts the new invite count only when saveCircleInvite succeeded; the notification
        // further down does not depend on it.
        if(result) {
            UserInfo.getInstance().un_read_circleinvite_num++;
            Intent notifyintent = new Intent();
            notifyintent.setAction("cn.wec.circle.invite");
            notifyintent.putExtra("circleinvite_num",UserInfo.getInstance().un_read_circleinvite_num);
            App.instance.sendBroadcast(notifyintent);
        }
        if(!UiTools.isAppInForeground(App.instance)&&AppConfig.notifyEnabled) {
            UiTools.showNotification(4,
                    NewCircleActivity.class,
                    nickname, String.format(App.instance.getResources().getString(R.string.invite_you_tojoin), cname), null, true);
        }

    }
    private void DealCircleInvite(IQ iq){
        // IQ variant reading the lower-case "circleid" key and the time from "dtime".
        Args args=iq.getArgs();
        String cid=args.get("circleid").toString();
        String cname=args.get("circlename").toString();
        String uid=new FROM(iq.getFrom()).getUid();
        String nickname=args.get("nickname").toString();
        String avatar=args.get("avatar").toString();
        String dtime=args.get("dtime").toString();
        SysMsgData data=new SysMsgData(5,dtime,avatar,uid,nickname,cid,cname,0);
        boolean result=CircleDao.getInstance().saveCircleInvite(data);

        if(result) {
            UserInfo.getInstance().un_read_circleinvite_num++;
            Intent notifyintent = new Intent();
            notifyintent.setAction("cn.wec.circle.invite");
            notifyintent.putExtra("circleinvite_num",UserInfo.getInstance().un_read_circleinvite_num);
            App.instance.sendBroadcast(notifyintent);
        }
        if(!UiTools.isAppInForeground(App.instance)&&AppConfig.notifyEnabled) {
            UiTools.showNotification(4,
                    NewCircleActivity.class,
                    nickname, App.instance.getResources().getString(R.string.invite_you_tojoin)+cname, null, true);
        }
    }

    /**
     * 动态回复
     * @param message
     */
    private void DealDymnReply(MESSAGE message){
        // Drops the first 40 body characters and splits on "@^&" into six fields. Type "1" means
        // content is text; anything else stores it as the image.
        String body=message.getBody().substring(40);
        String bodyData[]= StringUtils.split(body, "@^&");
        String news_id=bodyData[0];
        String avatar=bodyData[1];
        String nickname=bodyData[2];
        String comment=bodyData[3];
        String content=bodyData[4];
        String type=bodyData[5];
        String uid=new FROM(message.getFrom()).getUid();

        DynmReply dynmReply=new DynmReply();
        dynmReply.friend_id=uid;
        dynmReply.reply_id="";
        dynmReply.nickname=nickname;
        dynmReply.avatar=avatar;
        dynmReply.msg=comment;
        dynmReply.news_id=news_id;
        if(type.equals("1")){
            dynmReply.dynmimg="";
            dynmReply.dynmtext=content;
        }else{
            dynmReply.dynmimg=content;
            dynmReply.dynmtext="";
        }
        // This variant notifies before saving and regardless of the save result.
        if(!UiTools.isAppInForeground(App.instance)&&AppConfig.notifyEnabled) {
            UiTools.showNotification(6,
                    DynmReplyActivity.class,
                    dynmReply.nickname, App.instance.getResources().getString(R.string.reply_yournews), null, true);
        }
        boolean result=CircleDao.getInstance().saveDynmReply(dynmReply);
        if(result) {
            UserInfo.getInstance().un_read_dynmreply_num++;
            Intent notifyintent = new Intent();
            notifyintent.setAction("cn.web.dynm.reply");
            notifyintent.putExtra("dynmreply_num",UserInfo.getInstance().un_read_dynmreply_num);
            App.instance.sendBroadcast(notifyintent);
        }
    }
    private void DealDymnReply(IQ iq){
        // IQ variant: the news id comes from "comment_id", and here type "2" means content is text
        // while anything else stores it as the image.
        Args args=iq.getArgs();
        String news_id=args.get("comment_id").toString();
        String avatar=args.get("avatar").toString();
        String nickname=args.get("nickname").toString();
        String comment=args.get("comment").toString();
        String content=args.get("content").toString();
        String type=args.get("type").toString();
        String uid=new FROM(iq.getFrom()).getUid();

        DynmReply dynmReply=new DynmReply();
        dynmReply.friend_id=uid;
        dynmReply.reply_id="";
        dynmReply.nickname=nickname;
        dynmReply.avatar=avatar;
        dynmReply.msg=comment;
        dynmReply.news_id=news_id;
        if(type.equals("2")){
            dynmReply.dynmimg="";
            dynmReply.dynmtext=content;
        }else{
            dynmReply.dynmimg=content;
            dynmReply.dynmtext="";
        }

        boolean result=CircleDao.getInstance().saveDynmReply(dynmReply);
        if(result) {
            UserInfo.getInstance().un_read_dynmreply_num++;
            Intent intent = new Intent();
            intent.setAction("cn.web.dynm.reply");
            intent.putExtra("dynmreply_num",UserInfo.getInstance().un_read_dynmreply_num);
            App.instance.sendBroadcast(intent);
        }
        if(!UiTools.isAppInForeground(App.instance)&&AppConfig.notifyEnabled) {
            UiTools.showNotification(6,
                    DynmReplyActivity.class,
                    dynmReply.nickname,App.instance.getResources().getString(R.string.reply_yournews), null, true);
        }
    }

    /**
     * Appends only when a chatter already exists for the sender. It shares the engine lock with
     * getMessages.
     */
    private synchronized void addReceivedMessage(MESSAGE msg) {
        String uid = new FROM(msg.getFrom()).getUid();
        P2PChatter chatter = chatters.get(uid);
        if (chatter != null) {
            chatter.addMessages(msg);
        }
    }

    /**
     * 定时发送心跳
     */
    Runnable heartbeatWorker=new Runnable() {
        @Override
        public void run() {
            // Catching everything keeps the schedule alive, because a scheduled task that throws
            // has its later runs suppressed.
            try{
                sendHeartbeat();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Creates the engine lazily on first call without calling connect. reconnect later replaces
     * the field outside this lock.
     */
    public static synchronized SessionEngine getInstance() {
        if(instance == null) {
            instance = new SessionEngine(new JSPPSocket(host, port));
        }
        return instance;
    }

    /**
     * 关闭socket 和线程池
     */
    public void close(){
        // Closes the socket and stops the heartbeat. The instance field and the send pool are left
        // as they are, so getInstance still returns this engine.
        try{
            if(socket!=null){
                socket.close();
            }
            if (service_heart!=null){
                service_heart.shutdown();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public List<Exception> getAllExceptions(){
        try{
            // Returns a copy; the finally block then empties the list, so each exception is handed
            // out once.
            return Lists.newArrayList(exceptions);
        }finally{
            exceptions.clear();
        }
    }
    public Exception getLastException(){
        // LinkedList.getLast throws NoSuchElementException when the list is empty.
        return exceptions.getLast();
    }

    /**
     * 获取聊天历史信息，IM消息
     * @param userid
     * @return
     */
    public synchronized List<MESSAGE> getMessages(String userid) {
        // Returns null, not an empty list, for a user with no chatter.
        P2PChatter chatter = chatters.get(userid);
        if (chatter == null){
            return null;
        }
        return chatter.getMessages();
    }

    public Map<String,String> getOnlineFriends(){
        // Read-only view backed by the live map, so it reflects later presence changes.
        return Collections.unmodifiableMap(onlineFriends);
    }

    public Collection<RosterRequestChatter> getRosterAddRequestList(){
        // Live view; entries removed with removeRosterAddRequest disappear from it.
        return friendRequestList.values();
    }
    /**
     * 是否socket处于链接状态
     * @return
     */
    public synchronized boolean isConnected(){
        return socket !=null?socket.isConnected():false;
    }
    public boolean isOnline(String userid){
        return onlineFriends.containsKey(userid);
    }
    public boolean isPacketError(){
        return socket != null?socket.isPacketError():false;
    }

    @Override
    public void onIQ(IQ iq) {
        // A reply with no registered callback, such as a server push, is dropped here; this method
        // does nothing else with it.
        OnIQListener listener = iqListeners.remove(iq.getId());
        if (listener != null) {
            listener.onIQ(iq);
        }
    }

    /**
     * IM消息回调
     * @param msg
     */
    @Override
    public void onMessage(MESSAGE msg) {
        // Null guard; without it the FROM parsing below would fail.
        if (msg==null){
            return ;
        }
        String from=new FROM(msg.getFrom()).getUid();
        String body=msg.getBody();
        String to=new TO(msg.getTo()).getUid();
        if (chattingMessageListener != null) {
            try {
                chattingMessageListener.onMessage(msg);
            } catch (Exception e) {
                DebugLog.logInfo("onMessage",from+":"+e.getMessage());
                e.printStackTrace();
            }
        }
        // Storage runs only when the sender differs from the logged-in user, caching is on, and
        // the sender is neither null nor the text "null".
        if(!StringUtils.equals(UserInfo.getInstance().user_id,from)&&cacheReceivedChatterMessage
                && from!=null && !from.equals("null")){
            DealIMData(msg);
        }
    }

    @Override
    public void onPresence(PRESENCE presence) {
        if(presence != null){
            // Any type other than "unavailable" counts as online. Online users are stored with
            // their session id. A known chatter gets the same state, with its sid cleared when the
            // user goes offline.
            OnPresenceListener listener = presenceListeners.remove(presence.getId());
            if(listener != null){
                listener.onPresence(presence);
            }
            boolean online = true;
            if("unavailable".equals(presence.getType())){
                online = false;
            }
            FROM from = new FROM(presence.getFrom());
            if(online){
                onlineFriends.put(from.getUid(), from.getSid());
            }else{
                onlineFriends.remove(from.getUid());
            }
            P2PChatter chatter = chatters.get(from.getUid());
            if(chatter != null){
                chatter.setOnline(online);
                chatter.setSid(from.getSid());
                if(!online){
                    chatter.setSid(null);
                }
            }
        }
    }
    public void reconnect(){
        // Keeps the existing packet-error listener so it carries over to the replacement socket.
        PacketErrorListener packetErrorListener=socket!=null?socket.getPacketErrorListener():null;
        // Without network this returns silently, leaving the current socket and the counter
        // unchanged.
        if (!UiTools.isNetworkConnected(App.instance)){
            return;
        }
        JSPPSocket newSocket = new JSPPSocket(host, port);
        newSocket.setPacketErrorListener(packetErrorListener);
        // The new socket is connected before the old one is touched. On IOException the counter
        // rises, a RuntimeException is thrown, and the old socket and heartbeat stay in place.
        try {
            newSocket.connect();
        } catch (IOException e) {
            reconnecttimes++;
            throw new RuntimeException(e);
        }
        try{
            if(socket!=null){
                socket.close();
            }
            if (service_heart!=null){
                service_heart.shutdown();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // The new engine built next has its own heartbeat scheduler and storage turned on. This
        // engine also points at the new socket, so calls through either reach the same connection.
        socket = newSocket;
        instance = new SessionEngine(socket);
        reconnecttimes = 0;
    }
    public void removeOnMessageListener(String id){
        messageListeners.remove(id);
    }
    public void removeRosterAddRequest(String from){
        friendRequestList.remove(from);
    }

    /**
     * 重新链接
     */
    public void reopen(){
        // Example: the eleventh failed connect makes reconnecttimes 11, so the next call closes
        // and returns. A connect failure inside reconnect propagates out of this method.
        if (reconnecttimes>MAX_RECONNECT_TIMES){
            DebugLog.logDebug("SessionEngine","IM断开了，暂时发不了消息了");
            close();
            return ;
        }
        reconnect();
        // Authenticates on the current instance. A "result" reply clears the packet-error flag
        // through this engine, which now shares that socket.
        IQ iq = IQFactory.makeUserAuthIQ(UserInfo.getInstance().user_id);
        instance.send(iq.getId(), iq, new OnIQListener() {
            @Override
            public void onIQ(IQ iq) {
                if("result".equals(iq.getType())){
                    DebugLog.logDebug("SessionEngine","发送iq结果="+iq.getType());
                    SessionEngine.this.setPacketError(false);
                }
                if ("error".equals(iq.getType())){
                    DebugLog.logDebug("SessionEngine","发送iq错误="+iq.getType());
                }
            }
        });
    }

    /**
     * IQ发送
     * @param iqId
     * @param iq
     * @param listener
     */
    public void send(String iqId,IQ iq,OnIQListener listener){
        // The callback is registered before sending, so an early reply still finds it. Each IQ
        // send starts a new thread rather than using the pool.
        if(listener != null){
            iqListeners.put(iqId, listener);
        }
        SendIQTask task = new SendIQTask();
        task.setSocket(socket);
        task.setMsg(iq);
        new Thread(task).start();
    }

    /**
     * 发送IM消息
     * @param id
     * @param message
     * @param listener
     */
    public void send(String id, MESSAGE message,OnMessageListener listener){
        // A listener stored here is not looked up by onMessage; it stays until
        // removeOnMessageListener is called.
        if(listener != null){
            messageListeners.put(id, listener);
        }
        SendMessageTask task = new SendMessageTask();
        task.setSocket(socket);
        task.setMsg(message);
        service.submit(task);
    }
    public void send(String id, PRESENCE presence,OnPresenceListener listener){
        if(listener !=null){
            presenceListeners.put(id, listener);
        }
        SendPresenceTask task = new SendPresenceTask();
        task.setSocket(socket);
        task.setMsg(presence);
        service.submit(task);
    }
    public synchronized void sendGroupListIQ(OnIQListener listener){
        // Both IQ helpers rely on Global.token being set; replies arrive through the given
        // listener.
        IQ iq = IQFactory.makeGroupList(Global.token);
        send(iq.getId(),iq,listener);
    }

    /**
     * 发送心跳包
     */
    public void sendHeartbeat(){
        // Does nothing while the socket reports not connected. A null socket throws and is counted
        // as a failure below.
        DebugLog.logVerbose("SEND-HEARTBEAT", DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd hh:mm:ss"));
        try{
            if (socket.isConnected()){
                sendHeartBeatTimes++;
                OutputStream out = socket.getOutputStream();
                // Writes the bytes Bytes.toBytes gives for 0, then waits one second for the
                // reader's received count to catch up.
                out.write(Bytes.toBytes(0));
                out.flush();
                Thread.sleep(1000);         //发出心跳包后休眠1s
                int sendedReceiveTimes=socket.getJSPPReader().getHeartbeatReceiveTimes();
                DebugLog.logDebug("SessionEngine", "已发送的心跳次数="+sendHeartBeatTimes+" 已收到的心跳次数="+sendedReceiveTimes);
                //发出的心跳比收到的多出3个以上，重新链接
                if ((sendHeartBeatTimes-sendedReceiveTimes)>MAX_FAILE_TIMES){
                    sendHeartBeatTimes =0;
                    socket.getJSPPReader().setHeartbeatReceiveTimes(0);
                    reopen();
                }else if(sendHeartBeatTimes>6){
                    sendHeartBeatTimes = 0;
                    socket.getJSPPReader().setHeartbeatReceiveTimes(0);
                }
            }
        }catch (Exception e){
            DebugLog.logDebug("发送心跳异常:", e.toString());
            // On the fourth exception reopen runs. If reopen itself throws, the reset line is
            // skipped, so the next failure tries reopen again.
            send_heart_faile_times++;
            if (send_heart_faile_times>3){
                reopen();
                send_heart_faile_times =0;
            }
        }
    }

    /**
     * 发送消息
     * @param to
     * @param message
     * @param type
     * @param toNickname 发给对方的NickName
     * @param toAvatar
     * @param circleId
     * @param circleName
     * @return
     */
    public MESSAGE sendMessage(String id,String from ,String to, String message,String type,String attachType
            ,String  nickname,String avatar,String toNickname,String toAvatar
            ,String circleId,String circleName){
        // The "MSG-n" key is only a listener key. Receipts keep the caller's id, and every other
        // type gets the current milliseconds as its id. A null type or attachType throws.
        String msgid ="MSG-"+counter.getAndIncrement();
        MESSAGE msg = new MESSAGE();
        msg.setType(type);
        msg.setTo(to);
        msg.setFrom(from);

        if(type.equals("recieve_suss")){
            msg.setId(id);
        }else{
            msg.setId(String.valueOf(System.currentTimeMillis()));
        }

        // nickname and avatar are set only when non-null; the remaining fields are copied as
        // given.
        if(nickname!=null){
            msg.setNickname(nickname);
        }
        if(avatar!=null){
            msg.setAvatar(avatar);
        }
        msg.setTo_nickname(toNickname);
        msg.setTo_avatar(toAvatar);
        msg.setCircle_id(circleId);
        msg.setCircle_name(circleName);

        // For audio, image, location and video, the message text becomes the attachment body, the
        // packet body is empty, and the task goes straight to the pool without registering a
        // listener.
        if(attachType.equals("audio")||attachType.equals("image")
                ||attachType.equals("location")||attachType.equals("video")){
            msg.setBody("");
            ATTACH attach=new ATTACH();
            attach.setType(attachType);
            attach.setBody(message);
            msg.setAttach(attach);
            SendMessageTask task = new SendMessageTask();
            task.setSocket(socket);
            task.setMsg(msg);
            service.submit(task);
            return msg;

        }
        msg.setBody(message);
        send(msgid,msg,null);
        return msg;
    }

    /**
     * Builds the packet from a stored SingleChat, reusing chat.id so a later "sendsuss" receipt
     * can update that row.
     */
    public MESSAGE sendMessage(SingleChat chat, String from, String to, String type, String nickname, String avatar) {
        String msgid = "MSG-" + counter.getAndIncrement();
        MESSAGE msg = new MESSAGE();
        msg.setType(type);
        msg.setTo(to);
        msg.setFrom(from);

        msg.setId(chat.id);

        msg.setNickname(nickname);
        msg.setAvatar(avatar);

        msg.setTo_avatar(chat.to_avatar);
        msg.setTo_nickname(chat.to_nickname);
        msg.setCircle_id(chat.circle_id);
        msg.setCircle_name(chat.circle_name);

        String attachType=chat.type;

        // Same attachment routing as the other overload, with chat.url as the attachment body. A
        // null chat.type throws.
        if(attachType.equals("audio")||attachType.equals("image")
                ||attachType.equals("location")||attachType.equals("video")){
            msg.setBody("");
            ATTACH attach=new ATTACH();
            attach.setType(attachType);
            attach.setBody(chat.url);
            msg.setAttach(attach);
            SendMessageTask task = new SendMessageTask();
            task.setSocket(socket);
            task.setMsg(msg);
            service.submit(task);
            return msg;

        }
        msg.setBody(chat.message);
        send(msgid,msg,null);
        return msg;

    }

    public synchronized void sendRosterIQ(OnIQListener listener){
        IQ iq = IQFactory.makeUserRosterIQ(Global.token, UserInfo.getInstance().user_id);
        send(iq.getId(),iq,listener);
    }

    /**
     * Used by play.
     */
    public void setAudioPlayLiestener(
            AudioPlayLiestener audioPlayLiestener) {
        this.audioPlayLiestener = audioPlayLiestener;
    }

    /**
     * Passing null stops incoming messages from being forwarded.
     */
    public void setChattingMessageListener(OnMessageListener listener){
        this.chattingMessageListener = listener;
    }
    public void setOnMessageListener(String msgid,OnMessageListener listener){
        messageListeners.put(msgid, listener);
    }
    /**
     * Works on the current socket and throws when there is none.
     */
    public void setPacketError(boolean packetError){
        socket.setPacketError(packetError);
    }
    public void setPacketErrorListener(PacketErrorListener listener){
        socket.setPacketErrorListener(listener);
    }

}
