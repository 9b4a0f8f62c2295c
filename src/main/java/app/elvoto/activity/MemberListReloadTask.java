package app.elvoto.activity;

class MemberListReloadTask implements Runnable {

    final CircleMembersActivity activity;

    MemberListReloadTask(CircleMembersActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Restarts the current tab at page 1. A loadedCount of 0 makes the response handler clear the
     * list before refilling it, and hasMore is reopened.
     */
    public void run() {
        activity.page = 1;
        activity.loadedCount = 0;
        if (!activity.hasMore) {
            activity.hasMore = true;
        }
        activity.loadMembers(activity.currentTab, String.valueOf(activity.page), String.valueOf(activity.pageSize));
    }
}
