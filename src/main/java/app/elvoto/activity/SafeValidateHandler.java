package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import lww.wecircle.R;

/**
 * Countdown ticks (1003) of MakeOverCircleSafeValidateActivity; at zero the resend button comes
 * back and the count starts again from 60. A network failure (1001) hides the spinner.
 */
class SafeValidateHandler extends Handler {
	final MakeOverCircleSafeValidateActivity activity;

	SafeValidateHandler(MakeOverCircleSafeValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			activity.showLoading(false, R.string.connecting);
			break;
		case 1003:
			if (activity.lefttimes == 0) {
				activity.cancelTimer();
				activity.m_getpasscode.setEnabled(true);
				activity.m_getpasscode.setVisibility(View.VISIBLE);
				activity.m_res.setVisibility(View.GONE);
				activity.lefttimes = 60;
			} else {
				activity.lefttimes--;
				activity.m_res.setText(Html.fromHtml("(\u5269\u4e0b<font color='#082566'>" + activity.lefttimes
						+ "</font>\u79d2\u53ef\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801)"));
			}
			break;
		}
		super.handleMessage(msg);
	}
}
