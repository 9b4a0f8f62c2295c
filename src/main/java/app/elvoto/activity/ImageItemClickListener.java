/*
 * Opens the large-image viewer on the tapped grid position, passing the full list of image paths
 * so the viewer can page through them.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import lww.wecircle.R;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final NewsDetailActivity activity;

	ImageItemClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The path list is held in the tag of the item's itemtag child, not on the item view
		// itself.
		View viewtag = v.findViewById(R.id.itemtag);

		@SuppressWarnings("unchecked")
		ArrayList<String> list = (ArrayList<String>) viewtag.getTag();

		Intent intent = new Intent(activity, LookLargeImageActivity.class);
		// The position is passed as the start index, so tapping the third image (position 2) opens
		// on index 2 of the list.
		intent.putExtra("begin_show_id", position);
		intent.putExtra("imagepath", list);
		intent.putExtra("model", 2);
		activity.startActivity(intent);
	}
}
