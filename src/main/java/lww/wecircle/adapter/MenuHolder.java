package lww.wecircle.adapter;

import android.widget.TextView;

/**
 * View holder for circle menu items
 */
public final class MenuHolder {

    public TextView titleView;

    /**
     * Back reference to the owning adapter, set once in the constructor.
     */
    final CircleMenuAdapter adapter;

    public MenuHolder(CircleMenuAdapter circleMenuAdapter) {
        adapter = circleMenuAdapter;
    };
}
