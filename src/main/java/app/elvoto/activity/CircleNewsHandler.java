/*
 * Turns numeric status messages into changes on the news screen. Code 1001 stops loading and
 * slides a network notice in below the title bar, 1002 calls removeNetworkNotice, and 1111 shows a
 * request-URL error toast and stops loading; other codes change nothing.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;

class CircleNewsHandler extends Handler {
    final CircleNewsActivity activity;

    CircleNewsHandler(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                activity.pageParam.setIsloading(false);
                activity.finishLoadMore();
                View alert = LayoutInflater.from(activity).inflate(R.layout.networknotice,
                        null);
                // Taps on the notice go to the activity's own onClick, so the activity must keep
                // handling R.id.networknotice.
                alert.findViewById(R.id.networknotice).setOnClickListener(activity);
                RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.drawer_layout);
                // removeNetworkNotice is called before the new notice view is added to the drawer
                // layout.
                activity.removeNetworkNotice();
                RelativeLayout.LayoutParams lp;
                int h = UiTools.measureViewHeight(activity.findViewById(R.id.title));
                // The banner is as wide as the app's minimum screen size, as tall as the measured
                // title bar, and sits directly below the title.
                lp = new RelativeLayout.LayoutParams(((App) activity.getApplication())
                        .getMinScreenSize(), h);
                lp.addRule(RelativeLayout.BELOW, R.id.title);
                alert.setLayoutParams(lp);
                rl.addView(alert);
                // Starting at -h, the banner slides down from behind the title into place over one
                // second.
                Animation anim = new TranslateAnimation(0.0f, 0.0f, -h, 0.0f);
                anim.setDuration(1000);
                alert.startAnimation(anim);
                activity.finishLoadMore();
                break;

            case 1002:
                activity.removeNetworkNotice();
                break;

            case 1111:
                ToastUtil.showToastRes(activity, R.string.requrlexception,
                        Toast.LENGTH_SHORT);
                // pageParam may still be null here, so the loading state is reset only when it
                // exists.
                if (activity.pageParam != null) {
                    activity.pageParam.setIsloading(false);
                    activity.finishLoadMore();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
