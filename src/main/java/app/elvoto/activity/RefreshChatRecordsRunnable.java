/*
 * Reloads the conversation list for whichever tab is current when this runs, not the tab that was
 * current when it was created.
 */
package app.elvoto.activity;

class RefreshChatRecordsRunnable implements Runnable {
    final ChatRecordsActivity activity;

    RefreshChatRecordsRunnable(ChatRecordsActivity chatRecordsActivity) {
        activity = chatRecordsActivity;
    }

    @Override
    public void run() {
        activity.loadChats(activity.currentTab);
    }
}
