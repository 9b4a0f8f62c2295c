/*
 * Runs when the title popup closes. It puts the down arrow back on the title text and resets the
 * window alpha to fully opaque.
 */
package app.elvoto.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import lww.wecircle.R;

class TitlePopupDismissListener implements PopupWindow.OnDismissListener {
    TitlePopupDismissListener(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;
    @Override
    public void onDismiss() {
        TextView titleText = (TextView) activity.findViewById(R.id.titletext);
        titleText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.menu_tag_down,0);

        WindowManager.LayoutParams lp2 = activity.getWindow().getAttributes();
        // An alpha of 1f makes the window fully opaque again.
        lp2.alpha = 1f;
        activity.getWindow().setAttributes(lp2);
    }
}
