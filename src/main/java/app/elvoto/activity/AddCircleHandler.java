/*
 * Relays a selected code to AddBigCirActivity, which loads industries or jobs for it depending on
 * its mode.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class AddCircleHandler extends Handler {
    final AddBigCirActivity activity;

    AddCircleHandler(AddBigCirActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The message obj must be an Integer; it is passed on as its decimal string, so 12
                // becomes "12".
                int code = ((Integer) message.obj).intValue();
                if (activity.mode == 1)
                    activity.loadIndustries(String.valueOf(code));
                else
                    activity.loadJobs(String.valueOf(code));
                break;
            default:
                break;
        }
    }

}
