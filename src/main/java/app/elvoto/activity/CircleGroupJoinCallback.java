/*
 * Handles the reply to a join request on the circle group screen. The request for the stored
 * circleId is removed first; then a "0" code reloads the group data and any other code shows msg
 * as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

// ==================== 加入请求回调类 ====================
class CircleGroupJoinCallback implements ResponseListener {
    final CircleGroupActivity activity;
    private final String circleId;

    CircleGroupJoinCallback(CircleGroupActivity activity, String circleId) {
        this.activity = activity;
        this.circleId = circleId;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);

        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");

                // Removal sits before the code check, so it runs for any reply that parses and has
                // a code; a reply without a code throws first and leaves the request in place.
                activity.removeReceiveRequest(circleId); // 不管成功与否都在队列里删除该请求

                if (str != null && str.equals("0")) {
                    // Reloads using the activity's own circleId, not the id of the request.
                    activity.loadUpCircles(activity.circleId);
                } else {
                    String text = joo.getString("msg");
                    ToastUtil
                            .showToast(activity, text, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
