/*
 * Handles a long click on a list view by returning false, which leaves the event unconsumed and
 * does nothing else.
 */
package app.elvoto.activity;

import android.view.View;

class NewsListLongClickListener implements View.OnLongClickListener {
	final NewsListActivity activity;

	NewsListLongClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
