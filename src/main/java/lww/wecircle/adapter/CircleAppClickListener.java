/*
 * Opens the circle app screen for a news item, forwarding its circle id, name, signature image
 * url, permission and circle-card name and avatar.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CircleAppActivity;
import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;

class CircleAppClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	CircleAppClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The item is read from the circle_app child of the clicked view, not from the view
		// itself, so the listener must sit on a container holding that child with the AllNewsItem
		// as its tag.
		View layout2 = v.findViewById(R.id.circle_app);
		AllNewsItem allNewsItem = (AllNewsItem) layout2.getTag();
		Intent intent = new Intent(adapter.activity, CircleAppActivity.class);
		intent.putExtra("circle_id", allNewsItem.circle_id);
		intent.putExtra("circle_name", allNewsItem.circle_name);
		intent.putExtra("signnature_image_url", allNewsItem.signnature_image_url);
		intent.putExtra("circle_permission", allNewsItem.circle_permission);
		intent.putExtra("circle_card_name", allNewsItem.circle_card_name);
		intent.putExtra("circle_card_avatar", allNewsItem.circle_card_avatar);
		adapter.activity.startActivity(intent);

	}

}
