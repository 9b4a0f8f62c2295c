/*
 * Reloads the friend list by calling the activity's requestFriendList when run.
 */
package app.elvoto.activity;

class RefreshMembersTask implements Runnable {
	
	final MyFCMembersActivity activity;
	
	RefreshMembersTask( MyFCMembersActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.requestFriendList();
	}
	
};
