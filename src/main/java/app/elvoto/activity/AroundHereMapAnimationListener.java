/*
 * Drives the switch from map to list on AroundHereMapActivity: the news list appears as the
 * animation starts and the map is hidden once it ends.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import lww.wecircle.R;

class AroundHereMapAnimationListener implements Animation.AnimationListener {

    final AroundHereMapActivity activity;

    AroundHereMapAnimationListener(AroundHereMapActivity aroundHereMapActivity) {
        this.activity = aroundHereMapActivity;
    }

    /**
     * Hides the map only after the animation finishes and relabels the toggle button with the
     * tomap text.
     */
    public void onAnimationEnd(Animation animation) {
        this.activity.mapView.setVisibility(View.GONE);
        ((Button) this.activity.findViewById(R.id.tolist_bt)).setText(R.string.tomap);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Disables the map controls at the start, so they are not usable while the transition runs.
     */
    public void onAnimationStart(Animation animation) {
        this.activity.newsListView.setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.map_action).setVisibility(View.GONE);
        this.activity.findViewById(R.id.my_location_detail).setEnabled(false);
    }
}
