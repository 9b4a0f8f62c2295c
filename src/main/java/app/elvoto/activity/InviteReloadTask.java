package app.elvoto.activity;

/**
 * Runnable that passes the activity's reloadParam to access$3500.
 */
class InviteReloadTask implements Runnable {
   final InviteCircleMemberActivity activity;

   InviteReloadTask(InviteCircleMemberActivity activity){
      this.activity = activity;
   }

   @Override
   public void run() {
      InviteCircleMemberActivity.access$3500(this.activity, this.activity.reloadParam);
   }
}
