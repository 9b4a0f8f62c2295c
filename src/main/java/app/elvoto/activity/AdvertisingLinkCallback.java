/*
 * Handles the server reply to a request made from AdvertisingLinkActivity: it parses the reply as
 * JSON and shows a short toast, the modifysuss string when "code" is "0" and otherwise the reply's
 * own "msg" text.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.R;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AdvertisingLinkCallback implements ResponseListener {

	final AdvertisingLinkActivity activity;

	AdvertisingLinkCallback(AdvertisingLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// A null result shows nothing at all.
		if (result != null) {
			try {

				JSONObject rs = new JSONObject((String) result);
				String code = rs.getString("code");
				if (code != null && code.equals("0")) {
					ToastUtil.showToast((Context) activity, activity.getString(R.string.modifysuss), Toast.LENGTH_SHORT);
				} else {
					String msg = rs.getString("msg");
					ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Malformed JSON, a non-String result or a missing "code" or "msg" key ends here,
				// and no toast is shown.
				e.printStackTrace();
			}
		}
	}

}
