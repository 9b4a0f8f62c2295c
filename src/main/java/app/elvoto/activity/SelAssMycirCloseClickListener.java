/*
 * Finishes SelAssMycirActivity when the view it is attached to is clicked.
 */
package app.elvoto.activity;

import android.view.View;

class SelAssMycirCloseClickListener implements View.OnClickListener {
	private final SelAssMycirActivity activity;

	SelAssMycirCloseClickListener(SelAssMycirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
