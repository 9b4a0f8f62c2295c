/*
 * Dispatches three message codes for LoginActivity. Code 1001 hides loading and slides a banner in
 * from above. Code 201 sends the forgot-password SMS for the phone field's text. Code 1002 removes
 * the banner, and other codes are ignored.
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

class LoginMessageHandler extends Handler {
	final LoginActivity activity;

	LoginMessageHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		// 无网络
		case 1001:
			activity.showLoading(false, R.string.connecting);
			View netImageView = UiTools.createNetworkNoticeView(activity);
			RelativeLayout layout1 = (RelativeLayout) activity.findViewById(R.id.resize);
			activity.removeNetworkNotice();
			float titleH = activity.getResources().getDimension(R.dimen.title_h);
			// Bar height is half of title_h in px. For example, 96 px gives a 48 px banner
			// spanning the min screen size.
			int topBarH = (int) (titleH / 2);
			netImageView.setLayoutParams(new RelativeLayout.LayoutParams(
					((App) activity.getApplication()).getMinScreenSize(), topBarH));
			// Index 0 makes the banner the first child of the layout.
			layout1.addView(netImageView, 0);
			// Moves the view on y from -topBarH to 0 over 1000 ms, so the banner starts just above
			// its final place and slides down into it.
			Animation fadeIn = new TranslateAnimation(0, 0, -topBarH, 0);
			fadeIn.setDuration(1000);
			netImageView.startAnimation(fadeIn);
			break;

		case 201:
			// The phone text is passed untrimmed here.
			activity.sendForgetPasswordSms(activity.phoneEt.getText().toString());
			break;

		case 1002:
			activity.removeNetworkNotice();
			break;

		default:
			break;
		}
	}
};
