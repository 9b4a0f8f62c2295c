/*
 * Likes a news item: the clicked view's tag must be an AllNewsItem, which is handed whole to
 * praiseNews.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class NewsActionClickListener2 implements View.OnClickListener {
    final CircleNewsActivity activity;

    NewsActionClickListener2(final CircleNewsActivity act) {
        activity = act;

    }

    @Override
    public void onClick(View v) {
        AllNewsItem tag = (AllNewsItem) v.getTag();
        activity.praiseNews(tag);
    }
}
