/*
 * Sets up and toggles the shared action popup for one news item in AllNewsActivity. It reads the
 * AllNewsItem stored on the clicked row and compares its author with the signed-in user from
 * UserInfo. Chat, "no longer see" and report are shown only for other people's items, and delete
 * only for the user's own. Both pin buttons are always hidden. A click while the popup is open
 * closes it instead of reopening it.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class AllNewsMenuClickListener implements View.OnClickListener {

    final AllNewsActivity activity;

    AllNewsMenuClickListener(AllNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's parent is taken as the row, and the item comes from the tag on its
        // R.id.nname child. The row must have set that tag before any click, or the cast yields
        // null and user_id access throws.
        View layout = (View)v.getParent();
        View nameText = layout.findViewById(R.id.nname);
        final AllNewsItem item = (AllNewsItem)nameText.getTag();

        View dlgView = activity.commentPopup.getContentView();
        TextView delBt = (TextView)dlgView.findViewById(R.id.news_del);
        TextView complainBt = (TextView)dlgView.findViewById(R.id.news_report);
        TextView top1Bt = (TextView)dlgView.findViewById(R.id.news_settop);
        TextView top2Bt = (TextView)dlgView.findViewById(R.id.news_canceltop);
        TextView chatBt = (TextView)dlgView.findViewById(R.id.chat);
        TextView noSeeBt = (TextView)dlgView.findViewById(R.id.no_longer_see_ta);
        TextView cancelBt = (TextView)dlgView.findViewById(R.id.news_menu_cancel);

        // Each of the four checks below compares the item's user_id with the current user. For
        // example, if the item's author is the signed-in user, chat, no-see and report are hidden
        // and only delete is shown.
        if (item.user_id.equals(UserInfo.getInstance().user_id)) {
            chatBt.setVisibility(View.GONE);
        } else {
            chatBt.setVisibility(View.VISIBLE);
        }
        if (item.user_id.equals(UserInfo.getInstance().user_id)) {
            noSeeBt.setVisibility(View.GONE);
        } else {
            noSeeBt.setVisibility(View.VISIBLE);
        }
        if (!item.user_id.equals(UserInfo.getInstance().user_id)) {
            complainBt.setBackgroundResource(R.drawable.copy_menu_item_s2);
            complainBt.setVisibility(View.VISIBLE);
        } else {
            complainBt.setVisibility(View.GONE);
        }
        if (item.user_id.equals(UserInfo.getInstance().user_id)) {
            delBt.setBackgroundResource(R.drawable.copy_menu_item_s2);
            delBt.setVisibility(View.VISIBLE);
        } else {
            delBt.setVisibility(View.GONE);
        }
        top1Bt.setVisibility(View.GONE);
        top2Bt.setVisibility(View.GONE);
        // The cancel button carries the item as its tag, so anything reading that tag later gets
        // the item this menu was opened for.
        cancelBt.setTag(item);
        // The popup is shown centred over drawer_layout. Tapping the menu again while it is
        // showing dismisses it.
        if (activity.commentPopup.isShowing()) {
            activity.commentPopup.dismiss();
        } else {
            activity.commentPopup.showAtLocation((View) activity.findViewById(R.id.drawer_layout), Gravity.CENTER, 0, 0);
        }
    }
}
