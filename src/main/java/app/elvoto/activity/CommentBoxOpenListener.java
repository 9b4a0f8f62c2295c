/*
 * Opens or closes the comment input bar when the comment button on a news item is tapped. It also
 * records where the tapped view sits and how tall things are, for the delayed scroll once the
 * keyboard appears.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.utils.UiTools;

class CommentBoxOpenListener implements View.OnClickListener {
    CommentBoxOpenListener(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;
    @Override
    public void onClick(View v) {
        AllNewsItem allNewsItem = (AllNewsItem)v.getTag();
        View h = activity.findViewById(R.id.smilell);
        // The send button carries the target AllNewsItem, so sending posts a top-level comment on
        // that news item.
        h.findViewById(R.id.send).setTag(allNewsItem);
        if(h.getVisibility() == View.GONE){
            h.setVisibility(View.VISIBLE);
            activity.hideWriteNews();
            activity.newsAdapter.setLoadMoreEnabled(false);

            ((EditText)activity.findViewById(R.id.edittext)).setHint("");

            ((EditText)h.findViewById(R.id.edittext)).setFocusableInTouchMode(true);
            ((EditText)h.findViewById(R.id.edittext)).requestFocus();
            UiTools.toggleSoftInput(activity);

            // touchLocation, selectedIndex (input bar height) and pendingPosition (tapped view
            // height) are read by ScrollToReviewRunnable to compute the scroll distance.
            v.getLocationInWindow(activity.touchLocation);	//取得被点击视图的坐标
            activity.selectedIndex = UiTools.measureViewHeight(h);
            activity.pendingPosition = UiTools.measureViewHeight(v);
        }else{
            h.setVisibility(View.GONE);
        }
    }
}
