/*
 * Handles the server reply that carries industry data for AddBigCirActivity. A "0" code with
 * non-empty data both caches that data to disk and loads it into IndustryCirDataTools_N. Any other
 * code shows the server's msg as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.IndustryCirDataTools_N;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AddBigCirCallback3 implements ResponseListener {

	private final AddBigCirActivity activity;

	AddBigCirCallback3(AddBigCirActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object result) {

		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");
				if ((code != null) && (code.equals("0"))) {
					String data = jsonObject.getString("data");
					if ((data != null) && (data.length() > 0)) {
						// The raw JSON text is written as UTF-8 bytes to industrys.txt under
						// PhotoUtils.appDir before it is parsed, so the file already holds it if
						// parse then throws.
						FileUtils.writeFile(PhotoUtils.appDir, "industrys.txt", data.getBytes("utf-8"));
						IndustryCirDataTools_N.INSTANCE.parse(data);
					}
				} else {
					String msg = jsonObject.getString("msg");
					ToastUtil.showToast(this.activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// A malformed reply, a missing key or a failed write ends up here and is only
				// printed; no toast is shown.
				e.printStackTrace();
			}
		}
		return;
	}
}
