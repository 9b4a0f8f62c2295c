/*
 * On the enter key, hides the keyboard and then either searches for the trimmed input or, when the
 * input is blank, hides the results and forgets the last keyword.
 */
package app.veltarix;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import lww.wecircle.utils.UiTools;

class SearchKeyListener implements View.OnKeyListener {
    final PlazaFragment owner;
    private final View inputView;

    SearchKeyListener(PlazaFragment fragment, View inputView) {
        this.owner = fragment;
        this.inputView = inputView;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // The event's action is not checked, so both the press and the release of enter run this
        // branch.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            UiTools.hideSoftInput(this.owner.getActivity(), this.inputView);
            String keyword = this.owner.searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                if (View.GONE != this.owner.searchListView.getVisibility())
                    this.owner.searchListView.setVisibility(View.GONE);

                this.owner.lastKeyword = null;
            } else {
                this.owner.searchCircles(keyword);
            }
        }
        // Returns false so the key event still goes on to its default handling.
        return false;
    }
}
