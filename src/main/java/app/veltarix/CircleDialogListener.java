/*
 * Handles the confirm button of a yes/no dialog whose extra data is a found circle. A circle the
 * user has joined opens its news screen, and any other circle opens its data screen. The dialog is
 * closed afterwards if it is still showing.
 */
package app.veltarix;

import android.content.Intent;

import lww.wecircle.App.App;
import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.CircleNewsActivity;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CircleDialogListener implements YesOrNoDialogListener {
    final PlazaFragment owner;

    CircleDialogListener(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void onConfirm(YesOrNoDialog dialog, String text) {
        FindCircleData circle = (FindCircleData) dialog.getExtraData();
        if (circle.isJoin == 1) {
            Intent newsIntent = new Intent(this.owner.getActivity(), CircleNewsActivity.class);
            newsIntent.putExtra("circle_id", circle.circle_id);
            newsIntent.putExtra("titlename", circle.circle_name);
            String rootCircleId = circle.root_circle_id;
            // A missing root circle id is sent as "0", the same value the list click handler
            // always passes.
            if (rootCircleId == null)
                rootCircleId = "0";
            newsIntent.putExtra("root_circle_id", rootCircleId);
            newsIntent.putExtra("model", 2);
            this.owner.startActivity(newsIntent);
        } else {
            Intent dataIntent = new Intent(this.owner.getActivity(), CircleDataActivity.class);
            dataIntent.putExtra("circleId", circle.circle_id);
            ((App) this.owner.mainActivity.getApplication()).extra = circle;
            // Started for a result, so the outcome comes back to this fragment under request code
            // 101.
            this.owner.startActivityForResult(dataIntent, 101);
        }
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
