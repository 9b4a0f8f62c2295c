/*
 * Handles the rename and delete buttons on a swiped group row. Both buttons carry their GroupItem
 * in the view tag. Rename records the group as activity.currentGroup and opens the name dialog.
 * Delete posts the group id to the server, and GroupDeleteHandler applies the reply.
 */
package app.elvoto.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.view.DelScrollView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class GroupRowClickListener implements View.OnClickListener {
    private DelScrollView scrollView;
    final GroupEditActivity activity;

    public GroupRowClickListener(GroupEditActivity activity, DelScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        // Scrolling back to 0,0 closes the swiped row before either action runs.
        scrollView.scrollTo(0, 0);
        switch (v.getId()) {
        case R.id.item_group_btn_rename:
            // 重命名
            activity.currentGroup = (GroupItem) v.getTag();
            activity.showUpdateGroupDialog(activity.renameTitle)
            .show();
            break;
        case R.id.item_group_btn_del:
            // 删除分组
            GroupItem group = (GroupItem) v.getTag();
            String requestUrl = new StringBuilder(App.baseUrl)
            .append("/Api/CircleGroup/DeleteCircleDefineGroup")
            .toString();
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("group_id", group.groupId));
            HttpRequester requester = new HttpRequester(activity,
                                                        valuePairs, true, true, new GroupDeleteHandler(this, group),
                                                        null);
            requester.send(requestUrl);
            break;
        default:
            break;
        }
    }
}
