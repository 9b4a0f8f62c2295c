/*
 * Handler for the industry circle screen. Message 1 carries an Integer in obj, which is turned
 * into a string and passed to loadIndustries.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class IndustryHandler extends Handler {
    final IndustryCirGroupActivity activity;

    IndustryHandler(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // For message 1, obj must be an Integer, or the cast throws.
                int pos = (Integer) msg.obj;
                activity.loadIndustries(String.valueOf(pos));
                break;
            default:
                break;
        }
    }
}
