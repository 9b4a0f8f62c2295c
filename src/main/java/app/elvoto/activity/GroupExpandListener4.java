/*
 * On expand, stores group i as expandedGroup and records it in groupSizes keyed by its own index.
 * filterCount is set to the number of recorded groups.
 */
package app.elvoto.activity;

import android.widget.ExpandableListView;

class GroupExpandListener4 implements ExpandableListView.OnGroupExpandListener {
    final MyCirclesListActivity activity;

    GroupExpandListener4(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int i) {
        activity.expandedGroup = i;
        activity.groupSizes.put(i, i);
        activity.filterCount = activity.groupSizes.size();
    }
}
