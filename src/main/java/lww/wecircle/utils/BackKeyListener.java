/*
 * Forwards a back-key press on the view it is attached to into close() on the IndustryCirDataTools
 * instance it was given.
 */
package lww.wecircle.utils;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

	final IndustryCirDataTools tools;

	BackKeyListener(IndustryCirDataTools tools) {
		this.tools = tools;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			tools.close();
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own key handling still
		// receives it.
		return false;
	}

}
