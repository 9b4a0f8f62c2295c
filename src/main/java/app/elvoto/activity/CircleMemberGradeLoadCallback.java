/*
 * Loads a circle's member-grade settings into CircleMemberGradeActivity. It stores the is_show
 * flag and six level names on the activity, then sets the rank switch and the grade-name panel to
 * match. With is_show 1, the names fill the lv1 to lv6 views and the title-editing row becomes
 * clickable; any other value turns the switch off and hides the panel. A non-"0" code toasts the
 * server msg.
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

class CircleMemberGradeLoadCallback implements ResponseListener {

	private final CircleMemberGradeActivity activity;

	CircleMemberGradeLoadCallback(CircleMemberGradeActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");
				if ((code != null) && (code.equals("0"))) {
					// data and levels are both nested JSON text, so each one is parsed again into
					// its own object.
					String data = jsonObject.getString("data");

					JSONObject jsonData = new JSONObject(data);

					activity.showState = jsonData.getInt("is_show");
					String levels = jsonData.getString("levels");
					JSONObject jo = new JSONObject(levels);
					// A level whose value is the text "null" falls back to "v" plus its number, so
					// an lv3 of "null" becomes "v3". A missing key throws and stops the whole
					// load.
					activity.level1Name = jo.getString("lv1") == null || "null".equals(jo.getString("lv1")) ? "v1" : jo
							.getString("lv1");
					activity.level2Name = jo.getString("lv2") == null || "null".equals(jo.getString("lv2")) ? "v2" : jo
							.getString("lv2");
					activity.level3Name = jo.getString("lv3") == null || "null".equals(jo.getString("lv3")) ? "v3" : jo
							.getString("lv3");
					activity.level4Name = jo.getString("lv4") == null || "null".equals(jo.getString("lv4")) ? "v4" : jo
							.getString("lv4");
					activity.level5Name = jo.getString("lv5") == null || "null".equals(jo.getString("lv5")) ? "v5" : jo
							.getString("lv5");
					activity.level6Name = jo.getString("lv6") == null || "null".equals(jo.getString("lv6")) ? "v6" : jo
							.getString("lv6");
					// The names are stored even when the panel is hidden, so
					// CircleMemberGradeSaveCallback can display them later without loading them
					// again.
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
					String msg = jsonObject.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
