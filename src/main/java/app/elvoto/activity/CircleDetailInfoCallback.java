/*
 * Turns the circle detail reply into screen state for the circle detail activity. On code "0" it
 * first wires the activity as click listener on the card, ad and QR-code layouts, the share mark
 * and the two action buttons, and hides the secretcode row. It then replaces activity.circleInfo
 * with a new CircleInfo filled from the "data" object, copies the ad fields onto the activity and
 * calls bindData with the two share flags. Any other code shows the server's msg as a toast. A
 * parse error at any step jumps to the catch, which only prints the stack trace.
 */
package app.elvoto.activity;

import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

// ==================== 加载圈子详情回调 ====================
class CircleDetailInfoCallback implements ResponseListener {
    final CircleDetailActivity activity;

    CircleDetailInfoCallback(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // Hides loading before parsing, so a null reply or an exception still clears it.
        activity.showLoading(false, R.string.connecting);
        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");
                if (str != null && str.equals("0")) {

                    // Listeners are attached before the data is parsed, so they stay set even if a
                    // later field is missing and parsing stops.
                    RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.ccard_rl);
                    rl.setOnClickListener(activity);

                    RelativeLayout rl2 = (RelativeLayout) activity.findViewById(R.id.cir_ad);
                    rl2.setOnClickListener(activity);

                    RelativeLayout rl3 = (RelativeLayout) activity.findViewById(R.id.rq_code_relativeLayout);
                    rl3.setOnClickListener(activity);

                    RelativeLayout rl4 = (RelativeLayout) activity.findViewById(R.id.secretcode_rl);
                    rl4.setVisibility(RelativeLayout.GONE);
                    activity.shareMarkLayout.setOnClickListener(activity);

                    activity.makeOverButton.setOnClickListener(activity);
                    activity.dissolveButton.setOnClickListener(activity);

                    // "data" arrives as a string and is parsed again as its own JSONObject.
                    String data = joo.getString("data");

                    JSONObject dataJoo = new JSONObject(data);
                    // The old circleInfo is replaced before any field is read; if a getString
                    // below throws, the activity is left with this new, partly filled object and
                    // bindData is not called.
                    activity.circleInfo = new CircleInfo();
                    activity.circleInfo.member_count = dataJoo.getString("member_count");
                    activity.circleInfo.circle_id = dataJoo.getString("circle_id");
                    activity.circleInfo.circle_name = dataJoo.getString("circle_name");
                    activity.circleInfo.circle_description = dataJoo.getString("circle_description");
                    activity.circleInfo.circle_permission = dataJoo.getString("circle_permission");
                    activity.circleInfo.circle_anhao = dataJoo.getString("circle_anhao");
                    activity.circleInfo.my_card_name = dataJoo.getString("my_card_name");
                    activity.circleInfo.my_card_avatar = dataJoo.getString("my_card_avatar");
                    activity.circleInfo.my_card_user_id = dataJoo.getString("my_card_user_id");
                    activity.circleInfo.identity = dataJoo.getString("identity");
                    activity.circleInfo.send_news = dataJoo.getString("send_news");
                    activity.circleInfo.can_talk = dataJoo.getString("can_talk");
                    activity.circleInfo.circle_key = dataJoo.getString("circle_key");
                    activity.circleInfo.circle_auth = dataJoo.getString("auth");
                    activity.circleInfo.circle_authname = dataJoo.getString("authname");
                    activity.circleInfo.cirlce_sharemark = dataJoo.getString("water_mark");
                    // A JSON null gives a null tag; otherwise the string is parsed, e.g. "12"
                    // becomes 12, and a non-numeric string throws NumberFormatException into the
                    // catch.
                    activity.circleInfo.tag_business = dataJoo.isNull("tag_business") ? null : Integer
                            .parseInt(dataJoo.getString("tag_business"));
                    activity.circleInfo.tag_interest = dataJoo.isNull("tag_interest") ? null : Integer
                            .parseInt(dataJoo.getString("tag_interest"));
                    activity.circleInfo.tag_business_name = dataJoo.getString("tag_business_name");
                    activity.circleInfo.tag_interest_name = dataJoo.getString("tag_interest_name");
                    activity.circleInfo.is_showdynm_index = dataJoo.getInt("is_showdynm_index");
                    // These two flags are not stored on circleInfo; they reach the screen only
                    // through the bindData call at the end.
                    int is_show_share_to_wechat = dataJoo.getInt("is_show_share_to_wechat");
                    int is_show_share_to_elvoto = dataJoo.getInt("is_show_share_to_elvoto");

                    String five_member_info = dataJoo.getString("five_member_info");

                    activity.circleInfo.circle_type = Integer.parseInt(dataJoo.getString("circle_type"));
                    // An empty level becomes "LV0"; any other value, e.g. "LV3", is kept as is.
                    activity.circleInfo.circle_level = dataJoo.getString("circle_level").equals("")? "LV0" : dataJoo.getString("circle_level");
                    activity.circleInfo.can_see = dataJoo.getInt("can_see");

                    // The ad fields go on the activity itself rather than on circleInfo.
                    activity.adFlag = dataJoo.getString("ad_flag");
                    activity.adBeginTime = dataJoo.getString("begintime");
                    activity.adEndTime = dataJoo.getString("endtime");
                    activity.adPic = dataJoo.getString("ad_pic");
                    activity.adLink = dataJoo.getString("link");

                    List<String> lst = new ArrayList<String>(); // 存储圈子里五个成员头像信息
                    if (five_member_info != null && !five_member_info.equals("0")) {
                        JSONArray array = new JSONArray(five_member_info);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                lst.add(array.getJSONObject(i).getString("avatar"));
                            }
                        }
                    }

                    // Called last, after circleInfo and the ad fields are all set.
                    activity.bindData(is_show_share_to_wechat, is_show_share_to_elvoto);
                } else {
                    String text = joo.getString("msg");
                    ToastUtil.showToast(activity, text, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
