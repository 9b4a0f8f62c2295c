/*
 * Applies the server's answer to revoking a member's manager role. On code "0" it relabels the
 * set-manager button, puts the member back to status 3 and redraws the list; on any other code it
 * toasts the server's message.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CancelManagerResponseHandler implements ResponseListener {

    final CircleMembersActivity activity;
    private final CircleMemberData member;

    CancelManagerResponseHandler(CircleMembersActivity activity, CircleMemberData member) {
        super();
        this.activity = activity;
        this.member = member;
    }

    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        // Loading is hidden before this check, so a null reply still clears the indicator but
        // changes nothing else.
        if (result == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject((String) result);
            String code = jsonObject.getString("code");
            if (code != null && code.equals("0")) {
                activity.setManagerButton.setText(R.string.setascirclemanager);
                // Only status 2 gets the cancel-manager text in the item click listener, so status
                // 3 makes the next tap on this row offer "set as manager" again. The object is
                // changed in place, so notifyDataSetChanged is enough to redraw it.
                member.statu = 3;
                activity.memberAdapter.notifyDataSetChanged();
                ToastUtil.showToastRes(activity, R.string.cancelcirclemanagersuss, Toast.LENGTH_SHORT);
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
