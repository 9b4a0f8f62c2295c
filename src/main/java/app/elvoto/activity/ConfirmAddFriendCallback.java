/*
 * Handles the server reply to accepting a friend request shown in the message center. On code "0"
 * it marks the request agreed and stores both the request and a new friend entry locally. It then
 * reloads the server friend list, broadcasts "action.add.friend" and toasts a confirmation. Other
 * codes toast the server's msg.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.datamodel.mObject;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

import org.json.JSONObject;

class ConfirmAddFriendCallback implements ResponseListener {
    final PMessageCenterActivity activity;
    /**
     * The tapped button; its tag carries the SysMsgData of the request being confirmed.
     */
    private final TextView textView;

    ConfirmAddFriendCallback(PMessageCenterActivity activity, TextView textView) {
        super();
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onResult(Object result) {
        // Cleared before the null check, so the indicator also goes away on an empty reply.
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) result);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    SysMsgData msg = (SysMsgData) textView.getTag();
                    msg.isAgreed = 1;
                    CircleDao.getInstance().saveFriendApply(msg);
                    mObject userId = new mObject(UserInfo.getInstance().user_id);
                    // The friend entry is built from the request's sender: avatar, nickname and
                    // user id, with the nickname also passed to UiTools.detectCharset. Its owner
                    // is the current user's id.
                    FrienddataItem friend = new FrienddataItem(userId, msg.user_avater, msg.nick_name, "", msg.user_id, "", UiTools.detectCharset(activity, msg.nick_name), 0, 2);
                    activity.sysMsgAdapter.notifyDataSetChanged();
                    CircleDao.getInstance().saveFriend(friend);
                    // The request carries no phone: the friend list from the server stores it.
                    FriendListResponseHandler.load(activity);
                    Intent intent = new Intent();
                    intent.setAction("action.add.friend");
                    // Broadcast so that other screens listening for "action.add.friend" can react
                    // to the new friend.
                    activity.sendBroadcast(intent);
                    ToastUtil.showToast(activity, String.format(activity.getString(R.string.isfriend), ((SysMsgData) textView.getTag()).nick_name), Toast.LENGTH_SHORT);
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
