/*
 * Handles a long press on a comment: it closes the comment menu if it is open, and otherwise opens
 * it for the comment's row view.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

import lww.wecircle.R;
import lww.wecircle.view.BaseTextView;

class ItemLongClickListener implements OnLongClickListener {
	final NewsDetailActivity activity;

	ItemLongClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (activity.commMenuPopup.isShowing())
			activity.commMenuPopup.dismiss();
		else// 如果当前显示的评论为文本
		{
			// For a text comment, the row view is stored in the tag of the text view's parent.
			if (v instanceof BaseTextView) {
				View parent = (View) v.getParent();
				v = (View) parent.getTag();
				activity.showCommentMenu(v);
			}
			// 如果当前显示的评论为图片和语音
			else {
				// For image or voice comments, the row view sits in the tag of the revll child.
				v = v.findViewById(R.id.revll);
				v = (View) v.getTag();
				activity.showCommentMenu(v);
			}
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
