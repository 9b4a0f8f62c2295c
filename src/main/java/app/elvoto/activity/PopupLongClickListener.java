/*
 * Toggles the copy menu popup on a long press in the news detail screen. If the popup is already
 * showing, the long press closes it; otherwise the popup opens centred over the newsdetail_rl
 * layout and the content text is highlighted.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;

import lww.wecircle.R;

class PopupLongClickListener implements View.OnLongClickListener {
    final NewsDetailActivity activity;

    PopupLongClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        if (activity.copyMenuPopup.isShowing()) {
            activity.copyMenuPopup.dismiss();

        } else {
            activity.copyMenuPopup
                    .showAtLocation((View) activity.findViewById(R.id.newsdetail_rl),
                            Gravity.CENTER, 0, 0);
            activity.highlightText(activity.contentText, R.color.sel_text_color);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
