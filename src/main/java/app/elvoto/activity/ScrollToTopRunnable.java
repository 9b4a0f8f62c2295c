package app.elvoto.activity;

class ScrollToTopRunnable implements Runnable{
    final FriendInfoLoadCallback callback;

    ScrollToTopRunnable(FriendInfoLoadCallback friendinfoloadcallback) {
        this.callback = friendinfoloadcallback;
    }

    @Override
    public void run()
    {
        // 33 is View.FOCUS_UP, so this jumps to the top of the scroll view.
        this.callback.activity
                .scrollView.fullScroll(33);
    }
}
