/*
 * Click handler that takes the AllNewsItem stored as the clicked view's tag and passes it to
 * HotNewsActivity.likeNews.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class AllNewsClickListener2 implements View.OnClickListener {
	final HotNewsActivity activity;

	AllNewsClickListener2(HotNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(
			final View v) {
		AllNewsItem tag = (AllNewsItem) v.getTag();
		activity.likeNews(tag);
	}
}
