/*
 * Updates the activity's record of expanded groups when group i collapses. It removes i from
 * groupSizes, selects that group, and sets filterCount to the number still recorded.
 */
package app.elvoto.activity;

import android.widget.ExpandableListView;

class GroupCollapseListener3 implements ExpandableListView.OnGroupCollapseListener {
    final MyCirclesListActivity activity;

    GroupCollapseListener3(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int i) {
        activity.groupSizes.remove(Integer.valueOf(i));
        activity.listView.getRefreshableView().setSelectedGroup(i);
        activity.filterCount = activity.groupSizes.size();
    }
}
