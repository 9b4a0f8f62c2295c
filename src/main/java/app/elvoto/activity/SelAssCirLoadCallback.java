/*
 * Appends one page of circles from a server response to the activity's circleList and shows them.
 * A "0" code enables pull-to-load with the activity as listener, builds a circledataItem for each
 * entry and hands the grown list to the adapter. Any other code toasts the server message. The
 * footer hint is set to the finished text on every path.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class SelAssCirLoadCallback implements ResponseListener {
	private final SelAssCirActivity activity;

	SelAssCirLoadCallback(SelAssCirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null) {
			try {
				JSONObject data = new JSONObject((String) result);
				String code = data.getString("code");
				if (code != null && code.equals("0")) {
					// Pull-loading is only enabled after a successful page, so a failed first
					// request leaves it as it was.
					activity.listView.setPullLoadEnable(true);
					activity.listView.setXListViewListener(activity);
					String list = data.getString("data");
					JSONArray circles = new JSONArray(list);
					for (int i = 0; i < circles.length(); i++) {
						// No circle key is available here, so an empty string is passed, and the
						// member count comes from member_num as an int.
						circledataItem item = new circledataItem(circles
								.getJSONObject(i).getString("circle_id"), "",
								circles.getJSONObject(i).getString(
										"circle_name"), Integer.parseInt(circles
										.getJSONObject(i).getString(
												"circle_permission")), circles
										.getJSONObject(i).getString("pic"),
								circles.getJSONObject(i).getInt("member_num"),
								Integer.parseInt((String) JsonUtils
										.getValueOrDefault(circles
												.getJSONObject(i),
												"is_in_circle", new mObject("2"))
										.getValue()));
						// Items are appended without clearing, so each page adds to the ones
						// already loaded.
						activity.circleList.add(item);
					}
					activity.adapter.setItems(activity.circleList);
					activity.listView
							.getXListViewFooter()
							.setmHintViewText(
									R.string.loaded_finish);
				} else {
					activity.listView
							.getXListViewFooter()
							.setmHintViewText(
									R.string.loaded_finish);
					String msg = data.getString("msg");
					ToastUtil.showToast(activity.context, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after the try as well, so the footer shows finished even for a null response or a
		// parse failure.
		activity.listView.getXListViewFooter().setmHintViewText(
				R.string.loaded_finish);
	}
}
