package app.elvoto.activity;

import java.util.Comparator;

class GroupOrderComparator implements Comparator {
    final GroupEditActivity activity;

    GroupOrderComparator(GroupEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Both arguments are checked: the top group sorts first and the ungrouped group last.
     * All others compare equal, so the stable sort keeps their server order.
     */
    public int compareGroups(GroupItem a, GroupItem b) {
        boolean aTop = activity.myFriendsName.equals(a.groupName);
        boolean bTop = activity.myFriendsName.equals(b.groupName);
        if (aTop != bTop) {
            return aTop ? -1 : 1;
        }
        boolean aUngrouped = activity.ungroupedName.equals(a.groupName);
        boolean bUngrouped = activity.ungroupedName.equals(b.groupName);
        if (aUngrouped != bUngrouped) {
            return aUngrouped ? 1 : -1;
        }
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareGroups((GroupItem) lhs, (GroupItem) rhs);
    }
}
