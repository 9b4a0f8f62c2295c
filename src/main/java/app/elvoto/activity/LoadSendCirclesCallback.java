/*
 * Parses the circle-list reply for SelSendNewsCirActivity. On code "0" it builds a circledataItem
 * for each entry in data, appends it to circles and refreshes circleAdapter; otherwise it shows
 * the server's msg. The loading indicator is hidden first, and a null reply is ignored.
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

class LoadSendCirclesCallback implements ResponseListener {

	final SelSendNewsCirActivity activity;

	LoadSendCirclesCallback(final SelSendNewsCirActivity selSendNewsCirActivity) {
		activity = selSendNewsCirActivity;
	}

	@Override
	public void onResult(final Object result) {
		activity.showLoading(false, R.string.connecting);
		if (result == null) {
			return;
		}

		try {
			final JSONObject text = new JSONObject((String) result);
			final String code = text.getString("code");

			if (code != null && code.equals("0")) {
				final String data = text.getString("data");
				// data is a string field that is parsed again as a JSON array.
				final JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					// circle_permission arrives as a string and is parsed to int, and a missing
					// is_in_circle defaults to "2" through mObject. A missing required field or a
					// non-numeric string throws, which stops the loop and skips the adapter
					// refresh, but items added so far stay in circles.
					final circledataItem item = new circledataItem(array.getJSONObject(i).getString("circle_id"),
							array.getJSONObject(i).getString("circle_key"), array.getJSONObject(i)
									.getString("circle_name"), Integer.parseInt(array.getJSONObject(i).getString(
									"circle_permission")), array.getJSONObject(i).getString("pic"), array
									.getJSONObject(i).getInt("member_count"), Integer.parseInt((String) JsonUtils
									.getValueOrDefault(array.getJSONObject(i), "is_in_circle", new mObject("2"))
									.getValue()));
					activity.circles.add(item);
				}

				activity.circleAdapter.setItems(activity.circles);
			} else {
				final String msg = text.getString("msg");
				ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
