/*
 * Opens CirGroupManagerActivity for the circle whose CirGroupDataItem is the clicked view's tag,
 * which getChildView sets on groupImage for type 3 circles. The id goes under the key "circleid",
 * with no underscore, along with fixed model and type values of 1.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CirGroupManagerActivity;
import lww.wecircle.datamodel.CirGroupDataItem;

class CircleManagerClickListener implements View.OnClickListener{
    final MyCirclesExpandableAdapter2 adapter;

    CircleManagerClickListener(MyCirclesExpandableAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CirGroupDataItem item=(CirGroupDataItem)v.getTag();
        Intent intent = new Intent(adapter.activity,  CirGroupManagerActivity.class);
        intent.putExtra("circleid", item.getCircle_id());
        intent.putExtra("model", 1);
        intent.putExtra("type",1);
        adapter.activity.startActivity(intent);
    }
}
