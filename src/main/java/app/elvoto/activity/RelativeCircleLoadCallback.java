/*
 * Loads the circles already related to the current circle and sets up the relation screen from the
 * flags in the response. It ends the refresh and loading state, then reads "manager" into pageSize
 * and "relate_from" into pageNum. Those two flags decide which sections are visible, the list's
 * swipe mode and the adapter mode. When pageSize is 1 it also starts the applied-circles load for
 * the same circleKey.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.adapter.CircleAdapter;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class RelativeCircleLoadCallback implements ResponseListener {
	private final RelativeCircleActivity activity;
	/**
	 * The circle key passed on to loadApplyRelateCircles when the manager flag is 1.
	 */
	private final String circleKey;

	RelativeCircleLoadCallback(RelativeCircleActivity activity,
			String circleKey) {
		this.activity = activity;
		this.circleKey = circleKey;
	}

	@Override
	public void onResult(Object result) {
		activity.completeRefresh();
		activity.showLoading(false, R.string.connecting);
		try {
			if (result != null) {
				JSONObject data = new JSONObject((String) result);
				String code = data.getString("code");
				// Cleared before the flags are read, so a response without "manager" or
				// "relate_from" jumps to the catch with an empty list and no adapter refresh.
				activity.hasRelativeCircles.clear();
				activity.pageSize = data.getInt("manager");
				activity.pageNum = data.getInt("relate_from");
				// pageSize of 1 starts the applied list load and shows both the applied and
				// received sections; any other value hides both sections.
				if (activity.pageSize == 1) {
					activity.loadApplyRelateCircles(circleKey);
					activity.findViewById(R.id.cir_apply_relativetag)
							.setVisibility(View.VISIBLE);
					((TextView) activity
							.findViewById(R.id.receive_cirtag))
							.setVisibility(View.VISIBLE);
				} else {
					activity.findViewById(R.id.cir_apply_relativetag)
							.setVisibility(View.GONE);
					((TextView) activity
							.findViewById(R.id.receive_cirtag))
							.setVisibility(View.GONE);
				}
				// pageNum of 1 shows the relevance section label; any other value hides it.
				if (activity.pageNum == 1) {
					((TextView) activity
							.findViewById(R.id.tv_relevance_circle))
							.setVisibility(View.VISIBLE);
				} else {
					((TextView) activity
							.findViewById(R.id.tv_relevance_circle))
							.setVisibility(View.GONE);
				}
				if (code != null && code.equals("0")) {
					String list = data.getString("data");
					JSONArray circles = new JSONArray(list);
					// Swipe mode 3 is set only when pageSize is 1, and 0 otherwise, so the swipe
					// setting follows the manager flag.
					if (activity.pageSize == 1) {
						activity.hasRelativeList
								.setSwipeMode(3);
					} else {
						activity.hasRelativeList
								.setSwipeMode(0);
					}
					for (int i = 0; i < circles.length(); i++) {
						// Unlike the applied list, these items are built without a status value.
						activity.hasRelativeCircles.add(new CirGroupItem(
								circles.getJSONObject(i).getString("circle_id"),
								Integer.parseInt(circles.getJSONObject(i)
										.getString("member_count")),
								circles.getJSONObject(i).getString("circle_name"),
								Integer.parseInt(circles.getJSONObject(i)
										.getString("circle_permission")),
								circles.getJSONObject(i).getString("pic")));
					}
				}
				// pageSize is passed as the adapter mode only on first creation; later responses
				// keep the mode it was created with, even if the flag changes.
				if (activity.groupAdapter == null) {
					activity.groupAdapter = new CircleAdapter(activity,
							activity.hasRelativeList,
                            activity.hasRelativeCircles, activity.signClick,
                            activity.deleteClick, activity.pageSize);
					activity.hasRelativeList.setAdapter(activity.groupAdapter);
				} else {
					activity.groupAdapter.notifyDataSetChanged();
				}
				((TextView) activity
						.findViewById(R.id.cir_has_relativetag))
						.setText(String
								.format(activity.getResources().getString(
												R.string.has_relative_cir),
										activity.hasRelativeCircles
												.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
