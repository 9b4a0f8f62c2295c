/*
 * Reacts to messages for the news screen's network banner and request failures. 1001 ends any
 * pending load-more, then inflates the network notice, sizes it to the title bar's measured height
 * and slides it in under the title. 1002 removes the banner. 1111 shows a request error toast and
 * ends any pending load-more. Other codes fall through to the default Handler behaviour.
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

class AllNewsHandler extends Handler {
    AllNewsHandler(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;
    @Override
    public void handleMessage(android.os.Message msg){
        switch (msg.what){
            case 1001:
                // The loading flag is cleared first so the list can try to load more again after
                // the failure.
                activity.paginationParam.setIsloading(false);
                activity.finishLoadMore();
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                View root = layoutInflater.inflate(R.layout.networknotice, null);
                // A click on the banner goes to the activity's own click handler.
                root.findViewById(R.id.networknotice).setOnClickListener(activity);
                RelativeLayout rootLayout = (RelativeLayout)activity.findViewById(R.id.drawer_layout);
                // Any existing notice is cleared through the activity before the new one is added.
                activity.removeNetworkNotice();
                int titleheight = UiTools.measureViewHeight(activity.findViewById(R.id.title));
                // Width comes from the App's minimum screen size and height matches the title bar,
                // so the banner covers a strip the size of the title.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(((App) activity.getApplication()).getMinScreenSize(),titleheight);
                layoutParams.addRule(RelativeLayout.BELOW,R.id.title);
                root.setLayoutParams(layoutParams);
                rootLayout.addView(root);
                // Slides from titleheight pixels above its final place down into position; with a
                // 120 px title it starts 120 px up and moves over 1000 ms.
                Animation translateAnimation = new TranslateAnimation(0,0,-titleheight,0);
                translateAnimation.setDuration(1000);
                root.startAnimation(translateAnimation);
                activity.finishLoadMore();
                break;
            case 1002:
                activity.removeNetworkNotice();
                break;
            case 1111:
                ToastUtil.showToastRes(activity,R.string.requrlexception,Toast.LENGTH_SHORT);
                // Unlike case 1001, paginationParam is checked for null before the loading flag is
                // reset.
                if(activity.paginationParam != null){
                    activity.paginationParam.setIsloading(false);
                    activity.finishLoadMore();
                }
                break;

        }
        super.handleMessage(msg);
    }
}
