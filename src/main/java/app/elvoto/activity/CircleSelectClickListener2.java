/*
 * Returns the circle of the tapped row to SelSendNewsCirActivity2's caller with tag 1, then closes
 * that activity.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class CircleSelectClickListener2 implements OnClickListener {

	final SelSendNewsCirActivity2 activity;

	CircleSelectClickListener2(final SelSendNewsCirActivity2 selSendNewsCirActivity2) {
		activity = selSendNewsCirActivity2;
	}

	@Override
	public void onClick(final View v) {
		View par;
		// The tapped view is a child of the row, so head_fl, which carries the circledataItem tag,
		// is found from the parent.
		par = (View) v.getParent();

		final circledataItem item = (circledataItem) par.findViewById(R.id.head_fl).getTag();

		activity.sendNewsTag = 1;
		activity.returnSelection(activity.sendNewsTag, item.circle_id, item.circle_name, -1);
		activity.finish();
	}
}
