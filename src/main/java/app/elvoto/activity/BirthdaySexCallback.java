/*
 * Applies a successful birthday or sex update to the Step 3 labels. The caller records which field
 * was edited and its new value, and onResult writes that value into the matching TextView only
 * when the server JSON reports code "0".
 */
package app.elvoto.activity;

import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

/** Handles the server response from birthday/sex update operation in Step 3. */
class BirthdaySexCallback implements ResponseListener {

    final CreateCircleStep3Activity activity;
    /**
     * Selects the field to update: 0 is the birthday label and 1 is the sex label. Any other value
     * leaves the screen unchanged, even on success.
     */
    private final int type;
    private final String birthday;
    private final String sexCode;

    BirthdaySexCallback(CreateCircleStep3Activity activity, int type, String birthday, String sexCode) {
        this.activity = activity;
        this.type = type;
        this.birthday = birthday;
        this.sexCode = sexCode;
    }

    @Override
    public void onResult(Object result) {
        try {
            if (result != null) {
                String str = (String) result;
                JSONObject jsonObject = new JSONObject(str);
                String code = jsonObject.getString("code");

                // A failure code or null result is ignored without feedback. A body that is not
                // JSON, or lacks "code", throws and is only logged below.
                if (code != null && code.equals("0")) {
                    if (type == 0) {
                        final TextView birthday_t = (TextView) activity.findViewById(R.id.mc_birthday_tv);
                        birthday_t.setText(birthday);
                    } else if (type == 1) {
                        final TextView sex_t = (TextView) activity.findViewById(R.id.mc_csex_tv);
                        // Sex code "1" maps to the man string and "2" to the femail string; any
                        // other code sets the label to empty text.
                        String sexStr = "";
                        if ("1".equals(sexCode)) {
                            sexStr = activity.getString(R.string.man);
                        } else if ("2".equals(sexCode)) {
                            sexStr = activity.getString(R.string.femail);
                        }
                        sex_t.setText(sexStr);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
