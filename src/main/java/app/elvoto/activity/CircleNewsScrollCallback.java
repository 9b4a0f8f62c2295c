/*
 * On a scroll-to-top request, selects position 1 of the activity's news list rather than position
 * 0.
 */
package app.elvoto.activity;

import lww.wecircle.view.ScrollSelectionCallback;

class CircleNewsScrollCallback implements ScrollSelectionCallback {

    final CircleNewsActivity activity;

    CircleNewsScrollCallback(CircleNewsActivity activity) {
        super();
        this.activity = activity;
    }

    public void scrollToTop() {
        activity.newsList.setSelection(1);
    }
}
