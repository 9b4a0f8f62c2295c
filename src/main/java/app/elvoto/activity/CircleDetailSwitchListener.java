/*
 * Toggle callback for CircleDetailActivity that sends the show-on-index setting for its circle: 1
 * when switched on, 2 when off.
 */
package app.elvoto.activity;

import lww.wecircle.view.BooleanCallback;

class CircleDetailSwitchListener implements BooleanCallback {
    final CircleDetailActivity activity;

    CircleDetailSwitchListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(boolean enable) {
        activity.updateShowIndex(activity.circleId, enable ? 1 : 2);
    }
}
