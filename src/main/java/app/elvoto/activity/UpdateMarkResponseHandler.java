/*
 * Ends CirGroupUpdateMarkActivity after the server accepts an updated mark. On code "0" it returns
 * the submitted content and circle id to the caller with result code 220 and finishes. Otherwise
 * it shows the server's msg as a toast and keeps the screen open.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class UpdateMarkResponseHandler implements ResponseListener {
    final CirGroupUpdateMarkActivity activity;
    /**
     * content and circleId are the values sent with the request, echoed back to the caller rather
     * than taken from the reply.
     */
    private final String content;
    private final String circleId;

    UpdateMarkResponseHandler(CirGroupUpdateMarkActivity cirGroupUpdateMarkActivity, String content, String circleId) {
        activity = cirGroupUpdateMarkActivity;
        this.content = content;
        this.circleId = circleId;
    }

    @Override
    public void onResult(Object result) {
        // Hidden before parsing, so the indicator clears on a null or malformed reply too.
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                if (code != null && code.equals("0")) {
                    final Intent data = new Intent();
                    data.putExtra("content", content);
                    data.putExtra("circle_id", circleId);
                    activity.setResult(220, data);
                    activity.finish();
                } else {
                    String res = jsonObj.getString("msg");
                    ToastUtil.showToast(activity, res, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
