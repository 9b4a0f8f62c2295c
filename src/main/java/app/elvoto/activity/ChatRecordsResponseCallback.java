/*
 * Handles the server reply to a friend-list request. On success, each friend in the JSON data is
 * saved locally, the titletext tab is loaded and the friend list is shown. One specific error code
 * switches the screen to its no-friend state instead. The loading indicator is hidden first, and
 * finishRefresh is called whether parsing succeeds or throws.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.UiTools;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatRecordsResponseCallback implements ResponseListener {
    final ChatRecordsActivity activity;

    ChatRecordsResponseCallback(ChatRecordsActivity chatRecordsActivity) {
        activity = chatRecordsActivity;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.getdata_ing);
        // A missing key or bad JSON throws here. Friends saved before that point stay saved, and
        // finishRefresh still runs.
        try {
            if (result != null) {
                JSONObject json = new JSONObject((String) result);
                // The reply must be a JSON string with a "code" field and, on success, a "data"
                // field.
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    // data is read as text and parsed into its own JSONArray.
                    String friendstring = json.getString("data");
                    JSONArray friendarray = new JSONArray(friendstring);
                    for (int i = 0; i < friendarray.length(); i++) {
                        // Each entry needs avatar, nick_name, signa_ture, user_id and user_name as
                        // strings, and is_shield and is_important as ints. The nick name is also
                        // passed to detectCharset, and the current user's id is stored with each
                        // friend.
                        String key = friendarray.getJSONObject(i).getString("nick_name");
                        FrienddataItem frienddata = new FrienddataItem(
                                new mObject(UserInfo.getInstance().user_id),
                                friendarray.getJSONObject(i).getString("avatar"),
                                key, friendarray.getJSONObject(i)
                                .getString("signa_ture"), friendarray
                                .getJSONObject(i).getString("user_id"),
                                friendarray.getJSONObject(i).getString("user_name"),
                                UiTools.detectCharset(activity, key), friendarray
                                .getJSONObject(i).getInt("is_shield"),
                                friendarray.getJSONObject(i).getInt("is_important"));
                        CircleDao.getInstance().saveFriend(frienddata);
                    }

                    // The titletext tab is loaded only after every friend has been saved.
                    activity.loadChats(R.id.titletext);
                    activity.friendList.setVisibility(View.VISIBLE);
                    activity.noFriendLayout.setVisibility(View.GONE);
                } else if (code != null && code.equals("2440")) {
                    activity.friendList.setVisibility(View.GONE);
                    activity.noFriendLayout.setVisibility(View.VISIBLE);
                    activity.addFriendButton.setVisibility(View.VISIBLE);
                    activity.addCircleButton.setVisibility(View.GONE);
                }
            }
            activity.finishRefresh();
        } catch (Exception exp) {
            exp.printStackTrace();
            activity.finishRefresh();
        }
    }
}
