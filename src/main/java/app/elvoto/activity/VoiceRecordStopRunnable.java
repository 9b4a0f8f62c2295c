/*
 * Stops the clip begun by VoiceRecordStartRunnable and turns recordTime into the elapsed
 * milliseconds. It then either sends the audio or deletes its file, and drops the recorder.
 */
package app.elvoto.activity;

import java.io.File;

import lww.wecircle.utils.FileUtils;

class VoiceRecordStopRunnable
        implements Runnable
{
    GroupChatActivity activity;

    VoiceRecordStopRunnable(GroupChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.cancelRecordTimer();
        activity.recorder.stop();
        // For example, a start at 10000 and now at 12500 gives 2500 ms, which is sent if the clip
        // was not cancelled; 800 ms would be deleted.
        activity.recordTime = System.currentTimeMillis() - activity.recordTime;
        // only recordings longer than one second that were not cancelled get sent
        if ((activity.shouldSendVoice) && (activity.recordTime > 1000L))
        {
            activity.sendAudioMessage();
        }
        else{
            FileUtils.deleteFile(new File(activity.audioPath));
        }
        activity.recorder = null;
        // recordTime is reset to now, so it again holds a point in time rather than a duration.
        activity.recordTime = System.currentTimeMillis();
    }
}
