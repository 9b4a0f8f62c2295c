/*
 * Updates PersionInfoActivity's voice controls from handler messages. Message 100 shows the
 * loading indicator and a long toast while the voice loads. Message 101 enables and shows the
 * voice view with the play icon and hides the indicator. Other message codes are ignored.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;

class PersonInfoHandler extends Handler {
    final PersionInfoActivity activity;

    PersonInfoHandler(PersionInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.showLoading(true, -1);
                ToastUtil.showToastRes(activity, R.string.loadingvoice, Toast.LENGTH_LONG);
                break;
            case 101:
                activity.voiceView.setEnabled(true);
                activity.voiceView.setVisibility(View.VISIBLE);
                activity.voiceView.setDrawablemid_id(R.drawable.play);
                activity.showLoading(false, -1);
                break;

            default:
                break;
        }
    }
}
