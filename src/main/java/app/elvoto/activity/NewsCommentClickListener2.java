/*
 * Opens or closes the comment input box when a news item's comment button is tapped. Users who are
 * not members of that circle get a toast instead. On open it tags the send button with the news
 * item, focuses the input and records the tapped view's window position and the heights the
 * activity uses later.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.utils.UiTools;

class NewsCommentClickListener2 implements View.OnClickListener {
    final HotNewsActivity activity;

    NewsCommentClickListener2(HotNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AllNewsItem newsItem = (AllNewsItem) v.getTag();
        // An is_in_circle value of 2 means the user is not a member. This matches the default of 2
        // used in the group list parser.
        if( newsItem.is_in_circle == 2 ){
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.youarenotthiscirclesmember),  
                    Toast.LENGTH_SHORT).show(); 
        }else{
            View edittextlayout = activity.findViewById(R.id.smilell);

            // The send button learns which news item to comment on from this tag.
            edittextlayout.findViewById(R.id.send).setTag(newsItem);

            if (edittextlayout.getVisibility() == View.GONE) {
                edittextlayout.setVisibility(View.VISIBLE);
                activity.prepareCommentInput();
                ((EditText) activity.findViewById(R.id.edittext))
                .setHint("");
                ((EditText) edittextlayout.findViewById(R.id.edittext))
                .setFocusableInTouchMode(true);
                ((EditText) edittextlayout.findViewById(R.id.edittext))
                .requestFocus();
                UiTools.toggleSoftInput(activity);

                // The position is read into the activity's shared location array. It is recorded
                // together with the two heights below so the activity can place the comment box
                // relative to the tapped view.
                v.getLocationInWindow(activity.location);
                activity.commentBoxHeight = UiTools.measureViewHeight(edittextlayout);
                activity.clickedViewHeight = UiTools.measureViewHeight(v);
            } else {
                edittextlayout.setVisibility(View.GONE);
            }
        }
    }
}
