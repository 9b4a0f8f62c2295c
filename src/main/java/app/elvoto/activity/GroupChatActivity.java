/*
 * Group chat screen for one circle. It sends text, voice, video and image messages through
 * roomEngine.sendMessage with the type "groupchat", and shows each message as a view added to the
 * LinearLayout inside the chat ScrollView. onMessage passes every incoming message to
 * MessageDispatchTask on the UI thread. addMyMessage and addFriendMessage pick a view factory by
 * the message's attachment type. Voice capture uses runnables passed to Threads.startup, a 500 ms
 * press debounce and a one-shot 60 second Timer. onDestroy cancels that timer, then unregisters
 * listeners and closes the engine.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.lorlalia.circe.Room;
import com.lorlalia.circe.jspp.ATTACH;
import com.lorlalia.circe.jspp.FROM;
import com.lorlalia.circe.jspp.MESSAGE;
import com.lorlalia.circe.net.OnMessageListener;
import com.lorlalia.circe.net.RoomEngine;
import com.lorlalia.circe.utils.ApplicationUtils;
import com.lorlalia.circe.utils.ImageScaleUtils;
import com.lorlalia.circe.utils.ThreadUtils;
import com.lorlalia.json.JSON;
import com.lorlalia.utils.StringUtils;
import com.lorlalia.utils.Threads;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.MessageViewFactory;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.UiTools;

public class GroupChatActivity extends BaseActivity implements View.OnClickListener,OnMessageListener {

    String sessionId;
    /**
     * Passed as the target argument of every sendMessage call in this class.
     */
    String targetId;
    /**
     * Sent by sendAudioMessage as the body of an "audio" message.
     */
    String audioPath;
    /**
     * Created by startRecordTimer and cancelled and nulled by cancelRecordTimer, so at most one
     * countdown is pending.
     */
    private Timer recordTimer;

    private TimerTask recordTimerTask;

    lww.wecircle.utils.Mp3Recorder recorder;

    PopupWindow sendPopup;
    /**
     * Time of the last press in milliseconds; inside startRecording it briefly holds the interval
     * since that press instead.
     */
    long lastPressTime = 0;
    /** Start time of the clip, then its length once stopped. */
    long recordTime;
    /** Cleared while the finger rests on the cancel spot, so the clip is dropped. */
    boolean shouldSendVoice;

    View faceLayout;
    String circleId;
    private String circleName;

    /**
     * Replaced with a new Room by initRoom; onDestroy uses its id to unregister the message
     * listener.
     */
    Room room ;
    Room roomServer = new Room();
    String userJid, roomJid;
    /**
     * Carries every outgoing message and is closed in onDestroy.
     */
    RoomEngine roomEngine;
    boolean enabled = true;

    /**
     * Made visible with the first recording frame when a recording starts, and hidden again once
     * stopRecording ends.
     */
    ImageView recordingTipsView;
    /**
     * Passed to every audio message view, both own and friends'.
     */
    Handler animationHandler = new VoiceAnimationHandler(this);

    /**
     * Builds a view for a message from the current user, always using the nick name and avatar
     * from UserInfo. A null attachment gives a text view; "audio", "video" and "image" give
     * matching views. Any other type adds nothing. The message id is parsed with Long.parseLong,
     * so a non-numeric id throws NumberFormatException.
     */
    void addMyMessage(final MESSAGE message)
    {
        LinearLayout l = (LinearLayout) findViewById(R.id.chatting_body_llayout);
        // If the layout has no chat body, the message is dropped without error.
        if (l != null)
        {
            View mesg = null;
            ATTACH attach = message.getAttach();
            if(attach == null){
                mesg = MessageViewFactory.createMyTextView(GroupChatActivity.this, message.getBody(), UserInfo.getInstance().nick_name,
                        UserInfo.getInstance().avatar,  Long.parseLong(message.getId()));
            }else if(attach.getType().equals("audio")){
                mesg = MessageViewFactory.createMyAudioView(GroupChatActivity.this, message.getAttach().getBody(), UserInfo.getInstance().nick_name,
                        UserInfo.getInstance().avatar,  Long.parseLong(message.getId()),animationHandler);
            }else if(attach.getType().equals("video")){
                mesg = MessageViewFactory.createMyVideoView(GroupChatActivity.this, message.getAttach().getBody(), UserInfo.getInstance().nick_name,
                        UserInfo.getInstance().avatar,Long.parseLong(message.getId()));
            }else if(attach.getType().equals("image")){
                mesg = MessageViewFactory.createMyImageView(GroupChatActivity.this, message.getAttach().getBody(), UserInfo.getInstance().nick_name,
                        UserInfo.getInstance().avatar, Long.parseLong(message.getId()));
            }
            // Reached for an unrecognised attachment type; returning here also skips the scroll.
            if (mesg == null)
            {
                return;
            }
            l.addView(mesg);
            // Called after every append so the newest message stays in view.
            scrollToBottom();
        }
    }

    /**
     * Builds a view for an incoming message, with the same type dispatch as addMyMessage. The
     * sender uid comes from a FROM built from message.getFrom(). If it equals the local user id,
     * the local profile is used; otherwise the nick name and avatar carried in the message are
     * used.
     */
    void addFriendMessage(final MESSAGE message)
    {
        LinearLayout l = (LinearLayout) findViewById(R.id.chatting_body_llayout);
        if (l != null)
        {
            View mesg = null;
            FrienddataItem friendDataItem = new FrienddataItem();
            FROM from = new FROM(message.getFrom());
            String nickName = null;
            String avatar = null;

            // Lets this user's own messages, when they arrive from the room, show the current
            // local nick name and avatar.
            if(from.getUid().equals(UserInfo.getInstance().user_id)){
                nickName = UserInfo.getInstance().nick_name;
                avatar = UserInfo.getInstance().avatar;
            }else{
                nickName = message.getNickname();
                avatar = message.getAvatar();
            }

            ATTACH attach = message.getAttach();
            if(attach == null){
                mesg = MessageViewFactory.createFriendTextView(GroupChatActivity.this, message.getBody(), nickName,
                        avatar, Long.parseLong(message.getId()));
            }else if(attach.getType().equals("audio")){
                mesg = MessageViewFactory.createFriendAudioView(GroupChatActivity.this, message.getAttach().getBody(), nickName,
                        avatar, Long.parseLong(message.getId()),animationHandler);
            }else if(attach.getType().equals("video")){
                mesg = MessageViewFactory.createFriendVideoView(GroupChatActivity.this, message.getAttach().getBody(), nickName,
                        avatar,Long.parseLong(message.getId()));
            }else if(attach.getType().equals("image")){
                mesg = MessageViewFactory.createFriendImageView(GroupChatActivity.this, message.getAttach().getBody(), nickName,
                        avatar, Long.parseLong(message.getId()));
            }
            if (mesg == null)
            {
                return;
            }
            l.addView(mesg);
            scrollToBottom();
        }
    }

    /**
     * Reads the circle id and name from the launching intent, so that intent must carry extras or
     * getExtras() returns null and this throws. Then it creates the audio directory, starts the
     * room connection and wires every input button to its listener.
     */
    private void initViews() {
        circleId = getIntent().getExtras().getString("circleId");
        circleName = getIntent().getExtras().getString("circlename");
        sendPopup = UiTools.createPhotoPopup(this, R.string.send_pic);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        // Example: user id 42 gives the session "42@session001".
        this.sessionId = UserInfo.getInstance().user_id+"@session001";

        //语音初始化
        BitmapUtils.createDirectory(PhotoUtils.audioDir);

        faceLayout = findViewById(R.id.ll_facechoose);

        // Runs before any listener is attached, so room is non-null by the time onDestroy reads
        // its id.
        initRoom();
        setTitleTextWithLimit(circleName,9);


        recordingTipsView = (ImageView)findViewById(R.id.chatting_voice_recoding_tips);
         //录音
        findViewById(R.id.chatting_voice_btn).setOnClickListener(new VoiceToggleClickListener(this));
        //按住说话
        final Button voiceButton = (Button)findViewById(R.id.voice_recode_btn);
        voiceButton.setFocusableInTouchMode(true);
        voiceButton.setOnTouchListener(new VoiceTouchListener2(this));

        //文字聊天
        findViewById(R.id.message_send_btn).setOnClickListener(this);
        //附件开关
        final ImageView attachBtn = (ImageView) findViewById(R.id.chatting_attach_btn);
        attachBtn.setOnClickListener(new AttachToggleListener2(this));
        //录像
        findViewById(R.id.chatting_video_ibtn).setOnClickListener(new VideoRecordClickListener2(this));
        //选择图片发送
        findViewById(R.id.chatting_pic_ibtn).setOnClickListener(new PopupToggleListener(this));
    }

    /**滚动到底部**/
    private void scrollToBottom()
    {
        final ScrollView scroll = (ScrollView) findViewById(R.id.chatting_body_scro);
        // The scroll is queued on the ScrollView rather than run at once, so it happens after the
        // current UI work that added the message.
        scroll.post(new ScrollToBottomTask(this, scroll));
    }

    /**
     * Debounces presses. Example: a press at 10,000 ms after one at 9,700 ms gives an interval of
     * 300, under 500, so it is ignored and the stamp becomes 10,000. A press at 11,000 gives 1,000
     * and goes ahead. Ignored presses still move the stamp, so steady rapid tapping keeps being
     * ignored. The first press always passes because the stamp starts at 0.
     */
    final void startRecording(){
        lastPressTime =  System.currentTimeMillis() - lastPressTime;
        if (lastPressTime < 500) {
            lastPressTime =  System.currentTimeMillis();
            return;
        }
        lastPressTime =  System.currentTimeMillis();
        // Only starts when there is no recorder or it is idle, so a second start never overlaps a
        // running one.
        if (recorder == null || !recorder.isRecording() ) {
            try
            {
                Threads.startup(new VoiceRecordStartRunnable(this));

                // The tip image is shown right after the start runnable is handed off, without
                // waiting for it to run.
                recordingTipsView.setVisibility(View.VISIBLE);
                recordingTipsView.setImageResource(R.drawable.recoding_01);
                DebugLog.logVerbose("RECODER_KEY_DOWN", "startup recoder");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    final void sendAudioMessage(){
        // Sends audioPath as the body with attachment type "audio".
        roomEngine.sendMessage("", sessionId, targetId,  audioPath, "groupchat", "audio", UserInfo.getInstance().nick_name, UserInfo.getInstance().avatar,"", "", "1", getString(R.string.chat_together));
    }

    final void stopRecording(){
        if (recorder != null)
        {
            try
            {
                // join() blocks the calling thread until the stop runnable finishes, so the stop
                // work is done before the tip is hidden.
                Threads.startup(new VoiceRecordStopRunnable(this)).join();
                DebugLog.logVerbose("RECODER_KEY_UP", "stop recoder");
                if (recordingTipsView != null)
                {
                    recordingTipsView.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels any earlier countdown first, then runs VoiceTimerTask once after 60*1000 = 60,000
     * ms. The task is not repeated.
     */
    final void startRecordTimer(){
        cancelRecordTimer();
        recordTimer = new Timer();
        recordTimerTask = new  VoiceTimerTask(this);

        recordTimer.schedule(recordTimerTask, 60*1000);
    }

    /**
     * Nulling both fields matters because a cancelled java.util.Timer cannot schedule again.
     * startRecordTimer must build a fresh one each time.
     */
    final void cancelRecordTimer() {
        if (recordTimer != null)
        {
            recordTimer.cancel();
            recordTimer = null;
        }

        if (recordTimerTask != null)
        {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

    @Override
    protected void releaseResources()
    {
        removeActivity(this);
    }


    public void initRoom()
    {
        this.room = new Room();

        // The connection work runs on a background thread through ThreadUtils.startup, so onCreate
        // does not wait for it.
        ThreadUtils.startup(new GroupRoomConnectRunnable(this));
    }

    /* 选择照片并返回 */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        DebugLog.logVerbose("onIntentResult", requestCode + "," + resultCode+ "," + data);
        // Video result: the recorded file path comes back in the "FILE" extra and is sent as a
        // "video" message.
        if(requestCode == 19800 && resultCode == RESULT_OK)
        {
            DebugLog.logDebug("ChatActivity","录像回调");
            String videoPath = data.getStringExtra("FILE");
            roomEngine.sendMessage("", sessionId, targetId,  videoPath, "groupchat", "video", UserInfo.getInstance().nick_name, UserInfo.getInstance().avatar, "", "", "1", getString(R.string.chat_together));
        }

        // Camera result: the photo at PhotoUtils.tmpPhotoPath is scaled into the image cache under
        // a timestamp name, for example "123456.jpg" for 123456 ms. It is sent only if the scaled
        // file exists; scaling errors are caught and printed.
        if (requestCode == 2)
        {
            if (resultCode == RESULT_OK)
            {
                String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                String pullFileName = PhotoUtils.imageCacheDir+ fileName;
                File tmp = new File(PhotoUtils.tmpPhotoPath);

                File d = new File(PhotoUtils.imageCacheDir);
                if (!d.exists())
                {
                    d.mkdirs();
                }

                if(tmp.exists())
                {
                    try{
                        ImageScaleUtils.scaleAs(PhotoUtils.tmpPhotoPath,pullFileName,10, 1);
                        if (new File(pullFileName).exists())
                            roomEngine.sendMessage("", sessionId, targetId, pullFileName, "groupchat", "image", UserInfo.getInstance().nick_name, UserInfo.getInstance().avatar, "","", "1", getString(R.string.chat_together));
                    }catch(Exception e){e.printStackTrace();}
                }
                // deleteOnExit only marks the temp photo for removal when the JVM exits; it does
                // not delete it now.
                tmp.deleteOnExit();
            }
            DebugLog.logDebug("ChatActivity","照像机回调");
        }

        // Gallery result: the picked Uri is turned into a file path, scaled into the image cache
        // and sent as "image" only if the output file exists. A null Intent skips this branch.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null)
        {
            String filePath = FileUtils.getPathFromUri(this,data.getData());
            String pullFileName = PhotoUtils.imageCacheDir+ System.currentTimeMillis() + ".jpg";
            new File(PhotoUtils.imageCacheDir).mkdirs();
            ImageScaleUtils.scaleAs(filePath, pullFileName, 10, 2);
            DebugLog.logVerbose("RETURN_CODE_CAMERA_PHOTO", filePath);

            if (new File(pullFileName).exists())
                roomEngine.sendMessage("", sessionId, targetId, pullFileName, "groupchat", "image", UserInfo.getInstance().nick_name, UserInfo.getInstance().avatar,"", "", "1", getString(R.string.chat_together));
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the send button and the title back button are handled; other ids fall through.
        switch (v.getId())
        {
            case R.id.message_send_btn:{
                EditText editText = (EditText) findViewById(R.id.edittext);
                String message = editText.getText().toString();
                // Blank input is ignored, and the field and keyboard are left as they are.
                if (!StringUtils.isBlank(message))
                {
                   // An empty attachment type sends the text as a plain message.
                   roomEngine.sendMessage("", sessionId, targetId,  message, "groupchat", "", UserInfo.getInstance().nick_name, UserInfo.getInstance().avatar, "","", "1", getString(R.string.chat_together));
                    editText.setText("");
                    ApplicationUtils.hiddenSoftInputWindow(this);
                }
                break;
            }


            case R.id.titleleft: {finish();break;}
            default:break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupchat);
        initViews();
        this.hideActionButton();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelled first so VoiceTimerTask cannot fire after the screen is gone.
        cancelRecordTimer();
        super.onDestroy();
        // Any exception, including a NullPointerException while roomEngine or room is still null,
        // is printed so destroy still completes.
        try
        {
            roomEngine.setOnMessageListener(room.getId(), null);
            roomEngine.setOnChatterEnterListener(null);
            roomEngine.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(final MESSAGE message)
    {
        DebugLog.logVerbose("onMessage", JSON.fromJavaObject(message).toJSONString());
        // runOnUiThread runs the dispatch at once when already on the UI thread and posts it
        // otherwise, so view changes always happen on the main thread.
        runOnUiThread(new MessageDispatchTask(this, message));

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Toggles the face panel; opening it also hides the attachment panel so both never show
     * together. The soft keyboard is hidden in both cases.
     */
    public void showOrHideFaceUI(View view){
        if (faceLayout.getVisibility() == View.VISIBLE) {
            faceLayout.setVisibility(View.GONE);
        } else {
            faceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.input_attach_flayout).setVisibility(View.GONE);
        }
        UiTools.hideSoftInput(this, view);

    }

}
