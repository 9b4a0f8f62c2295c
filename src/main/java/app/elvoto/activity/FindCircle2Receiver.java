package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FindCircle2Receiver extends BroadcastReceiver {
    final FindCircle2Activity activity;

    FindCircle2Receiver(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String receiver = intent.getAction();
        // Only the refresh action is handled. Bundle.getInt gives 0 for a missing code. The codes
        // are kept for pulling up more pages; the search starts at the current page, size 10.
        if ("lww.findcircle.refresh".equals(receiver)) {
            activity.hySignCode = intent.getExtras().getInt("sel_hy_sign_code");
            activity.xqSignCode = intent.getExtras().getInt("sel_xq_sign_code");
            activity.searchByTag(activity.hySignCode, activity.xqSignCode, activity.page, 10);
        }
    }
}
