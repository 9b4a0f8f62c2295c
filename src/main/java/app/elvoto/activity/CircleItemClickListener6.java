/*
 * Handles a tap on a circle entry in the my-circles list, reading the circledataItem tagged on the
 * sibling ll_action view. For circles the user belongs to, an open CircleNewsActivity gets a
 * broadcast, or else a new one is started, and the unread badge is cleared. Other circles open
 * CirGroupManagerActivity.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class CircleItemClickListener6 implements View.OnClickListener {
    final MyCirclesListActivity activity;

    CircleItemClickListener6(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View ll_action = ((View)v.getParent()).findViewById(R.id.ll_action); // 取圈子拦圈子数据
        final circledataItem item = (circledataItem) ll_action.getTag();
        // 进行跳转并更新读取列表
        if (item.is_in_circle == 1) {
            // If CircleNewsActivity is already open, the circle is sent by broadcast with circleId
            // and circlename rather than starting another copy. Result code 110 is set with the
            // same intent.
            if (activity.isActivityOpen(CircleNewsActivity.class)) // 打开了圈子列表，更新就行了
            {
                Intent intent = new Intent("cn.wec.create.circle.update");
                intent.putExtra("circleId", item.circle_id); //圈子id
                intent.putExtra("circlename", item.circle_name); // 圈子名称
                activity.setResult(110, intent);
                activity.sendBroadcast(intent);
            } else // 没有打开
            {
                Intent intent = new Intent(activity, CircleNewsActivity.class);
                intent.putExtra("circle_id", item.circle_id); //圈子id
                intent.putExtra("titlename", item.circle_name); // 圈子名称
                // Circle id "1" gets model 1; every other circle gets model 2.
                if (item.circle_id.equals("1")) {
                    intent.putExtra("model", 1); // 圈子标识
                } else {
                    intent.putExtra("model", 2); // 圈子标识
                }
                activity.setResult(110, intent);
                activity.startActivity(intent);
            }
            // The item's unread count is zeroed and the row's badge hidden, so the row shows no
            // unread posts on return.
            item.unread_num = 0;
            ((View)v.getParent()).findViewById(R.id.unread_num).setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(activity, CirGroupManagerActivity.class);
            intent.putExtra("circleid", item.circle_id);
            intent.putExtra("model", 1);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        }

    }
}
