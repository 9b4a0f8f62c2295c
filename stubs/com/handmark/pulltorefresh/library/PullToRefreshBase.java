// Stand-in for the pull-to-refresh widget library: a vertical layout holding the real scrollable
// view (children declared inside it in XML go into that view) between a header and a footer label.
// Pulling past the edge, when the mode allows that end and the view is scrolled to it, shows the
// pull label, then the release label once pulled far enough; letting go there shows the
// refreshing label and calls the listener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private boolean building = true;
	private Mode mode = Mode.PULL_FROM_START;
	/** Pull, release and refreshing labels of the start [0] and the end [1]. */
	private final CharSequence[][] labels = { { "Pull to refresh…", "Release to refresh…", "Loading…" },
			{ "Pull to refresh…", "Release to refresh…", "Loading…" } };
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;
	private float downX, downY;
	/** 0 not pulling, 1 from the start, 2 from the end. */
	private int pulling;
	private final int threshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The release distance is a fixed 64 dp here, while the library measures the pull against
		// the height of its header.
		threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
		header = label(context);
		addView(header);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = label(context);
		addView(footer);
		building = false;
	}

	private static TextView label(Context context) {
		TextView v = new TextView(context);
		v.setGravity(Gravity.CENTER);
		v.setVisibility(GONE);
		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return v;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (building)
			super.addView(child, index, params);
		else
			((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
	}

	public void setPullLabel(CharSequence label, Mode mode) {
		setLabel(0, label, mode);
	}

	public void setReleaseLabel(CharSequence label, Mode mode) {
		setLabel(1, label, mode);
	}

	public void setRefreshingLabel(CharSequence label, Mode mode) {
		setLabel(2, label, mode);
	}

	private void setLabel(int kind, CharSequence label, Mode mode) {
		if (mode.permitsStart())
			labels[0][kind] = label;
		if (mode.permitsEnd())
			labels[1][kind] = label;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	/**
	 * The label is just made visible above or below the list at once, whereas the library's header
	 * slides in with the pull and shows an image beside its text.
	 */
	private void show(int kind) {
		TextView v = pulling == 1 ? header : footer;
		v.setText(labels[pulling - 1][kind]);
		v.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
			pulling = 0;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && pulling == 0) {
			float dy = e.getY() - downY;
			if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dy) > Math.abs(e.getX() - downX)) {
				if (dy > 0 && mode.permitsStart() && isReadyForPullStart())
					pulling = 1;
				else if (dy < 0 && mode.permitsEnd() && isReadyForPullEnd())
					pulling = 2;
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (pulling == 0 || refreshing)
			return false;
		boolean far = Math.abs(e.getY() - downY) / 2 > threshold;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			show(far ? 1 : 0);
			return true;
		case MotionEvent.ACTION_UP:
			if (far) {
				refreshing = true;
				show(2);
				if (listener != null)
					listener.onRefresh(this);
				// When both listeners are set, both are called here; the library calls the
				// single-method listener if there is one and only otherwise the two-method one.
				if (listener2 != null) {
					if (pulling == 1)
						listener2.onPullDownToRefresh(this);
					else
						listener2.onPullUpToRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		}
		return true;
	}
}
