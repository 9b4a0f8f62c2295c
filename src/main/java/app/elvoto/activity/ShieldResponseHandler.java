/*
 * Flips the news-shield flag for a member after the server confirms a shield change, then redraws
 * the all-members list. Unlike the other handlers here, it never hides the loading indicator.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ShieldResponseHandler implements ResponseListener {

    final CircleMembersActivity activity;
    private final CircleMemberData member;

    ShieldResponseHandler(CircleMembersActivity activity, CircleMemberData member) {
        super();
        this.activity = activity;
        this.member = member;
    }

    public void onResult(Object result) {
        String code;
        try {
            if (result != null) {
                JSONObject json = new JSONObject((String) result);
                code = json.getString("code");
                // msg is read before the code check, so a reply without msg goes to the catch even
                // when its code is "0".
                String msg = json.getString("msg");
                if (code != null && code.equals("0")) {
                    // Matching is by user_id in allMembers only. The new value is the opposite of
                    // the passed member's is_shield: 1 becomes 2, and any other value becomes 1.
                    for (int i = 0; i < activity.allMembers.size(); i++) {
                        CircleMemberData entry = activity.allMembers.get(i);
                        if (entry.user_id.equals(member.user_id)) {
                            byte newShield;
                            if (member.is_shield == 1) {
                                newShield = 2;
                            } else {
                                newShield = 1;
                            }
                            entry.is_shield = newShield;
                            break;
                        }
                    }

                    activity.memberAdapter.setMembers(activity.allMembers);
                } else if (code.equals("2440"))
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_LONG);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
