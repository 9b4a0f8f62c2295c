/*
 * Item-click handler that opens CircleDataActivity for the Cir_RQmsg tagged on the row's content
 * view, using request code 101 so the activity gets the result back.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.Cir_RQmsg;

class RelativeCircleItemClickListener implements AdapterView.OnItemClickListener
{
	final RelativeCircleActivity activity;

	RelativeCircleItemClickListener(RelativeCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		View content = view.findViewById(R.id.content);
		Cir_RQmsg cirdata = (Cir_RQmsg) content.getTag();
		// Rows whose content view carries no tag are ignored.
		if (cirdata != null) {
			Intent intent = new Intent(activity, CircleDataActivity.class);
			intent.putExtra("circleId", cirdata.circle_id);
			activity.startActivityForResult(intent, 101);
		}
	}
}
