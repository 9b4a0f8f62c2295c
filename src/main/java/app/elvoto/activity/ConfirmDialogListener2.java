/*
 * Carries out the confirmed action of a yes/no dialog, chosen by the type of the tag on its yes
 * button, then closes the dialog.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class ConfirmDialogListener2 implements YesOrNoDialogListener {
    final CircleNewsActivity activity;

    ConfirmDialogListener2(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String dat) {
        View yesView = dialog.getContentView().findViewById(R.id.yes);
        Object obj = yesView.getTag();
        // A ReviewListItem tag deletes that comment, taking the Integer tag of the yes button's
        // parent as position and passing it as text; an AllNewsItem tag shields the post's author
        // in its circle.
        if (obj instanceof ReviewListItem) {
            ReviewListItem item = (ReviewListItem) obj;
            View content = (View) yesView.getParent();
            int position = (Integer) content.getTag();
            activity.deleteComment(item.news_id, item.id, String.valueOf(position));
        } else if (obj instanceof AllNewsItem) {
            AllNewsItem item = (AllNewsItem) obj;
            activity.shieldUser(item.user_id, item.circle_id);
        }
        // Any other tag, including null, only dismisses the dialog.
        dialog.dismiss();
    }
}
