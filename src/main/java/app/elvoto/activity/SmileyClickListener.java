/*
 * Inserts a smiley token into the activity's edittext when a smiley button is tapped. The token is
 * built from the tapped view's id, so each button's id identifies its smiley.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.utils.FaceParser;

public class SmileyClickListener implements View.OnClickListener {
    final Activity activity;

    public SmileyClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String smiley = "[smiley_" + view.getId() + "] ";
        EditText editText = (EditText) activity.findViewById(R.id.edittext);
        try {
            CharSequence text = editText.getText();
            // The whole text is parsed again, not just the new token: a view id of 12 appends
            // "[smiley_12] ", and FaceParser turns the full string into a SpannableString.
            SpannableString sstr = FaceParser.getInstance().parse(activity, (text.toString() + smiley), 1);
            editText.setText(sstr);
            // The cursor moves to the end, so typing continues after the smiley.
            editText.setSelection(sstr.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
