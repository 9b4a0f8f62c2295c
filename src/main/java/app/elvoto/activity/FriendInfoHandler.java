/*
 * Message handler for voice loading in FriendInfoActivity. Code 100 shows the loading state and a
 * long toast. Code 101 enables the voice player and hides the loading state.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;

class FriendInfoHandler extends Handler {
    final FriendInfoActivity activity;

    FriendInfoHandler(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:// 开始加载

                // -1 is passed as the text resource to both showLoading calls.
                activity.showLoading(true, -1);

                ToastUtil.showToastRes(activity, R.string.loadingvoice,
                        Toast.LENGTH_LONG);
                break;
            // The player stays disabled until this message arrives.
            case 101:
                activity.voicePlayer.setEnabled(true);
                activity.showLoading(false, -1);
                break;
        }
    }

}
