/*
 * Forwards a tap on its view to the news detail activity's praiseNews, whichever view was tapped.
 */
package app.elvoto.activity;

import android.view.View;

class NewsDetailClickListener3 implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailClickListener3(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.praiseNews();
    }
}
