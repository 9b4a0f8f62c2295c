/*
 * Handles the reply to an exit request on the circle group screen. A non-"0" code shows msg as a
 * toast, and the request for the stored circleId is then removed from the activity's receive list
 * whatever the code.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

// ==================== 退出请求回调类 ====================
class CircleGroupExitCallback implements ResponseListener {
    final CircleGroupActivity activity;
    /**
     * Id of the circle whose request this reply answers; it is passed to removeReceiveRequest in
     * place of activity.circleId.
     */
    private final String circleId;

    CircleGroupExitCallback(CircleGroupActivity activity, String circleId) {
        this.activity = activity;
        this.circleId = circleId;
    }

    @Override
    public void onResult(Object obj) {
        // Loading is hidden before parsing, so it clears even on a null reply.
        activity.showLoading(false, R.string.connecting);

        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");

                if (str == null || !str.equals("0")) {
                    String text = joo.optString("msg");
                    ToastUtil
                            .showToast(activity, text, Toast.LENGTH_SHORT);
                }

                // This runs after the toast. A failure reply lacking msg still reaches it and
                // removes the request.
                activity.removeReceiveRequest(circleId); // 不管成功与否都在队列里删除该请求
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
