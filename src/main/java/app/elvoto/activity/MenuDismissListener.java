/*
 * Whenever the popup menu it listens to is dismissed, sets the title text's right-hand drawable
 * back to the downward menu arrow.
 */
package app.elvoto.activity;

import android.widget.PopupWindow;
import android.widget.TextView;

import lww.wecircle.R;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final CircleNewsActivity activity;

    MenuDismissListener(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onDismiss() {
        ((TextView) activity.findViewById(R.id.titletext)).setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.menu_tag_down, 0);
    }
}
