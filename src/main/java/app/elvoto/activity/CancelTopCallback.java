/*
 * Handles the server reply to a cancel-top request for a news item. On code 0 it points the
 * activity at the item's circle with model 2, reloads the list and dismisses the menu popup. Any
 * other code toasts the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CancelTopCallback implements ResponseListener {
	final CircleNewsActivity activity;

	private final AllNewsItem item;

	CancelTopCallback(CircleNewsActivity activity, AllNewsItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onResult(Object object) {
		// Hidden before any parsing, so the loading indicator clears even on a null or unparsable
		// reply.
		activity.showLoading(false, R.string.connecting);
		if (object != null) {
			try {
				JSONObject json = new JSONObject((String) object);
				String code = json.getString("code");
				if (code != null && code.equals("0")) {
					activity.circleId = item.circle_id;
					activity.circleTitle = item.circle_name;
					activity.model = 2;
					activity.refreshList();
					activity.dismissPopup(activity.menuPopup);
					ToastUtil.showToast(activity, activity.getString(R.string.cancel_top_success), Toast.LENGTH_SHORT);
				} else {
					String msg = json.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
