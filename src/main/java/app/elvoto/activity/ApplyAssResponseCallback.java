/*
 * Handles the server reply to a request made from SelAssMycirActivity by parsing it as JSON and
 * showing a toast. When code is "0" it shows a success or failure message, and otherwise it shows
 * the server's own msg text. A null reply is ignored, and parse errors are only printed.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ApplyAssResponseCallback implements ResponseListener {

	final SelAssMycirActivity activity;

	ApplyAssResponseCallback(final SelAssMycirActivity selAssMycirActivity) {
		activity = selAssMycirActivity;
	}

	@Override
	public void onResult(final Object result) {
		if (result == null) {
			return;
		}

		try {
			final JSONObject text = new JSONObject((String) result);
			final String code = text.getString("code");
			// getBoolean throws when "result" is missing or not a boolean, so such a reply goes to
			// the catch and shows no toast.
			final Boolean success = text.getBoolean("result");
			if (code != null && code.equals("0")) {
				if (success != null && success) {

					ToastUtil.showToastRes(activity.context, R.string.apply_relative_sucess,
							Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToastRes(activity.context, R.string.failed_ass,
							Toast.LENGTH_SHORT);
				}
			} else {
				final String msg = text.getString("msg");
				ToastUtil.showToast(activity.context, msg, Toast.LENGTH_SHORT);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
