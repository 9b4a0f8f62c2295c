/*
 * Opens CircleDataActivity for the circle whose UpCirListItem is tagged on the sel_iv image of the
 * clicked view's row.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.UpCirListItem;

class OpenCircleClickListener implements OnClickListener {

	final SelUpCirActivity activity;

	OpenCircleClickListener(final SelUpCirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The clicked view is a child of the row, so sel_iv is looked up from its parent.
		final View row = (View) v.getParent();
		final View image = row.findViewById(R.id.sel_iv);
		final UpCirListItem item = (UpCirListItem) image.getTag();

		if (item != null) {
			final Intent intent = new Intent(activity, CircleDataActivity.class);
			intent.putExtra("circleId", item.circle_id);
			activity.startActivity(intent);
		}
	}
}
