/*
 * Sizes the news grid in FriendInfoActivity so that four columns share the width left after the
 * news_tag label and a fixed margin.
 */
package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

class FriendInfoColumnWidthRunnable implements Runnable {
    final FriendInfoActivity activity;

    FriendInfoColumnWidthRunnable(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // For example, a minimum screen size of 720, a news_tag width of 120 and a margin of 40
        // give 560, so each column is 140. Integer division drops any remainder.
        int columnWidth = ((App) (activity
                .getApplication())).getMinScreenSize()
                - UiTools.measureViewWidth(activity
                .findViewById(R.id.news_tag))
                - activity.getResources().getDimensionPixelSize(
                R.dimen.frienddymn);
        columnWidth = columnWidth / 4;
        activity.newsGrid.setColumnWidth(columnWidth);
    }
}
