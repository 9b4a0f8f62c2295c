/*
 * Click handler that closes the activity's applyDialog and then joins the circle. When
 * circleInfo.show_joinroot_tips is 1, it first shows a yes/no dialog naming the circle and its
 * root circle; otherwise it joins at once.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.YesOrNoDialog;

class CircleDataJoinClickListener implements View.OnClickListener {
    final CircleDataActivity activity;
    private final int type;

    CircleDataJoinClickListener(CircleDataActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (activity.applyDialog.isShowing()) {
            activity.applyDialog.dismiss();
        }
        // Ask for confirmation first when joining also joins the root circle
        if (activity.circleInfo.show_joinroot_tips == 1) {
            // The dialog is built once and kept on the activity. Later clicks reuse it, so its
            // text and join type stay those of the first build.
            if (activity.joinRootDialog == null) {
                activity.joinRootDialog = new YesOrNoDialog(activity, String.format(activity
                        .getString(R.string.add_cir_notice), activity.circleInfo.circle_name,
                        activity.circleInfo.root_circle_name, activity.circleInfo
                                .root_circle_name), null, new CircleDataJoinDialogCallback(this, type));
            }
            String[] values = {activity.circleInfo.circle_name, activity.circleInfo.root_circle_name};
            // Both circle names are highlighted in blue in the dialog title each time it is shown.
            UiTools.highlightTexts(activity, activity.joinRootDialog
                    .getTitleView(), values, R.color.blue, -1, -1, false, null);
            activity.joinRootDialog.show();
        } else {
            activity.joinCircle(type);
        }
    }
}
