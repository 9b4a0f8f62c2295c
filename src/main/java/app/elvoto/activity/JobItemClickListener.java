/*
 * When a job circle row is tapped, CircleNewsActivity opens with model 6, taking the
 * CirGroupDataItem from the tag of the row's write_tag view and passing its id and name as
 * circle_id and titlename. Rows without a write_tag view are ignored.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class JobItemClickListener implements AdapterView.OnItemClickListener {
    final JobCirGroupActivity activity;

    JobItemClickListener(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View tagView = view.findViewById(R.id.write_tag);
        if(tagView != null) {
            Object tag = tagView.getTag();
            CirGroupDataItem item = (CirGroupDataItem)tag;
            Intent intent = new Intent(this.activity, CircleNewsActivity.class);
            intent.putExtra("circle_id", item.getCircle_id());
            intent.putExtra("titlename", item.getCircle_name());
            intent.putExtra("model", 6);
            this.activity.startActivity(intent);
        }

    }
}
