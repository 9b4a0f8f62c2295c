/*
 * Handles the friendship check for the chat. It hides the connecting indicator, then shows the
 * input bar when the JSON reply's result is true. Otherwise it hides the bar and toasts the
 * not_friend text formatted with the friend's nickname.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class FriendCheckCallback implements ResponseListener {

    final ChatActivity activity;

    FriendCheckCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onResult(Object state) {
        // Runs before the null check, so the indicator goes away even when no reply arrived.
        this.activity.showLoading(false, R.string.connecting);
        if (state != null) {
            try {
                // A missing or non-boolean result throws and is printed, leaving the bar as it
                // was.
                if (new JSONObject((String) state).getBoolean("result")) {
                    ((RelativeLayout) this.activity.findViewById(R.id.im_buttom_bar_ll)).setVisibility(View.VISIBLE);
                } else {
                    ((RelativeLayout) this.activity.findViewById(R.id.im_buttom_bar_ll)).setVisibility(View.GONE);
                    ToastUtil.showToast(this.activity, String.format(this.activity.getResources().getString(R.string.not_friend), new Object[]{this.activity.friendNickname}), Toast.LENGTH_LONG);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
