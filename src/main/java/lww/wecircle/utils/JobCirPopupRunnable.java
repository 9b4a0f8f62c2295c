/*
 * Runnable that shows the tools' distancePopupWindow as a drop-down under the view given at
 * construction, with zero offsets.
 */
package lww.wecircle.utils;

import android.view.View;

class JobCirPopupRunnable implements Runnable {

	final JobCirDataTools tools;
	private final View view;

	JobCirPopupRunnable(JobCirDataTools jobCirDataTools, View view) {
		this.tools = jobCirDataTools;

		this.view = view;
	}

	@Override
	public void run() {
		tools.act.showPopupAsDropDown(this.tools.distancePopupWindow,
				view.getId(), 0, 0);
	}
}
