/*
 * Handles a click on a news view by reading the AllNewsItem tagged on its nname child. Members
 * (is_in_circle 1) go to the news detail screen, and any other value goes to the circle data
 * screen for that circle.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NewsItemOpenListener implements View.OnClickListener {
	final HotNewsActivity activity;

	NewsItemOpenListener(HotNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The tag is read from the nname child, not from v itself, so v must contain that view
		// with an AllNewsItem tag.
		AllNewsItem newsitem = (AllNewsItem) (v
				.findViewById(R.id.nname)
				.getTag());
		if (newsitem.is_in_circle == 1) {
			Intent intent = new Intent(
					activity,
					NewsDetailActivity.class);
			intent.putExtra("news_id", newsitem.nid);
			intent.putExtra("user_id", newsitem.user_id);
			intent.putExtra("is_firend", newsitem.is_firend);
            int model = UserInfo.getInstance().user_id.equals(newsitem.user_id)?1:2;//model://1是自己的新鲜事，2别人的
            intent.putExtra("model", model);
			// The author's id and nickname are passed again as hf_userid and hf_username, and the
			// whole item is attached as newsdetail.
			intent.putExtra("tag", 0);
			intent.putExtra("hf_userid",
					newsitem.user_id);
			intent.putExtra("hf_username",
					newsitem.nick_name);
			intent.putExtra("is_top", newsitem.is_top);
			intent.putExtra("newsdetail", newsitem);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(
					activity, CircleDataActivity.class);// 圈子数据界面
			intent.putExtra("circleId", newsitem.circle_id);
			activity.startActivity(intent);
		}
	}
}
