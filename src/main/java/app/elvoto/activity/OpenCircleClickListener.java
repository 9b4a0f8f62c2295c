package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.UpCirListItem;

/**
 * Opens the details screen for the row's circle, read from the tag on that row's sel_iv view.
 */
class OpenCircleClickListener implements OnClickListener {

	final SelUpCirActivity activity;

	OpenCircleClickListener(final SelUpCirActivity selUpCirActivity) {
		activity = selUpCirActivity;
	}

	@Override
	public void onClick(final View v) {
		final View par = (View) v.getParent();
		final View image = par.findViewById(R.id.sel_iv);
		final UpCirListItem item = (UpCirListItem) image.getTag();

		// A row whose sel_iv carries no item does nothing.
		if (item != null) {
			final Intent intent1 = new Intent(activity, CircleDataActivity.class);
			intent1.putExtra("circleId", item.circle_id);
			activity.startActivity(intent1);
		}
	}
}
