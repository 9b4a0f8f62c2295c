/*
 * Reads the clicked view's Integer tag as a profession id and passes it to updateSelection with 2.
 * The list callback passes 1 instead.
 */
package app.elvoto.activity;

import android.view.View;

/**
 * 行业选择单击监听
 */
class ProfessionClickListener implements View.OnClickListener {
    ProfessionClickListener(ProfessionSelectActivity activity) {
        this.activity = activity;
    }

    final ProfessionSelectActivity activity;

    @Override
    public void onClick(View v) {
        int selectedId = (Integer) v.getTag();
        activity.updateSelection(selectedId, 2);
    }
}
