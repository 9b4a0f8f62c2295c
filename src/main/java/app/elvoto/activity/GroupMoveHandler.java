/*
 * Applies a successful "move circle to group" reply to the activity's local state. The circle
 * picked earlier, activity.selectedItem, leaves its old group's list and joins the target group's
 * list. Its group id is updated in between, then the list is redrawn. On failure the server's
 * message is shown.
 */
package app.elvoto.activity;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class GroupMoveHandler implements ResponseListener {
    final GroupEditActivity activity;
    private final GroupItem group;

    GroupMoveHandler(GroupEditActivity activity,
                     GroupItem group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onResult(Object response) {
        // The loading dialog is dismissed before anything else, so it closes even on a null reply
        // or a parse error.
        activity.loadingHelper.dismiss();
        try {
            if (response != null) {
                JSONObject json = new JSONObject(
                    (String) response);
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    // The circle must be removed using its old circollection_id, before that id is
                    // overwritten on the next line. Otherwise it would stay in its previous
                    // group's list.
                    activity.groupMap.get(activity.selectedItem.circollection_id)
                    .remove(activity.selectedItem);
                    activity.selectedItem.circollection_id = group.groupId;
                    List<circledataItem> children = activity.groupMap
                                                    .get(activity.selectedItem.circollection_id);
                    // A target group that had no circles has no map entry yet, so a new list is
                    // created for it.
                    if (children != null) {
                        children.add(activity.selectedItem);
                    } else {
                        List<circledataItem> childNew = new ArrayList<circledataItem>();
                        childNew.add(activity.selectedItem);
                        activity.groupMap.put(activity.selectedItem.circollection_id, childNew);
                    }
                    activity.groupAdapter.notifyDataSetChanged();
                    ToastUtil
                    .showToast(
                        activity.getApplicationContext(),
                        activity.getString(R.string.move_group_success),
                        Toast.LENGTH_SHORT);
                } else {
                    String msg = json.getString("msg");
                    ToastUtil.showToast(activity, msg,
                                        Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
