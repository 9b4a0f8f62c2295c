/*
 * When a group collapses, its entry is removed from positionMap and that group is selected in the
 * list. searchMode is then set to the number of groups still recorded, which GroupExpandListener3
 * adds to on expand.
 */
package app.elvoto.activity;

import android.widget.ExpandableListView;

class GroupCollapseListener2 implements ExpandableListView.OnGroupCollapseListener {
    final JobCirGroupActivity activity;

    GroupCollapseListener2(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        this.activity.positionMap.remove(Integer.valueOf(groupPosition));
        this.activity.listView.getRefreshableView().setSelectedGroup(groupPosition);
        this.activity.searchMode = this.activity.positionMap.size();
    }
}
