/*
 * Forwards a click to CirNoticesActivity.receiveNotice, passing the nid and circle_id of the
 * AllNewsItem tagged on the clicked view together with the view itself.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class NoticeLinkClickListener implements View.OnClickListener {
    final CirNoticesActivity activity;

    NoticeLinkClickListener(CirNoticesActivity cirNotice) {
        activity = cirNotice;
    }

    @Override
    public void onClick(View view) {
        AllNewsItem item = (AllNewsItem) view.getTag();
        activity.receiveNotice(item.nid, item.circle_id, view);
    }
}
