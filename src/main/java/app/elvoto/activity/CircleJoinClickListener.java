/*
 * Join-button handler: reads the FindCircleData from the button's tag and, unless isJoin is 1,
 * passes it to FindCircle2Activity.handlePermission.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.FindCircleData;

class CircleJoinClickListener implements View.OnClickListener {
    final FindCircle2Activity activity;

    CircleJoinClickListener(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FindCircleData item = (FindCircleData) v.getTag();
        if (item.isJoin != 1) {
            activity.handlePermission(item);
        }
    }
}
