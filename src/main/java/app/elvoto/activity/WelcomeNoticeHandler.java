/*
 * Same network banner logic as the news screen, adapted to the welcome screen's LinearLayout. 1001
 * inserts the notice at the top, sized to the title_h dimension, and slides it down. 1002 removes
 * it. Other codes get the default Handler behaviour.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import lww.wecircle.App.App;
import lww.wecircle.R;

class WelcomeNoticeHandler extends Handler {
    WelcomeNoticeHandler(elvotoWelcome activity){
        this.activity = activity;
    }

    elvotoWelcome activity;

    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case 1001:
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                View root = layoutInflater.inflate(R.layout.networknotice, null);
                root.findViewById(R.id.networknotice).setOnClickListener(activity);
                LinearLayout rootLayout = (LinearLayout)activity.findViewById(R.id.welcomell);
                activity.removeNetworkNotice();
                // Height comes from a dimension resource instead of measuring a title view.
                int titleheight = activity.getResources().getDimensionPixelSize(R.dimen.title_h);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(((App) activity.getApplication()).getMinScreenSize(),titleheight);
                root.setLayoutParams(layoutParams);
                // Index 0 puts the banner above the other children of welcomell.
                rootLayout.addView(root, 0);
                // Starts titleheight pixels above its final place and slides down over 1000 ms; a
                // 96 px height starts 96 px up.
                Animation translateAnimation = new TranslateAnimation(0,0,-titleheight,0);
                translateAnimation.setDuration(1000);
                root.startAnimation(translateAnimation);
                break;
            case 1002:
                activity.removeNetworkNotice();
                break;
        }
        super.handleMessage(msg);
    }
}
