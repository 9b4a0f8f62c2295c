/*
 * Expands or collapses one row of the group list when that row's checkbox changes. The row
 * position is fixed when the listener is created.
 */
package app.elvoto.activity;

import android.widget.CompoundButton;

class GroupExpandListener implements
        CompoundButton.OnCheckedChangeListener {
    private int groupPosition;
    final GroupEditActivity activity;

    public GroupExpandListener(GroupEditActivity activity, int groupPosition) {
        this.activity = activity;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            activity.groupListView.expandGroup(groupPosition);
        } else {
            activity.groupListView.collapseGroup(groupPosition);
        }
    }
}
