/*
 * Fills the shared quitDialog to confirm refusing a request, from the Cir_RQmsg tagged on the
 * row's content view. Type 15 gets the refulse_add_to_lowcir_notice text with the
 * REFULSE_ADD_TO_AS_LOWCIR tag. Type 17 gets the refulse_exit_cirgroup_notice text with the
 * REFULSE_EXIT_CIRGROUP tag.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.Cir_RQmsg;
import lww.wecircle.utils.UiTools;

// ==================== 拒绝子圈请求监听器 ====================
class RequestRefuseClickListener implements android.view.View.OnClickListener {
    final CircleGroupActivity activity;

    RequestRefuseClickListener(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Found from the button's grandparent, since the button sits two levels below the row.
        View titleTxt = ((View) view.getParent().getParent()).findViewById(R.id.content);
        final Cir_RQmsg NextCir = (Cir_RQmsg) titleTxt.getTag();

        String message = "";
        // Any other type sets neither title nor tag here; highlighting, extra data and showing
        // still follow.
        if (NextCir.type == 15) {
            // 拒绝下级圈
            message = String.format(activity.getResources().getString(R.string.refulse_add_to_lowcir_notice),
                    NextCir.circle_name);
            activity.quitDialog.getTitleView().setTag(CircleNoticeType.REFULSE_ADD_TO_AS_LOWCIR);
            activity.quitDialog.setTitle(message);
        } else if (NextCir.type == 17) {// 拒绝下级圈退出上级圈
            message = String.format(activity.getResources().getString(R.string.refulse_exit_cirgroup_notice),
                    NextCir.circle_name);
            activity.quitDialog.getTitleView().setTag(CircleNoticeType.REFULSE_EXIT_CIRGROUP);
            activity.quitDialog.setTitle(message);
        }
        // Colours the circle name blue inside the title just set.
        UiTools.highlightText(activity, activity.quitDialog.getTitleView(), NextCir.circle_name, activity
                .getResources().getColor(R.color.blue), -1, -1, false, null);
        // The request itself goes with the dialog as extra data.
        activity.quitDialog.setExtraData(NextCir);
        if (!activity.quitDialog.isShowing()) {
            // Shown only when not already open; an open dialog is updated in place.
            activity.quitDialog.show();
        }
    }
}
