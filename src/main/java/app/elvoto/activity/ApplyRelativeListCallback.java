/*
 * Fills the list of circles that have applied to relate, from a server response. The activity's
 * refresh state is ended first, then applyRelativeCircles is rebuilt and shown through
 * applyAdapter, and the cir_apply_relativetag label is updated with the new count.
 */
package app.elvoto.activity;

import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.adapter.CircleAdapter;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class ApplyRelativeListCallback implements ResponseListener {
	private final RelativeCircleActivity activity;

	ApplyRelativeListCallback(RelativeCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// Runs before the null check, so the refresh indicator stops even when no response
		// arrives.
		activity.completeRefresh();
		try {
			if (result != null) {
				JSONObject data = new JSONObject((String) result);
				String code = data.getString("code");
				// The list is cleared before the code check, so a non-"0" code leaves it empty;
				// the adapter still refreshes and the label shows 0.
				activity.applyRelativeCircles.clear();
				if (code != null && code.equals("0")) {
					String list = data.getString("data");
					JSONArray circles = new JSONArray(list);

					for (int i = 0; i < circles.length(); i++) {
						// member_count and circle_permission arrive as strings and go through
						// Integer.parseInt; a bad number jumps to the catch, leaving the items
						// parsed so far in the list and the adapter not refreshed.
						activity.applyRelativeCircles
								.add(new CirGroupItem(circles.getJSONObject(i)
										.getString("circle_id"), Integer
										.parseInt(circles.getJSONObject(i)
												.getString("member_count")),
										circles.getJSONObject(i).getString("circle_name"),
										Integer.parseInt(circles.getJSONObject(i)
												.getString("circle_permission")),
										circles.getJSONObject(i).getString("pic"),circles.getJSONObject(i).getInt("status")));
					}
				}
				// The adapter is built once, on the first response, with mode 2; later responses
				// only notify it, since it holds the same list object.
				if (activity.applyAdapter == null) {
					activity.applyAdapter = new CircleAdapter(activity,
							activity.applyRelativeList,
                            activity.applyRelativeCircles, activity.signClick,
                            activity.deleteClick, 2);
					activity.applyRelativeList.setAdapter(activity.applyAdapter);
				} else {
					activity.applyAdapter.notifyDataSetChanged();
				}
				((TextView) activity
						.findViewById(R.id.cir_apply_relativetag))
						.setText(String
								.format(activity.getResources().getString(
										R.string.apply_relative_cir),
										activity.applyRelativeCircles.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
