/*
 * Handles the server reply after a circle card change of avatar and nickname. On code "0" it
 * broadcasts has_changed_head with the avatar, model 2 and the nickname, then shows a success
 * toast. Any other code shows the server's msg.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AvatarUpdateCallback implements ResponseListener {

    final Mine_Cir_InfoActivity activity;
    private final int     mode;
    private final String  avatarPath;
    private final String  nickname;

    AvatarUpdateCallback(Mine_Cir_InfoActivity activity, int mode, String avatarPath, String nickname) {
        this.activity = activity;
        this.mode = mode;
        this.avatarPath = avatarPath;
        this.nickname = nickname;
    }

    @Override
    public void onResult(Object object) {
        try {
            // A null reply does nothing. Any parse error or missing field is caught, and its stack
            // trace is only printed.
            if (object != null) {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    Intent intent = new Intent();
                    intent.setAction("has_changed_head");
                    // Only mode 0 sends avatarPath; any other mode sends an empty string as
                    // myavatar.
                    if (mode == 0) {
                        intent.putExtra("myavatar", avatarPath);
                    } else {
                        intent.putExtra("myavatar", "");
                    }
                    intent.putExtra("model", 2);
                    intent.putExtra("niname", nickname);
                    activity.sendBroadcast(intent);
                    ToastUtil.showToastRes(activity, R.string.mod_circlecard_suss, Toast.LENGTH_SHORT); // 成功修改圈子名片提示
                } else {
                    String msgServer = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msgServer, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
