/*
 * Opens the circle set-up screen for the news item behind a clicked control, passing the circle's
 * signature image url and id.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.MyCircleSetUpActivity;
import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;

class MyCircleSetUpClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	MyCircleSetUpClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Two getParent calls reach the row holding the name view, whose tag is the AllNewsItem,
		// so the control must stay exactly two levels deep.
		View linearLayout1 = (View) v.getParent().getParent();
		final View username = linearLayout1
				.findViewById(R.id.name);
		AllNewsItem allNewsItem = (AllNewsItem) username.getTag();
		Intent intent = new Intent(adapter.activity,
				MyCircleSetUpActivity.class);
		intent.putExtra("signnature_image", allNewsItem.signnature_image_url);
		intent.putExtra("circleId", allNewsItem.circle_id);
		adapter.activity.startActivity(intent);
	}

}
