/*
 * Forwards a click on a map pager page to the activity's infowindow_rl view, so tapping a page
 * runs that view's click handler.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;

class InfoWindowClickListener implements View.OnClickListener {

    final LandMinePagerAdapter adapter;

    InfoWindowClickListener(LandMinePagerAdapter landMinePagerAdapter) {
        this.adapter = landMinePagerAdapter;
    }

    public void onClick(View v) {
        this.adapter.activity.findViewById(R.id.infowindow_rl).performClick();
    }
}
