/*
 * Confirm handler for the delete-comment dialog in CirNoticesActivity. It deletes the comment
 * stored as the dialog's extra data, then closes the activity's delete dialog.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CirNoticesReviewCallback implements YesOrNoDialogListener {
    final CirNoticesActivity activity;

    CirNoticesReviewCallback(CirNoticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String input) {
        ReviewListItem reviewItem = (ReviewListItem) dialog.getExtraData();
        // The title view's tag holds the comment count set by NoticeReviewClickListener.
        int position = (int) dialog.getTitleView().getTag();
        // The count is passed as a string, along with the comment's news_id and id.
        activity.deleteComment(reviewItem.news_id, reviewItem.id, String.valueOf(position));
        if (activity.deleteCommentDialog.isShowing()) {
            activity.deleteCommentDialog.dismiss();
        }
    }
}
