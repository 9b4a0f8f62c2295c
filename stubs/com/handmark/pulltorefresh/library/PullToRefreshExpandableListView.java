// Stand-in for the pull-to-refresh widget library: pull-to-refresh around an ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {
	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// Ignores attrs, unlike the library, which passes them on to the list it creates.
		return new ExpandableListView(context);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ExpandableListView v = getRefreshableView();
		View first = v.getChildAt(0);
		return first == null || (v.getFirstVisiblePosition() == 0 && first.getTop() >= v.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ExpandableListView v = getRefreshableView();
		View last = v.getChildAt(v.getChildCount() - 1);
		return last == null || (v.getLastVisiblePosition() == v.getCount() - 1 && last.getBottom() <= v.getHeight() - v.getPaddingBottom());
	}
}
