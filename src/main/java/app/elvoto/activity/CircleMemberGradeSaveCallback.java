/*
 * Handles the reply after the grade display switch is saved. On code "0" it redraws the switch and
 * the panel from the activity's current showState and stored level names. On failure it flips
 * showState back and toasts the server msg.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleMemberGradeSaveCallback implements ResponseListener {

	private final CircleMemberGradeActivity activity;

	CircleMemberGradeSaveCallback(CircleMemberGradeActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object result) {

		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");
				if ((code != null) && (code.equals("0"))) {

					// Success shows showState as it stands: 1 shows the six stored names and makes
					// the title row clickable, and any other value hides the panel.
					if (activity.showState == 1) {
						activity.rankSwitch.setToggleState(true);
						((LinearLayout) activity.findViewById(R.id.is_edit_grade_name)).setVisibility(View.VISIBLE);
						((TextView) activity.findViewById(R.id.lv1)).setText(activity.level1Name);
						((TextView) activity.findViewById(R.id.lv2)).setText(activity.level2Name);
						((TextView) activity.findViewById(R.id.lv3)).setText(activity.level3Name);
						((TextView) activity.findViewById(R.id.lv4)).setText(activity.level4Name);
						((TextView) activity.findViewById(R.id.lv5)).setText(activity.level5Name);
						((TextView) activity.findViewById(R.id.lv6)).setText(activity.level6Name);
						((RelativeLayout) activity.findViewById(R.id.edit_circle_touxian)).setOnClickListener(activity);
					} else {
						activity.rankSwitch.setToggleState(false);
						((LinearLayout) activity.findViewById(R.id.is_edit_grade_name)).setVisibility(View.GONE);
					}

				} else {
					// revert the toggled state on failure
					if (activity.showState == 1) {
						activity.showState = 2;
					} else if (activity.showState == 2) {
						activity.showState = 1;
					}
					String msg = jsonObject.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
