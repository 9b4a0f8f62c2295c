/*
 * Fetches the friend list from the server and stores each entry in the local database, then
 * broadcasts "action.add.friend" so listeners can reload. load() builds the request with a new
 * handler as its listener; onResult parses the reply, saves every friend with the current user's
 * id as owner, and only after the whole loop sends the broadcast.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import lww.wecircle.App.App;

import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.UiTools;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Caches the friend list in the database when the main screen finds none stored or a friend was
 * added, then has the friend lists reload it.
 */
public class FriendListResponseHandler implements ResponseListener {
    /**
     * Serves both as the context for each nickname's sort key and as the sender of the broadcast,
     * so any Context works.
     */
    final Context activity;

    public FriendListResponseHandler(Context activity) {
        this.activity = activity;
    }

    /** Asks the server for the friend list, which a new handler then stores. */
    public static void load(Context context) {
        // The parameter list is empty, so no circle_id is sent to the FriendList endpoint, unlike
        // InviteCircleMemberActivity, which passes one.
        new HttpRequester(context, new ArrayList<NameValuePair>(), true, true,
                new FriendListResponseHandler(context), null).send(App.baseUrl + "/Api/Contacts/FriendList");
    }

    @Override
    public void onResult(Object result) {
        try {
            // A null reply ends here with nothing saved and no broadcast.
            if (result == null)
                return;
            JSONObject json = new JSONObject((String) result);
            // Any code other than "0" also saves nothing and broadcasts nothing.
            if (!"0".equals(json.getString("code")))
                return;
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject f = array.getJSONObject(i);
                String nickName = f.getString("nick_name");
                CircleDao.getInstance().saveFriend(new FrienddataItem(new mObject(
                        UserInfo.getInstance().user_id), f.getString("avatar"), nickName,
                        f.getString("signa_ture"), f.getString("user_id"), f.getString("user_name"),
                        UiTools.detectCharset(activity, nickName), f.getInt("is_shield"),
                        f.getInt("is_important")));
            }
            // One broadcast for the whole list, not one per friend.
            activity.sendBroadcast(new Intent("action.add.friend"));
        } catch (Exception e) {
            // A bad entry ends the loop: friends saved before it stay in the database, and no
            // broadcast is sent.
            e.printStackTrace();
        }
    }
}
