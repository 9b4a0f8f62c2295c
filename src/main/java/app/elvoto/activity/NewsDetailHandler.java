/*
 * Runs on the activity's message queue to show or hide a notice about the network state on the
 * news detail screen. Message 1002 removes the notice; 1001 rebuilds it and slides it in below the
 * title bar, then hides the loading indicator.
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

class NewsDetailHandler extends Handler {
	final NewsDetailActivity activity;

	NewsDetailHandler(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			activity.removeNetworkNotice();
			break;
		case 1001:
			View noticeView = UiTools.createNetworkNoticeView(activity);

			RelativeLayout allnewsll =  (RelativeLayout) activity.findViewById(R.id.newsdetail_rl);
			// Any earlier notice is removed first, so repeated 1001 messages leave only one on
			// screen.
			activity.removeNetworkNotice();

			// The title bar's height sets both the notice's height and its top margin, which
			// places the notice directly under the bar.
			int viewHeight = UiTools.measureViewHeight(activity.findViewById(R.id.title));
			// The width comes from the app's smaller screen dimension.
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(((App) activity.getApplication()).getMinScreenSize(),
					viewHeight);
			params1.topMargin = viewHeight;
			noticeView.setLayoutParams(params1);
			allnewsll.addView(noticeView);

			// The notice starts one title-bar height above its final spot and slides down into
			// place over 1000 ms.
			Animation am = new TranslateAnimation(0, 0, -viewHeight, 0);
			am.setDuration(1000);
			noticeView.startAnimation(am);

			activity.showLoading(false, R.string.connecting);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
