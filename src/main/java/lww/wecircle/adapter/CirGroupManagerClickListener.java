/*
 * Launches the circle group manager screen for the CirGroupDataItem tagged on the clicked view,
 * passing its circle id with fixed model and type values of 1.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CirGroupManagerActivity;
import lww.wecircle.datamodel.CirGroupDataItem;

class CirGroupManagerClickListener implements View.OnClickListener {

	final CircleGroupAdapter adapter;

	CirGroupManagerClickListener(CircleGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CirGroupDataItem item = (CirGroupDataItem) v.getTag();
		Intent intent=new Intent(adapter.activity, CirGroupManagerActivity.class);
		intent.putExtra("circleid", item.getCircle_id());
		// CirGroupManagerNewsClickListener sends the same model and type pair, so both entry
		// points hand the activity identical flags.
		intent.putExtra("model", 1);
		intent.putExtra("type", 1);
		adapter.activity.startActivity(intent);	

	}

}
