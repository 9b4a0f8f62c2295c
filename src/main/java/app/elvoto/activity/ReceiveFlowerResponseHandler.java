/*
 * Finishes a receive request on a notice. On code "0" it sets the tagged AllNewsItem's
 * notice_reply to "1" and turns the clicked TextView into a disabled, grey received button. Other
 * codes show the server's msg as a toast.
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

class ReceiveFlowerResponseHandler implements ResponseListener {
    final CirNoticesActivity activity;
    /**
     * Must be a TextView tagged with its AllNewsItem, because both the cast and getTag below rely
     * on it.
     */
    private final View view;

    ReceiveFlowerResponseHandler(CirNoticesActivity cirNotice, View view) {
        activity = cirNotice;
        this.view = view;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                // msg is read before the code check, so a reply lacking msg jumps to the catch
                // even on success.
                String res = jsonObj.getString("msg");
                if (code != null && code.equals("0")) {
                    AllNewsItem item = (AllNewsItem) view.getTag();
                    item.notice_reply = "1";
                    view.setBackgroundResource(R.drawable.has_receive_bg);
                    ((TextView) view).setText(activity.getString(R.string.has_receive));
                    ((TextView) view).setTextColor(activity.getResources().getColor(R.color.lightgrey));
                    // Disabling the view stops a second receive request from the same button.
                    view.setEnabled(false);
                } else {
                    ToastUtil.showToast(activity, res, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
