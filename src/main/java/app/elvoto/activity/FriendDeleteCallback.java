/*
 * Handles the server reply to deleting a friend from FriendInfoActivity. On code "0" it removes
 * the friend and that friend's chat from local storage. It then updates the add button and hint
 * view and broadcasts the removal. Finally it sets RESULT_OK with a "del_friend" extra, drops the
 * friend's input cache and finishes. Other codes toast the server's msg.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class FriendDeleteCallback implements ResponseListener {
    private final TextView addButton;// 显示按钮
    /**
     * Hint view hidden once the friend is removed.
     */
    private final TextView hintView;
    final FriendInfoActivity activity;

    FriendDeleteCallback(FriendInfoActivity activity, TextView addButton, TextView hintView) {
        this.activity = activity;
        this.addButton = addButton;
        this.hintView = hintView;
    }

    @Override
    public void onResult(Object o) {
        // The indicator is hidden before the null check, so it clears on every reply.
        activity.showLoading(false, R.string.connecting);

        if (o == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject((String) o);
            String code = jsonObject.getString("code");
            if (null != code && code.equals("0")) {
                // 删除好友成功

                // 删除本地好友数据
                CircleDao.getInstance().deleteFriend(activity.userId);
                // 删除该好友发送过来的聊天信息
                CircleDao.getInstance().deleteChatDialog(activity.userId, "1");
                ToastUtil.showToastRes(activity, R.string.delete_friend_suss,
                        Toast.LENGTH_SHORT);
                // 2 is the relation value that both news click listeners check, so after this the
                // friend's news list no longer opens.
                activity.relation = 2;// 更新关系
                addButton.setText(R.string.add_friend);
                hintView.setVisibility(View.GONE);

                // Other screens receive the removed friend's user_id through this broadcast.
                Intent intent = new Intent("clear.del.friend");
                intent.putExtra("user_id", activity.userId);
                activity.sendBroadcast(intent);

                Intent refreshIntent = new Intent();
                refreshIntent
                        .putExtra("del_friend", "del_friend");
                // The result is set before finish so the calling screen receives it.
                activity.setResult(Activity.RESULT_OK,
                        refreshIntent);
                ((App) activity.getApplication())
                        .removeInputCache(activity.userId);
                activity.finish();
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            // Errors are only logged, and the activity then stays open.
            ex.printStackTrace();
        }
    }
}
