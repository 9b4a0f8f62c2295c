/*
 * Completes a receive-flower request for the button view it was built with. On code 0 it sets
 * notice_reply to "1" on the view's AllNewsItem tag and turns the button into a disabled, grey
 * has_receive label; otherwise it toasts the server's msg.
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

class ReceiveFlowerCallback implements ResponseListener {
    final CircleNewsActivity activity;
    /**
     * Must be a TextView tagged with an AllNewsItem, because other types fail the casts, which the
     * catch only logs.
     */
    private final View view;

    ReceiveFlowerCallback(CircleNewsActivity circleNewsActivity, View view) {
        this.activity = circleNewsActivity;
        this.view = view;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false, R.string.connecting);
        if(response != null){
            try {
                JSONObject jObject = new JSONObject((String) response);
                String code = jObject.getString("code");
                String msg = jObject.getString("msg");
                if(code != null &&  code.equals("0")){

                    ((AllNewsItem)view.getTag()).notice_reply = "1";
                    view.setBackgroundResource(R.drawable.has_receive_bg);
                    ((TextView)view).setText(activity.getString(R.string.has_receive));
                    ((TextView)view).setTextColor(activity.getResources().getColor(R.color.lightgrey));
                    // Disabling the button stops it from sending the request a second time.
                    view.setEnabled(false);

                }else{
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
