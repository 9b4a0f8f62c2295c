/*
 * Scrolls the group popup's list to its last row after a new group is added.
 */
package lww.wecircle.utils;

import android.widget.ListView;

import lww.wecircle.R;

class ScrollToEndRunnable implements Runnable {
	final CollectionCreateCallback owner;

	ScrollToEndRunnable(CollectionCreateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The list is looked up on each run from the popup's current content view.
		ListView list = (ListView) owner.tool.selcirgroup_pop
				.getContentView().findViewById(R.id.list);
		// 将ListView滚动到底部
		list.smoothScrollToPosition(owner.tool.circollectionAdapter
				.getCount() - 1);
	}
}
