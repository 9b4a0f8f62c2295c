/*
 * Asks the friends activity to request its friend list again when run; it holds no state beyond
 * the activity.
 */
package app.elvoto.activity;

class FriendsRefreshTask implements Runnable{

    final ElvotoFriendsActivity activity;

    FriendsRefreshTask(ElvotoFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestFriendList();
    }
}
