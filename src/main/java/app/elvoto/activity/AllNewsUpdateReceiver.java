/*
 * Broadcast receiver that keeps AllNewsActivity's newsItems list in step with changes made on
 * other screens. Each action string selects one block that edits the shared list in place and then
 * hands the same list back to newsAdapter.setNewsList to redraw. The action strings are distinct,
 * so at most one block matches a broadcast, and unknown actions do nothing. Items are found by
 * comparing nid with the news_id extra, and the first match wins.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.utils.DebugLog;

class AllNewsUpdateReceiver extends BroadcastReceiver {
  final AllNewsActivity activity;

  AllNewsUpdateReceiver(AllNewsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("has_changed_head".equals(intent.getAction())) {
      String my_avatar = intent.getExtras().getString("myavatar");
      String my_nickname = intent.getExtras().getString("niname");
      int model = intent.getExtras().getInt("model");
      // Profile changes apply only when both the broadcast and this screen use model 1, and they
      // edit the first entry of newsItems, so the list must hold at least one item.
      if (this.activity.model == model && model == 1) {
        // The avatar is replaced only when a non-empty avatar and a non-null nickname both arrive;
        // the name is set in every case, even to null.
        if (my_avatar != null && !my_avatar.equals("") && my_nickname != null) {
          (activity.newsItems.get(0)).head_image_url = my_avatar;
        }
        (activity.newsItems.get(0)).name = my_nickname;
        activity.newsAdapter.setNewsList(activity.newsItems);
      }
      DebugLog.logDebug("AllNewsActivity", "myavatar=" + my_avatar);
    }
    if ("has_changed_signnature_image".equals(intent.getAction())) {
      DebugLog.logDebug(
          "AllNewsActivity",
          "signnature_image_url="
              + intent.getExtras().getString("signnature_image_url"));
      // Writes to the first entry whatever the model, so here too newsItems must not be empty.
      activity.newsItems.get(0).signnature_image_url =
          intent.getExtras().getString("signnature_image_url");
      activity.newsAdapter.setNewsList(activity.newsItems);
    }

    if ("update_review".equals(intent.getAction())) {
      String nid = intent.getExtras().getString("news_id");
      int comment_count = intent.getExtras().getInt("comment_count");
      AllNewsItem tmpItem = null;
      for (AllNewsItem newsItem : activity.newsItems) {
        if (newsItem.nid.equals(nid)) {
          tmpItem = newsItem;
          break;
        }
      }
      if (tmpItem != null) {
        ReviewListItem cm = intent.getExtras().getParcelable("newscomment");
        // rlist is capped at five previews: when it holds exactly five, the one at index 4 is
        // dropped before the new comment goes in at index 0, so [a,b,c,d,e] becomes [new,a,b,c,d].
        // comment_count takes the broadcast total instead of being incremented.
        if (tmpItem.rlist.size() == 5) {
          tmpItem.rlist.remove(4);
        }
        tmpItem.rlist.add(0, cm);
        tmpItem.comment_count = comment_count;
        activity.newsAdapter.setNewsList(activity.newsItems);
      }
    }

    if ("update_delete_myreview".equals(intent.getAction())) {
      String nid = intent.getExtras().getString("news_id");
      AllNewsItem tmpItem = null;
      for (AllNewsItem newsItem : activity.newsItems) {
        if (newsItem.nid.equals(nid)) {
          tmpItem = newsItem;
          break;
        }
      }
      if (tmpItem != null) {
        String commentId = intent.getExtras().getString("comment_id");
        // The count drops by one even when the deleted comment is not among the previews in rlist;
        // the loop removes only the first id match and then stops, so the shifting indices after
        // remove do not matter.
        tmpItem.comment_count -= 1;
        int size = tmpItem.rlist.size();
        for (int i = 0; i < size; ++i) {
          if (tmpItem.rlist.get(i).id.equals(commentId)) {
            tmpItem.rlist.remove(i);
            break;
          }
        }
        activity.newsAdapter.setNewsList(activity.newsItems);
      }
    }

    if ("update_notice_state".equals(intent.getAction())) {
      String nid = intent.getExtras().getString("news_id");
      AllNewsItem tmpItem = null;
      for (AllNewsItem newsItem : activity.newsItems) {
        if (newsItem.nid.equals(nid)) {
          tmpItem = newsItem;
          break;
        }
      }
      if (tmpItem != null) {
        // Only notice_reply changes, to "1"; the item stays where it is.
        tmpItem.notice_reply = "1";
        activity.newsAdapter.setNewsList(activity.newsItems);
      }
    }

    if ("remove_new_detail_state".equals(intent.getAction())) {
      String nid = intent.getExtras().getString("news_id");
      AllNewsItem tmpItem = null;
      for (AllNewsItem newsItem : activity.newsItems) {
        if (newsItem.nid.equals(nid)) {
          tmpItem = newsItem;
          break;
        }
      }

      if (tmpItem != null) {
        int delcode = intent.getExtras().getInt("delcode");

        // The matched item is removed only when delcode is 1; other codes leave the list
        // untouched.
        if (delcode == 1) {
          activity.newsItems.remove(tmpItem);
          activity.newsAdapter.setNewsList(activity.newsItems);
        }
      }
    }
  }
}
