/*
 * Row click handler for MyCircleListAdapter's single selection: it sets every flag in the
 * adapter's selectedMap to false, marks the clicked item's circle_id as true, then notifies the
 * adapter so every visible row repaints its marker.
 */
package lww.wecircle.adapter;

import android.view.View;

import java.util.Set;

import lww.wecircle.datamodel.circledataItem;

class CircleItemClickListener implements View.OnClickListener {
	final MyCircleListAdapter adapter;
	private final circledataItem item;

	CircleItemClickListener(MyCircleListAdapter adapter, circledataItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Set<String> keys = adapter.selectedMap.keySet();
		for (String key : keys) {
			adapter.selectedMap.put(key, false);
		}
		adapter.selectedMap.put(item.circle_id, true);
		adapter.notifyDataSetChanged();
	}
}
