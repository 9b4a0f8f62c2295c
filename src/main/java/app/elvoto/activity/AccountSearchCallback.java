/*
 * Handles the server's reply to an account search. It parses the JSON string and, when the code is
 * not "0", shows the server's msg as a toast. Otherwise it rebuilds the activity's shared results
 * list from the data array and hands the list to the adapter. Any parse failure is printed and may
 * leave the list cleared or only partly filled.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountSearchCallback implements ResponseListener {

    final AccountSearchActivity activity;

    AccountSearchCallback(AccountSearchActivity accountSearchActivity) {
        this.activity = accountSearchActivity;
    }

    /**
     * A null result does nothing; a non-null result must be a String, or the cast throws and is
     * caught below.
     */
    public void onResult(Object result) {
        if (result != null) {
            try {
                JSONObject respJson = new JSONObject((String) result);
                String code = respJson.getString("code");
                String msg;
                if (code == null || !code.equals("0")) {
                    msg = respJson.getString("msg");
                    ToastUtil.showToast(this.activity, msg, Toast.LENGTH_SHORT);
                    return;
                }
                // Cleared only on success, so a failed search keeps the previous results in the
                // list.
                this.activity.results.clear();
                // The data field holds the array as text, so it is read as a string and parsed a
                // second time.
                String data = respJson.getString("data");
                JSONArray list = new JSONArray(data);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject user = list.getJSONObject(i);
                    // Skips the entry whose user_id equals the current UserInfo user_id.
                    if (!user.getString("user_id").equals(UserInfo.getInstance().user_id)) {
                        // sex must parse as an integer; a non-numeric value throws, which stops
                        // the loop and skips the adapter update.
                        this.activity.results.add(new FrienddataItem(user.getString("avatar"), user.getString("nick_name"),
                                user.getString("signa_ture"), user.getString("user_id"), user.getString("user_name"),
                                user.getString("status"), Integer.parseInt(user.getString("sex"))));
                    }
                }
                this.activity.adapter.setFriends(this.activity.results);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
