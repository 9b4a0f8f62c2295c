/*
 * Handles the reply to renaming the six member grades. On code "0" it returns the names it was
 * built with as lv1 to lv6 extras, plus is_alter 1, under RESULT_OK and closes
 * CircleMemberGradeUpdateActivity. Otherwise it toasts the server msg and the screen stays open.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleMemberGradeUpdateCallback implements ResponseListener {

	private final CircleMemberGradeUpdateActivity activity;
	/**
	 * These names are captured at construction and returned unchanged on success; the reply's data
	 * is never read.
	 */
	private final String level1;
	private final String level2;
	private final String level3;
	private final String level4;
	private final String level5;
	private final String level6;

	CircleMemberGradeUpdateCallback(CircleMemberGradeUpdateActivity activity, String level1,
			String level2, String level3, String level4, String level5, String level6) {
		this.activity = activity;
		this.level1 = level1;
		this.level2 = level2;
		this.level3 = level3;
		this.level4 = level4;
		this.level5 = level5;
		this.level6 = level6;

	}

	public void onResult(Object result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");
				if ((code != null) && (code.equals("0"))) {
					Intent intent = new Intent();
					// is_alter 1 is always set on this path, so a caller can tell this result
					// apart from one without the extra.
					intent.putExtra("is_alter", 1);
					intent.putExtra("lv1", level1);
					intent.putExtra("lv2", level2);
					intent.putExtra("lv3", level3);
					intent.putExtra("lv4", level4);
					intent.putExtra("lv5", level5);
					intent.putExtra("lv6", level6);
					this.activity.setResult(Activity.RESULT_OK, intent);
					this.activity.finish();
				} else {
					String msg = jsonObject.getString("msg");
					ToastUtil.showToast(this.activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}
}
