/*
 * Handles the friend list reply. On code "0" it rebuilds the activity's friendList from the data
 * array, caches each friend through CircleDao, sorts the list by pinyin into friendAdapter and
 * shows the title frame in place of the recommendation view. On code "2440" it shows the
 * recommendation list and the add button instead. Each path, including a null reply and parse
 * failures, ends by stopping the list refresh.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.UiTools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友列表数据接口返回
 *
 */
class FriendListResponse implements ResponseListener {


    final ElvotoFriendsActivity activity;
    FriendListResponse(ElvotoFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        try {
            if (result != null) {
                // result must be the reply body as a String; any other type throws
                // ClassCastException, which the catch below handles.
                JSONObject jsonObj = new JSONObject((String) result);
                // getString throws when "code" is absent, so a reply without it goes straight to
                // the catch.
                String code = jsonObj.getString("code");
                if (code != null && code.equals("0")) {
                    // The list is cleared only after a success code, so any other reply keeps the
                    // earlier contents of friendList.
                    activity.friendList.clear();
                    String data = jsonObj.getString("data");
                    FrienddataItem item;
                    JSONArray frienddata_array = new JSONArray(data);
                    // Each entry must carry nick_name, avatar, signa_ture, user_id, user_name,
                    // is_shield and is_important. One missing key throws and stops the loop,
                    // leaving only the friends read so far in friendList, none of them sorted into
                    // the adapter.
                    for (int i = 0; i < frienddata_array.length(); i++) {
                        String nick_name = frienddata_array.getJSONObject(i)
                                .getString("nick_name");
                        // The item's owner is built from the current user's id, and the result of
                        // UiTools.detectCharset for the nickname is stored with the item.
                        item = new FrienddataItem(new mObject(
                                UserInfo.getInstance().user_id),
                                frienddata_array.getJSONObject(i).getString(
                                        "avatar"),
                                nick_name,
                                frienddata_array.getJSONObject(i).getString(
                                        "signa_ture"),
                                frienddata_array.getJSONObject(i).getString(
                                        "user_id"),
                                frienddata_array.getJSONObject(i).getString(
                                        "user_name"), UiTools.detectCharset(
                                activity, nick_name), frienddata_array
                                .getJSONObject(i).getInt("is_shield"),
                                frienddata_array.getJSONObject(i).getInt("is_important"));
                        activity.friendList.add(item);
                        // 将好友缓存到数据库
                        CircleDao.getInstance().saveFriend(item);
                        // This runs inside the loop, so the add-friend text is hidden only when at
                        // least one friend arrives; an empty data array leaves it as it was.
                        activity.addFriendText.setVisibility(View.GONE);
                    }
                    // 对好友列表进行排序并显示
                    activity.friendAdapter.updateList(activity.sortByPinyin(activity.friendList));
                    activity.recommendListView.setVisibility(View.GONE);
                    activity.addFriendButton.setVisibility(View.GONE);
                    activity.titleFrame.setVisibility(View.VISIBLE);
                } else if (code.equals("2440")) {
                    // 显示好友推荐列表
                    activity.recommendListView.setVisibility(View.VISIBLE);
                    activity.addFriendButton.setVisibility(View.VISIBLE);
                    activity.titleFrame.setVisibility(View.GONE);
                }
            }

            activity.stopListRefresh();
        } catch (Exception e) {
            e.printStackTrace();
            // The stop call is repeated here because an exception skips the one at the end of the
            // try.
            activity.stopListRefresh();
        }
    }
}
