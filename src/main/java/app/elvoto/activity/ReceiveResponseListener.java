/*
 * Handles the reply to confirming receipt of a notice in the news detail screen. On code "0" the
 * tapped button turns into a disabled, greyed "received" label, and an update_notice_state
 * broadcast carrying the news id tells receivers that the notice changed. Any other code shows the
 * server's message.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ReceiveResponseListener implements ResponseListener {
    private final String newsId;
    private final View view;

    final NewsDetailActivity activity;

    ReceiveResponseListener(NewsDetailActivity activity,
                            View view, String newsId) {
        this.activity = activity;
        this.view = view;
        this.newsId = newsId;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false, R.string.connecting);
        if (response != null) {
            try {
                JSONObject json = new JSONObject((String) response);
                String code = json.getString("code");
                // msg is read before the code is checked, so a reply without msg fails to parse
                // even on success and is only logged.
                String msg = json.getString("msg");
                if ((code != null) && (code.equals("0"))) {
                    // The view must be a TextView, because the next lines cast it.
                    this.view
                            .setBackgroundResource(R.drawable.has_receive_bg);
                    ((TextView) this.view).setText(R.string.has_receive);
                    ((TextView) this.view).setTextColor(activity
                            .getResources().getColor(
                                    R.color.tag_textcolor_gray_light));
                    this.view.setEnabled(false);
                    Intent intent = new Intent("update_notice_state");
                    intent.putExtra("news_id", this.newsId);
                    activity.sendBroadcast(intent);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
