/*
 * Runnable that NewsListLoadCallback posts on tipsView 500 ms after the first successful load.
 */
package app.elvoto.activity;

class TipsDismissTask implements Runnable {
	final NewsListLoadCallback owner;

	TipsDismissTask(NewsListLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

	}
}
