/*
 * Starts a voice clip for GroupChatActivity. It records a new MP3 file named by the current time
 * in PhotoUtils.audioDir, passing 8000 to Mp3Recorder. It then stamps the start time and starts
 * the record timer.
 */
package app.elvoto.activity;

import lww.wecircle.utils.Mp3Recorder;
import lww.wecircle.utils.PhotoUtils;

class VoiceRecordStartRunnable implements  Runnable
{
    GroupChatActivity activity;

    VoiceRecordStartRunnable(GroupChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            // The millisecond timestamp keeps the names of clips started in different milliseconds
            // apart.
            activity.audioPath = PhotoUtils.audioDir + System.currentTimeMillis() + ".mp3";
            activity.recorder = new Mp3Recorder(activity.audioPath, 8000);
            activity.recorder.start();
            // recordTime holds the start time here, and VoiceRecordStopRunnable turns it into a
            // duration.
            activity.recordTime = System.currentTimeMillis();
            activity.startRecordTimer();
        }
        catch (Exception exception)
        {
            // If start throws, the timer is not started and recordTime is left as it was.
            exception.printStackTrace();
        }
    }
}
