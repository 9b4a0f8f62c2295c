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
	public void onItemClick(final AdapterView<?> arg0, final View arg1, int arg2, long arg3) {
		// Only positions strictly between the first and last rows react. With getCount 12, that is
		// positions 1 to 10.
		if (arg2 > 0 && (arg2 < arg0.getCount() - 1)) {
			View nViewcontent = arg1.findViewById(R.id.nname);
			View url = arg1.findViewById(R.id.title);
			// A row with nname is a news item. A row without it but with a title view opens its
			// url in mWebview. Other rows do nothing.
			if (nViewcontent != null) {
				AllNewsItem newsitem = (AllNewsItem) (nViewcontent.getTag());
				if (newsitem.is_in_circle == 1) {
					Intent i2 = new Intent(activity, NewsDetailActivity.class);
					i2.putExtra("news_id", newsitem.nid);
					i2.putExtra("user_id", newsitem.user_id);
					i2.putExtra("is_firend", newsitem.is_firend);
					int model = UserInfo.getInstance().user_id.equals(newsitem.user_id) ? 1 : 2;//model:itemview点击的时候，//1是自己的新鲜事，2别人的
					i2.putExtra("model", model);
					i2.putExtra("tag", 0);
					i2.putExtra("hf_userid", newsitem.user_id);
					i2.putExtra("hf_username", newsitem.nick_name);
					i2.putExtra("is_top", newsitem.is_top);
					i2.putExtra("newsdetail", newsitem);
					activity.startActivity(i2);
				} else {
					Intent intent = new Intent(activity, CircleDataActivity.class);// 圈子数据界面
					intent.putExtra("circleId", newsitem.circle_id);
					activity.startActivity(intent);
				}
			} else {
				if (url != null) {
					AllNewsItem newsitem = (AllNewsItem) (url.getTag());
					Intent intent = new Intent(activity, mWebview.class);  //web_view
					intent.putExtra("url", newsitem.url);
					intent.putExtra("model", 0);
					activity.startActivity(intent);
				}
			}
		}
	}
}
