/*
 * Toggle callback that sends the new show-on-index setting for the current circle, mapping on to 1
 * and off to 2.
 */
package app.elvoto.activity;

import lww.wecircle.view.BooleanCallback;

class CircleDataSwitchListener implements BooleanCallback {
    final CircleDataActivity activity;

    CircleDataSwitchListener(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(boolean enable) {
        activity.setShowIndex(activity.circleId, enable ? 1 : 2);
    }
}
