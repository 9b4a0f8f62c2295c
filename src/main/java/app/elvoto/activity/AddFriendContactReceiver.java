/*
 * Reacts to the contact-update broadcast for the add-friend screen. When the shared ContactManager
 * holds at least one contact, it asks the activity to load similar friends. Otherwise it shows a
 * no-contacts toast, cancels the activity's timers and posts message 1003 to its refreshHandler.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ContactManager;
import lww.wecircle.utils.ToastUtil;

class AddFriendContactReceiver extends BroadcastReceiver {
  AddFriendContactReceiver(AddFriendActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Broadcasts with any other action fall through with no effect.
    if (intent.getAction().equals("lww.wecircle.contact.update")) {
      if (ContactManager.getInstance().contacts != null && ContactManager.getInstance().contacts.size() > 0) {
        activity.loadSimilarFriends();
      } else {
        ToastUtil.showToast(activity, activity.getResources().getString(R.string.contactnull), Toast.LENGTH_SHORT);
        activity.cancelTimers();
        Message m = new Message();
        m.what = 1003;
        activity.refreshHandler.sendMessage(m);
      }
    }
  }

  final AddFriendActivity activity;
}
