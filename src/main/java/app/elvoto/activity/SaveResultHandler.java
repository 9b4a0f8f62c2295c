/*
 * Toasts whether the circle privacy change was saved, judged only by code "0". A null result shows
 * nothing, and an unparsable one is only logged.
 */
package app.elvoto.activity;

import android.widget.Toast;

import org.json.JSONObject;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

/** Shows whether the circle privacy change was saved. */
class SaveResultHandler implements ResponseListener {
	final Mine_Cir_InfoActivity activity;

	SaveResultHandler(Mine_Cir_InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		if (result == null)
			return;
		try {
			// Any code other than "0" counts as a failed save.
			boolean ok = "0".equals(new JSONObject((String) result).getString("code"));
			ToastUtil.showToastRes(activity, ok ? R.string.hassave : R.string.savefaile, Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
