package app.elvoto.activity;

import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Flips a member's shield flag in allMembers once the server accepts the change.
 */
class ShieldResponseHandler implements ResponseListener {

    final CircleMembersActivity activity;
    private final CircleMemberData member;

    ShieldResponseHandler(CircleMembersActivity circlemembersactivity, CircleMemberData circlememberdata) {
        super();
        activity = circlemembersactivity;
        member = circlememberdata;
    }

    public void onResult(Object obj) {
        String s;
        try {
            if (obj != null) {
                obj = new JSONObject((String) obj);
                s = ((JSONObject) (obj)).getString("code");
                String s1 = ((JSONObject) (obj)).getString("msg");
                if (s != null && s.equals("0")) {
                    // Entries are matched by user_id, not by object, and only the first match is
                    // changed.
                    for (int i = 0; i < activity.allMembers.size(); i++) {
                        CircleMemberData circlememberdata = (CircleMemberData) activity.allMembers.get(i);
                        String s2 = circlememberdata.user_id;
                        String s3 = member.user_id;
                        if (s2.equals(s3)) {
                            byte byte0;
                            // The new value is the flip of the member's current value: 1 becomes
                            // 2, and anything else becomes 1.
                            if (member.is_shield == 1) {
                                byte0 = 2;
                            } else {
                                byte0 = 1;
                            }
                            circlememberdata.is_shield = byte0;
                            break;
                        }
                    }

                    // allMembers is pushed to the adapter whatever tab is current.
                    activity.memberAdapter.setMembers(activity.allMembers);
                } else if (s.equals("2440"))
                    ToastUtil.showToast(activity, s1, 1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
