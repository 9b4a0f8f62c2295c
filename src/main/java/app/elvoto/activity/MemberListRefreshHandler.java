/*
 * Rebuilds the all-members list from a refresh reply. On code "0" it clears allMembers, parses
 * each entry of the "data" array into a CircleMemberData and hands the list to the adapter. Codes
 * other than "2440" toast the reply's message. Pull-to-load is switched off first.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberListRefreshHandler implements ResponseListener {

    final CircleMembersActivity activity;

    MemberListRefreshHandler(CircleMembersActivity activity) {
        super();
        this.activity = activity;
    }

    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        activity.memberList.setPullLoadEnable(false);
        try {
            if (result != null) {
                JSONObject json = new JSONObject((String) result);
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    activity.allMembers.clear();
                    JSONArray memberArray = new JSONArray(json.getString("data"));
                    for (int i = 0; i < memberArray.length(); i++) {
                        CircleMemberData member = new CircleMemberData();
                        member.user_id = memberArray.getJSONObject(i).getString("user_id");
                        member.name = memberArray.getJSONObject(i).getString("nick_name");
                        member.headimg = memberArray.getJSONObject(i).getString("avatar");
                        member.statu = memberArray.getJSONObject(i).getInt("level");
                        member.pinyin = UiTools.detectCharset(activity, member.name);
                        member.isFriend = memberArray.getJSONObject(i).getInt("is_friend");
                        member.joinTime = memberArray.getJSONObject(i).getInt("add_time");
                        // Rank is read only while showRank is 1; MemberListResponseHandler sets
                        // that value from "is_show_rank".
                        member.rank = activity.showRank == 1 ? memberArray.getJSONObject(i).getString("rank") : "";
                        String joinTimeText = TimeFormatter.formatTimestampSeconds(activity, member.joinTime);
                        // A formatted join time of 6 characters or fewer, such as a 5-character
                        // "09:30", gets the "today" string in front of it; longer results are
                        // stored as they are.
                        if (joinTimeText.length() <= 6) {
                            joinTimeText = activity.getString(R.string.today) + joinTimeText;
                        }
                        member.quanling = joinTimeText;
                        activity.allMembers.add(member);
                    }
                    activity.memberAdapter.setMembers(activity.allMembers);
                } else if (!code.equals("2440")) {
                    ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
                }
            }
            // When parsing throws, the catch calls onLoadFinished instead.
            activity.onLoadFinished();
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.onLoadFinished();
        }
    }
}
