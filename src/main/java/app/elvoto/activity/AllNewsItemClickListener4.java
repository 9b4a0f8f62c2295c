/*
 * Opens the circle news screen for the tapped item, which is read from the view's tag, passing the
 * circle's id and name as the title.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class AllNewsItemClickListener4 implements View.OnClickListener {
	final AllNewsActivity activity;

	AllNewsItemClickListener4(AllNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AllNewsItem circle = (AllNewsItem) v.getTag();

		Intent intent = new Intent(activity, CircleNewsActivity.class);
		intent.putExtra("circle_id", circle.circle_id);
		intent.putExtra("titlename", circle.circle_name);
		// Circle "1" always opens in model 1; any other circle takes the list activity's current
		// model.
		if (!circle.circle_id.equals("1"))
			intent.putExtra("model", activity.model);
		else
			intent.putExtra("model", 1);

		activity.startActivity(intent);
	}

}
