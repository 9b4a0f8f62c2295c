/*
 * Runs on the card screen's handler. 1001 ends the running refresh, replaces any current network
 * notice with a new one under the title and slides it in; 1002 only removes the notice.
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

/**
 * Network notice of my circle card: 1001 shows it (and ends the running load), 1002 removes it.
 */
class InfoMessageHandler extends Handler {
	final Mine_Cir_InfoActivity activity;

	InfoMessageHandler(Mine_Cir_InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			activity.finishRefresh();
			View view = UiTools.createNetworkNoticeView(activity);
			LinearLayout layout = (LinearLayout) activity.findViewById(R.id.mcll);
			// Removing first means a second 1001 replaces the notice instead of stacking another
			// one.
			activity.removeNetworkNotice();
			// The notice is as tall as the title bar, and the animation starts one title height
			// up, so it slides down from behind the title over 1000 ms.
			int titleHeight = UiTools.measureViewHeight(activity.findViewById(R.id.title));
			view.setLayoutParams(new LinearLayout.LayoutParams(((App) activity.getApplication()).getMinScreenSize(),
					titleHeight));
			// Index 1 puts the notice directly after the first child of mcll.
			layout.addView(view, 1);
			Animation animation = new TranslateAnimation(0, 0, -titleHeight, 0);
			animation.setDuration(1000);
			view.startAnimation(animation);
			break;
		case 1002:
			activity.removeNetworkNotice();
			break;
		}
		super.handleMessage(msg);
	}
}
