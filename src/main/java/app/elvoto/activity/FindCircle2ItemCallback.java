/*
 * Confirm handler for the yes/no dialog in FindCircle2Activity. It closes the activity's dialog,
 * then acts on the dialog's extra data. A list of strings opens or refreshes the circle news
 * screen, while a FindCircleData asks the activity to join that circle.
 */
package app.elvoto.activity;

import android.content.Intent;

import java.util.ArrayList;

import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class FindCircle2ItemCallback implements YesOrNoDialogListener {
    final FindCircle2Activity activity;

    FindCircle2ItemCallback(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String msg) {
        // This dismisses the activity's own dialog field, which may be a different object from the
        // dialog passed in.
        if (activity.dialog.isShowing())
            activity.dialog.dismiss();
        Object data = dialog.getExtraData();
        if (data != null) {
            if (data instanceof ArrayList) {
                // The list is read as index 0 = circle id and index 1 = circle name, so it must
                // hold at least two entries.
                ArrayList<String> param = (ArrayList<String>) data;
                boolean isOpen = activity.isActivityOpen(CircleNewsActivity.class);
                // When CircleNewsActivity is already open, an update broadcast is sent instead of
                // starting a second instance. The extras then use the keys "circleId"/"circlename"
                // rather than "circle_id"/"titlename".
                if (isOpen) {
                    Intent intent = new Intent("cn.wec.create.circle.update");
                    intent.putExtra("circleId", param.get(0));
                    intent.putExtra("circlename", param.get(1));
                    // Result code 110 is set on both paths, with the intent that was built as the
                    // result data.
                    activity.setResult(110, intent);
                    activity.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(activity,
                            CircleNewsActivity.class);
                    intent.putExtra("circle_id", param.get(0));
                    intent.putExtra("titlename", param.get(1));
                    intent.putExtra("model", 2);
                    activity.setResult(110, intent);
                    activity.startActivity(intent);
                }
            } else if (data instanceof FindCircleData) {
                activity.joinCircle((FindCircleData) data);
            }
        }
    }
}
