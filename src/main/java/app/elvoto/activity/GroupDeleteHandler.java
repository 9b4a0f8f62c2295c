/*
 * Handles the server reply to deleting a circle group. On success it removes the group and moves
 * the group's circles into the last group in the list, which is the ungrouped one. It then redraws
 * the expandable list. Otherwise it shows the server's message.
 */
package app.elvoto.activity;

import android.widget.Toast;

import java.util.List;

import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class GroupDeleteHandler implements ResponseListener {
    private final GroupItem group;
    final GroupRowClickListener parent;

    GroupDeleteHandler(GroupRowClickListener parent, GroupItem group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public void onResult(Object response) {
        try {
            if (response != null) {
                JSONObject json = new JSONObject(
                    (String) response);
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    // The removal uses object identity, because GroupItem does not override
                    // equals.
                    parent.activity.groupList.remove(group);
                    List<circledataItem> children = parent.activity.groupMap
                                                    .get(group.groupId);
                    // Only a group that still holds circles needs to hand them over. An empty
                    // group's map entry is left as it is.
                    if (children != null && children.size() > 0) {
                        parent.activity.groupMap.remove(group.groupId);
                        // The last list entry is read after the deleted group has been removed, so
                        // it is still the ungrouped entry.
                        String nogroup = parent.activity.groupList.get(
                                             parent.activity.groupList.size() - 1).groupId;
                        List<circledataItem> childAll = parent.activity.groupMap
                                                        .get(nogroup);
                        if (childAll == null) {
                            parent.activity.groupMap.put(nogroup, children);
                        } else {
                            // The moved circles go in before the ungrouped group's last existing
                            // child. For example, with four existing children they are inserted at
                            // index 3.
                            childAll.addAll(childAll.size() - 1, children);
                        }
                    }
                    parent.activity.groupAdapter.notifyDataSetChanged();
                } else {
                    String msg = json.getString("msg");
                    ToastUtil.showToast(parent.activity, msg,
                                        Toast.LENGTH_SHORT);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
