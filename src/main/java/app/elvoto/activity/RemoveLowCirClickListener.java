/*
 * Opens the activity's shared quitDialog to confirm removing a lower circle, filled from the
 * CirGroupItem on the clicked row.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.utils.UiTools;

// ==================== 移除子圈点击监听器 ====================
class RemoveLowCirClickListener implements android.view.View.OnClickListener {
    final CircleGroupActivity activity;

    RemoveLowCirClickListener(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The remove button sits two levels below the row layout, so the title is found from its
        // grandparent.
        View titleTxt = ((View) view.getParent().getParent()).findViewById(R.id.circle_title);
        final CirGroupItem NextCir = (CirGroupItem) titleTxt.getTag();
        String message = String.format(activity.getResources().getString(R.string.remove_downcir_notice), NextCir.name);
        // The title view's tag records which action the dialog is confirming, here DEL_LOWCIR.
        activity.quitDialog.getTitleView().setTag(CircleNoticeType.DEL_LOWCIR);
        activity.quitDialog.setTitle(message);
        UiTools.highlightText(activity, activity.quitDialog.getTitleView(), NextCir.name, activity
                .getResources().getColor(R.color.blue), -1, -1, false, null);
        // The row item goes with the dialog as extra data.
        activity.quitDialog.setExtraData(NextCir);
        // If the dialog is already open, it is only updated in place.
        if (!activity.quitDialog.isShowing()) {
            activity.quitDialog.show();
        }
    }
}
