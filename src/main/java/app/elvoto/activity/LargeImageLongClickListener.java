/*
 * On a long click, calls toggleTitleBar(true) to change the title bar.
 */
package app.elvoto.activity;

import android.view.View;

class LargeImageLongClickListener implements View.OnLongClickListener {
	final LookLargeImageActivity activity;

	LargeImageLongClickListener(LookLargeImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.toggleTitleBar(true);
		// Returning false leaves the long click unconsumed, so other handling of the event still
		// proceeds.
		return false;
	}
}
