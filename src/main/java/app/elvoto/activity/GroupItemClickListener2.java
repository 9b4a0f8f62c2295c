/*
 * Marks the clicked row of the move-to-group list as the only checked row and records its position
 * in the activity.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import lww.wecircle.R;

class GroupItemClickListener2 implements AdapterView.OnItemClickListener {
    final GroupEditActivity activity;

    GroupItemClickListener2(GroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // Only rows currently attached to the list are reset. Rows that are off screen get their
        // drawable again when MoveGroupAdapter rebinds them.
        for (int i = 0; i < parent.getChildCount(); i++) {
            ((TextView)(parent.getChildAt(i))).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_unchecked, 0);
        }
        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_checked, 0);
        // The activity reads selectedPosition later to know which group was picked.
        activity.selectedPosition = position;
    }
}
