/*
 * Routes a tap on a circle row in SelSendNewsCirActivity according to the activity's model. It
 * opens the news editor, asks to forward, opens the editor with share extras, or returns the
 * chosen circle and closes. The circle comes from the tag on the row's head_fl view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class CircleItemClickListener implements OnClickListener {

	final SelSendNewsCirActivity activity;

	CircleItemClickListener(final SelSendNewsCirActivity selSendNewsCirActivity) {
		activity = selSendNewsCirActivity;
	}

	@Override
	public void onClick(final View v) {
		final circledataItem item = (circledataItem) v.findViewById(R.id.head_fl).getTag();
		if (activity.model == 1) {
			final Intent intent = new Intent(activity, WriteNewsActivity.class);
			// Circle id "1" gets editor model 1, and every other id gets model 2.
			if (item.circle_id.equals("1"))
				intent.putExtra("model", 1);

			else
				intent.putExtra("model", 2);
			intent.putExtra("circle_id", item.circle_id);
			// Request code 100 tags the editor's result when it comes back to the activity.
			activity.startActivityForResult(intent, 100);

		} else if (activity.model == 3) {
			activity.showRetransmitDialog(item.circle_name, false, false, item.circle_id);
		} else if (activity.model == 6) {
			final Intent intent = new Intent(activity, WriteNewsActivity.class);
			intent.putExtra("model", 4);
			intent.putExtra("circle_id", item.circle_id);
			intent.putExtra("circle_key", activity.shareCircleKey);
			intent.putExtra("share_circle_id", activity.shareCircleId);
			intent.putExtra("circle_name", activity.shareCircleName);
			intent.putExtra("circleconver", activity.shareSignatureImage);
			activity.startActivity(intent);

		} else {
			// Any model other than 1, 3 or 6 ends here.
			activity.sendNewsTag = 1;
			activity.returnSelection(activity.sendNewsTag, item.circle_id, item.circle_name, -1);
			activity.finish();
		}
	}
}
