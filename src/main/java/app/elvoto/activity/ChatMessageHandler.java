/*
 * Runs on the chat screen's handler and updates its views for several kinds of work: the
 * recording-level picture, the outcome of a send-status check, a server receipt for a sent
 * message, starting an animation, and stopping the recording. A sent message is found in chatBody
 * through its progress bar, which is tagged with the message id. The row around that bar supplies
 * the fail icon, the timestamp view and the SingleChat model.
 */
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

class ChatMessageHandler extends Handler {
    final ChatActivity chatActivity;

    ChatMessageHandler(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                // Level pictures are drawn only while autoScrollToBottom is true.
                // VoiceTouchListener clears it when the finger leaves the record area, so the
                // cancel picture it sets is not overwritten.
                if (chatActivity.autoScrollToBottom) {
                    double voiceValue = ((Double) msg.obj).doubleValue();
                    DebugLog.logInfo("ChatActivity", "voice value=" + voiceValue);
                    DebugLog.logVerbose("voicecolumn=", voiceValue);
                    // The obj must be a Double. Levels fall into steps of 20, so 45.0 shows
                    // recoding_03 and anything from 80 up shows recoding_05.
                    if (voiceValue < 20D)
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_01);
                    else if (voiceValue < 40D)
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_02);
                    else if (voiceValue < 60D)
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_03);
                    else if (voiceValue < 80D)
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_04);
                    else
                        chatActivity.recordTipsView.setImageResource(R.drawable.recoding_05);
                }
                break;
            case 100: // 检查消息发送状态
                // The chat's progress bar, tagged with its id, must still be in chatBody;
                // otherwise the lookup returns null and the next line throws.
                SingleChat chat = (SingleChat) msg.obj;
                ProgressBar progressBar = (ProgressBar) chatActivity.chatBody.findViewWithTag(chat.id);
                progressBar.setVisibility(View.GONE);
                // The fail icon is found under the same parent as the progress bar.
                ImageView failIcon = (ImageView) ((View) progressBar.getParent()).findViewById(R.id.sendfailiv);
                // An issend of 0 shows the fail icon and, if a network is connected, reopens the
                // IM session on a background thread. An issend of 1 hides the icon, and any other
                // value only hides the progress bar.
                if (chat.issend == 0) {
                    failIcon.setVisibility(View.VISIBLE);
                    if (UiTools.isNetworkConnected(chatActivity)) {
                        Threads.startup(new ReconnectRunnable(this));
                    }
                } else if (chat.issend == 1) {
                    failIcon.setVisibility(View.GONE);
                }
                // The chat's timer is stopped whatever issend held.
                chat.stopTimer();
                break;
            case 101: // 消息发送成功
                // The receipt's id matches the tag on the sent message's progress bar. The row two
                // levels above that bar holds the SingleChat as the tag of its content view.
                MESSAGE message = (MESSAGE) msg.obj;
                DebugLog.logDebug("chatactivity", "\u53D1\u9001\u6210\u529F\u56DE\u6267\u7684msg.id=" + message.getId());
                ProgressBar sentProgressBar = (ProgressBar) chatActivity.chatBody.findViewWithTag(message.getId());
                sentProgressBar.setVisibility(View.GONE);
                ImageView sentFailIcon = (ImageView) ((View) sentProgressBar.getParent()).findViewById(R.id.sendfailiv);
                View contentView = ((View) sentProgressBar.getParent().getParent()).findViewById(R.id.msgcontent_ll);
                SingleChat sentChat = (SingleChat) contentView.getTag();
                // The server's receipt time replaces the locally set time in the model.
                sentChat.issend = 1;
                sentChat.datetime = message.getTime();
                // stored again here: the receipt can come before ChatActivity stored the message
                CircleDao.getInstance().updateSendStatus(message.getId(), message.getTime());
                TextView timeView = (TextView) ((View) sentProgressBar.getParent().getParent()).findViewById(R.id.txt_datetime);
                // The timestamp is hidden when the previous entry in chatList is within a minute
                // of this one. The first entry (index 0 gives -1) and an entry not in the list
                // (indexOf -1 gives -2) always show it.
                int last = chatActivity.chatList.indexOf(sentChat) - 1;
                if (last >= 0) {
                    DebugLog.logDebug("ChatActivity", "last=" + last + " chatMsg.datetime=" + sentChat.datetime + " chatlist.get(last).datetime=" + chatActivity.chatList.get(last).datetime);
                    if (chatActivity.isWithinOneMinute(sentChat.datetime, chatActivity.chatList.get(last).datetime)) {
                        timeView.setVisibility(View.GONE);
                    } else {
                        timeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    timeView.setVisibility(View.VISIBLE);
                }
                timeView.setText(TimeFormatter.formatTimestampMillis(chatActivity, sentChat.datetime));
                sentFailIcon.setVisibility(View.GONE);
                sentChat.stopTimer();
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
        // Every message, handled or not, is also passed to Handler's default handling.
        super.handleMessage(msg);
    }
}
