/*
 * Click listener whose only action is calling close() on the IndustryCirDataTools instance it was
 * given.
 */
package lww.wecircle.utils;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final IndustryCirDataTools tools;
	CloseClickListener(IndustryCirDataTools tools) {
		this.tools = tools;
	}
	@Override
	public void onClick(View v) {
		tools.close();
		
	}
}
