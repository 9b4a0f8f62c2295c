/*
 * Single-choice selection for the handover: clears seltag on every member, sets it to 1 on the
 * tapped one, records its user_id as selectedUserId, and has the adapter redraw.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;

/**
 * Picks the member a circle is handed over to: only the tapped row stays ticked.
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final MakeOverCircleActivity activity;

	MemberItemClickListener(MakeOverCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View select = view.findViewById(R.id.select_img);
		// Rows without a member tag on select_img are ignored, leaving the current choice as it
		// is.
		if (select == null || !(select.getTag() instanceof CircleMemberData))
			return;
		CircleMemberData picked = (CircleMemberData) select.getTag();
		// Clearing all first keeps at most one tick: after tapping A then B, A holds 0 and B holds
		// 1.
		for (CircleMemberData m : activity.members) {
			m.seltag = 0;
		}
		picked.seltag = 1;
		activity.selectedUserId = picked.user_id;
		activity.adapter.notifyDataSetChanged();
	}
}
