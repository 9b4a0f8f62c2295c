package app.elvoto.activity;

import java.util.Comparator;

class GroupOrderComparator implements Comparator {
    final GroupEditActivity activity;

    GroupOrderComparator(GroupEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the first argument is checked: the top group sorts first and the ungrouped group last.
     * All others compare equal, so the stable sort keeps their server order.
     */
    public int compareGroups(GroupItem a, GroupItem b) {
        if (activity.myFriendsName.equals(a.groupName)) {
            return -1;
        }
        if (activity.ungroupedName.equals(a.groupName)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareGroups((GroupItem) lhs, (GroupItem) rhs);
    }
}
