/*
 * Opens the in-app web view on the String url tagged on the clicked view.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.mWebview;

class WebUrlClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	WebUrlClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String weburl = ((String) v.getTag());
		if (!weburl.toLowerCase().startsWith("ftp")
				&& !weburl.toLowerCase().startsWith("http")) {
			weburl = new StringBuffer().append("http://").append(weburl)
					.toString();
		}

		Intent intent = new Intent(adapter.activity, mWebview.class);
		intent.putExtra("url", weburl);
		intent.putExtra("model", 4);
		adapter.activity.startActivity(intent);

	}

}
