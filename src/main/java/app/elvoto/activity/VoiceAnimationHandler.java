/*
 * Main-thread handler for GroupChatActivity: message 1003, posted by VoiceTimerTask, stops
 * recording, and message 1004 starts the AnimationDrawable carried in message.obj.
 */
package app.elvoto.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

class VoiceAnimationHandler extends Handler
{
    GroupChatActivity activity;

    VoiceAnimationHandler(GroupChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1003:
                activity.stopRecording();
                break;

            // message.obj must be an AnimationDrawable, or the cast throws.
            case 1004:
                ((AnimationDrawable)message.obj).start();
                break;
        }
        super.handleMessage(message);
    }
}
