/*
 * Caps its measured height by rewriting the height spec before LinearLayout measures. setMaxHeight
 * requests a new layout so the cap applies at once.
 */
package lww.wecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that grows no taller than the height given to setMaxHeight.
 */
public class SetMaxLinearLayout extends LinearLayout {

	private int maxHeight = Integer.MAX_VALUE;

	public SetMaxLinearLayout(Context context) {
		super(context);
	}

	public SetMaxLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(heightMeasureSpec);
		// An unbounded spec, or a bound above the cap, becomes AT_MOST maxHeight, so EXACTLY 800
		// with a cap of 500 becomes AT_MOST 500 and may end shorter. A smaller bound is left as it
		// is.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
