/*
 * Passes a tapped news item's nid and circle_id, plus the tapped view itself, to receiveNotice;
 * the view's tag must be an AllNewsItem.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class NewsCommentClickListener implements View.OnClickListener {
    final CircleNewsActivity activity;

    NewsCommentClickListener(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        AllNewsItem tag = (AllNewsItem) v.getTag();
        activity.receiveNotice(tag.nid, tag.circle_id, v);
    }
}
