/*
 * Handles a tap on a comment row under a news item. When someone else wrote the comment, it
 * toggles the input bar as a reply to that person. When the current user wrote it, it toggles a
 * confirm dialog to delete the comment. Both paths need the AllNewsItem and ReviewListItem stored
 * in view tags.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.UiTools;

class ReviewClickListener implements View.OnClickListener {
    ReviewClickListener(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;
    @Override
    public void onClick(View v) {
        // The row's grandparent is the news item view, whose nname child carries the AllNewsItem
        // tag.
        AllNewsItem allNewsItem = (AllNewsItem)((View)v.getParent().getParent()).findViewById(R.id.nname).getTag();
        ReviewListItem reviewListItem = (ReviewListItem)v.findViewById(R.id.revll).getTag();
        String userId = UserInfo.getInstance().user_id;
        if(!reviewListItem.from_userid.equals(userId)){
            View h = activity.findViewById(R.id.smilell);
            // The send button gets the ReviewListItem rather than an AllNewsItem, so sending posts
            // a reply to this comment. Its parent stores the news item's comment_count.
            h.findViewById(R.id.send).setTag(reviewListItem);
            ((View)h.findViewById(R.id.send).getParent()).setTag(allNewsItem.comment_count);
            // A second tap while the bar is open closes it instead of retargeting.
            if(h.getVisibility() == View.GONE){
                h.setVisibility(View.VISIBLE);

                activity.hideWriteNews();
                activity.newsAdapter.setLoadMoreEnabled(false);

                ((EditText)activity.findViewById(R.id.edittext)).setHint(String.format(activity.getString(R.string.huifu), reviewListItem.from_user_nick_name));

                ((EditText)h.findViewById(R.id.edittext)).setFocusableInTouchMode(true);
                ((EditText)h.findViewById(R.id.edittext)).requestFocus();
                UiTools.toggleSoftInput(activity);

                // Same scroll bookkeeping as a new comment: row position, input bar height and row
                // height, used after the keyboard opens.
                v.getLocationInWindow(activity.touchLocation);	//取得Review Item的坐标
                activity.selectedIndex = UiTools.measureViewHeight(h);
                activity.pendingPosition = UiTools.measureViewHeight(v);
            }else{
                h.setVisibility(View.GONE);
            }
        }
        else{
            // Tapping one's own comment while the dialog is open only dismisses it.
            if(activity.confirmDialog.isShowing()){
                activity.confirmDialog.dismiss();
            }else{
                activity.confirmDialog.setTitle(R.string.delmycomment);
                // The comment count is stored in pageState and the review travels as dialog extra
                // data, so the confirm action knows what to delete.
                activity.pageState = allNewsItem.comment_count;
                activity.confirmDialog.setExtraData(reviewListItem);
                activity.confirmDialog.show();
            }
        }
    }
}
