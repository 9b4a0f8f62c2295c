/*
 * Routes a tap on a system message's action button by the type of the message held in the view's
 * tag. Types 2, 5 and 1 call back into PMessageCenterActivity with the tapped TextView. Types 23,
 * 24–25 and 27–28 open other screens, with extras taken from the message. Other types and an
 * untagged view do nothing.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.datamodel.SysMsgData;

class ActionClickListener implements View.OnClickListener {
    final PMessageCenterActivity activity;

    ActionClickListener(PMessageCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold a SysMsgData, and v must be a TextView for the casts in the
        // first three branches.
        SysMsgData msg = (SysMsgData) v.getTag();
        if (msg != null) {
            if (msg.type == 2) {
                activity.acceptCircleInvite((TextView) v);
            } else if (msg.type == 5) {
                activity.agreeCircleInvite((TextView) v);
            } else if (msg.type == 1) {
                activity.confirmAddFriend((TextView) v);
            } else if (msg.type == 23) {
                Intent intent = new Intent(activity, mWebview.class);
                // msg.message is passed as the page URL to load.
                intent.putExtra("url", msg.message);
                intent.putExtra("model", 1);
                activity.startActivity(intent);
            } else if (msg.type == 24 || msg.type == 25) {
                Intent intent = new Intent(activity, CirGroupManagerActivity.class);
                intent.putExtra("circleid", msg.import_circle_id);
                intent.putExtra("model", 1);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
            } else if (msg.type == 27 || msg.type == 28) {
                Intent intent = new Intent(activity, RelativeCircleActivity.class);
                intent.putExtra("circleid", msg.import_circle_id);
                intent.putExtra("circle_permission", 1);
                intent.putExtra("circle_name", msg.import_circle_name);
                activity.startActivity(intent);
            }
        }
    }
}
