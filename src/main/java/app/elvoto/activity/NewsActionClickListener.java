/*
 * Passes the AllNewsItem tagged on the tapped view to the activity's deleteNews method.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class NewsActionClickListener implements View.OnClickListener {
    NewsActionClickListener(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;
    @Override
    public void onClick(View v) {
        AllNewsItem newsItem = (AllNewsItem) v.getTag();
        activity.deleteNews(newsItem);
    }
}
