package app.elvoto.activity;

import android.view.MotionEvent;
import android.view.View;

import lww.wecircle.R;

/**
 * Press to start recording, release to stop; moving decides whether the clip is sent.
 */
class VoiceTouchListener2 implements android.view.View.OnTouchListener
{
    GroupChatActivity activity;

    VoiceTouchListener2(GroupChatActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent paramMotionEvent)
    {
        if(paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Every press starts with sending enabled; moving can clear it before release.
            activity.shouldSendVoice = true;
            activity.startRecording();
        }
        if(paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
            activity.stopRecording();
        if(paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Bounds of the button in screen coordinates.
            int ai[] = new int[2];
            view.getLocationOnScreen(ai);
            int i = ai[0];
            int j = ai[1];
            int k = j + view.getHeight();
            int l = i + view.getWidth();
            // Inside this box sending stays enabled; outside it, the clip is marked cancelled and
            // the warning icon is shown.
            if(paramMotionEvent.getRawX() > (float)i && paramMotionEvent.getRawX() < (float)l && paramMotionEvent.getRawY() > (float)j && paramMotionEvent.getRawY() < (float)k)
            {
                activity.shouldSendVoice = true;
            } else
            {
                activity.shouldSendVoice = false;
                activity.recordingTipsView.setImageResource(R.drawable.cancel_warnning);
            }
        }
        // Returning true keeps the move and up events of this gesture coming here.
        return true;
    }

}
