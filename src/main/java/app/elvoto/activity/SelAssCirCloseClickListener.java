/*
 * Finishes SelAssCirActivity when the view it is attached to is clicked.
 */
package app.elvoto.activity;

import android.view.View;

class SelAssCirCloseClickListener implements View.OnClickListener {
	private final SelAssCirActivity activity;

	SelAssCirCloseClickListener(SelAssCirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
