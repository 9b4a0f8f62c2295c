/*
 * Handles the reply to a join-circle request from AllNewsActivity. It hides the connecting
 * indicator, then either reports the join through showJoinResult for the circle given at
 * construction or toasts the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleJoinCallback2 implements ResponseListener {
    final AllNewsActivity activity;
    /**
     * The circle being joined, passed back to showJoinResult on success.
     */
    private final FindCircleData circle;

    CircleJoinCallback2(AllNewsActivity allNewsActivity, FindCircleData findCircleData) {
        this.activity = allNewsActivity;
        this.circle = findCircleData;
    }

    @Override
    public void onResult(Object result) {
        // Hidden before the null check, so the indicator closes even when no reply arrives.
        this.activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                String message;
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                // Both "0" and "2427" count as joined and go to showJoinResult; any other code shows
                // the server's msg.
                if (code == null || !(code.equals("0") || code.equals("2427"))) {
                    message = jsonObj.getString("msg");
                    ToastUtil.showToast(this.activity, message, Toast.LENGTH_SHORT);
                } else {
                    this.activity.showJoinResult(this.circle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
