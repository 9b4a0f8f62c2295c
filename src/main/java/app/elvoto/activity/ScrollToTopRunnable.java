package app.elvoto.activity;

import android.view.View;

class ScrollToTopRunnable implements Runnable{
    final FriendInfoLoadCallback callback;

    ScrollToTopRunnable(FriendInfoLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Jumps to the top of the scroll view.
        this.callback.activity
                .scrollView.fullScroll(View.FOCUS_UP);
    }
}
