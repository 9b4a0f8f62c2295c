/*
 * Handles the server reply to a FindCircle2Activity join request for the FindCircleData given at
 * construction. Success codes hand that same object to showJoinResult, and any other code toasts
 * the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class FindCircle2JoinCallback implements ResponseListener {
    final FindCircle2Activity activity;
    private final FindCircleData data;

    FindCircle2JoinCallback(FindCircle2Activity activity, FindCircleData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onResult(Object o) {
        // The loading indicator is hidden first, so it clears even when the reply is null or
        // parsing fails.
        activity.showLoading(false, R.string.connecting);

        if (o == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject((String) o);
            String code = jsonObject.getString("code");
            // Codes "0" and "2427" both show the join result. Any other code toasts the server's msg.
            if (null != code && (code.equals("0") || code.equals("2427"))) {
                int circle_permission = data.circle_permission;
                // The result shown comes from the stored request data, not from fields in the
                // reply.
                activity.showJoinResult(data);
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            // Parse failures are only logged, and the user sees no message.
            ex.printStackTrace();
        }
    }
}
