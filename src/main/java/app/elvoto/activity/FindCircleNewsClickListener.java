/*
 * Click listener that opens a circle's news from FindCircleActivity and then finishes the
 * activity. The view tag is a list holding the circle id at index 0 and its name at index 1.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class FindCircleNewsClickListener implements View.OnClickListener {
    final FindCircleActivity activity;

    FindCircleNewsClickListener(FindCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> param = (ArrayList<String>) v.getTag();
        boolean isOpen = activity.isActivityOpen(CircleNewsActivity.class);
        // An already open CircleNewsActivity gets an update broadcast instead of a second
        // instance. The two branches use different extra keys for the same values.
        if (isOpen) {
            Intent intent = new Intent("cn.wec.create.circle.update");
            intent.putExtra("circleId", param.get(0));
            intent.putExtra("circlename", param.get(1));
            activity.setResult(110, intent);
            activity.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(activity, CircleNewsActivity.class);
            intent.putExtra("circle_id", param.get(0));
            intent.putExtra("titlename", param.get(1));
            intent.putExtra("model", 2);
            activity.setResult(110, intent);
            activity.startActivity(intent);
        }
        // The activity finishes on both paths, after result code 110 has been set.
        activity.finish();
    }
}
