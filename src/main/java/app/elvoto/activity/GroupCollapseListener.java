/*
 * Keeps the record of expanded groups in step when a group collapses. The group is removed from
 * expandedStates, the list is moved to it, and topGroupState is set to the number still expanded.
 */
package app.elvoto.activity;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final IndustryCirGroupActivity activity;

    GroupCollapseListener(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        activity.expandedStates.remove(Integer.valueOf(groupPosition));
        activity.listView.getRefreshableView().setSelectedGroup(groupPosition);
        activity.topGroupState = activity.expandedStates.size();
    }
}
