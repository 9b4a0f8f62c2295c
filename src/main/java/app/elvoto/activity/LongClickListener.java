/*
 * Long-click handler that does nothing and returns false, so the long click is not consumed.
 */
package app.elvoto.activity;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final AllNewsActivity activity;

    LongClickListener(AllNewsActivity allNewsActivity) {
        this.activity = allNewsActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
