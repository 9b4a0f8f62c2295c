/*
 * Keeps the news screen in step with broadcasts by comparing the intent action with fixed strings,
 * each in its own if, so one intent runs at most one branch. Most branches edit the shared
 * newsItems list in place, either entry 0 or the entry whose nid equals the news_id extra, then
 * push the list to the adapter with setNewsList. Others change circleId, circleTitle or model and
 * call refreshList, or finish the activity.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.utils.DebugLog;

class NewsBroadcastReceiver extends BroadcastReceiver {
	final CircleNewsActivity activity;

	NewsBroadcastReceiver(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("has_changed_head".equals(intent.getAction())) {
			String myavatar = intent.getExtras().getString("myavatar");
			String niname = intent.getExtras().getString("niname");
			int model = intent.getExtras().getInt("model");
			// Avatar and nickname go to entry 0 when the model extra is 2, or when it is 1 and the
			// current circle id is "1". Empty or missing values keep the old ones.
			if (model == 2) {
				if (myavatar != null && !myavatar.equals("")) {
					activity.newsItems.get(0).head_image_url = myavatar;
				}
				if (niname != null && !niname.equals("")) {
					activity.newsItems.get(0).name = niname;
				}
				activity.newsAdapter.setNewsList(activity.newsItems);
			} else if (model == 1 && activity.circleId.equals("1")) {
				if (myavatar != null && !myavatar.equals("")) {
					activity.newsItems.get(0).head_image_url = myavatar;
				}
				if (niname != null && !niname.equals("")) {
					activity.newsItems.get(0).name = niname;
				}
				activity.newsAdapter.setNewsList(activity.newsItems);
			}
			DebugLog.logDebug("AllNewsActivity", "myavatar=" + myavatar);
		}
		if ("has_changed_signnature_image".equals(intent.getAction())) {
			// Applied only while the activity is in model 1, and written to entry 0 even when the
			// extra is null.
			if (activity.model == 1) {
				String signnature_image_url = intent.getExtras().getString("signnature_image_url");
				DebugLog.logDebug("AllNewsActivity", "signnature_image_url=" + signnature_image_url);
				activity.newsItems.get(0).signnature_image_url = intent.getExtras().getString("signnature_image_url");
				activity.newsAdapter.setNewsList(activity.newsItems);
			}
		}
		if ("update_review".equals(intent.getAction())) {
			String news_id = intent.getExtras().getString("news_id");
			int comment_count = intent.getExtras().getInt("comment_count");
			AllNewsItem item = null;
			// Linear search for the first post whose nid equals news_id; if none matches, the
			// broadcast changes nothing.
			Iterator<AllNewsItem> iterator = activity.newsItems.iterator();
			while (iterator.hasNext()) {
				AllNewsItem tmp = iterator.next();
				if (tmp.nid.equals(news_id)) {
					item = tmp;
					break;
				}
			}
			if (item != null) {
				ReviewListItem news_comment = intent.getExtras().getParcelable("newscomment");
				// The post keeps at most five preview comments. When it holds five, the one at
				// index 4 is dropped and the new comment goes to index 0, so [a,b,c,d,e] becomes
				// [new,a,b,c,d]. The count is taken from the broadcast.
				if (item.rlist.size() == 5) {
					item.rlist.remove(4);
				}
				item.rlist.add(0, news_comment);
				item.comment_count = comment_count;
				activity.newsAdapter.setNewsList(activity.newsItems);
			}
		}
		if ("update_delete_myreview".equals(intent.getAction())) {
			String news_id = intent.getExtras().getString("news_id");
			AllNewsItem item = null;
			Iterator<AllNewsItem> iterator = activity.newsItems.iterator();
			while (iterator.hasNext()) {
				AllNewsItem tmp = iterator.next();
				if (tmp.nid.equals(news_id)) {
					item = tmp;
					break;
				}
			}
			if (item != null) {
				final String comment_id = intent.getExtras().getString("comment_id");
				// The count drops by one even when the comment is not among the preview entries in
				// rlist.
				item.comment_count = item.comment_count - 1;
				// The loop stops at the first match, so removing inside it does not disturb the
				// index.
				for (int i = 0, N = item.rlist.size(); i < N; i++) {
					if (item.rlist.get(i).id.equals(comment_id)) {
						item.rlist.remove(i);
						break;
					}
				}
				activity.newsAdapter.setNewsList(activity.newsItems);
			}
		}
		if ("update_notice_state".equals(intent.getAction())) {
			String news_id = intent.getExtras().getString("news_id");
			AllNewsItem item = null;
			Iterator<AllNewsItem> iterator = activity.newsItems.iterator();
			while (iterator.hasNext()) {
				AllNewsItem tmp = iterator.next();
				if (tmp.nid.equals(news_id)) {
					item = tmp;
					break;
				}
			}
			if (item != null) {
				item.notice_reply = "1";
				activity.newsAdapter.setNewsList(activity.newsItems);
			}
		}

		if ("cn.wec.create.circle.update".equals(intent.getAction())) {
			activity.circleId = intent.getExtras().getString("circleId");
			activity.circleTitle = intent.getExtras().getString("circlename");
			activity.model = 2;
			activity.newsAdapter.setPageMode(activity.model);
			activity.refreshList();
		}
		if ("remove_new_detail_state".equals(intent.getAction())) {
			String news_id = intent.getExtras().getString("news_id");
			AllNewsItem item = null;
			Iterator<AllNewsItem> iterator = activity.newsItems.iterator();
			while (iterator.hasNext()) {
				AllNewsItem tmp = iterator.next();
				if (tmp.nid.equals(news_id)) {
					item = tmp;
					break;
				}
			}
			if (item != null) {
				// The post is removed only when delcode is 1; any other value leaves the list as
				// is.
				int delcode = intent.getExtras().getInt("delcode");
				if (delcode == 1) {
					activity.newsItems.remove(item);
					activity.newsAdapter.setNewsList(activity.newsItems);
				}
			}
		}
		if ("feedback".equals(intent.getAction())) {
			// Only the circle id changes here; model and title keep their current values.
			activity.circleId = intent.getExtras().getString("circle_id");
			activity.newsAdapter.setPageMode(activity.model);
			activity.refreshList();
		}
		if ("delete_circle_call_back".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
