/*
 * Handles a tap on a system message. Type 5 calls agreeApply with the clicked view cast to
 * TextView; every other type opens CircleGroupActivity for the message's import_circle_id. Views
 * without a SysMsgData tag do nothing.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.datamodel.SysMsgData;

class SysMsgClickListener implements View.OnClickListener {
	final CircleNoteiceActivity activity;

	SysMsgClickListener(CircleNoteiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SysMsgData data = (SysMsgData) view.getTag();
		if (data != null) {
			if (data.type == 5) {
				activity.agreeApply((TextView) view);
				return;
			}
			Intent intent = new Intent(activity, CircleGroupActivity.class);
			intent.putExtra("circleid", data.import_circle_id);
			activity.startActivity(intent);
		}
	}
}
