/*
 * Scrolls the news list once the keyboard has opened, so the tapped news or comment ends up just
 * above the input bar.
 */
package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.view.XListView;

/**
 *
 * 点击评论的时候 滚动列表
 */
class ScrollToReviewRunnable implements Runnable {
    final KeyboardSizeListener parent;
    private final int newHeight;
    private final int oldHeight;

    ScrollToReviewRunnable(KeyboardSizeListener parent, int newHeight, int oldHeight) {
        this.parent = parent;
        // KeyboardSizeListener passes oldh first, so newHeight holds the taller pre-keyboard
        // height and newHeight - oldHeight is the positive keyboard shrink.
        this.newHeight = newHeight;
        this.oldHeight = oldHeight;
    }

    @Override
    public void run() {
        XListView l = parent.activity.newsList;
        // Example: tap y 900, shrink 800 and bar height 150 give 1850.
        int scrolly  = parent.activity.touchLocation[1] + (newHeight - oldHeight) + parent.activity.selectedIndex;
        // Continuing the example, a 200 px item and a max screen size of 1920 give 1850 + 200 -
        // 1920 = 130 px, scrolled over 500 ms.
        l.smoothScrollBy(scrolly + parent.activity.pendingPosition - ((App) parent.activity.getApplication()).getMaxScreenSize(), 500);
    }
}
