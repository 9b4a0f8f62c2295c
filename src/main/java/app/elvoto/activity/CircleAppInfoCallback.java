/*
 * Applies the server's circle-info reply to CircleAppActivity. On code "0" it copies the circle
 * key, identity, ad fields and member count into the activity and wires the QR-code and ad-link
 * views to the activity's click handler. It then decides whether the ad link and notice views
 * show, based on the mode passed in, the identity and the circle type. Other codes toast the
 * reply's msg.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleAppInfoCallback implements ResponseListener {
    final CircleAppActivity activity;
    /**
     * With mode "1" the ad link is always hidden; other modes decide by identity.
     */
    private final String mode;

    CircleAppInfoCallback(CircleAppActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResult(Object cirinfoobj) {
        // The loading indicator is hidden first, so it also goes away when parsing fails.
        activity.showLoading(false, R.string.connecting);
        String errormsg = "";
        String circle_type = "1";
        try {
            JSONObject jsonObject = new JSONObject((String) cirinfoobj);
            if (jsonObject.getString("code").equals("0")) {
                ((TextView) activity.findViewById(R.id.circle_rq_code)).setOnClickListener(activity);
                ((TextView) activity.findViewById(R.id.open_advertising_link)).setOnClickListener(activity);
                String data = jsonObject.getString("data");
                JSONObject json = new JSONObject(data);
                circle_type = json.getString("circle_type");
                activity.circleKey = json.getString("circle_key");
                activity.spareText = json.getString("identity");
                activity.adFlag = json.getString("ad_flag");
                activity.adLink = json.getString("link");
                activity.adPicUrl = json.getString("ad_pic");
                activity.adBeginTime = json.getString("begintime");
                activity.adEndTime = json.getString("endtime");
                activity.memberCount = json.getString("member_count");
                // Hiding the ad link also clears the click listener set above, so the invisible
                // view takes no taps.
                if (mode.equals("1")) {
                    ((TextView) activity.findViewById(R.id.open_advertising_link)).setVisibility(View.INVISIBLE);
                    ((TextView) activity.findViewById(R.id.open_advertising_link)).setOnClickListener(null);
                    ((TextView) activity.findViewById(R.id.circle_notice)).setVisibility(View.VISIBLE);
                } else {
                    // Identity "3" is treated like mode "1": the ad link is hidden and
                    // unclickable. Any other identity shows both views, e.g. mode "2" with
                    // identity "1" shows the ad link.
                    if (!activity.spareText.equals("3")) {
                        ((TextView) activity.findViewById(R.id.open_advertising_link)).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.circle_notice)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) activity.findViewById(R.id.open_advertising_link)).setVisibility(View.INVISIBLE);
                        ((TextView) activity.findViewById(R.id.open_advertising_link)).setOnClickListener(null);
                        ((TextView) activity.findViewById(R.id.circle_notice)).setVisibility(View.VISIBLE);
                    }
                }
                // A circle_type of "2" hides the notice after both branches, overriding the
                // VISIBLE set above.
                if (circle_type.equals("2")) {
                    ((TextView) activity.findViewById(R.id.circle_notice)).setVisibility(View.GONE);
                }
            } else {
                errormsg = jsonObject.getString("msg");
                ToastUtil.showToast(activity, errormsg, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            // A missing key or a non-string reply ends here, and views changed before the failure
            // keep their changes.
            e.printStackTrace();
        }
    }
}
