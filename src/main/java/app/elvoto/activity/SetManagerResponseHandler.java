/*
 * Applies the server's answer to promoting a member to manager. On code "0" the set-manager button
 * switches to cancel text, the member gets status 2 and the list redraws; on any other code the
 * reply's msg is toasted.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class SetManagerResponseHandler implements ResponseListener {

    final CircleMembersActivity activity;
    private final CircleMemberData member;

    SetManagerResponseHandler(CircleMembersActivity activity, CircleMemberData member) {
        super();
        this.activity = activity;
        this.member = member;
    }

    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (result == null)
            return;
        try {
            JSONObject json = new JSONObject((String) result);
            String code = json.getString("code");
            if (code != null && code.equals("0")) {
                activity.setManagerButton.setText(R.string.cancelcirclemanager);
                // Status 2 is the value the item click listener checks before offering cancel. The
                // member is changed in place, so notifyDataSetChanged is enough to redraw it.
                member.statu = 2;
                activity.memberAdapter.notifyDataSetChanged();
                ToastUtil.showToastRes(activity, R.string.setcirclemanagersuss, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
