/*
 * Applies the server's reply to toggling a friend's shield flag. On code "0" it flips is_shield
 * between 1 and 2, writes it through CircleDao.updateShield and redisplays the arranged list. Code
 * "2440" shows the server's msg as a long toast, and other codes do nothing.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ShieldToggleCallback implements ResponseListener {

    final MyFCMembersActivity activity;

    private final FrienddataItem friend;

    ShieldToggleCallback(MyFCMembersActivity activity, FrienddataItem friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            try {
                JSONObject resultObject = new JSONObject((String) result);
                String code = resultObject.getString("code");
                // msg is read before the code check, so a reply without msg throws here and
                // nothing changes, even for code "0".
                String msg = resultObject.getString("msg");
                if (code != null && code.equals("0")) {
                    friend.is_shield = friend.is_shield == 1 ? 2 : 1;
                    CircleDao.getInstance().updateShield(friend.is_shield, friend.user_id);
                    activity.friendAdapter.setData(activity.arrangeFriends(activity.friendList));
                } else if (code.equals("2440")) {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
};
