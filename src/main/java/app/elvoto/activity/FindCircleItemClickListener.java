/*
 * Join button listener for FindCircleActivity rows. It reads the row's FindCircleData from the
 * view tag.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.FindCircleData;

class FindCircleItemClickListener implements View.OnClickListener {
    final FindCircleActivity activity;

    FindCircleItemClickListener(FindCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FindCircleData data = (FindCircleData) v.getTag();
        // An isJoin value of 1 ignores the tap; any other value goes to handlePermission.
        if (data.isJoin == 1) {
            return;
        }

        activity.handlePermission(data);
    }
}
