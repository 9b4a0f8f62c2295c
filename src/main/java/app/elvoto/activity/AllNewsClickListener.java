/*
 * Opens the news detail screen for the AllNewsItem stored as the clicked view's tag, passing the
 * item itself along with several of its fields as separate extras.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class AllNewsClickListener implements View.OnClickListener
{
	final AllNewsActivity activity;

	AllNewsClickListener(AllNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AllNewsItem citem = (AllNewsItem) v.getTag();
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtra("news_id", citem.nid);
		intent.putExtra("user_id", citem.user_id);
		intent.putExtra("is_firend", citem.is_firend);
		// model is 1 when the current user wrote the item and 2 otherwise; UserInfo's user_id must
		// be non-null for this comparison.
		intent.putExtra("model", UserInfo.getInstance().user_id.equals(citem.user_id) ? 1 : 2);
		intent.putExtra("tag", 0);
		intent.putExtra("hf_userid", citem.user_id);
		intent.putExtra("hf_username", citem.nick_name);
		intent.putExtra("is_top", citem.is_top);
		intent.putExtra("newsdetail", citem);
		activity.startActivity(intent);
	}
}
