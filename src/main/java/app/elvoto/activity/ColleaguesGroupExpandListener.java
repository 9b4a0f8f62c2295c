/*
 * Records an expanded group in the colleagues activity. The group becomes currentGroup, which the
 * close-tip listener collapses, and is put in groupPositions keyed by its position, so
 * visibleGroupCount counts each expanded group once.
 */
package app.elvoto.activity;

import android.widget.ExpandableListView;

class ColleaguesGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
  ColleaguesGroupExpandListener(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGroupExpand(int groupPosition) {
    activity.currentGroup = groupPosition;
    activity.groupPositions.put(groupPosition, groupPosition);
    activity.visibleGroupCount = activity.groupPositions.size();
  }

  final ColleaguesCirGroupActivity activity;
}
