/*
 * Parses the circle-detail reply for CircleDataActivity into a new CircleInfo and then hands
 * control back to the activity. On code "0" it enables the ad, QR-code and share-mark click
 * handlers and hides the secret-code row. It then replaces activity.circleInfo with the parsed
 * data, stores the ad fields on the activity and finally calls updateViews with the two share
 * flags. Other codes toast the reply's msg, and a null reply is ignored.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class CircleDataInfoCallback implements ResponseListener {
    final CircleDataActivity activity;

    CircleDataInfoCallback(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object cirinfoobj) {
        // Hiding the loading indicator before the null check closes it on every reply, failures
        // included.
        activity.showLoading(false, R.string.connecting);
        if (cirinfoobj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) cirinfoobj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    ((RelativeLayout) activity.findViewById(R.id.cir_ad)).setOnClickListener(activity);
                    ((RelativeLayout) activity.findViewById(R.id.rq_code_relativeLayout)).setOnClickListener(activity);
                    (activity.findViewById(R.id.secretcode_rl)).setVisibility(View.GONE);
                    activity.shareMarkLayout.setOnClickListener(activity);
                    String data = jsonObject.getString("data");
                    JSONObject json = new JSONObject(data);
                    // A fresh CircleInfo replaces the old one, so any field not set below keeps
                    // CircleInfo's initial value. CircleDataJoinClickListener and the join and
                    // toggle callbacks read this object later.
                    activity.circleInfo = new CircleInfo();
                    activity.circleInfo.member_count = json.getString("member_count");
                    activity.circleInfo.circle_logo = json.getString("circle_pic");
                    activity.circleInfo.circle_id = json.getString("circle_id");
                    activity.circleInfo.circle_name = json.getString("circle_name");
                    activity.circleInfo.circle_description = json.getString("circle_description");
                    activity.circleInfo.circle_permission = json.getString("circle_permission");
                    activity.circleInfo.circle_anhao = json.getString("circle_anhao");
                    activity.circleInfo.my_card_name = json.getString("my_card_name");
                    activity.circleInfo.my_card_avatar = json.getString("my_card_avatar");
                    activity.circleInfo.my_card_user_id = json.getString("my_card_user_id");
                    activity.circleInfo.identity = json.getString("identity");
                    activity.circleInfo.send_news = json.getString("send_news");
                    activity.circleInfo.can_talk = json.getString("can_talk");
                    activity.circleInfo.circle_key = json.getString("circle_key");
                    activity.circleInfo.location = json.getString("location");
                    activity.circleInfo.circle_auth = json.getString("auth");
                    activity.circleInfo.circle_authname = json.getString("authname");
                    activity.circleInfo.cirlce_sharemark = json.getString("water_mark");
                    // tag_business and tag_interest arrive as strings and are parsed to Integer. A
                    // non-numeric value throws and ends the whole parse.
                    activity.circleInfo.tag_business = json.getString("tag_business") == null ? null : Integer.parseInt(json.getString("tag_business"));
                    activity.circleInfo.tag_interest = json.getString("tag_interest") == null ? null : Integer.parseInt(json.getString("tag_interest"));
                    activity.circleInfo.tag_business_name = json.getString("tag_business_name");
                    activity.circleInfo.tag_interest_name = json.getString("tag_interest_name");
                    activity.circleInfo.is_showdynm_index = json.getInt("is_showdynm_index");
                    activity.circleInfo.can_transfer = Integer.parseInt(json.getString("can_transfer"));
                    activity.circleInfo.root_manager = json.getInt("root_manager");
                    activity.circleInfo.can_modify = json.getInt("can_modify");
                    // The two share flags stay local and are used only in the final updateViews
                    // call.
                    int is_show_share_to_wechat = json.getInt("is_show_share_to_wechat");
                    int is_show_share_to_elvoto = json.getInt("is_show_share_to_elvoto");
                    String five_member_info = json.getString("five_member_info");
                    activity.circleInfo.circle_type = Integer.parseInt(json.getString("circle_type"));
                    // An empty circle_level becomes "LV0"; any other value, e.g. "LV3", is kept as
                    // is.
                    activity.circleInfo.circle_level = (json.getString("circle_level")).equals("") ? "LV0" : json.getString("circle_level");
                    activity.circleInfo.can_see = json.getInt("can_see");
                    activity.adFlag = json.getString("ad_flag");
                    activity.adBeginTime = json.getString("begintime");
                    activity.adEndTime = json.getString("endtime");
                    activity.adPic = json.getString("ad_pic");
                    activity.adLink = json.getString("link");
                    // These three keys are read through JsonUtils with 2, "0" and "" passed as
                    // defaults. show_joinroot_tips must equal 1 for CircleDataJoinClickListener to
                    // ask before joining.
                    activity.circleInfo.show_joinroot_tips = JsonUtils.getIntOrDefault(json, "show_joinroot_tips", 2);
                    activity.circleInfo.root_circle_id = JsonUtils.getStringOrDefault(json, "root_circle_id", "0");
                    activity.circleInfo.root_circle_name = JsonUtils.getStringOrDefault(json, "root_circle_name", "");
                    ArrayList<String> headtags = new ArrayList<>();
                    // five_member_info is parsed as an array only when it is not the string "0" or
                    // "null". Each element's avatar value is collected in order.
                    if (five_member_info != null && !five_member_info.equals("0") && !five_member_info.equals("null")) {
                        JSONArray immember = new JSONArray(five_member_info);
                        if (immember != null) {
                            for (int i = 0; i < immember.length(); i++) {
                                headtags.add(immember.getJSONObject(i).getString("avatar"));
                            }
                        }
                    }
                    // updateViews runs last, after circleInfo and the ad fields are all set.
                    activity.updateViews(is_show_share_to_wechat, is_show_share_to_elvoto);
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // A missing key or a bad number ends parsing here. circleInfo is then left partly
                // filled and updateViews is not called.
                e.printStackTrace();
            }
        }
    }
}
