/*
 * Handles the server reply to accepting a circle invitation for one system message. It hides the
 * loading indicator, parses the JSON reply, records the outcome in the local circle store and
 * redraws the message list.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AcceptCircleInviteCallback implements ResponseListener {
    final PMessageCenterActivity activity;
    private final SysMsgData message;

    AcceptCircleInviteCallback(PMessageCenterActivity activity, SysMsgData message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResult(Object result) {
        // Runs before the try block, so the loading indicator clears even when the reply is null
        // or fails to parse.
        activity.showLoading(false, R.string.connecting);
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject((String) result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Code "0" marks the message agreed and saves it. Code "2480" deletes the stored
                // invite for this user and circle and toasts the server's msg. Any other code only
                // toasts msg.
                if (code != null && code.equals("0")) {
                    message.isAgreed = 1;
                    CircleDao.getInstance().saveCircleInvite(message);
                } else if ("2480".equals(code)) {
                    CircleDao.getInstance().deleteCircleInvite(message.user_id, message.circle_id);
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
                activity.sysMsgAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
