/*
 * Rebuilds the activity's group list and circle map from the server's group list reply, then sorts
 * and redraws them. On a code other than "0" it shows the server's message instead. Each group
 * yields one GroupItem, and its circles become circledataItem children keyed by the group id. Any
 * parse failure is printed and stops the rebuild partway.
 */
package app.elvoto.activity;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group list response handler
 */
class GroupListResponseHandler implements ResponseListener {
    final GroupEditActivity activity;

    GroupListResponseHandler(GroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response) {
        try {
            if (response != null) {
                JSONObject json = new JSONObject((String) response);
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    JSONArray array = null;
                    String data = json.getString("data");
                    // An unparsable "data" string throws here, before the clears below, so the old
                    // lists stay as they were.
                    array = new JSONArray(data);

                    // Both collections are cleared before parsing. If a later entry fails, the
                    // lists keep only the groups parsed up to that point.
                    activity.groupList.clear();
                    activity.groupMap.clear();

                    for (int i = 0; i < array.length(); i++) {
                        String groupId = array.getJSONObject(i).getString("group_id");
                        String groupName = array.getJSONObject(i).getString("group_name");
                        // Unnamed groups, and the group whose name equals activity.myFriendsName,
                        // are dropped and never appear in the list.
                        if (TextUtils.isEmpty(groupName) ||
                            TextUtils.equals(activity.myFriendsName, groupName)) {
                            continue;
                        }
                        GroupItem group = new GroupItem(activity, groupId, groupName);
                        List<circledataItem> children = new ArrayList<circledataItem>();
                        JSONArray childarray = new JSONArray(
                            array.getJSONObject(i).getString("circle_list"));
                        // A group with an empty circle_list gets no groupMap entry but is still
                        // added to groupList below.
                        if (childarray != null && childarray.length() > 0) {
                            for (int j = 0; j < childarray.length(); j++) {
                                // Several numeric fields arrive as strings and go through
                                // Integer.parseInt. A non-numeric value throws and ends the whole
                                // rebuild. The is_circleincircle and is_in_circle fields default
                                // to 2 when missing.
                                circledataItem item = new circledataItem(
                                    childarray.getJSONObject(j).getString("circle_id"),
                                    childarray.getJSONObject(j).getString("circle_key"),
                                    childarray.getJSONObject(j).getString("circle_name"),
                                    childarray.getJSONObject(j).getString("circle_description"),
                                    Integer.parseInt(childarray.getJSONObject(j).getString(
                                                         "circle_permission")),
                                    childarray.getJSONObject(j).getString("pic"),
                                    Integer.parseInt(childarray.getJSONObject(j).getString("auth")),
                                    Integer.parseInt(childarray.getJSONObject(j).getString(
                                                         "circle_type")),
                                    childarray.getJSONObject(j).getInt("member_count"),
                                    Integer.parseInt(childarray.getJSONObject(j).getString(
                                                         "unread_new_count")),
                                    childarray.getJSONObject(j).getInt("property"),
                                    childarray.getJSONObject(j).getInt("is_show_index"),
                                    childarray.getJSONObject(j).getInt("is_showdynm_index"),
                                    childarray.getJSONObject(j).getInt("is_show_intro"),
                                    childarray.getJSONObject(j).has("is_circleincircle") ? childarray
                                    .getJSONObject(j).getInt("is_circleincircle") : 2,
                                    childarray.getJSONObject(j).has("is_in_circle") ? childarray
                                    .getJSONObject(j).getInt("is_in_circle") : 2,
                                    group.groupId,
                                    childarray.getJSONObject(j).getString("circle_level"),
                                    "");
                                children.add(item);
                            }
                            activity.groupMap.put(group.groupId, children);
                        }
                        // Adding the group after its children were stored keeps groupList and
                        // groupMap in step for this group id.
                        activity.groupList.add(group);
                    }

                    // sort group according as name
                    Collections.sort(activity.groupList, activity.groupComparator);

                    activity.groupAdapter.notifyDataSetChanged();
                    // Returning here skips the error toast, which is reached only for codes other
                    // than "0".
                    return;
                }

                String msg = json.getString("msg");
                ToastUtil.showToast(activity, msg,
                                    Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
