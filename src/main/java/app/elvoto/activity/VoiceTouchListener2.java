/*
 * Press-and-hold recording on the voice button of GroupChatActivity. A press marks the clip for
 * sending and starts recording, and a release stops it. A move outside the button's screen bounds
 * marks it cancelled.
 */
package app.elvoto.activity;

import android.view.MotionEvent;
import android.view.View;

import lww.wecircle.R;

class VoiceTouchListener2 implements android.view.View.OnTouchListener
{
    GroupChatActivity activity;

    VoiceTouchListener2(GroupChatActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // The flag is reset on each press, so a cancel from an earlier clip does not carry
            // over.
            activity.shouldSendVoice = true;
            activity.startRecording();
        }
        // The flag left by the last move decides, in VoiceRecordStopRunnable, whether the clip is
        // sent.
        if(event.getAction() == MotionEvent.ACTION_UP)
            activity.stopRecording();
        if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Bounds of the button in screen coordinates.
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Inside this box sending stays enabled; outside it, the clip is marked cancelled and
            // the warning icon is shown.
            if(event.getRawX() > (float)left && event.getRawX() < (float)right && event.getRawY() > (float)top && event.getRawY() < (float)bottom)
            {
                // Moving back inside turns sending on again, but the warning icon is not reset
                // here.
                activity.shouldSendVoice = true;
            } else
            {
                activity.shouldSendVoice = false;
                activity.recordingTipsView.setImageResource(R.drawable.cancel_warnning);
            }
        }
        // Returning true consumes every event, so the button keeps receiving move and up events.
        return true;
    }

}
