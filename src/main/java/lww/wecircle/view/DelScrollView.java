package lww.wecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its action buttons. Released, it settles fully open or
 * closed, whichever is nearer; scrollTo(0, 0) closes it.
 */
public class DelScrollView extends HorizontalScrollView {

	public DelScrollView(Context context) {
		super(context);
	}

	public DelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			super.onTouchEvent(ev);
			int hidden = getChildCount() > 0 ? getChildAt(0).getWidth() - getWidth() : 0;
			smoothScrollTo(getScrollX() > hidden / 2 ? hidden : 0, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
