/*
 * Resets paging to page 1 with more pages expected and type 1. It selects the first menu entry
 * when any exist, then requests the full list again.
 */
package app.veltarix;

final class RefreshRunnable implements Runnable {
	final MyCirclesFragment owner;

	RefreshRunnable(MyCirclesFragment myCirclesFragment) {
		owner = myCirclesFragment;
	}

	@Override
	public void run() {
		owner.pagination.setCurrentpage(1);
		owner.pagination.setHasmore(true);
		owner.listType = 1;
		if(owner.collections.size() > 0){
			owner.selectedCollection = owner.collections.get(0);
			owner.selectCollection(owner.selectedCollection);
		}
		owner.loadCircles(owner.pagination, owner.listType,
				"0", owner.getResources().getString(
						owner.collectionTitleIds[0]));
	}
}
