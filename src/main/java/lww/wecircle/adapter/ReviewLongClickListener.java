/*
 * Toggles the comment popup on a long press: an open popup is dismissed, otherwise the menu is
 * anchored on the revll child or, for a BaseTextView, on its parent.
 */
package lww.wecircle.adapter;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.view.BaseTextView;

class ReviewLongClickListener implements View.OnLongClickListener {

	final NewsAdapter adapter;

	ReviewLongClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.commentPopup.isShowing()) {
			adapter.commentPopup.dismiss();
		} else {
			View linearLayout_revll = v.findViewById(R.id.revll);
			if (linearLayout_revll != null) {
				adapter.showCommentMenu(linearLayout_revll);
			} else {
				if (v instanceof BaseTextView) {
					View p = (View) v.getParent();
					adapter.showCommentMenu(p);
				}
			}
		}
		// Returning true consumes the long press so no click fires after it.
		return true;
	}

}
