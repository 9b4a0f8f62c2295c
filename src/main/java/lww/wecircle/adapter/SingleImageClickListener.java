/*
 * Opens the large image viewer on a single picture whose url is the clicked view's String tag.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.elvoto.activity.LookLargeImageActivity;

class SingleImageClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	SingleImageClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String image_url = (String) v.getTag();
		// The url is wrapped in a one-element list, so the viewer starts at index 0 with no other
		// picture to page to.
		ArrayList<String> imagepath = new ArrayList<String>();
		imagepath.add(image_url);

		Intent intent = new Intent(adapter.activity,
				LookLargeImageActivity.class);
		intent.putExtra("begin_show_id", 0);
		intent.putExtra("imagepath", imagepath);
		intent.putExtra("model", 2);
		adapter.activity.startActivity(intent);

	}

}
