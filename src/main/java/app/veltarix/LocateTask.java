/*
 * Starts a LocationHelper on the owner's activity and handler, then calls owner.loadNews without
 * waiting for a fix.
 */
package app.veltarix;

import lww.wecircle.utils.LocationHelper;

/**
 * 定位请求类
 */
class LocateTask implements Runnable {
	
	final FindFragment owner;
	
	LocateTask(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new LocationHelper(owner.activity, owner.handler, 1).start();
		owner.loadNews();
	}
}
