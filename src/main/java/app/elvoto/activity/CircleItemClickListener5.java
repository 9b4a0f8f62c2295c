/*
 * Handles a click on a circle row of the job circle list. The row's CirGroupDataItem is read from
 * the tag of the ll_action view under the clicked view's parent. For a circle the user is in
 * (is_in_circle 1), an already open CircleNewsActivity is told through a broadcast, or else a new
 * one is started, and the row's unread count is hidden. For any other circle,
 * CirGroupManagerActivity opens with model 1 and type 1.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class CircleItemClickListener5 implements View.OnClickListener {
    final JobCirGroupActivity activity;

    CircleItemClickListener5(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        View parent = (View)view.getParent();
        // ll_action must carry a CirGroupDataItem tag before clicks arrive; the casts below throw
        // on any other tag.
        Object tag = parent.findViewById(R.id.ll_action).getTag();
        if(((CirGroupDataItem)tag).getIs_in_circle() == 1) {
            if(this.activity.isActivityOpen(CircleNewsActivity.class)) {
                // The broadcast path uses the extra keys circleId and circlename, while the start
                // path below uses circle_id and titlename.
                Intent intent = new Intent("cn.wec.create.circle.update");
                intent.putExtra("circleId", ((CirGroupDataItem)tag).getCircle_id());
                intent.putExtra("circlename", ((CirGroupDataItem)tag).getCircle_name());
                this.activity.setResult(110, intent);
                this.activity.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(this.activity, CircleNewsActivity.class);
                intent.putExtra("circle_id", ((CirGroupDataItem)tag).getCircle_id());
                intent.putExtra("titlename", ((CirGroupDataItem)tag).getCircle_name());
                // Circle id "1" opens with model 1, and any other id with model 2.
                if(((CirGroupDataItem)tag).getCircle_id().equals("1")) {
                    intent.putExtra("model", 1);
                } else {
                    intent.putExtra("model", 2);
                }

                this.activity.setResult(110, intent);
                this.activity.startActivity(intent);
            }

            ((View)view.getParent()).findViewById(R.id.unread_num).setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(this.activity, CirGroupManagerActivity.class);
            intent.putExtra("circleid", ((CirGroupDataItem)tag).getCircle_id());
            intent.putExtra("model", 1);
            intent.putExtra("type", 1);
            this.activity.startActivity(intent);
        }
    }
}
