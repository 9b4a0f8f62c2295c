/*
 * Fills and toggles the same shared menuPopup as the long-press handler, but from a tap on a menu
 * button whose parent holds the row's nname view. Besides chat, report, delete and the top
 * options, it also sets the no_longer_see_ta entry.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NewsMenuClickListener implements View.OnClickListener {
    final CircleNewsActivity activity;

    NewsMenuClickListener(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View del) {
        View temp = (View) del.getParent();
        View nname = temp.findViewById(R.id.nname);
        AllNewsItem t = (AllNewsItem) nname.getTag();

        // location holds the set-top entry.
        TextView location = (TextView) activity.menuPopup.getContentView().findViewById(
                R.id.news_settop);
        TextView canceltop = (TextView) activity.menuPopup.getContentView().findViewById(
                R.id.news_canceltop);
        TextView report = (TextView) activity.menuPopup.getContentView().findViewById(R.id.news_report);
        TextView chat = (TextView) activity.menuPopup.getContentView().findViewById(R.id.chat);
        TextView tv_del = (TextView) activity.menuPopup.getContentView().findViewById(R.id.news_del);
        TextView noseeta = (TextView) activity.menuPopup.getContentView().findViewById(R.id.no_longer_see_ta);
        TextView tv_cancel = (TextView) activity.menuPopup.getContentView().findViewById(
                R.id.news_menu_cancel);
        // Chat, no_longer_see_ta and report are each shown only for other users' posts.
        if (t.user_id.equals(UserInfo.getInstance().user_id)) {
            chat.setVisibility(View.GONE);
        } else {
            chat.setVisibility(View.VISIBLE);
        }
        if (t.user_id.equals(UserInfo.getInstance().user_id)) {
            noseeta.setVisibility(View.GONE);
        } else {
            noseeta.setVisibility(View.VISIBLE);
        }
        if (!t.user_id.equals(UserInfo.getInstance().user_id)) {
            report.setVisibility(View.VISIBLE);
        } else {
            report.setVisibility(View.GONE);
        }
        // Unlike the long-press rule, delete here depends on the circle not being "1" rather than
        // on circle_id being set, so circle_id must be non-null. Other users' posts in circle "1"
        // never offer delete.
        if ((!t.circle_id.equals("1") && t.circle_permission == 1)
                || t.user_id.equals(UserInfo.getInstance().user_id)) {
            tv_del.setVisibility(View.VISIBLE);
            // Example: another user's post in circle "20" with permission 1 and is_top "0" shows
            // delete and set-top and hides cancel-top; the same post in circle "1574" shows delete
            // with the copy_menu_item_s2 background and no top options.
            if (t.circle_id.equals("1") || t.circle_id.equals(String.valueOf("1574"))
                    || t.circle_permission != 1) {
                tv_del.setBackgroundResource(R.drawable.copy_menu_item_s2);
                location.setVisibility(View.GONE);
                canceltop.setVisibility(View.GONE);
            } else if (t.is_top.equals("1")) {
                location.setVisibility(View.GONE);
                canceltop.setVisibility(View.VISIBLE);
            } else {
                location.setVisibility(View.VISIBLE);
                canceltop.setVisibility(View.GONE);
            }
        } else {
            report.setBackgroundResource(R.drawable.copy_menu_item_s2);
            tv_del.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
            canceltop.setVisibility(View.GONE);
        }
        // The tapped item is stored on the cancel entry's tag before the popup opens or closes.
        tv_cancel.setTag(t);
        if (activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        } else {
            activity.menuPopup.showAtLocation((View) activity.findViewById(R.id.drawer_layout), Gravity.CENTER, 0, 0);
        }
    }
}
