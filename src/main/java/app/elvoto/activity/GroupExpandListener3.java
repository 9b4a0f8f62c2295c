/*
 * When a group expands, it is stored as expandedGroup and recorded in positionMap under its own
 * position, and searchMode is set to the entry count. For example, expanding groups 0 and 2 gives
 * searchMode 2.
 */
package app.elvoto.activity;

import android.widget.ExpandableListView;

class GroupExpandListener3 implements ExpandableListView.OnGroupExpandListener {
    final JobCirGroupActivity activity;

    GroupExpandListener3(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        this.activity.expandedGroup = groupPosition;
        this.activity.positionMap.put(groupPosition, groupPosition);
        this.activity.searchMode = this.activity.positionMap.size();
    }
}
