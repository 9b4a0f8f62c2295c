/*
 * Drives voice recording from touches on the voice button. Pressing starts recording and lifting
 * stops it. Moving outside a set box shows the cancel warning and clears autoScrollToBottom, so
 * ChatMessageHandler stops drawing level pictures over it; moving back inside sets the flag again.
 */
package app.elvoto.activity;

import android.view.MotionEvent;
import android.view.View;

import lww.wecircle.App.App;
import lww.wecircle.R;

class VoiceTouchListener implements View.OnTouchListener {
    final ChatActivity chatActivity;
    private final int bottomY;
    private final int centerY;
    private final int leftBound;
    private final int slop;

    /**
     * The parameters map to differently named fields: xmin becomes leftBound, ymax becomes centerY
     * and ymin becomes bottomY.
     */
    VoiceTouchListener(ChatActivity chatActivity, int xmin, int ymax, int slop, int ymin) {
        this.chatActivity = chatActivity;
        leftBound = xmin;
        centerY = ymax;
        this.slop = slop;
        bottomY = ymin;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // 触点按下
            chatActivity.autoScrollToBottom = true;
            chatActivity.voiceButton.setBackgroundResource(R.drawable.corners_bg_pre);
            chatActivity.startRecording();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) { // 触点抬起
            chatActivity.voiceButton.setBackgroundResource(R.drawable.corners_bg);
            chatActivity.stopRecording();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) { // 触点移动
            // The box runs across from leftBound to the app's minimum screen size, and down from
            // centerY minus slop to bottomY plus slop. For example, with centerY 500, bottomY 600
            // and slop 50, a Y between 450 and 650 counts as inside.
            if (event.getX() < (float) leftBound || event.getX() > (float) ((App) chatActivity.getApplication()).getMinScreenSize() || event.getY() < (float) (centerY - slop) || event.getY() > (float) (slop + bottomY)) {
                chatActivity.autoScrollToBottom = false;
                chatActivity.recordTipsView.setImageResource(R.drawable.cancel_warnning);
            } else {
                chatActivity.autoScrollToBottom = true;
            }
        }
        // False is returned for every event, so this listener never consumes a touch.
        return false;
    }
}
