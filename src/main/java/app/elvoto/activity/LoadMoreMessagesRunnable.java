/*
 * Loads the next page of chat history: pageIndex is raised first, then LoadHistoryTask starts at
 * pageIndex times pageSize; for example, pageIndex going from 1 to 2 with a pageSize of 20 gives
 * an offset of 40.
 */
package app.elvoto.activity;

class LoadMoreMessagesRunnable implements Runnable {

    final ChatActivity activity;

    LoadMoreMessagesRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        ChatActivity chatActivity = this.activity;
        chatActivity.pageIndex = chatActivity.pageIndex + 1;
        new LoadHistoryTask(this.activity, this.activity.pageIndex * this.activity.pageSize, false).execute(new Void[0]);
    }
}
