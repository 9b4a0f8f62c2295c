package lww.wecircle.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.ImageView;

/**
 * Borderless dialog showing a running frame animation (an animation-list resource) while the
 * screen waits for the server.
 */
public class LoadingDialog extends Dialog {

	private final ImageView animationView;

	public LoadingDialog(Context context, int frameAnimationRes) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		animationView = new ImageView(context);
		animationView.setBackgroundResource(frameAnimationRes);
		setContentView(animationView);
	}

	@Override
	public void show() {
		super.show();
		Drawable d = animationView.getBackground();
		if (d instanceof AnimationDrawable)
			((AnimationDrawable) d).start();
	}
}
