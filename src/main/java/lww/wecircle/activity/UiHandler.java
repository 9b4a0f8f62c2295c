package lww.wecircle.activity;

import android.os.Handler;
import android.os.Message;

import lww.wecircle.R;

/**
 * Runs ZNSNlistActivity's delayed list tasks. Messages 1001 (no network) and 1111 (request failed)
 * hide the progress and free the list for the next load.
 */
class UiHandler extends Handler {
	final ZNSNlistActivity activity;

	UiHandler(ZNSNlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
		case 1111:
			activity.showLoading(false, R.string.connecting);
			activity.pager.setIsloading(false);
			activity.refreshListState();
			break;
		default:
			break;
		}
	}
}
