/*
 * Opens the news screen with model 5 for the circle in a tapped list row. The circle's data item
 * comes from the tag of the row's write_tag view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class CircleItemClickListener4 implements AdapterView.OnItemClickListener {
    final IndustryCirGroupActivity activity;

    CircleItemClickListener4(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        View v = view.findViewById(R.id.write_tag);
        // A row without a write_tag view opens nothing.
        if (v != null) {
            CirGroupDataItem cgdi = (CirGroupDataItem) v.getTag();
            Intent intent = new Intent(activity, CircleNewsActivity.class);
            intent.putExtra("circle_id", cgdi.getCircle_id());
            intent.putExtra("titlename", cgdi.getCircle_name());
            intent.putExtra("model", 5);
            activity.startActivity(intent);
        }
    }
}
