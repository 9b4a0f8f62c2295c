/*
 * Parses a user-info response and, on success, builds a friend item from the first record and
 * stores it in the FriendLoader that started the request; any other outcome leaves that loader's
 * friend unchanged.
 */
package lww.wecircle.friends;

import android.content.Context;

import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.UiTools;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendLoadCallback implements ResponseListener {
        private final String friendId;
        private final Context context;
        final FriendLoader loader;

        FriendLoadCallback(FriendLoader friendLoader, String friendId, Context context) {
            this.loader = friendLoader;
            this.friendId = friendId;
            this.context = context;
        }

        @Override
        public void onResult(Object o) {
            // A null result skips all parsing, so the loader keeps whatever friend it already had.
            if (o != null) {
                try {
                    JSONObject json = new JSONObject((String) o);
                    String code = json.getString("code");
                    // Only a code of "0" counts as success; getString throws if the key is
                    // missing, and the catch below absorbs that.
                    if (code != null && code.equals("0")) {
                        String dataDetail = json.getString("data");
                        // The data field is read as a string and then parsed as a JSON array.
                        JSONArray jsonArray = new JSONArray(dataDetail);
                        // Only the first record is used; an empty array throws here, so no friend
                        // is set.
                        String nickName = jsonArray.getJSONObject(0).getString(
                                "nick_name");
                        // The owner is the current user, and the nickname's detected charset is
                        // passed alongside the nickname; is_important must be readable as an
                        // integer or the whole item is dropped.
                        FrienddataItem frienddataItem = new FrienddataItem(
                                new mObject(UserInfo.getInstance().user_id),
                                jsonArray.getJSONObject(0).getString("avatar"),
                                nickName, "", friendId, "",
                                UiTools.detectCharset(context, nickName), 0,
                                jsonArray.getJSONObject(0).getInt(
                                        "is_important"));
                        loader.setFriend(frienddataItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
