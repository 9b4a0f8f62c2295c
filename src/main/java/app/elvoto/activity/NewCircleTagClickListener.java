/*
 * Passes a tap on a row's accept button to the activity's acceptInvite. The tapped view is cast to
 * TextView, so this listener must only be attached to TextViews.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

class NewCircleTagClickListener implements View.OnClickListener {
    final NewCircleActivity activity;

    NewCircleTagClickListener(NewCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.acceptInvite((TextView) view);
    }
}
