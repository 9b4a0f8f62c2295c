/*
 * Toggles the reply bar for commenting on a notice. The tapped view's AllNewsItem goes on the send
 * button's tag. Opening the bar also clears the hint, focuses the input, shows the keyboard and
 * records positions for the scroll that follows.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.utils.UiTools;

class ReplyToggleClickListener implements View.OnClickListener {
    final CirNoticesActivity activity;

    ReplyToggleClickListener(CirNoticesActivity cirNotice) {
        activity = cirNotice;
    }

    @Override
    public void onClick(View view) {
        AllNewsItem item = (AllNewsItem) view.getTag();
        View viewE = activity.findViewById(R.id.smilell);
        // Unlike a comment reply, the send tag here is the whole notice rather than a
        // ReviewListItem, and no comment count is set on the send row.
        viewE.findViewById(R.id.send).setTag(item);
        if (viewE.getVisibility() == View.GONE) {
            viewE.setVisibility(View.VISIBLE);
            activity.hideWriteNews();
            ((EditText) activity.findViewById(R.id.edittext)).setHint("");
            ((EditText) viewE.findViewById(R.id.edittext)).setFocusableInTouchMode(true);
            ((EditText) viewE.findViewById(R.id.edittext)).requestFocus();
            UiTools.toggleSoftInput(activity);
            view.getLocationInWindow(activity.location);
            activity.spareIndex = UiTools.measureViewHeight(viewE);
            activity.spareCount = UiTools.measureViewHeight(view);
        } else {
            viewE.setVisibility(View.GONE);
        }
    }
}
