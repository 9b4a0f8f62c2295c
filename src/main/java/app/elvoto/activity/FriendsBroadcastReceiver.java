/*
 * Keeps the friends screen in step with app broadcasts, dispatching on the intent action.
 * "clear.remai" zeroes the unread apply count, "cn.wec.add" stores and shows the current count,
 * "clear.del.friend" drops one friend by user_id, and "action.add.friend" reloads the list.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Iterator;

import lww.wecircle.App.App;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;

class FriendsBroadcastReceiver extends BroadcastReceiver {
    final ElvotoFriendsActivity activity;

    FriendsBroadcastReceiver(ElvotoFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("clear.remai".equals(intent.getAction())) {
            // The in-memory count and the stored default are both set to zero before the badge is
            // updated.
            UserInfo.getInstance().un_read_apply_num = 0;
            ((App) activity.getApplication()).putDefaultInt(
                    "un_read_apply_num", 0);
            activity.setAddNumVisible(0);
        } else if ("cn.wec.add".equals(intent.getAction())) {
            ((App) activity.getApplication()).putDefaultInt(
                    "un_read_apply_num",
                    UserInfo.getInstance().un_read_apply_num);
            activity.setAddNumVisible(UserInfo
                    .getInstance().un_read_apply_num);
        } else if ("clear.del.friend".equals(intent.getAction())) {
            // This action expects extras carrying the removed friend's user_id.
            Bundle data = intent.getExtras();
            String user_id = data.getString("user_id");
            Iterator<FrienddataItem> iterator = activity.friendList
                    .iterator();
            FrienddataItem item = null;
            // The loop stops at the first friend with that user_id. item is reset to null on each
            // miss, so it is non-null after the loop only on a match, and the removal happens
            // after iteration ends.
            while (iterator.hasNext()) {
                item = iterator.next();
                if (item.user_id.equals(user_id)) {
                    break;
                } else {
                    item = null;
                }
            }
            if (item != null) {
                activity.friendList.remove(item);
                activity.friendAdapter.updateList(activity.friendList);
            }
        } else if ("action.add.friend".equals(intent.getAction())) {
            // 添加好友后刷新数据
            activity.refreshFriendList();
        }
    }
}
