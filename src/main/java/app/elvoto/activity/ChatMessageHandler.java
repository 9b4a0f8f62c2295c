package app.elvoto.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlalia.circe.jspp.MESSAGE;
import com.lorlalia.utils.Threads;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.SingleChat;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.UiTools;

/**
 * Dispatches on msg.what. Each case expects a specific type in msg.obj and casts it without
 * checking.
 */
class ChatMessageHandler extends Handler {
    final ChatActivity chatActivity;

    ChatMessageHandler(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                // msg.obj must be a Double. The level image is only updated while
                // autoScrollToBottom is true, so it does not overwrite the cancel warning
                // VoiceTouchListener shows when the finger leaves the area.
                if (chatActivity.autoScrollToBottom) {
                    double d = ((Double) msg.obj).doubleValue();
                    DebugLog.logInfo("ChatActivity", "voice value=" + d);
                    DebugLog.logVerbose("voicecolumn=", d);
                    // Buckets of 20: below 20 shows frame 01, and 80 or more shows frame 05.
                    if (d < 20D)
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_01);
                    else if (d < 40D)
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_02);
                    else if (d < 60D)
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_03);
                    else if (d < 80D)
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_04);
                    else
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_05);
                }
                break;
            case 100: // 检查消息发送状态
                // The chat's progress bar, tagged with its id, must still be in chatBody;
                // otherwise the lookup returns null and the next line throws.
                SingleChat singlechat = (SingleChat) msg.obj;
                ProgressBar progressbar = (ProgressBar) chatActivity.chatBody.findViewWithTag(singlechat.id);
                progressbar.setVisibility(8);
                // The fail icon is a sibling of the progress bar.
                ImageView imageview = (ImageView) ((View) progressbar.getParent()).findViewById(R.id.sendfailiv);
                // Only 0 and 1 change the icon. On 0, a reconnect is started off the UI thread,
                // but only if the network is up.
                if (singlechat.issend == 0) {
                    imageview.setVisibility(0);
                    if (UiTools.isNetworkConnected(chatActivity)) {
                        Threads.startup(new ReconnectRunnable(this));
                    }
                } else if (singlechat.issend == 1) {
                    imageview.setVisibility(8);
                }
                // The timer is stopped whichever status was found.
                singlechat.stopTimer();
                break;
            case 101: // 消息发送成功
                MESSAGE message = (MESSAGE) msg.obj;
                DebugLog.logDebug("chatactivity", (new StringBuilder("\u53D1\u9001\u6210\u529F\u56DE\u6267\u7684msg.id=")).append(message.getId()).toString());
                // The receipt's id equals the tag on the sent chat's progress bar.
                ProgressBar progressbar1 = (ProgressBar) chatActivity.chatBody.findViewWithTag(message.getId());
                progressbar1.setVisibility(8);
                ImageView imageview1 = (ImageView) ((View) progressbar1.getParent()).findViewById(R.id.sendfailiv);
                // The row, two levels up, holds msgcontent_ll, whose tag is the SingleChat.
                View linearlayout = ((View) progressbar1.getParent().getParent()).findViewById(R.id.msgcontent_ll);
                SingleChat singlechat1 = (SingleChat) linearlayout.getTag();
                singlechat1.issend = 1;
                singlechat1.datetime = message.getTime();
                // stored again here: the receipt can come before ChatActivity stored the message
                CircleDao.getInstance().updateSendStatus(message.getId(), message.getTime());
                TextView textview = (TextView) ((View) progressbar1.getParent().getParent()).findViewById(R.id.txt_datetime);
                // indexOf gives -1 for the first chat and -2 if the chat is absent. In both cases
                // last is below 0 and the time is shown.
                int last = chatActivity.chatList.indexOf(singlechat1) - 1;
                if (last >= 0) {
                    DebugLog.logDebug("ChatActivity", (new StringBuilder("last=")).append(last).append(" chatMsg.datetime=").append(singlechat1.datetime).append(" chatlist.get(last).datetime=").append(((SingleChat) chatActivity.chatList.get(last)).datetime).toString());
                    if (chatActivity.isWithinOneMinute(singlechat1.datetime, ((SingleChat) chatActivity.chatList.get(last)).datetime)) {
                        textview.setVisibility(8);
                    } else {
                        textview.setVisibility(0);
                    }
                } else {
                    textview.setVisibility(0);
                }
                // The text is set even when the time view is hidden.
                textview.setText(TimeFormatter.formatTimestampMillis(chatActivity, singlechat1.datetime));
                imageview1.setVisibility(8);
                singlechat1.stopTimer();
                break;
            case 1004:
                ((AnimationDrawable) msg.obj).start();
                break;
            case 1003:
                chatActivity.stopRecording();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
