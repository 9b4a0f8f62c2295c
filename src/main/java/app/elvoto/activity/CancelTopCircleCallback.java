/*
 * Handles the server reply to a request that removes a circle's pinned status on the news detail
 * screen. On success it broadcasts an update so circle lists can refresh, records the unpinned
 * state and closes the more-operations popup. On failure it shows the server's message.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CancelTopCircleCallback implements ResponseListener {
    final NewsDetailActivity activity;
    private final String circleId;

    CancelTopCircleCallback(NewsDetailActivity activity,String str) {
        this.activity = activity;
        this.circleId = str;
    }

    @Override
    public void onResult(Object result) {
        // The loading indicator is hidden before the null check, so it also clears when no reply
        // arrives.
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject json = new JSONObject((String) result);
                String code = json.getString("code");
                if (code != null && code.equals("0"))// 取消置顶成功
                {
                    //刷新圈子列表
                    Intent intent = new Intent("cn.wec.create.circle.update");
                    // Receivers of this broadcast get the circle id and name to find the entry
                    // they should refresh.
                    intent.putExtra("circleId",circleId);
                    intent.putExtra("circlename",activity.circleName);
                    activity.sendBroadcast(intent);

                    // "2" marks the circle as unpinned; the pin callback writes "1" to the same
                    // field.
                    activity.topFlag="2";
                    if(activity.moreOperatePopup.isShowing())
                        activity.moreOperatePopup.dismiss();
                    ToastUtil.showToast(activity, activity
                            .getString(R.string.cancel_top_success),
                            Toast.LENGTH_SHORT);
                } else {
                    String tips = json.getString("msg");
                    ToastUtil.showToast(activity, tips, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                // Parse errors or a missing "code" or "msg" key are only logged, so the user sees
                // no toast.
                e.printStackTrace();
            }

        }
    }
}
