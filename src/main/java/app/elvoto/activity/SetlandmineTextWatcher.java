/*
 * Shows the newsinput_cancel clear icon while the landmine text box has text and hides it when the
 * box is empty; the other two callbacks do nothing.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import lww.wecircle.R;

class SetlandmineTextWatcher implements TextWatcher{

    final SetlandmineActivity activity;

    SetlandmineTextWatcher(SetlandmineActivity activity){
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon is looked up with findViewById on every change rather than kept in a field; any
        // text, even a single space, shows it.
        if(s.toString().length() > 0){
            ((ImageView)activity.findViewById(R.id.newsinput_cancel)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)activity.findViewById(R.id.newsinput_cancel)).setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }
}
