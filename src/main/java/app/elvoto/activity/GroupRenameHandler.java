/*
 * Applies a successful rename reply: it closes the name dialog and its keyboard, writes the new
 * name into activity.currentGroup and redraws the list. Otherwise it shows the server's message.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class GroupRenameHandler implements ResponseListener {
    final GroupEditActivity activity;
    private final String groupName;

    GroupRenameHandler(GroupEditActivity activity,
                       String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onResult(Object response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(
                    (String) response);
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.updateGroupEditText.getWindowToken(), 0);
                    if ((activity.updateGroupDialog != null)
                        && (activity.updateGroupDialog.isShowing())) {
                        activity.updateGroupDialog.dismiss();
                    }
                    // activity.currentGroup is the group whose rename button was tapped, as set in
                    // GroupRowClickListener before the dialog opened.
                    activity.currentGroup.groupName = groupName;
                    activity.groupAdapter.notifyDataSetChanged();
                } else {
                    String msg = json.getString("msg");
                    ToastUtil.showToast(activity, msg,
                                        Toast.LENGTH_SHORT);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
