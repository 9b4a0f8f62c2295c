/*
 * Loads a page of one-to-one chat history from the local database on a background thread and hands
 * it to ChatActivity on the main thread. On the first load, the database list becomes the
 * activity's chatList. On later loads, only the rows beyond chatList's current size are returned,
 * and addChats places them according to the append flag.
 */
package app.elvoto.activity;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.SingleChat;
import lww.wecircle.datamodel.UserInfo;

class LoadHistoryTask extends AsyncTask<Void, Void, List<SingleChat>> {
    final ChatActivity chatActivity;
    private boolean append;
    private int page;

    public LoadHistoryTask(ChatActivity chatActivity, int page, boolean append) {
        this.chatActivity = chatActivity;
        this.page = page;
        this.append = append;
    }

    protected void applyRecords(List<SingleChat> records) {
        // When the activity is on page 1, the collected image paths are cleared before records are
        // added.
        if (chatActivity.pageIndex == 1)
            chatActivity.imagePaths.clear();
        chatActivity.addChats(records, append);
        chatActivity.pullRefresh.onRefreshComplete();
        super.onPostExecute(records);
    }

    protected List<SingleChat> loadRecords(Void params[]) {
        ArrayList<SingleChat> records = new ArrayList<SingleChat>();
        ArrayList chats = CircleDao.getInstance().getSingleChats(UserInfo.getInstance().user_id, chatActivity.friendId, Integer.valueOf(page), chatActivity.circleId);
        // After this reverse, the rows not yet shown come first. With 25 rows read and 20 already
        // in chatList, indices 0 to 4 are taken, each gets the activity's handler, and they are
        // then reversed back into database order.
        Collections.reverse(chats);
        if (chatActivity.chatList != null) {
            int chatlist_size = chatActivity.chatList.size();
            int chats_size = chats.size();
            // 只取尚未显示的记录
            for (int i = 0; i < chats_size - chatlist_size; i++) {
                ((SingleChat) chats.get(i)).setHandler(chatActivity.handler);
                records.add((SingleChat) chats.get(i));
            }
            Collections.reverse(records);
            return records;
        } else {
            // On the first load, the list is reversed twice in total, so it keeps the order
            // getSingleChats returned. It is also the return value, so chatList and the delivered
            // list are the same object.
            chatActivity.chatList = chats;
            Collections.reverse(chatActivity.chatList);
            return chatActivity.chatList;
        }

    }

    @Override
    protected List<SingleChat> doInBackground(Void... params) {
        return loadRecords(params);
    }

    @Override
    protected void onPostExecute(List<SingleChat> records) {
        applyRecords(records);
    }
}
