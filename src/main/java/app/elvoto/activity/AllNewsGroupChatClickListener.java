/*
 * Click handler that also opens GroupChatActivity via AllNewsActivity.openActivity, ignoring the
 * clicked view.
 */
package app.elvoto.activity;

import android.view.View;

class AllNewsGroupChatClickListener implements View.OnClickListener {
  final AllNewsActivity activity;

  AllNewsGroupChatClickListener(AllNewsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openActivity(GroupChatActivity.class);
  }
}
