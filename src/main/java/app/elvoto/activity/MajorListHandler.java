/*
 * Handler for SelMajorActivity that, on message 1, replaces majorList with the list in msg.obj,
 * shows it and calls loadMajors with the new list size.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.TextMenuMode;

class MajorListHandler extends Handler {
	final SelMajorActivity activity;

	MajorListHandler(final SelMajorActivity selMajorActivity) {
		activity = selMajorActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			activity.majorList.clear();
			if (msg.obj != null) {
				// msg.obj must be an ArrayList of TextMenuMode, and the cast is unchecked.
				activity.majorList.addAll((ArrayList<TextMenuMode>) msg.obj);
				// model 0 gets a leading "no limit" entry
				if (activity.model == 0)
					activity.majorList.add(0, new TextMenuMode(2, 0, activity
							.getResources().getString(R.string.nolimit)));
			}
			activity.adapter.setItems(activity.majorList);
			// The size is passed as a string: 12 majors plus the leading entry gives "13".
			activity.loadMajors(String.valueOf(activity.majorList.size()));
			break;
		default:
			break;
		}
	}
}
