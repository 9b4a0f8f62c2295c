package app.elvoto.activity;

import android.view.KeyEvent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

class FindCircleKeyListener implements View.OnKeyListener {
    final FindCircleActivity activity;

    FindCircleKeyListener(FindCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // An Enter key press hides the keyboard and searches the current text. Returning false leaves
        // the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            UiTools.hideSoftInput(activity, activity.findViewById(R.id.title));
            activity.searchCircles(activity.searchEdit.getText().toString());
        }

        return false;
    }
}
