/*
 * Opens CircleNewsActivity in model 7 for a tapped group row. It takes the circle id and name from
 * the CirGroupDataItem stored on the row's write_tag view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final ClassCirGroupActivity activity;

	GroupItemClickListener(ClassCirGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		View clicked = view.findViewById(R.id.write_tag);
		// Rows without a write_tag view are ignored, so clicks on them start nothing.
		if (clicked != null) {
			CirGroupDataItem item = (CirGroupDataItem) clicked.getTag();
			Intent intent = new Intent(activity, CircleNewsActivity.class);
			intent.putExtra("circle_id", item.getCircle_id());
			intent.putExtra("titlename", item.getCircle_name());
			intent.putExtra("model", 7);
			activity.startActivity(intent);
		}
	}
}
