/*
 * Toggles the attachment panel on each click while hiding the emoji panel. Exceptions are printed
 * and swallowed, so a failed lookup leaves both panels as they were.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.LinearLayout;

import lww.wecircle.R;

/**
 * Listener for toggling attachment panel
 */
class AttachToggleListener2 implements View.OnClickListener {
    final GroupChatActivity activity;

    AttachToggleListener2(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            LinearLayout panel = (LinearLayout) activity.findViewById(R.id.input_attach_flayout);

            if (panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
            } else {
                panel.setVisibility(View.VISIBLE);
            }
            // Runs after either branch, so the emoji panel is hidden even when the attachment
            // panel is being closed.
            activity.faceLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
