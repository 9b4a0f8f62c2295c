/*
 * Runs on the news list's message queue. Message 1002 removes the network notice. Message 1001
 * ends paging, inflates a tappable notice and inserts it into the list layout.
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
import lww.wecircle.utils.UiTools;

class NewsListHandler extends Handler {
	final NewsListActivity activity;

	NewsListHandler(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			activity.removeNetworkNotice();
			break;
		case 1001:
			// Setting hasmore to false stops further load-more attempts until a refresh sets it
			// back to true.
			activity.pagination
					.setHasmore(false);
			activity.finishLoad();
			LayoutInflater inflater = LayoutInflater.from(activity);
			View layout = inflater.inflate(R.layout.networknotice, null);
			// A tap on the notice goes to the activity's own click handler.
			layout.findViewById(R.id.networknotice).setOnClickListener(activity);

			LinearLayout allnewsll = (LinearLayout) activity
					.findViewById(R.id.allnewsll);
			// Any earlier notice is removed before the new one is added, so only one is shown.
			activity.removeNetworkNotice();

			int viewHeight = UiTools
					.measureViewHeight(activity.findViewById(R.id.title));
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					((App) activity.getApplication()).getMinScreenSize(),
					viewHeight));

			// Index 1 places the notice right after the layout's first child.
			allnewsll.addView(layout, 1);

			// The notice slides down from one title-bar height above its place over 1000 ms.
			Animation am = new TranslateAnimation(0, 0, -viewHeight, 0);
			am.setDuration(1000);
			layout.startAnimation(am);

			activity.finishLoad();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
