/*
 * Main-thread handler for Friend_Cir_InfoActivity that shows or removes a network notice bar,
 * chosen by message code. Code 1002 removes the notice. Code 1001 clears the pagination loading
 * flag, then slides a new notice in under the title and hides the loading indicator. Any other
 * code goes only to the base Handler.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

class CircleEnterHandler extends Handler
{
    Friend_Cir_InfoActivity activity;

    CircleEnterHandler(Friend_Cir_InfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1002:
                activity.removeNetworkNotice();
                break;

            case 1001:
                // Clearing the flag lets the refresh and load-more runnables, which check it,
                // start a new request.
                activity.paginationParam.setIsloading(false);
                View view = UiTools.createNetworkNoticeView(activity);
                LinearLayout layout = (LinearLayout)activity.findViewById(R.id.fcll);
                // Any earlier notice is taken away before the new one is added.
                activity.removeNetworkNotice();
                int titleHeight = UiTools.measureViewHeight(activity.findViewById(R.id.title));
                // The width is the app's smaller screen dimension and the height matches the
                // measured title bar.
                view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(((App)activity.getApplication()).getMinScreenSize(), titleHeight));
                // Index 1 puts the notice right after the first child of fcll.
                layout.addView(view, 1);
                // The notice starts one title-height above its place and slides down over 1000 ms;
                // for example, a 48 px title slides from -48 to 0.
                Animation animation = new TranslateAnimation(0.0F, 0.0F, -titleHeight, 0.0F);
                animation.setDuration(1000L);
                view.startAnimation(animation);
                activity.showLoading(false, R.string.connecting);
                break;
        }
        super.handleMessage(message);
    }
}
