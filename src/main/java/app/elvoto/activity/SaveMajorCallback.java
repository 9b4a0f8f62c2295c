/*
 * Caches the major list from the server. On code "0" it writes the data string as UTF-8 bytes to
 * major.txt in PhotoUtils.appDir; otherwise it shows the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class SaveMajorCallback implements ResponseListener {

	final SelMajorActivity activity;

	SaveMajorCallback(final SelMajorActivity selMajorActivity) {
		activity = selMajorActivity;
	}

	@Override
	public void onResult(final Object result) {
		if (result == null) {
			return;
		}

		try {
			final JSONObject text = new JSONObject((String) result);
			final String code = text.getString("code");
			if (code != null && code.equals("0")) {
				final String data = text.getString("data");
				// An empty or null data string leaves any existing file untouched.
				if (data != null && data.length() > 0) {
					// Write errors go to the catch and are only printed.
					FileUtils.writeFile(PhotoUtils.appDir, "major.txt", data.getBytes("utf-8"));
				}
			} else {
				final String msg = text.getString("msg");
				ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
