package app.elvoto.activity;

/**
 * Runnable that reloads the friends of the activity's reloadParam circle.
 */
class InviteReloadTask implements Runnable {
   final InviteCircleMemberActivity activity;

   InviteReloadTask(InviteCircleMemberActivity activity){
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.loadFriends(this.activity.reloadParam);
   }
}
