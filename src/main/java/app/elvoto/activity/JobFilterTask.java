/*
 * Filters the job circle groups by keyword. filteredGroupList starts as a copy of groupList. For
 * each list in groupChildList, a parallel list of matching CirGroupDataItems is added to
 * filteredGroupChildList. Each filtered group's tag is set to its match count, and groups with
 * matches are expanded. The adapter then shows the filtered lists for a non-empty keyword and the
 * full lists otherwise.
 */
package app.elvoto.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import lww.wecircle.datamodel.CirGroupDataItem;

class JobFilterTask implements Runnable {
    private final String keyword;
    final JobCirGroupActivity activity;

    JobFilterTask(JobCirGroupActivity activity, String keyword){
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        this.activity.filteredGroupList.clear();
        this.activity.filteredGroupChildList.clear();
        // addAll copies references, so filteredGroupList holds the same group objects as
        // groupList, and setTag below also changes the tags seen through groupList.
        this.activity.filteredGroupList.addAll(this.activity.groupList);
        int include = 0;
        if(this.keyword != null && this.keyword.length() > 0) {
            try {
                // The keyword is quoted and matched as literal text. An exception is caught,
                // leaving the child lists empty or partly built.
                Pattern pattern = Pattern.compile(Pattern.quote(this.keyword));
                Pattern prefix = Pattern.compile("^" + Pattern.quote(this.keyword));
                Iterator groupIterator = this.activity.groupChildList.iterator();

                while(groupIterator.hasNext()) {
                    List children = (List)groupIterator.next();
                    ArrayList filteredChildList = new ArrayList();
                    this.activity.filteredGroupChildList.add(filteredChildList);
                    Iterator childIterator = children.iterator();

                    while(childIterator.hasNext()) {
                        CirGroupDataItem item = (CirGroupDataItem)childIterator.next();
                        if(item.match(pattern, prefix)) {
                            filteredChildList.add(item);
                            include = 1;
                        }
                    }
                }

                // Entry i of filteredGroupChildList pairs with group i of filteredGroupList, so
                // groupChildList must hold one list per group in the same order. For example,
                // match counts 0 and 3 set tags 0 and 3 and expand only group 1.
                for(int index = 0; index < this.activity.filteredGroupChildList.size(); ++index) {
                    int size = this.activity.filteredGroupChildList.get(index).size();
                    this.activity.filteredGroupList.get(index).setTag(size);
                    // Only groups with at least one match are expanded.
                    if(size > 0) {
                        this.activity.expandGroup(index);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // With a non-empty keyword the filtered lists are shown even when nothing matched; an
        // empty keyword falls back to the full lists.
        if(include != 0 || this.keyword.length() > 0) {
            this.activity.adapter.updateData(this.activity.filteredGroupList, this.activity.filteredGroupChildList);
        } else {
            this.activity.adapter.updateData(this.activity.groupList, this.activity.groupChildList);
        }

    }
}
