/*
 * Handles a tap on a comment under a news post. For another user's comment it toggles the reply
 * input panel, tagging the send button with the comment and its parent with the post's comment
 * count. For the user's own comment it toggles the delete dialog, tagging its yes button and that
 * button's parent the same way.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.UiTools;

class ReviewClickListener3 implements View.OnClickListener {
	final CircleNewsActivity activity;

	ReviewClickListener3(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The post is found through the nname view two levels above the tapped comment, and the
		// comment through the revll view inside it.
		View parent = (View) view.getParent().getParent();
		AllNewsItem item = (AllNewsItem) parent.findViewById(R.id.nname).getTag();
		ReviewListItem subitem = (ReviewListItem) view.findViewById(R.id.revll).getTag();
		// Ownership is decided by comparing the comment's from_userid with the current user's id.
		if (!subitem.from_userid.equals(UserInfo.getInstance().user_id)) {
			View smileyView = activity.findViewById(R.id.smilell);
			smileyView.findViewById(R.id.send).setTag(subitem);
			((View) smileyView.findViewById(R.id.send).getParent()).setTag(item.comment_count);
			if (smileyView.getVisibility() == View.GONE) {
				smileyView.setVisibility(View.VISIBLE);
				activity.hideWriteNews();
				activity.newsAdapter.setLoadMoreEnabled(false);
				((EditText) activity.findViewById(R.id.edittext)).setHint(String.format(
						activity.getString(R.string.huifu), subitem.from_user_nick_name));
				((EditText) smileyView.findViewById(R.id.edittext)).setFocusableInTouchMode(true);
				((EditText) smileyView.findViewById(R.id.edittext)).requestFocus();
				UiTools.toggleSoftInput(activity);
				view.getLocationInWindow(activity.location);
				activity.pendingStateA = UiTools.measureViewHeight(smileyView);
				activity.pendingStateB = UiTools.measureViewHeight(view);
			} else {
				// A tap while the panel is visible hides it, though the send button's tags have
				// already been replaced above.
				smileyView.setVisibility(View.GONE);
			}
		} else {
			if (activity.deleteCommentDialog.isShowing()) {
				activity.deleteCommentDialog.dismiss();
			} else {
				activity.deleteCommentDialog.getContentView().findViewById(R.id.yes).setTag(subitem);
				((View) activity.deleteCommentDialog.getContentView().findViewById(R.id.yes).getParent()).setTag(item.comment_count);
				((TextView) activity.deleteCommentDialog.getContentView().findViewById(R.id.pop_tag)).setText(R.string.delmycomment);
				activity.deleteCommentDialog.show();
			}
		}
	}
}
