/*
 * Opens the link stored as the tapped view's tag in the in-app mWebview screen.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

class UrlClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    UrlClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = (String) view.getTag();
        if ((!url.toLowerCase().startsWith("ftp"))
                && (!url.toLowerCase().startsWith("http"))) {
            url = new StringBuffer()
                    .append("http://").append(url).toString();
        }
        Intent intent = new Intent(activity, mWebview.class);
        intent.putExtra("url", url);
        intent.putExtra("model", 4);
        activity.startActivity(intent);
    }
}
