/*
 * Opens WriteNewsActivity for the tapped circle and waits for a result under request code 100. It
 * passes SelSendNewsCirActivity2's model unchanged and the circle id taken from the head_fl tag.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class WriteNewsItemClickListener implements OnClickListener {

	final SelSendNewsCirActivity2 activity;

	WriteNewsItemClickListener(final SelSendNewsCirActivity2 selSendNewsCirActivity2) {
		activity = selSendNewsCirActivity2;
	}

	@Override
	public void onClick(final View v) {
		final circledataItem item = (circledataItem) v.findViewById(R.id.head_fl).getTag();
		final Intent intent = new Intent(activity, WriteNewsActivity.class);
		intent.putExtra("model", activity.model);
		intent.putExtra("circle_id", item.circle_id);
		activity.startActivityForResult(intent, 100);
	}
}
