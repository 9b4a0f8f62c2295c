/*
 * Opens the news writing screen for the circle of the row's item and expects a result back.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.WriteNewsActivity;
import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;

class WriteNewsClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	WriteNewsClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The item comes from the name view's tag, reached by climbing two parents from the
		// clicked control.
		View linearLayout1 = (View) v.getParent().getParent();
		final View username = linearLayout1.findViewById(R.id.name);
		AllNewsItem allNewsItem = (AllNewsItem) username.getTag();
		Intent intent = new Intent(adapter.activity, WriteNewsActivity.class);
		intent.putExtra("model", 3);
		intent.putExtra("circle_id", allNewsItem.circle_id);
		// Request code 100 marks this reply for the hosting activity's onActivityResult.
		adapter.activity.startActivityForResult(intent, 100);
	}

}
