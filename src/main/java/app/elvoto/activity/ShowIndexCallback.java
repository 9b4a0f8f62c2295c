/*
 * Applies the server's answer to a change of the is_showdynm_index setting. On code "0" it stores
 * showIndex on circleInfo, sets the rank switch to match and shows a success toast; otherwise it
 * shows msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

// ==================== 设置显示开关回调 ====================
class ShowIndexCallback implements ResponseListener {
    final CircleDetailActivity activity;
    /**
     * The requested value, kept here because the reply is not read for it.
     */
    private final int showIndex;

    ShowIndexCallback(CircleDetailActivity activity, int showIndex) {
        this.activity = activity;
        this.showIndex = showIndex;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");
                if (str != null && str.equals("0")) {
                    // State changes only after the server confirms, so a failed call leaves both
                    // the field and the switch as they were.
                    activity.circleInfo.is_showdynm_index = showIndex;
                    // The switch is on only for 1; e.g. showIndex 0 turns it off.
                    activity.showRankSwitch.setToggleState(showIndex == 1);
                    ToastUtil.showToastRes(
                            activity,
                            R.string.setsuccess,
                            Toast.LENGTH_SHORT);
                } else {
                    String text = joo.getString("msg");
                    ToastUtil.showToast(activity, text, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
