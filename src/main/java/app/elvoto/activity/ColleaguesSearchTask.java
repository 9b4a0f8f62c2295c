/*
 * Filters the colleagues list by a keyword. companyList reuses the group entries of
 * colleaguesList, and companyChild gets a new child list per group holding the items whose match
 * accepts the two keyword patterns. Each group's tag becomes its match count, and groups with
 * matches are expanded. A non-empty keyword shows the filtered lists even when nothing matches;
 * otherwise the adapter gets the full lists back.
 */
package app.elvoto.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import lww.wecircle.datamodel.CirGroupDataItem;

class ColleaguesSearchTask implements Runnable {
  ColleaguesSearchTask(ColleaguesCirGroupActivity activity, String keyword) {
    this.activity = activity;
    this.keyword = keyword;
  }

  @Override
  public void run() {
    boolean search_in_joined = false;
    activity.companyList.clear();
    activity.companyChild.clear();
    activity.companyList.addAll(activity.colleaguesList);
    if (keyword != null && keyword.length() > 0) {
      try {
        // The keyword is quoted, so characters like "(" or "*" match literally.
        Pattern fuzzy_matcher = Pattern.compile(Pattern.quote(keyword));
        // Unlike the first pattern, this one only matches at the start of the text.
        Pattern front_matcher = Pattern.compile("^" + Pattern.quote(keyword));
        for (List<CirGroupDataItem> child_data_list : activity.colleaguesChild) {
          List<CirGroupDataItem> child_list = new ArrayList<CirGroupDataItem>();
          activity.companyChild.add(child_list);
          for (CirGroupDataItem item : child_data_list) {
            if (item.match(fuzzy_matcher, front_matcher)) {
              child_list.add(item);
              search_in_joined = true;
            }
          }
        }

        // Example: with 3 matches in group 0 and none in group 1, the tags become 3 and 0 and only
        // group 0 is expanded. Indexes line up because companyList copied colleaguesList in order.
        // The group objects are shared, so these tags also replace the counts seen through
        // colleaguesList.
        for (int i = 0; i < activity.companyChild.size(); i++) {
          int group_item_count = activity.companyChild.get(i).size();
          activity.companyList.get(i).setTag(group_item_count);
          if (group_item_count > 0) {
            activity.expandGroup(i);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (search_in_joined || keyword.length() > 0) {
      activity.myExpandableListAdapter.updateData(activity.companyList, activity.companyChild);
    } else {
      activity.myExpandableListAdapter.updateData(activity.colleaguesList, activity.colleaguesChild);
    }

  }

  private final String keyword;
  final ColleaguesCirGroupActivity activity;
}
