package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 1, whose obj must be an Integer. It is passed as a string to loadJobs. Other
 * codes are ignored.
 */
class JobHandler extends Handler {
    final JobCirGroupActivity activity;

    JobHandler(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                int value = ((Integer)message.obj).intValue();
                this.activity.loadJobs(String.valueOf(value));
            default:
        }
    }
}
