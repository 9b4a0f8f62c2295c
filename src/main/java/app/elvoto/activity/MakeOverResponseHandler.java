package app.elvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

/**
 * Reply to the ownership transfer: on code "0" the screen closes with moble "1", which tells
 * MakeOverCircleActivity to close too; otherwise the server's msg is shown.
 */
class MakeOverResponseHandler implements ResponseListener {
	final MakeOverCircleSafeValidateActivity activity;

	MakeOverResponseHandler(MakeOverCircleSafeValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.showLoading(false, R.string.connecting);
		if (result == null)
			return;
		try {
			JSONObject json = new JSONObject((String) result);
			ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
			if ("0".equals(json.getString("code"))) {
				Intent intent = new Intent();
				intent.putExtra("moble", "1");
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
