/*
 * Runnable that dismisses the dialog it was built with when it runs, for use as a delayed post.
 */
package lww.wecircle.view;

import android.content.DialogInterface;

class DismissRunnable implements Runnable {
	private final DialogInterface dialog;
	final ShareItemClickListener listener;

	DismissRunnable(ShareItemClickListener listener,DialogInterface dialog) {
		this.listener=listener;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();

	}

}
