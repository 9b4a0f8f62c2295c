/*
 * Handles the server reply to a delete or quit request from the circle detail screen. On code "0"
 * it broadcasts the removed circle's id, closes the screen and shows a toast. Any other code shows
 * the server's msg text instead.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

// ==================== 删除圈子回调 ====================
class CircleDeleteCallback3 implements ResponseListener {
    final CircleDetailActivity activity;

    CircleDeleteCallback3(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // Hides the progress indicator first, so it goes away even when the reply is null or fails
        // to parse.
        activity.showLoading(false, R.string.connecting);
        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");
                if (str != null && str.equals("0")) {
                    // Receivers of "delete_circle_call_back" get the removed circle's id in the
                    // "circle_id" extra.
                    Intent bc = new Intent("delete_circle_call_back");
                    bc.putExtra("circle_id", activity.circleId);
                    activity.sendBroadcast(bc);
                    activity.finish();

                    // identity comes from circleInfo as filled by the detail-info callback; "1"
                    // picks the break message, and any other value picks the quit message.
                    if (activity.circleInfo.identity.equals("1")) {
                        ToastUtil.showToastRes(
                                activity,
                                R.string.break_circle_suss,
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToastRes(
                                activity,
                                R.string.quit_circle_suss,
                                Toast.LENGTH_SHORT);
                    }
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
