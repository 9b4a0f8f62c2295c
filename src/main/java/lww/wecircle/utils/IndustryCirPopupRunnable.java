/*
 * Runnable that shows the tools' distancePopupWindow as a drop-down under the view given at
 * construction, using the activity's showPopupAsDropDown with zero offsets.
 */
package lww.wecircle.utils;

import android.view.View;

class IndustryCirPopupRunnable implements Runnable {

	final IndustryCirDataTools_N tools;
	
	IndustryCirPopupRunnable(IndustryCirDataTools_N tools,View view)
	{
		this.tools = tools;
	
		this.view = view;
	}
	private final View view;
	
	public void run() {
		tools.act.showPopupAsDropDown(
				this.tools.distancePopupWindow, view.getId(), 0, 0);
	}
}
