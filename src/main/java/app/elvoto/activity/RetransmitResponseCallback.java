/*
 * Handles the forward reply for SelSendNewsCirActivity. On code "0" it shows a long success toast,
 * returns the target circle with tag 1 and an empty name, and closes the activity. Other codes
 * show msg, and a parse error shows a generic request-error toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class RetransmitResponseCallback implements ResponseListener {

	final SelSendNewsCirActivity activity;

	/**
	 * Target circle id, which is returned to the caller on success.
	 */
	private final String circleId;

	RetransmitResponseCallback(final SelSendNewsCirActivity selSendNewsCirActivity, final String c) {
		activity = selSendNewsCirActivity;
		circleId = c;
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
				ToastUtil.showToast(activity, activity.getString(R.string.retransmission_success), Toast.LENGTH_LONG);

				activity.returnSelection(1, circleId, "", -1);
				activity.finish();
			} else {
				final String msg = text.getString("msg");
				ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ToastUtil.showToastRes(activity, R.string.requrlexception, Toast.LENGTH_SHORT);
		}
	}

}
