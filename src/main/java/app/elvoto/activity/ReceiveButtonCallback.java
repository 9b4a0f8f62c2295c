/*
 * Marks a notice as received after the server confirms. On code "0" it sets notice_reply to "1" on
 * the AllNewsItem tagged on the button and restyles the button as received. Any other code toasts
 * msg.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ReceiveButtonCallback implements ResponseListener {
    final AllNewsActivity activity;
    /**
     * The pressed button. It must be a TextView tagged with its AllNewsItem; otherwise the casts
     * throw and the error is only logged.
     */
    private final View view;

    ReceiveButtonCallback(AllNewsActivity allNewsActivity, View view) {
        this.activity = allNewsActivity;
        this.view = view;
    }

    @Override
    public void onResult(Object result) {
        this.activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                // msg is required even on success. A reply without it throws before the code is
                // checked.
                String msg = jsonObj.getString("msg");
                if (code == null || !code.equals("0")) {
                    ToastUtil.showToast(this.activity, msg, Toast.LENGTH_SHORT);
                    return;
                }
                ((AllNewsItem) this.view.getTag()).notice_reply = "1";
                this.view.setBackgroundResource(R.drawable.has_receive_bg);
                ((TextView) this.view).setText(this.activity.getString(R.string.has_receive));
                ((TextView) this.view).setTextColor(this.activity.getResources().getColor(R.color.lightgrey));
                this.view.setOnClickListener(this.activity.addClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
