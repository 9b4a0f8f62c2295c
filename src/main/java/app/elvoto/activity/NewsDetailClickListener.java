/*
 * Opens news detail handling by passing the tagged item's nid, circle_id and the tapped view to
 * receiveNotice.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class NewsDetailClickListener implements View.OnClickListener {
    NewsDetailClickListener(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;
    @Override
    public void onClick(View v) {
        AllNewsItem newsItem = (AllNewsItem) v.getTag();
        activity.receiveNotice(newsItem.nid, newsItem.circle_id, v);
    }
}
