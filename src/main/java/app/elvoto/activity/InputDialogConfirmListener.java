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

    /**
     * The string passed in is ignored. The title view's tag picks the action: "1" adds a friend
     * with the typed text, "2" removes, "3" shields, and any other tag only closes.
     */
    public void onConfirm(YesOrNoDialog yesordialog, String s) {
        s = (String) activity.dialog.getTitleView().getTag();
        if (s.equals("1")) {
            // The dialog's extra data must be a CircleMemberData for tags "1" to "3".
            CircleMemberData circlememberdata = (CircleMemberData) activity.dialog.getExtraData();
            activity.addFriend(circlememberdata.user_id, activity.dialog.getInputEdit().getText().toString());
        } else if (s.equals("2")) {
            CircleMemberData circlememberdata = (CircleMemberData) activity.dialog.getExtraData();
            activity.removeMember(circlememberdata);
        } else if (s.equals("3")) {
            CircleMemberData circlememberdata = (CircleMemberData) activity.dialog.getExtraData();
            activity.shieldCircleFriend(circlememberdata, activity.circleId);
        }
        // The dialog closes after the chosen call returns, whatever the tag.
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
