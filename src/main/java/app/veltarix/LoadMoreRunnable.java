/*
 * Runs the posted load-more step. If no more pages remain, it shows the finished footer text and
 * ends loading. Otherwise it requests the current page of the full list.
 */
package app.veltarix;

import lww.wecircle.R;

final class LoadMoreRunnable implements Runnable {
	final MyCirclesFragment owner;

	LoadMoreRunnable(MyCirclesFragment myCirclesFragment) {

		owner = myCirclesFragment;
	}

	@Override
	public void run() {
		if (!owner.pagination.isHasmore()) {
 
			owner.listView.getXListViewFooter().setmHintViewText(
					R.string.loaded_finish);
			owner.pagination.setIsloading(false);
			owner.finishLoading();
		} else {
			owner.loadCircles(owner.pagination, owner.listType,
					"0", owner.getResources().getString(
							owner.collectionTitleIds[0]));
		}
	}
}
