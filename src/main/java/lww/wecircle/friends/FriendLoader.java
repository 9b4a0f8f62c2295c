/*
 * Returns a friend's details, taking them from the local CircleDao store when present and
 * otherwise requesting them from the server, whose callback stores the result through setFriend.
 */
package lww.wecircle.friends;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.HttpRequester;

import org.apache.http.message.BasicNameValuePair;

public class FriendLoader {
    /**
     * FriendLoadCallback also writes the fetched item into this field.
     */
    private FrienddataItem friend;

    public FrienddataItem getFriend() {
        return friend;
    }

    public void setFriend(FrienddataItem friend) {
        this.friend = friend;
    }

    public FrienddataItem loadFriend(final Context context, String friendId) {

        setFriend(CircleDao.getInstance().getFriend(friendId));
        // Only a cache miss triggers the network request, which posts the id as user_id.
        if (getFriend() == null) {
            String url = App.baseUrl + "/Api/Aid/GetSimplyUserInfoByUserId";
            List<org.apache.http.NameValuePair> mPairList = new ArrayList<org.apache.http.NameValuePair>();
            mPairList.add(new BasicNameValuePair("user_id", friendId));
            final String _friendId = friendId;
            HttpRequester mRequester = new HttpRequester(context, mPairList,
                    true, true, new FriendLoadCallback(this, _friendId, context), null);
            mRequester.send(url);
        }
        // After a cache miss this is null unless the callback already ran during send, so callers
        // may need getFriend afterwards.
        return getFriend();
    }
}
