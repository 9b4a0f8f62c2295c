/*
 * Keeps the colleagues activity's record of expanded groups in step with collapses: it drops the
 * group from groupPositions, reselects it so the list scrolls to its header, and recomputes
 * visibleGroupCount from the remaining entries.
 */
package app.elvoto.activity;

import android.widget.ExpandableListView;

class ColleaguesGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
  ColleaguesGroupCollapseListener(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGroupCollapse(int groupPosition) {
    activity.groupPositions.remove(Integer.valueOf(groupPosition));
    activity.cirGroupList.getRefreshableView().setSelectedGroup(groupPosition);
    activity.visibleGroupCount = activity.groupPositions.size();
  }

  final ColleaguesCirGroupActivity activity;
}
