/*
 * Keeps the hot-news list in step with changes made on other screens, using three broadcast
 * actions. Each action finds the news item whose nid equals the broadcast news_id, then changes or
 * removes it. The whole list is then handed back to the adapter. A broadcast for news not in the
 * list changes nothing.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;

class HotNewsReceiver extends BroadcastReceiver {
    final HotNewsActivity activity;

    HotNewsReceiver(HotNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new comment is placed first in the item's preview list, which is capped at five
        // entries. The total comment count is taken from the broadcast.
        if ("update_review".equals(intent.getAction())) {
            String nid = intent.getExtras().getString("news_id");
            int commentCount = intent.getExtras().getInt("comment_count");
            AllNewsItem allNewsItem = null;
            for (AllNewsItem it : activity.newsList) {
                if (it.nid.equals(nid)) {
                    allNewsItem = it;
                    break;
                }
            }
            if (allNewsItem != null) {
                ReviewListItem item = intent.getExtras().getParcelable("newscomment");
                // Example: with five previews, the last one at index 4 is dropped before the new
                // one goes in at index 0, so the size stays at 5.
                if (allNewsItem.rlist.size() == 5) {
                    allNewsItem.rlist.remove(4);
                }
                allNewsItem.rlist.add(0, item);
                allNewsItem.comment_count = commentCount;
                activity.newsAdapter.setNewsList(activity.newsList);
            }
        }
        // Deleting one's own comment lowers the count by one even when that comment is not among
        // the previews. A preview with a matching id is removed.
        if ("update_delete_myreview".equals(intent.getAction())) {
            String nid = intent.getExtras().getString("news_id");
            AllNewsItem allNewsItem = null;
            for (AllNewsItem it : activity.newsList) {
                if (it.nid.equals(nid)) {
                    allNewsItem = it;
                    break;
                }
            }
            if (allNewsItem != null) {
                String rid = intent.getExtras().getString("comment_id");
                allNewsItem.comment_count--;
                for (int i = 0, count = allNewsItem.rlist.size(); i < count; i++) {
                    if (allNewsItem.rlist.get(i).id.equals(rid)) {
                        allNewsItem.rlist.remove(i);
                        break;
                    }
                }
                activity.newsAdapter.setNewsList(activity.newsList);
            }
        }

        // Only delcode 1 removes the news item from the list. Any other code leaves the list as it
        // is.
        if ("remove_new_detail_state".equals(intent.getAction())) {
            String nid = intent.getExtras().getString("news_id");
            AllNewsItem allNewsItem = null;
            for (AllNewsItem it : activity.newsList) {
                if (it.nid.equals(nid)) {
                    allNewsItem = it;
                    break;
                }
            }
            if (allNewsItem != null) {
                int code = intent.getExtras().getInt("delcode");
                if (code == 1) {
                    activity.newsList.remove(allNewsItem);
                    activity.newsAdapter.setNewsList(activity.newsList);
                }
            }
        }
    }
}
