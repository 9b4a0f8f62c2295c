/*
 * Scroller that runs each scroll over one fixed duration, 1000 ms unless setDuration changes it;
 * both startScroll overloads pass that value on.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Scroller;

class DurationScroller extends Scroller {

    final AroundHereMapActivity activity;
    private int duration;

    public DurationScroller(AroundHereMapActivity aroundHereMapActivity, Context context) {
        super(context);
        this.activity = aroundHereMapActivity;
        this.duration = 1000;
    }

    /**
     * Affects only scrolls started after this call; a scroll already running keeps its length.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Without this override, the four-argument form would use Scroller's default duration.
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    // Always uses the configured duration, ignoring the one passed in
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
