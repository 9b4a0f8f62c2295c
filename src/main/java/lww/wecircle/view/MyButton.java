package lww.wecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button whose second listener (setOnClickListener2) can also be fired on touch-down, see
 * TouchDownClick. The screens call that under several names.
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

	public void setOnClickListener2(OnClickListener listener) {
		touchDownClick.listener = listener;
		setClickable(true);
	}

	public void onTouchDown() {
		touchDownClick.fire();
	}

	public void pressFeedback() {
		onTouchDown();
	}

	public void performTouch() {
		onTouchDown();
	}

	public void reset() {
		onTouchDown();
	}

	public void press() {
		onTouchDown();
	}

	public void performClick2() {
		onTouchDown();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchDownClick.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		return touchDownClick.performClick() || super.performClick();
	}
}
