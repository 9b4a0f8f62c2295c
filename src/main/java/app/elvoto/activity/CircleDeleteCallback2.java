/*
 * Handles the reply to dissolving or quitting a circle from CircleDataActivity. On code "0" it
 * broadcasts "delete_circle_call_back" with the circle id and finishes the activity. It then
 * toasts a dissolve or quit message, chosen by the user's identity. Other codes toast the reply's
 * msg.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleDeleteCallback2 implements ResponseListener {
    final CircleDataActivity activity;

    CircleDeleteCallback2(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    // Any receiver registered for this action gets the circle_id extra.
                    Intent intent = new Intent("delete_circle_call_back");
                    intent.putExtra("circle_id", activity.circleId);
                    activity.sendBroadcast(intent);
                    // finish only schedules the close, so the lines after it still run and read
                    // circleInfo.
                    activity.finish();
                    // Identity "1" is the circle owner, who dissolves rather than quits
                    if (activity.circleInfo.identity.equals("1")) {
                        ToastUtil.showToastRes(activity, R.string.break_circle_suss, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToastRes(activity, R.string.quit_circle_suss, Toast.LENGTH_SHORT);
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
