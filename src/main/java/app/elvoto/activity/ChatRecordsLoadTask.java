/*
 * Reads the stored chat dialogs of one type from CircleDao on a background thread. Back on the
 * main thread, it copies them into the activity's list, picks between the list and the empty
 * layout, and reapplies the current search text.
 */
package app.elvoto.activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.ChatDialog;

class ChatRecordsLoadTask extends AsyncTask<Void, Void, List<ChatDialog>> {
    final ChatRecordsActivity activity;
    private int type;

    public ChatRecordsLoadTask(ChatRecordsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected List<ChatDialog> doInBackground(Void... params) {
        // Runs off the main thread, so it only queries the database and touches no views.
        return CircleDao.getInstance().getChatDialogs(type);
    }

    @Override
    protected void onPostExecute(List<ChatDialog> chatDialogs) {
        activity.showLoading(false, R.string.connecting);
        if (activity.chatDialogs != null) {
            activity.chatDialogs.clear();
        }
        // The list is cleared before the new dialogs are added, so a repeated load does not
        // duplicate entries.
        activity.chatDialogs.addAll(chatDialogs);
        if (activity.chatDialogs.size() > 0) {
            activity.friendList.setVisibility(View.VISIBLE);
            activity.noFriendLayout.setVisibility(View.GONE);
        } else {
            // When there are no dialogs, the type tied to R.id.titletext falls back to loading
            // friends. Any other type shows the empty layout with both add buttons hidden.
            if (type == R.id.titletext) {
                activity.loadFriends();
            } else {
                activity.friendList.setVisibility(View.GONE);
                activity.noFriendLayout.setVisibility(View.VISIBLE);
                activity.addFriendButton.setVisibility(View.GONE);
                activity.addCircleButton.setVisibility(View.GONE);
            }
        }
        activity.adapter.setDialogs(activity.chatDialogs);
        // Filtering again with the text already in the search box keeps a running search applied
        // to the fresh data.
        activity.searchChats(activity.searchEdit.getText().toString());
        activity.finishRefresh();
        super.onPostExecute(chatDialogs);
    }
}
