/*
 * On the "has_changed_head" broadcast, copies the new avatar URL and nickname from the intent
 * extras into the header item of NewsListActivity's list and resets the adapter items. It acts
 * only when the activity's model is 1 or 5 through 9.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lww.wecircle.utils.DebugLog;

class HeadChangedReceiver extends BroadcastReceiver {
    final NewsListActivity activity;

    HeadChangedReceiver(NewsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("has_changed_head".equals(intent.getAction()) && (activity.model == 1 || activity.model == 5 || activity.model == 6 || activity.model == 7 || activity.model == 8 || activity.model == 9)) {
            DebugLog.logDebug("AllNewsActivity", "myavatar=" + intent.getExtras().getString("myavatar"));

            // Item 0 is the header row added by the news list response handler.
            activity.newsItems.get(0).head_image_url = intent.getExtras().getString("myavatar");
            activity.newsItems.get(0).name = intent.getExtras().getString("niname");
            activity.adapter.setItems(activity.newsItems);
        }
    }
}
