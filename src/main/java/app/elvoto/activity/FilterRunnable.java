/*
 * Rebuilds the filtered copy of the industry group list for a search keyword, then hands either
 * the filtered lists or the unfiltered ones to the adapter. Each group's children are tested with
 * the item's own match method. The number of hits becomes that group's tag, and groups with hits
 * are expanded. The output lists are shared fields on the activity and are cleared at the start of
 * every run.
 */
package app.elvoto.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import lww.wecircle.datamodel.CirGroupDataItem;

/**
 * Filters circles by a keyword matched as literal text: p matches anywhere and p2 only at the
 * start.
 */
class FilterRunnable implements Runnable {
    final IndustryCirGroupActivity activity;
    private final String keyword;

    FilterRunnable(IndustryCirGroupActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        activity.filteredIndustries.clear();
        activity.filteredChildren.clear();
        // Group headers are copied unchanged and only the child lists are narrowed. Index i of
        // filteredChildren is meant to pair with index i of filteredIndustries.
        activity.filteredIndustries.addAll(activity.industries);
        boolean expanded = false;
        if (keyword != null && keyword.length() > 0) {
            try {
                Pattern p = Pattern.compile(Pattern.quote(keyword));
                Pattern p2 = Pattern.compile("^" + Pattern.quote(keyword));
                for (List<CirGroupDataItem> list : activity.industryChildren) {
                    List<CirGroupDataItem> filteredList = new ArrayList<CirGroupDataItem>();
                    activity.filteredChildren.add(filteredList);
                    for (CirGroupDataItem item : list) {
                        if (item.match(p, p2)) {
                            expanded = true;
                            filteredList.add(item);
                        }
                    }
                }
                // Example: if group 2 has 3 matching children, its tag becomes 3 and it is
                // expanded. A group with 0 matches gets tag 0 and is not expanded here.
                for (int i = 0, size = activity.filteredChildren.size(); i < size; i++) {
                    int count = activity.filteredChildren.get(i).size();
                    activity.filteredIndustries.get(i).setTag(count);
                    if (count > 0) {
                        activity.expandGroup(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.filteredChildren.clear();
                for (int i = 0, size = activity.filteredIndustries.size(); i < size; i++) {
                    activity.filteredChildren.add(new ArrayList<CirGroupDataItem>());
                    activity.filteredIndustries.get(i).setTag(0);
                }
            }
        }
        // A non-empty keyword always shows the filtered lists, even when nothing matched.
        // Otherwise the full lists are restored.
        if (expanded || keyword.length() > 0) {
            activity.adapter.updateData(activity.filteredIndustries, activity.filteredChildren);
        } else {
            activity.adapter.updateData(activity.industries, activity.industryChildren);
        }
    }
}
