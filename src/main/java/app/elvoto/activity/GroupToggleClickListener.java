/*
 * Click handler that calls setLoadingState with the opposite of the adapter's edit mode: true when
 * not editing, false when editing.
 */
package app.elvoto.activity;

import android.view.View;

class GroupToggleClickListener implements View.OnClickListener {
    final MyCirclesListActivity activity;

    GroupToggleClickListener(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setLoadingState(!activity.adapter.isEditMode());
    }
}
