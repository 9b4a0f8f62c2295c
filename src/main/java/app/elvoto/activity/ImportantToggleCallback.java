/*
 * Applies the server's reply to toggling a friend's important flag. On code "0" it flips
 * is_important and sets pinyin, then saves the friend through CircleDao and redisplays the list.
 * Any other code shows the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.json.JSONObject;

class ImportantToggleCallback implements ResponseListener {

    final MyFCMembersActivity activity;

    private final FrienddataItem friend;

    ImportantToggleCallback(MyFCMembersActivity activity, FrienddataItem friend ) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onResult(Object result) {
        // Hidden before parsing, so the indicator also clears on a null reply or a parse failure.
        activity.showLoading(false, R.string.connecting);
        try {
            if (result != null) {
                JSONObject resultObject = new JSONObject((String) result);
                String code = resultObject.getString("code");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToastRes(activity, R.string.setsuccess, Toast.LENGTH_SHORT);
                    // 1 becomes 2, while 2 or any other value becomes 1.
                    friend.is_important = friend.is_important == 1 ? 2 : 1;
                    if (friend.is_important == 1) {
                        // Important friends get the star character as their pinyin key. Clearing
                        // the flag restores the key detectCharset derives from the nickname.
                        friend.pinyin = "\u2606";
                    } else {
                        friend.pinyin = UiTools.detectCharset(activity,
                                this.friend.nick_name);
                    }
                    CircleDao.getInstance().saveFriend(friend);
                    // The list shown is the one arrangeFriends returns for the updated
                    // friendList.
                    activity.friendAdapter.setData(activity.arrangeFriends(activity.friendList));
                } else {
                    String msg = resultObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};
