/*
 * Opens the large-image viewer for a single image, shown first, with model 2.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.elvoto.activity.LookLargeImageActivity;

class LargeImageClickListener implements View.OnClickListener {
	private final String imagePath;
	private final Activity activity;

	LargeImageClickListener(String imagePath, Activity activity) {
		this.imagePath = imagePath;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The viewer takes a list, so the single path is wrapped in one.
		ArrayList<String> imglist = new ArrayList<String>();
		imglist.add(imagePath);
		Intent Intent = new Intent(activity, LookLargeImageActivity.class);
		Intent.putExtra("begin_show_id", 0);
		Intent.putExtra("imagepath", imglist);
		Intent.putExtra("model",2);
		activity.startActivity(Intent);
	}
}
