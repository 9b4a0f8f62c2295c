/*
 * Hands the AllNewsItem stored as the clicked view's tag to CirNoticesActivity.zanNews; a view
 * without that tag type fails the cast.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class NoticeItemClickListener implements View.OnClickListener {
    final CirNoticesActivity activity;

    NoticeItemClickListener(CirNoticesActivity cirNotice) {
        activity = cirNotice;
    }

    @Override
    public void onClick(View view) {
        AllNewsItem item = (AllNewsItem) view.getTag();
        activity.zanNews(item);
    }
}
