/*
 * Opens CirGroupManagerActivity for the circledataItem that getChildView stores as the group
 * icon's tag, passing its id as "circleid" with "model" and "type" extras of 1. The listener is
 * attached only to circles whose is_circleincircle is 1.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CirGroupManagerActivity;
import lww.wecircle.datamodel.circledataItem;

class GroupManagerClickListener implements View.OnClickListener {
    final MyCirclesExpandableAdapter adapter;

    GroupManagerClickListener(MyCirclesExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        circledataItem mIPrivate = (circledataItem) v.getTag();
        Intent intent = new Intent(adapter.activity,
                CirGroupManagerActivity.class);
        intent.putExtra("circleid", mIPrivate.circle_id);
        intent.putExtra("model", 1);
        intent.putExtra("type", 1);

        adapter.activity.startActivity(intent);
    }
}
