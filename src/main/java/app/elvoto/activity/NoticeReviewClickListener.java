/*
 * Handles a tap on one comment under a notice. Tapping someone else's comment toggles the reply
 * bar (R.id.smilell). Before the toggle, the bar's send button is tagged with the comment and the
 * button's parent with the notice's comment count. Opening the bar also shows the keyboard and
 * records positions for the later scroll. Tapping your own comment instead toggles the activity's
 * delete dialog, loaded with the comment and the count.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.UiTools;

class NoticeReviewClickListener implements View.OnClickListener {
    final CirNoticesActivity activity;

    NoticeReviewClickListener(CirNoticesActivity cirNotice) {
        activity = cirNotice;
    }

    @Override
    public void onClick(View view) {
        // The comment view sits two levels below the notice row, whose nname child carries the
        // AllNewsItem; changing that nesting breaks this lookup.
        View llViewCir = (View) view.getParent().getParent();
        AllNewsItem item = (AllNewsItem) llViewCir.findViewById(R.id.nname).getTag();
        ReviewListItem rev = (ReviewListItem) (view.findViewById(R.id.revll))
                .getTag();
        if (!rev.from_userid.equals(UserInfo.getInstance().user_id)) {
            View viewE = activity.findViewById(R.id.smilell);
            viewE.findViewById(R.id.send).setTag(rev);
            // tag the send row with the news item's current comment count
            ((View)viewE.findViewById(R.id.send).getParent()).setTag(item.comment_count);
            if (viewE.getVisibility() == View.GONE) {
                viewE.setVisibility(View.VISIBLE);
                activity.hideWriteNews();
                ((EditText) activity.findViewById(R.id.edittext)).setHint(String.format(activity.getString(R.string.huifu), rev.from_user_nick_name));
                ((EditText) viewE.findViewById(R.id.edittext)).setFocusableInTouchMode(true);
                ((EditText) viewE.findViewById(R.id.edittext)).requestFocus();
                UiTools.toggleSoftInput(activity);
                // Stores the tapped comment's window position and the heights of the reply bar and
                // the comment in location, spareIndex and spareCount. ScrollToReplyRunnable adds
                // these up once the keyboard shrinks the layout.
                view.getLocationInWindow(activity.location);
                activity.spareIndex = UiTools.measureViewHeight(viewE);
                activity.spareCount = UiTools.measureViewHeight(view);
            } else {
                // A tap while the bar is visible only hides it, though the send tags above have
                // already been replaced.
                viewE.setVisibility(View.GONE);
            }
        } else {
            if (activity.deleteCommentDialog.isShowing())
                activity.deleteCommentDialog.dismiss();
            else {
                activity.deleteCommentDialog.setExtraData(rev);
                // The current comment count travels on the title view's tag, where CirNoticesReviewCallback reads it.
                activity.deleteCommentDialog.getTitleView().setTag(item.comment_count);
                activity.deleteCommentDialog.setTitle(R.string.delmycomment);
                activity.deleteCommentDialog.show();
            }
        }

    }
}
