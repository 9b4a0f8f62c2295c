/*
 * Opens a news or circle-info screen for the member whose row holds the clicked view. Both the
 * viewer's own row and other members' rows branch on the circle id: no id, or id "1", opens the
 * news list, and any other id opens a per-circle info screen.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.DebugLog;

class MemberInfoClickListener implements View.OnClickListener {

    final CircleMembersActivity activity;

    MemberInfoClickListener(CircleMembersActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent;
        // The clicked view must sit two levels below the row view that holds the tagged R.id.name
        // view.
        CircleMemberData member = (CircleMemberData) ((View) view.getParent().getParent()).findViewById(R.id.name).getTag();
        DebugLog.logDebug("CircleMembersActivity", new StringBuilder("cmd.user_id")
                .append(member.user_id).toString());
        DebugLog.logDebug("CircleMembersActivity", new StringBuilder("UserInfo.getInstance().user_id")
                .append(UserInfo.getInstance().user_id).toString());
        // Own row: opens the news list in model 1 titled with the "my news" string, or the
        // viewer's own circle info screen.
        if (member.user_id.equals(UserInfo.getInstance().user_id)) {
            if (activity.circleId == null || activity.circleId.equals("1")) {
                intent = new Intent(activity, NewsListActivity.class);
                intent.putExtra("name", activity.getString(R.string.mynews));
                intent.putExtra("model", 1);
                activity.startActivity(intent);
            } else {
                intent = new Intent(activity, Mine_Cir_InfoActivity.class);
                intent.putExtra("circle_id", activity.circleId);
                intent.putExtra("circle_name", activity.circleName);
                intent.putExtra("user_id", member.user_id);
                activity.startActivity(intent);
            }
            return;
        }
        // Another member's row: opens the news list in model 2 with that member's name and id, or
        // the friend circle info screen for that member.
        if (activity.circleId == null || activity.circleId.equals("1")) {
            intent = new Intent(activity, NewsListActivity.class);
            intent.putExtra("name", member.name);
            intent.putExtra("user_id", member.user_id);
            intent.putExtra("model", 2);
            activity.startActivity(intent);
        } else {
            intent = new Intent(activity, Friend_Cir_InfoActivity.class);
            intent.putExtra("circle_id", activity.circleId);
            intent.putExtra("circle_name", activity.circleName);
            intent.putExtra("user_id", member.user_id);
            activity.startActivity(intent);
        }
    }
}
