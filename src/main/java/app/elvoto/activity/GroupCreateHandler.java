/*
 * Handles the server reply to creating a circle group. On success it inserts the new group into
 * the activity's group list, redraws the list and closes the name dialog along with its keyboard.
 * Otherwise it shows the server's message.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class GroupCreateHandler implements ResponseListener {
    final GroupEditActivity activity;
    private final String groupName;

    GroupCreateHandler(GroupEditActivity activity,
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
                    // The "data" string is used as the new group's id.
                    String data = json.getString("data");
                    // Inserting at size() - 1 puts the new group just before the last entry. This
                    // keeps the ungrouped entry last, which the adapter and the delete handler
                    // rely on. For example, with three groups the new one lands at index 2.
                    activity.groupList.add(activity.groupList.size() - 1,
                                   new GroupItem(activity, data,
                                                 groupName));
                    activity.groupAdapter.notifyDataSetChanged();
                    // The keyboard is hidden using the dialog's edit text token before the dialog
                    // is dismissed.
                    activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.updateGroupEditText.getWindowToken(), 0);
                    if ((activity.updateGroupDialog != null)
                        && (activity.updateGroupDialog.isShowing())) {
                        activity.updateGroupDialog.dismiss();
                    }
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
