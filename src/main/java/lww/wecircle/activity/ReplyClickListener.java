package lww.wecircle.activity;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.NewsDetailActivity;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.datamodel.UserInfo;

/**
 * The comments link of a ZNSNlistActivity row: opens the item's detail, where it is replied to.
 */
class ReplyClickListener implements View.OnClickListener {
	final ZNSNlistActivity activity;

	ReplyClickListener(ZNSNlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LandMineData news = (LandMineData) v.getTag();
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtra("news_id", news.getNews_id());
		intent.putExtra("user_id", news.user_id);
		intent.putExtra("is_anonymous", news.getIs_anonymous());
		intent.putExtra("model", news.user_id.equals(UserInfo.getInstance().user_id) ? 1 : 2);
		intent.putExtra("tag", 1);
		activity.startActivity(intent);
	}
}
