/*
 * Toggles the comment input panel for the news post held in the clicked view's tag. Opening it
 * calls hideWriteNews, disables load-more, clears the hint and focuses the text field. It then
 * toggles the soft keyboard and stores the view's window position and the measured heights on the
 * activity.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.utils.UiTools;

class SmileyToggleListener implements View.OnClickListener {
	final CircleNewsActivity activity;

	SmileyToggleListener(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AllNewsItem item = (AllNewsItem) view.getTag();
		View smileyView = activity.findViewById(R.id.smilell);
		// The send button is tagged with the post on every tap, including one that hides the
		// panel.
		smileyView.findViewById(R.id.send).setTag(item);

		if (smileyView.getVisibility() == View.GONE) {
			smileyView.setVisibility(View.VISIBLE);
			activity.hideWriteNews();
			activity.newsAdapter.setLoadMoreEnabled(false);
			((EditText) activity.findViewById(R.id.edittext)).setHint("");
			((EditText) smileyView.findViewById(R.id.edittext)).setFocusableInTouchMode(true);
			((EditText) smileyView.findViewById(R.id.edittext)).requestFocus();
			UiTools.toggleSoftInput(activity);
			view.getLocationInWindow(activity.location);
			activity.pendingStateA = UiTools.measureViewHeight(smileyView);
			activity.pendingStateB = UiTools.measureViewHeight(view);
		} else {
			smileyView.setVisibility(View.GONE);
		}
	}
}
