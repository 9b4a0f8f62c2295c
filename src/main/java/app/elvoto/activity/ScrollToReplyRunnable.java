package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.view.XListView;

class ScrollToReplyRunnable implements Runnable {
    final KeyboardLayoutListener outer;
    private final int oldt;
    private final int t;

    ScrollToReplyRunnable(KeyboardLayoutListener boundsCallback, int oldt, int t) {
        outer = boundsCallback;
        this.oldt = oldt;
        this.t = t;
    }

    @Override
    public void run() {
        // scroll the list so the tapped item ends up above the keyboard and reply bar
        XListView newsListView = outer.activity.newsList;
        // This is the tapped view's window y, plus the keyboard height (oldt - t), plus the reply
        // bar height. For example, 800 + 600 + 100 = 1500.
        int dH = outer.activity.location[1] + (oldt - t) + outer.activity.spareIndex;
        // With a 200 px view and a 1920 max screen size, the list scrolls by 200 + 1500 - 1920 =
        // -220.
        newsListView.smoothScrollBy(outer.activity.spareCount + dH- ((App) outer.activity.getApplication()).getMaxScreenSize(), 500);
    }
}
