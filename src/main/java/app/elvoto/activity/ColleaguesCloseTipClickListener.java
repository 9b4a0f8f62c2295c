/*
 * Closes the floating group header: it hides topGroupText, collapses the group the expand listener
 * stored as currentGroup, then selects that group so the list scrolls back to its header.
 */
package app.elvoto.activity;

import android.view.View;

class ColleaguesCloseTipClickListener implements View.OnClickListener {
  ColleaguesCloseTipClickListener(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.topGroupText.setVisibility(View.GONE);
    activity.cirGroupList.getRefreshableView().collapseGroup(activity.currentGroup);
    activity.cirGroupList.getRefreshableView().setSelectedGroup(activity.currentGroup);
  }

  final ColleaguesCirGroupActivity activity;
}
