/*
 * Applies the reply to a show-on-index change. showDynamicIndex holds the value that was sent,
 * with 1 meaning on for the switch below. On code "0" it is stored in circleInfo and the switch is
 * set to match; otherwise the msg is toasted.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleDataToggleCallback implements ResponseListener {
    final CircleDataActivity activity;
    private final int showDynamicIndex;

    CircleDataToggleCallback(CircleDataActivity activity, int showDynamicIndex) {
        this.activity = activity;
        this.showDynamicIndex = showDynamicIndex;
    }

    @Override
    public void onResult(Object cirinfoobj) {
        activity.showLoading(false, R.string.connecting);
        if (cirinfoobj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) cirinfoobj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    // Local state changes only after the server accepts, so a failed request
                    // leaves the stored flag as it was. Example: an accepted value of 2 turns the
                    // switch off.
                    activity.circleInfo.is_showdynm_index = showDynamicIndex;
                    activity.rankSwitch.setToggleState(showDynamicIndex == 1);
                    ToastUtil.showToastRes(activity, R.string.setsuccess, Toast.LENGTH_SHORT);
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
