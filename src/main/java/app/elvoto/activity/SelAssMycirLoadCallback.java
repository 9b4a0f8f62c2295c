/*
 * Appends the user's own circles from a server response to myCircles and shows them. On a "0" code
 * it enables pull-to-load, builds a circledataItem for each entry with its circle_key and
 * member_count, and hands the list to the adapter. Other codes show the server msg through
 * Toast.makeText.
 */
package app.elvoto.activity;

import android.widget.Toast;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class SelAssMycirLoadCallback implements ResponseListener {
	private final SelAssMycirActivity activity;

	SelAssMycirLoadCallback(SelAssMycirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null) {
			try {
				JSONObject data = new JSONObject((String) result);
				String code = data.getString("code");
				if (code != null && code.equals("0")) {
					activity.listView.setPullLoadEnable(true);
					activity.listView.setXListViewListener(activity);
					String list = data.getString("data");
					JSONArray circles = new JSONArray(list);
					for (int i = 0; i < circles.length(); i++) {
						circledataItem item = new circledataItem(circles
								.getJSONObject(i).getString("circle_id"),
								circles.getJSONObject(i).getString("circle_key"),
								circles.getJSONObject(i).getString("circle_name"),
								Integer.parseInt(circles.getJSONObject(i)
										.getString("circle_permission")),
								circles.getJSONObject(i).getString("pic"),
								circles.getJSONObject(i).getInt("member_count"),
								Integer.parseInt((String) JsonUtils
										.getValueOrDefault(circles
														.getJSONObject(i),
												"is_in_circle", new mObject(
														"2")).getValue()));
						// Appended without clearing, so repeated loads extend the list.
						activity.myCircles.add(item);
					}
					activity.adapter.setItems(activity.myCircles);
				} else {
					String msg = data.getString("msg");
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Set on every path, including a null response or a caught parse error.
		activity.listView.getXListViewFooter().setmHintViewText(
				R.string.loaded_finish);
	}
}
