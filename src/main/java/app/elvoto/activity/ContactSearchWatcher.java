/*
 * Reacts to edits in the contact search box. It shows the clear and cancel controls only while the
 * box has text. After every change, including one that empties the box, it scrolls the contact
 * list to the section for the typed text.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher {
    final PhoneContactsActivity activity;

    ContactSearchWatcher(PhoneContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            activity.deleteButton.setVisibility(View.GONE);
            activity.cancelSearchView.setVisibility(View.GONE);
        } else {
            activity.deleteButton.setVisibility(View.VISIBLE);
            activity.cancelSearchView.setVisibility(View.VISIBLE);
        }
        activity.scrollToSection(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
