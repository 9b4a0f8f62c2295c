/*
 * On expansion, records the group as selectedGroup and adds it to expandedStates keyed by its
 * position. topGroupState is then set to the number of expanded groups.
 */
package app.elvoto.activity;

import android.widget.ExpandableListView;

class GroupExpandListener2 implements ExpandableListView.OnGroupExpandListener {
    final IndustryCirGroupActivity activity;

    GroupExpandListener2(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        activity.selectedGroup = groupPosition;
        // Because the key is the position, expanding the same group twice leaves a single entry.
        activity.expandedStates.put(groupPosition, groupPosition);
        activity.topGroupState = activity.expandedStates.size();
    }
}
