/*
 * Requests the next page of members for the current tab. Once hasMore is false, it instead marks
 * the footer finished and ends the load. Setting loadedCount to 1 makes the response handler
 * append to the tab's list instead of clearing it.
 */
package app.elvoto.activity;

import lww.wecircle.R;

class LoadMoreMembersTask implements Runnable {

    final CircleMembersActivity activity;

    LoadMoreMembersTask(CircleMembersActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        if (!activity.hasMore) {
            activity.memberList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
            activity.onLoadFinished();
            return;
        }
        activity.page = activity.page + 1;
        activity.loadedCount = 1;
        activity.loadMembers(activity.currentTab, String.valueOf(activity.page), String.valueOf(activity.pageSize));
    }
}
