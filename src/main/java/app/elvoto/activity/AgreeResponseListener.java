/*
 * Handles the server reply to accepting a circle invite from a NewCircleActivity row. The loading
 * indicator is hidden first in every case, and the code in the JSON reply then picks the outcome.
 * Code "0" turns the row's button into a disabled "agreed" label, marks the message model as
 * agreed, removes the stored invite and refreshes the list. Code "2480" removes the stored invite
 * and shows the server message. Any other code only shows the message.
 */
package app.elvoto.activity;

import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AgreeResponseListener implements ResponseListener {
    private final SysMsgData data;
    private final TextView view;

    final NewCircleActivity activity;

    AgreeResponseListener(NewCircleActivity activity,
                          TextView view, SysMsgData data) {
        this.activity = activity;
        this.view = view;
        this.data = data;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false, R.string.connecting);
        if (response != null) {
            try {
                JSONObject json = new JSONObject((String) response);
                String code = json.getString("code");
                String msg = json.getString("msg");
                if ((code != null) && (code.equals("0"))) {
                    this.view.setText(activity
                            .getString(R.string.hasagree));
                    this.view.setEnabled(false);
                    // Keeps the model in step with the button, so a redrawn row also shows the
                    // agreed state.
                    this.data.isAgreed = 1;
                    this.view.setBackgroundColor(activity.getResources()
                            .getColor(R.color.transparent));
                    this.view.setTextColor(activity.getResources().getColor(
                            R.color.main_bar_text));
                    CircleDao.getInstance().deleteCircleInvite(
                            this.data.user_id, this.data.circle_id);
                    activity.refreshList();
                } else if (code.equals("2480")) {
                    CircleDao.getInstance().deleteCircleInvite(
                            this.data.user_id, this.data.circle_id);
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // Parse failures and missing keys are only logged, and the user sees no message.
                e.printStackTrace();
            }

        }


    }
}
