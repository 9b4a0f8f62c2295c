/*
 * Draws the adapter's texts as a column and turns touches into scroll state. onTouchEvent feeds
 * drags to doScroll. On release, a Scroller fling is stepped by computeScroll, which then slides
 * to the nearest item and finally reports the stop. currentItem and scrollingOffset together give
 * the column's position, and doScroll keeps the offset under one item height by moving whole items
 * into currentItem. Adapter changes arrive through dataChanged, which clamps currentItem into the
 * new range. Listener lists are copied before each notification, so a listener may add or remove
 * listeners while it is being called.
 */
package lww.wecircle.view.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the adapter's texts in a column, the current one in the middle between two
 * lines. Dragging or flinging turns it; when it settles on an item the scroll listeners hear it.
 * A tap goes to the click listeners with the tapped item.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SELECTED_COLOR = 0xFF333333;
	private static final int OTHER_COLOR = 0xFFAAAAAA;

	private WheelTextAdapter adapter;
	private int currentItem;
	/** How far the column is pushed down from resting on currentItem, under one item. */
	private int scrollingOffset;
	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean scrolling;
	private boolean justifying;
	private int lastScrollerY;
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// scaledDensity makes both the text size and the item height follow the user's font scale;
		// at scaledDensity 2.0 the text is 36 px and each item is 80 px.
		float density = getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (40 * density);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelTextAdapter adapter) {
		this.adapter = adapter;
		dataChanged(adapter);
	}

	void dataChanged(WheelTextAdapter changed) {
		// Calls from an adapter that is no longer the one shown are ignored.
		if (changed != adapter)
			return;
		int count = getItemsCount();
		// With 0 items, count - 1 is -1, so min gives -1 and max brings currentItem back to 0.
		currentItem = Math.max(0, Math.min(currentItem, count - 1));
		scrollingOffset = 0;
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves straight to the item, without telling the listeners. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0)
			return;
		scroller.forceFinished(true);
		currentItem = Math.max(0, Math.min(index, count - 1));
		scrollingOffset = 0;
		invalidate();
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(WheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickedListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickedListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height defaults to five item heights (200 dp at 40 dp per item) unless the parent's
		// spec forces another size.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		// Draws one extra item above and below the five visible ones (i from -3 to 3), so items
		// sliding in at an edge show while scrolling.
		int half = VISIBLE_ITEMS / 2 + 1;
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Moves the baseline by half of ascent plus descent, so each text is centred vertically on
		// its item's centre line.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getItemsCount())
				continue;
			// Only the middle item at rest is dark; during a scroll, every item is grey.
			paint.setColor(i == 0 && scrollingOffset == 0 ? SELECTED_COLOR : OTHER_COLOR);
			String text = adapter.getItemText(index);
			canvas.drawText(text == null ? "" : text, getWidth() / 2f,
					centerY + i * itemHeight + scrollingOffset + baseline, paint);
		}
		paint.setColor(OTHER_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	/** Pushes the column down by delta px (up when negative), stopping at the first and last item. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division truncates toward zero. With itemHeight 80 and offset 170, count is 2,
		// so pos moves up two items and 10 px remain; with offset -170, count is -2 and -10 px
		// remain.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int offset = scrollingOffset - count * itemHeight;
		int last = getItemsCount() - 1;
		// At the first item, only a push beyond it is blocked (pos below 0, or pos 0 with a
		// positive offset); the offset is dropped and any fling stops there. The last item is
		// handled the same way in the branch below.
		if (pos <= 0 && (pos < 0 || offset > 0)) {
			pos = 0;
			offset = 0;
			scroller.forceFinished(true);
		} else if (pos >= last && (pos > last || offset < 0)) {
			pos = Math.max(last, 0);
			offset = 0;
			scroller.forceFinished(true);
		}
		currentItem = pos;
		scrollingOffset = offset;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, the touch is still consumed, but nothing scrolls or clicks.
		if (getItemsCount() == 0)
			return true;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			scroller.forceFinished(true);
			downY = lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement within the touch slop counts as a tap, not a scroll.
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop)
				startScrolling();
			if (scrolling)
				doScroll((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				velocityTracker.computeCurrentVelocity(1000);
				lastScrollerY = 0;
				justifying = false;
				// Flings from 0 with unbounded limits; computeScroll applies the difference
				// between successive scroller positions through lastScrollerY, and doScroll stops
				// the fling at the ends.
				scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Maps the release point to an item by its distance from the centre in item
				// heights. For example, with itemHeight 80, view height 400 and y 290, (290 - 200)
				// / 80 = 1.125 rounds to 1, the item after currentItem.
				int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				if (index >= 0 && index < getItemsCount()) {
					for (OnWheelClickedListener l : new ArrayList<OnWheelClickedListener>(clickingListeners))
						l.onItemClicked(this, index);
				}
			}
			// Dropping the tracker marks the touch as over, which lets computeScroll start running
			// the fling.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	private void startScrolling() {
		scrolling = true;
		for (WheelScrollListener l : new ArrayList<WheelScrollListener>(scrollingListeners))
			l.onScrollingStarted(this);
	}

	@Override
	public void computeScroll() {
		// Does nothing while no scroll is running, or while a finger is still down and the tracker
		// exists.
		if (!scrolling || velocityTracker != null)
			return;
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			postInvalidate();
		} else if (!justifying && scrollingOffset != 0) {
			// Slide to the nearest item.
			int delta = Math.abs(scrollingOffset) > itemHeight / 2
					? (scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset)
					: -scrollingOffset;
			// With itemHeight 80 and offset 50, the offset is over half an item, so delta is 30
			// and doScroll turns the total of 80 into the next item; an offset of 20 gives -20,
			// back to rest. justifying keeps this short scroll from being started twice.
			justifying = true;
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, delta, 300);
			postInvalidate();
		} else {
			// Reached once the fling and any justifying scroll have ended; resets the flags and
			// tells listeners the wheel has settled on currentItem.
			scrolling = false;
			justifying = false;
			scrollingOffset = 0;
			invalidate();
			for (WheelScrollListener l : new ArrayList<WheelScrollListener>(scrollingListeners))
				l.onScrollingFinished(this);
		}
	}
}
