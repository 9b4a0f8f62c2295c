package app.elvoto.activity;

import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.view.BooleanCallback;

/** Calls setCirclePrivacy with the circle id and the current user id when the value changes. */
class Step3SaveListener implements BooleanCallback {

    final CreateCircleStep3Activity activity;

    Step3SaveListener(CreateCircleStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(boolean value) {
        activity.setCirclePrivacy(activity.circleId, UserInfo.getInstance().user_id);
    }
}
