/*
 * Collapse button handler for the my-circles list. It hides the sticky group header, collapses the
 * group stored in expandedGroup, and selects that group's header.
 */
package app.elvoto.activity;

import android.view.View;

class CollapseButtonClickListener implements View.OnClickListener {
    final MyCirclesListActivity activity;

    CollapseButtonClickListener(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stickyHeader.setVisibility(View.GONE);
        activity.listView.getRefreshableView().collapseGroup(activity.expandedGroup);
        activity.listView.getRefreshableView().setSelectedGroup(activity.expandedGroup);
    }
}
