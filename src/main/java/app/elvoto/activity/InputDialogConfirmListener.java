/*
 * When the shared yes/no dialog is confirmed, runs the chosen action and then closes the dialog.
 * The action comes from the string tag on the dialog's title view: "1" sends a friend request with
 * the typed text, "2" removes the member, and "3" toggles news shielding in the current circle.
 * The member in each case is the dialog's extra data.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class InputDialogConfirmListener implements YesOrNoDialogListener {

    final CircleMembersActivity activity;

    InputDialogConfirmListener(CircleMembersActivity activity) {
        super();
        this.activity = activity;
    }

    public void onConfirm(YesOrNoDialog dialog, String text) {
        String tag = (String) activity.dialog.getTitleView().getTag();
        if (tag.equals("1")) {
            CircleMemberData member = (CircleMemberData) activity.dialog.getExtraData();
            activity.addFriend(member.user_id, activity.dialog.getInputEdit().getText().toString());
        } else if (tag.equals("2")) {
            CircleMemberData member = (CircleMemberData) activity.dialog.getExtraData();
            activity.removeMember(member);
        } else if (tag.equals("3")) {
            CircleMemberData member = (CircleMemberData) activity.dialog.getExtraData();
            activity.shieldCircleFriend(member, activity.circleId);
        }
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
