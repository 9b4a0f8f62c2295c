/*
 * Shows the activity's popup centred over the clicked view's root view, or dismisses it when it is
 * already showing.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;

import lww.wecircle.R;

class AccountSearchClickListener implements View.OnClickListener
{
	final AccountSearchActivity activity;

	AccountSearchClickListener(AccountSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		View contentView = activity.popupWindow.getContentView();
		// Both tags are set even when dismissing; the popup's handlers can read them to find the
		// view that opened it.
		contentView.findViewById(R.id.yes).setTag(v);
		contentView.findViewById(R.id.text_et).setTag(v);
		if (activity.popupWindow.isShowing()) {			
			activity.popupWindow.dismiss();
		} else {
			activity.popupWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
		}
	}
}
