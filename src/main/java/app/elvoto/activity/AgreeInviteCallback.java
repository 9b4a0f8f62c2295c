/*
 * Handles the server reply to agreeing to a circle notice for one system message. Codes "0",
 * "2425" and "2421" each mark the notice agreed, both in CircleDao by user and circle id and on
 * the in-memory message. Any other code toasts the server's msg. The list is redrawn after any
 * reply that parses.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AgreeInviteCallback implements ResponseListener {
    final PMessageCenterActivity activity;
    private final SysMsgData message;

    AgreeInviteCallback(PMessageCenterActivity activity, SysMsgData message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResult(Object result) {
        // Runs before parsing, so the loading indicator clears even when result is null or the
        // JSON is malformed.
        activity.showLoading(false, R.string.connecting);
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject((String) result);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    CircleDao.getInstance().markNoticeAgreed(message.user_id, message.circle_id);
                    message.isAgreed = 1;
                } else if (code.equals("2425")) {
                    CircleDao.getInstance().markNoticeAgreed(message.user_id, message.circle_id);
                    message.isAgreed = 1;
                } else if (code.equals("2421")) {
                    CircleDao.getInstance().markNoticeAgreed(message.user_id, message.circle_id);
                    message.isAgreed = 1;
                } else {
                    // msg is read only on this path, so a success reply without a msg field still
                    // parses.
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
                activity.sysMsgAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
