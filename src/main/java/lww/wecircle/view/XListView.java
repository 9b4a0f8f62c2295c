/*
 * ListView that turns vertical drags at either end of the list into a stretching header or footer.
 * Moves at the top grow the header's visible height and moves at the bottom grow the footer's
 * bottom margin, both divided by DRAG_RATIO. On release, a header pulled past measuredHeight
 * starts a refresh and a footer margin past LOAD_MORE_DELTA starts a load. A Scroller then
 * animates them back, and computeScroll applies each step to the end scrollBack names. The list is
 * its own scroll listener and fans events out to scrollListeners. Callers must end work with
 * stopRefresh and stopLoadMore, since the refreshing and loadingMore flags block new starts.
 */
package lww.wecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView with pull-down-to-refresh (XListViewHeader) and pull-up or tap-to-load-more
 * (XListViewFooter), both reported to an XListViewListener. The header is list position 0.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Finger travel is divided by this, so the header grows slower than the drag. */
	private static final float DRAG_RATIO = 1.8F;
	/** Footer margin in px past which releasing starts a load. */
	private static final int LOAD_MORE_DELTA = 50;
	/**
	 * Length in ms of the fold-back animation.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * Tells computeScroll which end gets the Scroller's current Y.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	/**
	 * -1 means no gesture is under way; the next event then sets it.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private int scrollBack;
	private XListViewListener listViewListener;
	private final List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();
	/** Views tied to this list; XListViewScrollListener visits them. */
	final List<View> attachedViews = new ArrayList<View>();

	private XListViewHeader header;
	/** The header content, and its full height once laid out (set by XListViewLayoutListener). */
	View measuredView;
	int measuredHeight;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;

	private XListViewFooter footer;
	private boolean pullLoadEnabled;
	private boolean loadingMore;
	private boolean footerAdded = false;
	/**
	 * The total item count from the last onScroll, used to spot the last row.
	 */
	private int totalItemCount;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context);
		// super is called because this class's setOnScrollListener only adds to the list; the list
		// itself stays the one real scroll listener.
		super.setOnScrollListener(this);

		header = new XListViewHeader(context);
		// The header's inner content, whose laid-out height becomes measuredHeight, the pull that
		// arms a refresh.
		measuredView = ((ViewGroup) header.getChildAt(0)).getChildAt(0);
		// Added before any adapter, so the header is position 0, which the touch code tests with
		// getFirstVisiblePosition() == 0.
		addHeaderView(header);
		footer = new XListViewFooter(context);
		getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, so it stays the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// Disabling collapses the header at once; the refreshing flag is not touched.
		if (!enable)
			header.setVisiableHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hideContent();
			footer.setOnClickListener(null);
		} else {
			// Enabling clears loadingMore and puts the footer back in state 0 with a tap listener.
			loadingMore = false;
			footer.showContent();
			footer.setState(0);
			footer.setOnClickListener(new XListViewClickListener(this));
		}
	}

	/** Ends a refresh: the header folds back. */
	public void stopRefresh() {
		if (refreshing) {
			// Cleared before resetHeaderHeight so the header folds all the way to 0 instead of
			// staying at full height.
			refreshing = false;
			header.setState(0);
			resetHeaderHeight();
		}
	}

	/** Ends a load: the footer leaves its progress and shows its hint again. */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(0);
		}
	}

	public XListViewFooter getXListViewFooter() {
		return footer;
	}

	public void setXListViewListener(XListViewListener listener) {
		listViewListener = listener;
	}

	/** Every listener added here, and the one set by setOnScrollListener, gets the scroll events. */
	public void addScrollListener(AbsListView.OnScrollListener listener) {
		scrollListeners.add(listener);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		addScrollListener(listener);
	}

	/** A tap on the footer. */
	void handleClick() {
		startLoadMore();
	}

	private void startRefresh() {
		refreshing = true;
		// State 2 is the refreshing look. States 0 and 1 are set while pulling, in
		// updateHeaderHeight.
		header.setState(2);
		if (listViewListener != null)
			listViewListener.onRefresh();
	}

	private void startLoadMore() {
		// A tap and a pull both end here. Nothing happens while disabled or while a load runs, so
		// onLoadMore is not called twice.
		if (!pullLoadEnabled || loadingMore)
			return;
		loadingMore = true;
		footer.setState(2);
		if (listViewListener != null)
			listViewListener.onLoadMore();
	}

	private void updateHeaderHeight(float delta) {
		// Resizes the header by the scaled drag. When not refreshing, state becomes 1 once it is
		// taller than measuredHeight, else 0.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing)
			header.setState(header.getVisiableHeight() > measuredHeight ? 1 : 0);
		// Keeps the list at its first row while the header changes size.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0)
			return;
		// While refreshing, a header pulled no further than its full height stays as it is.
		if (refreshing && height <= measuredHeight)
			return;
		// Already hidden: nothing. Refreshing and not over-pulled: it stays. Otherwise it goes to
		// measuredHeight if refreshing, else to 0; refreshing at 180 with measuredHeight 120
		// animates by -60.
		int finalHeight = (refreshing && height > measuredHeight) ? measuredHeight : 0;
		scrollBack = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The caller flips the sign, so an upward pull gives a positive delta and a bigger margin.
		// State 1 once past LOAD_MORE_DELTA, e.g. 60 > 50.
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore)
			footer.setState(height > LOAD_MORE_DELTA ? 1 : 0);
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			// The footer returns to margin 0 even while a load runs.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when no down set it, so the first delta starts from this event.
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, a downward pull, or a push back on a header already showing, resizes the
			// header. A 90 px drag adds 50 px at DRAG_RATIO 1.8.
			if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
				if (pullRefreshEnabled)
					updateHeaderHeight(deltaY / DRAG_RATIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// At the last row, an upward pull, or a push back on a stretched footer, changes
				// its margin.
				if (pullLoadEnabled)
					updateFooterHeight(-deltaY / DRAG_RATIO);
			}
			break;
		default:
			// Up, cancel and any other action end the gesture; the stretched end is checked and
			// folded back.
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && header.getVisiableHeight() > 0) {
				// A refresh starts only when the header was pulled past full height.
				// resetHeaderHeight then holds it at measuredHeight while refreshing.
				if (pullRefreshEnabled && !refreshing && header.getVisiableHeight() > measuredHeight)
					startRefresh();
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && footer.getBottomMargin() > LOAD_MORE_DELTA)
					startLoadMore();
				resetFooterHeight();
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and clicks work alongside the
		// stretch.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame sets the header height or footer margin to the Scroller's current Y and
			// asks for another frame until the animation finishes.
			if (scrollBack == SCROLLBACK_HEADER)
				header.setVisiableHeight(scroller.getCurrY());
			else
				footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
			// XListViewOnScrollListener instances also hear onItemScrolled each frame, since the
			// header or footer changes size without a normal scroll event.
			for (AbsListView.OnScrollListener l : scrollListeners) {
				if (l instanceof XListViewOnScrollListener)
					((XListViewOnScrollListener) l).onItemScrolled(this);
			}
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		for (AbsListView.OnScrollListener l : scrollListeners)
			l.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for the bottom-of-list test in onTouchEvent before the call is passed on.
		this.totalItemCount = totalItemCount;
		for (AbsListView.OnScrollListener l : scrollListeners)
			l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
