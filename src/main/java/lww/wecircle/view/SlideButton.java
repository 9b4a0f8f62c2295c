package lww.wecircle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn in code. A tap flips it; a drag moves the knob and the side it is released
 * on decides. Only a change made by the user reaches the listener; setToggleState is silent.
 */
public class SlideButton extends View {

	private static final int ON_COLOR = 0xFF4CD964;
	private static final int OFF_COLOR = 0xFFCCCCCC;

	private boolean toggleState;
	private BooleanCallback listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float downX;
	/** Knob centre while dragging, or -1. */
	private float dragX = -1;
	private final int touchSlop;

	public SlideButton(Context context) {
		this(context, null);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnToggleStateChangedListener(BooleanCallback listener) {
		this.listener = listener;
	}

	public void setToggleState(boolean on) {
		toggleState = on;
		invalidate();
	}

	public boolean getToggleState() {
		return toggleState;
	}

	/** Drops a drag the list took over, leaving the knob at its state. */
	public void resetTouchState() {
		dragX = -1;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	private float knobRadius() {
		return getHeight() / 2f - 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float r = knobRadius();
		float minX = h / 2f;
		float maxX = getWidth() - h / 2f;
		float x = dragX >= 0 ? Math.max(minX, Math.min(maxX, dragX)) : (toggleState ? maxX : minX);
		rect.set(0, 0, getWidth(), h);
		paint.setColor((x - minX) > (maxX - minX) / 2 ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, h / 2f, r, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragX >= 0 || Math.abs(event.getX() - downX) > touchSlop) {
				dragX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag ends on the side the knob is on; a tap flips the state.
			boolean newState = dragX >= 0 ? dragX > getWidth() / 2f : !toggleState;
			dragX = -1;
			changeState(newState);
			break;
		case MotionEvent.ACTION_CANCEL:
			dragX = -1;
			invalidate();
			break;
		}
		return true;
	}

	private void changeState(boolean newState) {
		boolean changed = newState != toggleState;
		setToggleState(newState);
		if (changed && listener != null)
			listener.onValueChanged(newState);
	}
}
