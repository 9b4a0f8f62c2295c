/*
 * Click handler that opens GroupChatActivity through AllNewsActivity's openActivity helper; the
 * clicked view is not used.
 */
package app.elvoto.activity;

import android.view.View;

class AllNewsChatClickListener implements View.OnClickListener {
  final AllNewsActivity activity;

  AllNewsChatClickListener(AllNewsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openActivity(GroupChatActivity.class);
  }
}
