/*
 * Watches the search input: shows or hides the clear button, and after every edit either searches
 * for the trimmed text or hides the results when it is blank.
 */
package app.veltarix;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher2 implements TextWatcher {
    final PlazaFragment owner;

    SearchTextWatcher2(PlazaFragment fragment) {
        this.owner = fragment;
    }

    /**
     * The clear button shows for any character at all, even when the input is only spaces.
     */
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 0)
            this.owner.clearButton.setVisibility(View.GONE);
        else
            this.owner.clearButton.setVisibility(View.VISIBLE);

        // searchCircles is called on each edit with non-blank text, so typing "abc" calls it for
        // "a", "ab" and "abc".
        String keyword = editable.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            if (View.GONE != this.owner.searchListView.getVisibility())
                this.owner.searchListView.setVisibility(View.GONE);
            // Clearing lastKeyword here matches what the key listener does for blank input.
            this.owner.lastKeyword = null;
        } else {
            owner.searchCircles(keyword);
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
