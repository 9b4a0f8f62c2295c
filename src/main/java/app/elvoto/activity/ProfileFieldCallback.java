/*
 * Updates one profile field on screen after the server accepts the change. Type 0 writes birthday
 * into the birthday text view, and type 1 writes the sex label. Other types, codes other than "0",
 * and null replies leave the screen unchanged.
 */
package app.elvoto.activity;

import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class ProfileFieldCallback implements ResponseListener {

    final Mine_Cir_InfoActivity activity;
    private final int    type;
    private final String birthday;
    private final String sex;

    ProfileFieldCallback(Mine_Cir_InfoActivity activity, int type, String birthday, String sex) {
        this.activity = activity;
        this.type = type;
        this.birthday = birthday;
        this.sex = sex;
    }

    @Override
    public void onResult(Object object) {
        try {
            if (object != null) {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    if (type == 0) {
                        TextView BirTV = (TextView) activity.findViewById(R.id.mc_birthday_tv);
                        BirTV.setText(birthday);
                    } else if (type == 1) {
                        String s = "";
                        // sex "1" maps to the man string and "2" to the femail string. Anything
                        // else, including null, gives empty text.
                        if ("1".equals(sex)) {
                            s = activity.getString(R.string.man);
                        } else if ("2".equals(sex)) {
                            s = activity.getString(R.string.femail);
                        }
                        TextView sexTv = (TextView) activity.findViewById(R.id.mc_csex_tv);
                        sexTv.setText(s);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
