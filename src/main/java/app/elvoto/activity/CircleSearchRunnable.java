/*
 * Filters the my-circles groups by a keyword and points the adapter at either the filtered or the
 * full lists. filteredGroups gets one list per circleGroups entry, in the same order, holding the
 * items whose match accepts both keyword patterns. Each filtered group's count tag is then set,
 * and groups with hits are expanded.
 */
package app.elvoto.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import lww.wecircle.datamodel.circledataItem;

class CircleSearchRunnable implements Runnable {
    final MyCirclesListActivity activity;
    private final String keyword;

    CircleSearchRunnable(MyCirclesListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // filteredCollections starts as the full group list, so index i still lines up with
        // filteredGroups index i.
        activity.filteredCollections.clear();
        activity.filteredGroups.clear();
        activity.filteredCollections.addAll(activity.collections);
        boolean hasFiltered = false;
        if (keyword != null && keyword.length() > 0) {
            try {
                // The keyword is matched as literal text, and p2 anchors it to the start.
                Pattern p1 = Pattern.compile(Pattern.quote(keyword));
                Pattern p2 = Pattern.compile("^" + Pattern.quote(keyword));
                for (List<circledataItem> group : activity.circleGroups) {
                    List<circledataItem> filteredGroup = new ArrayList<circledataItem>();
                    activity.filteredGroups.add(filteredGroup);
                    for (circledataItem item : group) {
                        if (item.match(p1, p2)) {
                            hasFiltered = true;
                            filteredGroup.add(item);
                        }
                    }
                }
                // Each group's tag becomes its hit count, so 2 matches out of 7 circles gives 2.
                // Only groups with at least one hit are expanded.
                int groupCount = activity.filteredGroups.size();
                for (int i = 0; i < groupCount; i++) {
                    List<circledataItem> l = activity.filteredGroups.get(i);
                    int size = l.size();
                    activity.filteredCollections.get(i).setTag(size);
                    if (size > 0) {
                        activity.expandGroup(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 如果没有过滤过就用原始的，否则用过滤过的
        if (hasFiltered || (keyword != null && keyword.length() > 0)) {
            activity.adapter.setData(activity.filteredCollections, activity.filteredGroups);
        } else {
            activity.adapter.setData(activity.collections, activity.circleGroups);
        }
    }
}
