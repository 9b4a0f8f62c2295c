/*
 * Opens the large image viewer from a tapped picture in a news image grid, starting at that
 * picture.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.elvoto.activity.LookLargeImageActivity;
import lww.wecircle.R;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.view.mImageView;

class NewsPicClickListener implements View.OnClickListener {

	final NewsImageAdapter2 adapter;

	NewsPicClickListener(NewsImageAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The itemtag view two levels up holds the row's NewsPicData list; its urls are copied in
		// order so the viewer gets every picture of the row.
		View layout2 = (View) v.getParent().getParent();
		View itemtag = layout2.findViewById(R.id.itemtag);
		List<NewsPicData> list = (List<NewsPicData>) (itemtag).getTag();
		List<String> imagepath = new ArrayList<String>();
		for (NewsPicData data : list) {
			imagepath.add(data.url);
		}
		// The tapped image's own id tag gives the start index, e.g. tag 1 in a row of four opens
		// on the second picture.
		int position = ((mImageView) v).getIdTag();
		Intent intent = new Intent(adapter.context, LookLargeImageActivity.class);
		intent.putExtra("begin_show_id", position);
		intent.putExtra("imagepath", (ArrayList<String>) imagepath);
		intent.putExtra("model", 2);
		adapter.context.startActivity(intent);
	}

}
