/*
 * Collapses the currently selected group when the pinned group header is tapped. The floating
 * header is hidden first, then the group is collapsed and the list is moved to it.
 */
package app.elvoto.activity;

import android.view.View;

class IndustryCollapseClickListener implements View.OnClickListener {
    final IndustryCirGroupActivity activity;

    IndustryCollapseClickListener(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topGroupView.setVisibility(View.GONE);
        activity.listView.getRefreshableView().collapseGroup(activity.selectedGroup);
        activity.listView.getRefreshableView().setSelectedGroup(activity.selectedGroup);
    }
}
