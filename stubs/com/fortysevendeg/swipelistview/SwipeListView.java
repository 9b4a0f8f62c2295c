// Stand-in for the swipe list view library: a ListView whose rows slide sideways to uncover the
// view behind them. A row's sliding part is its child with the id named "front" and the uncovered
// part the one named "back" (without a "front" child nothing slides). Swipe modes: 0 none,
// 1 both ways, 2 to the right, 3 to the left. A row opens when let go past half the back view's
// width; one row is open at a time and a touch on another row closes it.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	private int swipeMode = SWIPE_MODE_BOTH;
	private float downX, downY;
	private View row;
	private View front;
	private float startTranslation;
	private boolean swiping;
	private View opened;

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void closeOpenedItems() {
		if (opened != null)
			opened.setTranslationX(0);
		opened = null;
	}

	private View child(View row, String idName) {
		int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
		return id == 0 ? null : row.findViewById(id);
	}

	private float backWidth(View row) {
		View back = child(row, "back");
		return back != null && back.getWidth() > 0 ? back.getWidth() : row.getWidth() / 3f;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			front = row == null ? null : child(row, "front");
			if (opened != null && opened != front)
				closeOpenedItems();
			startTranslation = front == null ? 0 : front.getTranslationX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = e.getX() - downX;
			if (front != null && swipeMode != SWIPE_MODE_NONE && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(e.getY() - downY))
				swiping = true;
			break;
		}
		return swiping || super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!swiping)
			return super.onTouchEvent(e);
		float width = backWidth(row);
		float min = swipeMode == SWIPE_MODE_RIGHT ? 0 : -width;
		float max = swipeMode == SWIPE_MODE_LEFT ? 0 : width;
		float t = Math.max(min, Math.min(max, startTranslation + e.getX() - downX));
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			front.setTranslationX(t);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean open = Math.abs(t) > width / 2;
			front.setTranslationX(open ? Math.signum(t) * width : 0);
			opened = open ? front : null;
			swiping = false;
			break;
		}
		return true;
	}
}
