/*
 * Handles a reply whose only success effect is to reload the group screen. Code "0" calls
 * loadUpCircles with the activity's circleId, any other code shows msg as a toast, and the loading
 * indicator is hidden first in every case.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

// ==================== 重新加载回调类 ====================
class CircleGroupReloadCallback implements ResponseListener {
    final CircleGroupActivity activity;

    CircleGroupReloadCallback(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);

        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");

                if (str != null && str.equals("0")) {
                    activity.loadUpCircles(activity.circleId);
                } else {
                    String text = joo.getString("msg");
                    ToastUtil
                            .showToast(activity, text, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            // Parse errors, including a missing code or msg, are only logged and leave the screen
            // as it was.
            e.printStackTrace();
        }
    }
}
