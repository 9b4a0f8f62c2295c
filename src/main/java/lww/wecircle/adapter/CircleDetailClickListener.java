/*
 * Opens the circle detail screen for the news item found through the row's name view, and asks for
 * a result.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CircleDetailActivity;
import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;

class CircleDetailClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	CircleDetailClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Climbs two parents to the row so the name view, tagged with the AllNewsItem, can be
		// found.
		View linearLayout1 = (View) v.getParent().getParent();
		final View username = linearLayout1
				.findViewById(R.id.name);
		AllNewsItem allNewsItem = (AllNewsItem) username.getTag();
		Intent intent = new Intent(adapter.activity, CircleDetailActivity.class);
		intent.putExtra("signnature_image", allNewsItem.signnature_image_url);
		intent.putExtra("circleId", allNewsItem.circle_id);
		// Request code 7 lets the hosting activity's onActivityResult pick out the reply from this
		// screen.
		adapter.activity.startActivityForResult(intent, 7);

	}

}
