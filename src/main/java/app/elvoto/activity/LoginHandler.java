/*
 * Shows and hides the network notice on the login screen, on the handler's thread. Message 1001
 * hides the loading indicator and slides a new notice view in at the top of the resize layout.
 * Message 1002 only removes the notice. Any other code is ignored.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

class LoginHandler extends Handler {
    LoginHandler(RegisterOrLoginActivity activity) {
        this.activity = activity;
    }

    final RegisterOrLoginActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                activity.showLoading(false,
                        R.string.connecting);
                View noticeview = UiTools
                        .createNetworkNoticeView(activity);

                RelativeLayout rl = (RelativeLayout) activity
                        .findViewById(R.id.resize);

                // Called before the new view is added, so a previous notice is cleared first.
                activity.removeNetworkNotice();
                // The cast applies before the division. A title_h of 97.5 px becomes 97 and is
                // then halved by integer division to 48.
                int height = (int) activity.getResources().getDimension(
                                R.dimen.title_h) / 2;

                // The notice is as wide as the app's min screen size and as tall as half the
                // title.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ((App) activity.getApplication())
                                .getMinScreenSize(), height);
                noticeview.setLayoutParams(params);
                // Inserted at child index 0, so it is drawn beneath the layout's other children.
                rl.addView(noticeview, 0);
                // Starts one notice height above its final place and slides down to it over one
                // second.
                Animation an = new TranslateAnimation(0, 0, -height,
                        0); // 动画效果
                an.setDuration(1000L);
                noticeview.startAnimation(an);
                break;

            case 1002:
                activity.removeNetworkNotice();
                break;
        }
    }

}
