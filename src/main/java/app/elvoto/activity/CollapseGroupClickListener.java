/*
 * When the pinned top group header is clicked, it is hidden, the group stored in expandedGroup is
 * collapsed, and the list is moved to that group's row.
 */
package app.elvoto.activity;

import android.view.View;

class CollapseGroupClickListener implements View.OnClickListener {
    final JobCirGroupActivity activity;

    CollapseGroupClickListener(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.topGroupView.setVisibility(View.GONE);
        this.activity.listView.getRefreshableView().collapseGroup(this.activity.expandedGroup);
        this.activity.listView.getRefreshableView().setSelectedGroup(this.activity.expandedGroup);
    }
}
