/*
 * Handles a tap on a comment under a news item. Non-members get a toast and nothing else. A tap on
 * the user's own comment toggles the shared delete dialog, loaded with that comment and the item's
 * comment count. A tap on someone else's comment toggles the reply box: it opens the keyboard and
 * records the positions that ScrollToReviewTask later uses to scroll the list.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.UiTools;

class ReviewClickListener4 implements View.OnClickListener {
    final HotNewsActivity activity;

    ReviewClickListener4(HotNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(
            final View v) {
        // The news row sits two levels above the clicked comment view, and its nname child carries
        // the AllNewsItem, so the row layout must keep that nesting.
        View parentView2 = (View) v.getParent().getParent();
        AllNewsItem newsitem = (AllNewsItem) parentView2
                .findViewById(
                        R.id.nname)
                .getTag();
        // Only is_in_circle 2 blocks the action; any other value falls through.
        if (newsitem.is_in_circle == 2) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.youarenotthiscirclesmember),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The comment itself is the tag of v's revll child.
        ReviewListItem reviewItem = (ReviewListItem) v
                .findViewById(
                        R.id.revll)
                .getTag();
        if (reviewItem.from_userid.equals(UserInfo
                .getInstance()
                .user_id)) {
            // A dialog that is already showing is dismissed instead of reopened, so a second tap
            // closes it.
            if (activity.deleteDialog.isShowing()) {
                activity.deleteDialog.dismiss();
            } else {
                activity.deleteDialog.setExtraData(reviewItem);
                // The comment count travels on the dialog title view's tag, and ReviewMenuCallback
                // casts it back to Integer when the user confirms.
                activity.deleteDialog.getTitleView().setTag(newsitem.comment_count);
                activity.deleteDialog.setTitle(R.string.delmycomment);
                activity.deleteDialog.show();
            }
        } else {
            View summleEditBox = activity.findViewById(
                    R.id.smilell);
            // The tags are set before the visibility check, so even a tap that hides the box
            // updates them to this comment.
            summleEditBox.findViewById(R.id.send).setTag(
                    reviewItem);
            ((View) summleEditBox.findViewById(R.id.send).getParent()).setTag(newsitem.comment_count);
            if (summleEditBox.getVisibility() == View.GONE) {
                summleEditBox.setVisibility(View.VISIBLE);
                // The hint is set after prepareCommentInput, so it names the author of the comment
                // being answered.
                activity.prepareCommentInput();
                ((EditText) activity
                        .findViewById(R.id.edittext))
                        .setHint(String.format(
                                        activity
                                                .getString(R.string.huifu),
                                reviewItem.from_user_nick_name));
                // 获得焦点,弹出输入面板
                ((EditText) summleEditBox
                        .findViewById(
                                R.id.edittext))
                        .setFocusableInTouchMode(true);
                ((EditText) summleEditBox.findViewById(R.id.edittext))
                        .requestFocus();
                // Window position and both heights are captured right after the keyboard toggle.
                // KeyboardLayoutListener3 later reads them, once the layout shrinks, to compute
                // the delayed scroll.
                UiTools.toggleSoftInput(activity);
                v.getLocationInWindow(activity.location);
                activity.commentBoxHeight = UiTools.measureViewHeight(summleEditBox);
                activity.clickedViewHeight = UiTools.measureViewHeight(v);
            } else {
                // A tap on another user's comment while the box is open closes it.
                summleEditBox.setVisibility(View.GONE);
            }
        }
    }
}
