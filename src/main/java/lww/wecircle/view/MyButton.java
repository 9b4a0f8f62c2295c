/*
 * Button that passes its touch events and clicks to a TouchDownClick helper holding a second
 * listener. onTouchDown fires that listener at once, onTouchEvent lets the helper note whether the
 * gesture began before that firing, and performClick lets the helper handle or drop the click.
 */
package lww.wecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button whose second listener (setOnTouchDownClickListener) can also be fired on touch-down, see
 * TouchDownClick.
 */
public class MyButton extends Button {

	private final TouchDownClick touchDownClick = new TouchDownClick(this);

	public MyButton(Context context) {
		super(context);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchDownClickListener(OnClickListener listener) {
		touchDownClick.listener = listener;
		setClickable(true);
	}

	public void onTouchDown() {
		touchDownClick.fire();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchDownClick.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		// This short-circuits: when the helper handles or drops the click, the ordinary
		// OnClickListener is not called.
		return touchDownClick.performClick() || super.performClick();
	}
}
