/*
 * Handles the server's reply to a member-permission load for DefinedChildCirPermissionActivity. On
 * code "0", each element of the "data" array is parsed by the activity and stored in its
 * permissions map, and the whole map is then bound to the view. Any other code shows the server's
 * "msg" as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.PermissonModel;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载成员权限设置的回调类
 */
class ChildPermissionLoadCallback implements ResponseListener {

	private final DefinedChildCirPermissionActivity activity;
	
	ChildPermissionLoadCallback(DefinedChildCirPermissionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object body) {
		// This runs before the null check, so the progress indicator goes away even when the body
		// is null or cannot be parsed.
		activity.showLoading(false, R.string.connecting);// 隐藏进度框
		if (body != null) {
			try {
				JSONObject jsonObject = new JSONObject((String) body);
				String code = jsonObject.getString("code");

				if (code != null && code.equals("0")) {
					String responseData = jsonObject.getString("data");
					JSONArray ja = new JSONArray(responseData);
					for (int i = 0; i < ja.length(); i++) {
						PermissonModel permission = activity.parsePermission(ja.getJSONObject(i));
						// Entries are keyed by id, so a repeated id overwrites the earlier entry.
						// The map is not cleared first, so older entries stay unless they are
						// replaced.
						activity.permissions.put(permission.id, permission);
					}
					activity.bindPermissions(activity.permissions);
				} else {
					String responseMsg = jsonObject.getString("msg");
					ToastUtil.showToast(activity, responseMsg, Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				// A body that is not a String, is invalid JSON or lacks "code", "data" or "msg"
				// ends here with only a stack trace, and bindPermissions is not reached.
				e.printStackTrace();
			}
		}
	}
}
