/*
 * Handler bound to the Looper of the thread that creates it, mapping message codes to UI work.
 * 1111 shows a request-error toast and, when a page param exists, clears its loading flag and ends
 * load-more. 1112 toggles tipsView, and 1113 dismisses it.
 */
package app.elvoto.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;

class UiMessageHandler extends Handler {
	final HotNewsActivity activity;
	UiMessageHandler(HotNewsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1111:
			ToastUtil.showToastRes((Context) activity,
					R.string.requrlexception,
					Toast.LENGTH_SHORT);
			// The null check lets a 1111 message arrive before pageParam has been set.
			if (activity.pageParam != null) {
				activity.pageParam.setIsloading(false);
				activity.finishLoadMore();
			}
			break;
		case 1112:
			activity.tipsView.toggle();
			break;
		case 1113:
			activity.tipsView.dismiss();
			break;
		// Other codes are ignored here, and the super call after the switch runs for every
		// message.
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
