/*
 * Opens the circle detail screen for a tapped row of the new-circle message list, and ignores taps
 * on the header row.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NewCircleItemClickListener implements AdapterView.OnItemClickListener {
    final NewCircleActivity activity;

    NewCircleItemClickListener(NewCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            Intent intent = new Intent(activity, CircleDataActivity.class);
            // List positions are offset by the header, so position 3 reads messages.get(2).
            intent.putExtra("circleId",
                    activity.messages.get(position - 1).circle_id);
            // Request code 101 lets the activity recognise the result when the detail screen
            // returns.
            activity.startActivityForResult(intent, 101);
        }
    }
}
