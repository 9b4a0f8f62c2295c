/*
 * Item click handler for the news list that tells row kinds apart by their child views. A row with
 * an nname child opens the news detail or circle data screen. A row with only a title child opens
 * its url in mWebview.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NewsListItemClickListener implements AdapterView.OnItemClickListener {
	final HotNewsActivity activity;

	NewsListItemClickListener(HotNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
		// The first and last adapter positions are ignored, so with getCount() of 12 only
		// positions 1 through 10 are handled.
		if (position > 0 && (position < parent.getCount() - 1)) {
			View nameView = view.findViewById(R.id.nname);
			View titleView = view.findViewById(R.id.title);
			// A non-null nname child marks a regular news row, and is_in_circle picks the screen
			// exactly as in NewsItemOpenListener.
			if (nameView != null) {
				AllNewsItem newsitem = (AllNewsItem) (nameView.getTag());
				if (newsitem.is_in_circle == 1) {
					Intent intent = new Intent(activity, NewsDetailActivity.class);
					intent.putExtra("news_id", newsitem.nid);
					intent.putExtra("user_id", newsitem.user_id);
					intent.putExtra("is_firend", newsitem.is_firend);
					int model = UserInfo.getInstance().user_id.equals(newsitem.user_id) ? 1 : 2;//model:itemview点击的时候，//1是自己的新鲜事，2别人的
					intent.putExtra("model", model);
					intent.putExtra("tag", 0);
					intent.putExtra("hf_userid", newsitem.user_id);
					intent.putExtra("hf_username", newsitem.nick_name);
					intent.putExtra("is_top", newsitem.is_top);
					intent.putExtra("newsdetail", newsitem);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, CircleDataActivity.class);// 圈子数据界面
					intent.putExtra("circleId", newsitem.circle_id);
					activity.startActivity(intent);
				}
			} else {
				// A row with neither an nname nor a title child does nothing on click.
				if (titleView != null) {
					AllNewsItem newsitem = (AllNewsItem) (titleView.getTag());
					Intent intent = new Intent(activity, mWebview.class);  //web_view
					intent.putExtra("url", newsitem.url);
					// The web view gets the item's url together with model 0.
					intent.putExtra("model", 0);
					activity.startActivity(intent);
				}
			}
		}
	}
}
