/*
 * Handles the circle-list reply for SelSendNewsCirActivity2 and refreshes circleAdapter on
 * success.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces activity.circles with the reply's items, each built through addCircleTree.
 */
class LoadNewsCallback implements ResponseListener {

	final SelSendNewsCirActivity2 activity;

	LoadNewsCallback(final SelSendNewsCirActivity2 selSendNewsCirActivity2) {
		activity = selSendNewsCirActivity2;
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
			// circles is emptied before the code is checked, so a failing reply still clears the
			// list, and the adapter is then not refreshed.
			activity.circles.clear();
			if (code != null && code.equals("0")) {
				final String data = text.getString("data");
				final JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					final JSONObject object = array.getJSONObject(i);
					// Top-level entries are added with "-1" and 0 as the remaining arguments.
					activity.addCircleTree(object, String.valueOf(-1), 0);
				}
				
				activity.circleAdapter.setItems(activity.circles);
			}
			else {
				// A reply code of 2440 fails without any toast, while other failing codes show
				// msg.
				if (!code.equals("2440")) {
					final String msg = text.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
