/*
 * Opens a news item's link in an external viewer through ACTION_VIEW, finding the item through the
 * name view beside the clicked control.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;

class OpenLinkClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	OpenLinkClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		View linearLayout1 = (View) v.getParent();
		final View username = linearLayout1
				.findViewById(R.id.name);
		AllNewsItem allNewsItem = (AllNewsItem) username.getTag();
		if (!allNewsItem.link.toLowerCase().startsWith("ftp")
				&& !allNewsItem.link.toLowerCase().startsWith("http")) {
			allNewsItem.link = new StringBuffer().append("http://")
					.append(allNewsItem.link).toString();
		}
		Uri uri = Uri.parse(allNewsItem.link);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		adapter.activity.startActivity(it);

	}

}
