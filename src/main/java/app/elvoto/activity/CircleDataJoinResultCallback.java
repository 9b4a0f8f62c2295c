/*
 * Handles the reply to a join request from CircleDataActivity. Codes "0" and "2427" both count as
 * joined. For a circle_permission of "1" the circle news opens at once, the title gains a more
 * button and the dissolve button is hidden. Otherwise the activity shows its join-result dialog
 * for the type. Other codes toast the reply's msg.
 */
package app.elvoto.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleDataJoinResultCallback implements ResponseListener {
    final CircleDataActivity activity;
    private final int type;

    CircleDataJoinResultCallback(CircleDataActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResult(Object cirinfoobj) {
        String errormsg = "";
        // Any exception is logged. A failure reply without a msg shows its code instead.
        try {
            if (cirinfoobj != null) {
                JSONObject jsonObject = new JSONObject((String) cirinfoobj);
                String code = jsonObject.getString("code");
                if (code != null && (code.equals("0") || code.equals("2427"))) {
                    if ("1".equals(activity.circleInfo.circle_permission)) {
                        activity.openCircleNews();
                        activity.setTitleRight(0, R.string.title_more, true, activity);
                        activity.dissolveButton.setVisibility(View.GONE);
                        // Mark the item that opened this screen as joined
                        if (App.instance.extra != null) {
                            // Each model type keeps its joined flag in its own field, so the
                            // instanceof chain picks which one to set. Extras of any other type
                            // are left unchanged.
                            if (App.instance.extra instanceof FindCircleData) {
                                ((FindCircleData) App.instance.extra).isJoin = 1;
                            } else if (App.instance.extra instanceof circledataItem) {
                                ((circledataItem) App.instance.extra).is_in_circle = 1;
                            } else if (App.instance.extra instanceof Circle) {
                                ((Circle) App.instance.extra).setIs_in_circle(1);
                            }
                        }
                    } else {
                        activity.showJoinResultDialog(type);
                    }
                } else {
                    // Example: a reply {"code":"5"} with no msg shows "5".
                    errormsg = jsonObject.optString("msg", code);
                    ToastUtil.showToast(activity, errormsg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            Log.e("CircleDataJoinResult", "Failed to handle join reply", e);
        }
    }
}
