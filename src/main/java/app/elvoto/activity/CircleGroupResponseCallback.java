/*
 * Handles replies that need no follow-up on the group screen. It hides the loading indicator and
 * shows the server's msg as a toast only for a code other than "0"; a success reply changes
 * nothing on the activity.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

// ==================== 响应回调类 ====================
class CircleGroupResponseCallback implements ResponseListener {
    final CircleGroupActivity activity;

    CircleGroupResponseCallback(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);

        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");

                // A success code leaves msg unread, so a success reply without msg is still
                // accepted.
                if (str == null || !str.equals("0")) {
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
