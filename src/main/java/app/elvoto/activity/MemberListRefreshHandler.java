package app.elvoto.activity;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles a reply whose "data" is the member array itself, with no count fields. It always
 * rebuilds allMembers.
 */
class MemberListRefreshHandler implements ResponseListener {

    final CircleMembersActivity activity;

    MemberListRefreshHandler(CircleMembersActivity circlemembersactivity) {
        super();
        activity = circlemembersactivity;
    }

    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        // This reply replaces the whole list, and load-more is turned off.
        activity.memberList.setPullLoadEnable(false);
        try {
            if (obj != null) {
                JSONObject jsonobject = new JSONObject((String) obj);
                String code = jsonobject.getString("code");
                if (code != null && code.equals("0")) {
                    // The list is cleared only on code "0", so an error reply keeps the rows
                    // already shown.
                    activity.allMembers.clear();
                    String s1 = jsonobject.getString("data");
                    JSONArray jsonarray = new JSONArray(s1);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        CircleMemberData circlememberdata = new CircleMemberData();
                        circlememberdata.user_id = jsonarray.getJSONObject(i).getString("user_id");
                        circlememberdata.name = jsonarray.getJSONObject(i).getString("nick_name");
                        circlememberdata.headimg = jsonarray.getJSONObject(i).getString("avatar");
                        circlememberdata.statu = jsonarray.getJSONObject(i).getInt("level");
                        circlememberdata.pinyin = UiTools.detectCharset(activity, circlememberdata.name);
                        circlememberdata.isFriend = jsonarray.getJSONObject(i).getInt("is_friend");
                        circlememberdata.joinTime = jsonarray.getJSONObject(i).getInt("add_time");
                        circlememberdata.rank = activity.offset == 1 ? jsonarray.getJSONObject(i).getString("rank") : "";
                        String s = TimeFormatter.formatTimestampSeconds(activity, circlememberdata.joinTime);
                        // A formatted time of 6 characters or fewer gets the "today" string
                        // prefixed. Longer ones are kept as they are.
                        if (s.length() <= 6) {
                            s = (new StringBuilder(String.valueOf(activity.getString(R.string.today)))).append(s).toString();
                        }
                        circlememberdata.quanling = s;
                        activity.allMembers.add(circlememberdata);
                    }
                    activity.memberAdapter.setMembers(activity.allMembers);
                } else if (!code.equals("2440")) {
                    ToastUtil.showToast(activity, jsonobject.getString("msg"), 0);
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
