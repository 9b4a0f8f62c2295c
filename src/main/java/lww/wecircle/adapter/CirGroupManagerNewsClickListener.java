/*
 * Opens the circle group manager from a news row, passing the item's circle id with model and type
 * both set to 1.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CirGroupManagerActivity;
import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;

class CirGroupManagerNewsClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	CirGroupManagerNewsClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The button sits two levels below the row, so climbing to the grandparent lets
		// findViewById reach the name view, whose tag carries the AllNewsItem; changing that
		// nesting breaks the lookup.
		View row = (View) v.getParent().getParent();
		View nameTextView = row.findViewById(R.id.name);
		AllNewsItem item = (AllNewsItem) nameTextView.getTag();

		Intent intent = new Intent(adapter.activity,
				CirGroupManagerActivity.class);
		intent.putExtra("circleid", item.circle_id);
		intent.putExtra("model", 1);
		intent.putExtra("type", 1);
		adapter.activity.startActivity(intent);
	}

}
