package app.elvoto.activity;

import lww.wecircle.view.BoundsCallback;

/**
 * Only a drop in height schedules the scroll. Growth or an equal height does nothing.
 */
class ScrollChangeListener implements BoundsCallback {
    final NewsDetailActivity activity;

    ScrollChangeListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoundsChanged(int w, int h, int oldw,
                                int oldh) {
        // the view got shorter: scroll to the bottom after a short delay
        if (oldh > h)
            activity.handler.postDelayed(new ScrollToBottomTask2(this), 500L);
    }
}
