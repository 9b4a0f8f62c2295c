/*
 * Hides a hot-news banner by setting is_show_hotnews to 2 on the item tagged on the clicked view's
 * parent, then refreshing the adapter so rows rebind.
 */
package lww.wecircle.adapter;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class HideHotNewsClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	HideHotNewsClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		View hotNewsLayout = (View) v.getParent();
		AllNewsItem item = (AllNewsItem) hotNewsLayout.getTag();
		item.is_show_hotnews = 2;
		adapter.notifyDataSetChanged();
	}
}
