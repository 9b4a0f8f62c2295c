/*
 * Long-pressing a news row fills the shared menuPopup to suit the post and then toggles it. Which
 * entries show depends on whether the current user wrote the post, the circle id,
 * circle_permission and is_top. The pressed item is stored on the cancel entry's tag.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NewsLongClickListener implements View.OnLongClickListener {
    final CircleNewsActivity activity;

    NewsLongClickListener(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public boolean onLongClick(View view) {
        View nname = view.findViewById(R.id.nname);
        AllNewsItem t = (AllNewsItem) nname.getTag();
        // no_longer_see_ta is not set here, so it keeps whatever visibility NewsMenuClickListener
        // last gave it.
        TextView del = (TextView) activity.menuPopup.getContentView().findViewById(R.id.news_del);
        TextView report = (TextView) activity.menuPopup.getContentView().findViewById(R.id.news_report);
        TextView settop = (TextView) activity.menuPopup.getContentView().findViewById(
                R.id.news_settop);
        TextView canceltop = (TextView) activity.menuPopup.getContentView().findViewById(
                R.id.news_canceltop);
        TextView chat = (TextView) activity.menuPopup.getContentView().findViewById(R.id.chat);
        TextView tv_cancel = (TextView) activity.menuPopup.getContentView().findViewById(
                R.id.news_menu_cancel);
        // Chat and report appear only for posts by other users; t.user_id must be non-null for
        // these equals calls.
        if (t.user_id.equals(UserInfo.getInstance().user_id)) {
            chat.setVisibility(View.GONE);
        } else {
            chat.setVisibility(View.VISIBLE);
        }
        if (!t.user_id.equals(UserInfo.getInstance().user_id)) {
            report.setVisibility(View.VISIBLE);
        } else {
            report.setVisibility(View.GONE);
        }
        // Delete appears when the post has a circle and circle_permission is 1, or when the
        // current user wrote it. For example, an own post in circle "5" with permission 0 shows
        // delete but no top options.
        if ((t.circle_id != null && t.circle_permission == 1) || t.user_id.equals(UserInfo.getInstance().user_id)) {
            del.setVisibility(View.VISIBLE);
            // A null circle id, circle ids "1" and "1574", or a permission other than 1, hide both
            // top options. Otherwise is_top "1" offers cancel-top and any other value offers set-top.
            if (t.circle_id == null || t.circle_id.equals("1") || t.circle_id.equals(String.valueOf("1574"))
                    || t.circle_permission != 1) {
                // The delete entry takes the copy_menu_item_s2 background whenever the top options
                // are hidden.
                del.setBackgroundResource(R.drawable.copy_menu_item_s2);
                settop.setVisibility(View.GONE);
                canceltop.setVisibility(View.GONE);
            } else if (t.is_top.equals("1")) {
                settop.setVisibility(View.GONE);
                canceltop.setVisibility(View.VISIBLE);
            } else {
                settop.setVisibility(View.VISIBLE);
                canceltop.setVisibility(View.GONE);
            }
        } else {
            // With delete hidden, the report entry takes the copy_menu_item_s2 background instead.
            report.setBackgroundResource(R.drawable.copy_menu_item_s2);
            del.setVisibility(View.GONE);
            settop.setVisibility(View.GONE);
            canceltop.setVisibility(View.GONE);
        }
        tv_cancel.setTag(t);
        // If the menu is already open, this press only closes it, although the entries above are
        // still updated first.
        if (activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        } else {
            activity.menuPopup.showAtLocation((View) activity.findViewById(R.id.drawer_layout), Gravity.CENTER, 0, 0);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
