/*
 * Horizontal pager on a plain ViewGroup. Each child is measured to exactly the layout's size and
 * laid out in a row, and the view scrolls its own content to show one page. A touch is intercepted
 * once the finger moves past the touch slop, or while a snap is running. The drag follows the
 * finger with scrollBy, and on release scrollToPage snaps to a neighbour or the nearest page.
 * computeScroll advances the Scroller, and currentPage and the callback change only in
 * scrollToPage.
 */
package lww.wecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages through its children side by side, each as large as the layout. A swipe moves one page
 * (a fling, or a drag past half a page); the callback hears the page it settles on.
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Speed in px per second, since velocity is computed with units of 1000, past which a release
	 * counts as a fling.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private int currentPage;
	private float lastX;
	private boolean dragging;
	private IntCallback callback;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallback(IntCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
		// After a size change, such as a rotation, this jumps without animation back to the
		// current page's offset.
		if (changed)
			scrollTo(currentPage * getWidth(), 0);
	}

	public void scrollToPage(int page) {
		// Clamped to the child range; with no children min gives -1 and max turns it into 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = page * getWidth() - getScrollX();
		// The duration in ms equals the distance in px, so a 720 px snap takes 720 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		// The callback hears only a real page change; snapping back to the same page is silent.
		if (page != currentPage) {
			currentPage = page;
			if (callback != null)
				callback.onValueChanged(page);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A down during a running snap is taken at once, so the user can catch the page
			// mid-animation.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel is tested. lastX restarts here so later moves scroll from
			// this point rather than jumping by the slop.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			// Up, cancel and any other action end the interception.
			dragging = false;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left makes dx positive, which scrolls toward later pages.
			int dx = (int) (lastX - ev.getX());
			lastX = ev.getX();
			scrollBy(dx, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Positive velocity (finger moving right) goes back a page and negative goes forward.
			// Otherwise the nearest page wins: with width 720 and scrollX 400, (400+360)/720 = 1.
			// Math.max keeps a zero width from dividing.
			if (velocity > SNAP_VELOCITY && currentPage > 0)
				scrollToPage(currentPage - 1);
			else if (velocity < -SNAP_VELOCITY && currentPage < getChildCount() - 1)
				scrollToPage(currentPage + 1);
			else
				scrollToPage((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			// The tracker goes back to the pool at the end of the gesture and is obtained again on
			// the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
