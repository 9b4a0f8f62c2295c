/*
 * Long-press listener that returns false, reporting the long press as not consumed.
 */
package app.elvoto.activity;

import android.view.View;

class EmptyLongClickListener implements View.OnLongClickListener {
	final CircleNewsActivity activity;

	EmptyLongClickListener(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}
}
