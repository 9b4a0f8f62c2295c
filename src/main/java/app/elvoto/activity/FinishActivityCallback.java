/*
 * Handles a SelUpCirActivity request reply by hiding the loading indicator, then closing the
 * activity when code is "0" and otherwise showing the server's msg. A null reply only hides the
 * indicator, and parse errors are printed without a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class FinishActivityCallback implements ResponseListener {

	final SelUpCirActivity activity;

	FinishActivityCallback(final SelUpCirActivity selUpCirActivity) {
		activity = selUpCirActivity;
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
				activity.finish();
			} else {
				final String msg = text.getString("msg");
				ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

}
