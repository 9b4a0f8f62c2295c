/*
 * Timer task for GroupChatActivity; each time it fires, it posts message 1003 to animationHandler,
 * so recording is stopped on that handler's thread rather than the timer thread.
 */
package app.elvoto.activity;

import android.os.Message;

import java.util.TimerTask;

class VoiceTimerTask extends TimerTask
{
    GroupChatActivity activity;

    VoiceTimerTask(GroupChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Message message = new Message();
        message.what = 1003;
        activity.animationHandler.sendMessage(message);
    }
}
