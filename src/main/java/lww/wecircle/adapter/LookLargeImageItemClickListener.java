/*
 * Opens the large image viewer when a list or grid item is tapped, starting at the tapped
 * position.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.elvoto.activity.LookLargeImageActivity;
import lww.wecircle.R;

class LookLargeImageItemClickListener implements AdapterView.OnItemClickListener {

	final NewsAdapter adapter;

	LookLargeImageItemClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each item view must carry an itemtag child whose tag is the full list of image paths;
		// the position then picks the first image shown, e.g. tapping the third item opens at
		// index 2.
		View layout2 = view.findViewById(R.id.itemtag);
		ArrayList<String> imagepath = (ArrayList<String>) layout2.getTag();
		Intent intent = new Intent(adapter.activity,
				LookLargeImageActivity.class);
		intent.putExtra("begin_show_id", position);
		intent.putExtra("imagepath", imagepath);
		intent.putExtra("model", 2);
		adapter.activity.startActivity(intent);

	}

}
