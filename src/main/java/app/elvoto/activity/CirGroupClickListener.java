/*
 * Item-click handler for the circle group list: it reads the CirGroupItem tagged on the row's
 * title view and then either opens the circle or asks for its data screen.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupItem;

class CirGroupClickListener implements AdapterView.OnItemClickListener
{
	final RelativeCircleActivity activity;

	CirGroupClickListener(RelativeCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		View cirName = view.findViewById(R.id.circle_title);
		// The item is tagged on the title view, not the row, so a row whose title carries no tag
		// fails on the field read below.
		CirGroupItem group = (CirGroupItem) cirName.getTag();
		// Members (is_in_circle 1) open the circle. Others open CircleDataActivity with request
		// code 101.
		if (group.is_in_circle == 1) {
			activity.openCircle(group);
		} else {
			Intent intent = new Intent(activity, CircleDataActivity.class);
			intent.putExtra("circleId", group.circle_id);
			activity.startActivityForResult(intent, 101);
		}
	}
}
