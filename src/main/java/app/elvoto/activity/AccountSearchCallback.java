package app.elvoto.activity;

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

    public void onResult(Object state) {
        if (state != null) {
            try {
                JSONObject respJson = new JSONObject((String) state);
                String code = respJson.getString("code");
                String msg;
                // A code other than "0" shows the server's msg and returns, leaving the previous
                // results unchanged.
                if (code == null || !code.equals("0")) {
                    msg = respJson.getString("msg");
                    ToastUtil.showToast(this.activity, msg, 0);
                    return;
                }
                // The old results are cleared only once the response reports success.
                this.activity.results.clear();
                msg = respJson.getString("data");
                JSONArray list = new JSONArray(msg);
                for (int i2 = 0; i2 < list.length(); i2++) {
                    // Entries whose user_id equals the current user are skipped.
                    JSONObject u = list.getJSONObject(i2);
                    if (!u.getString("user_id").equals(UserInfo.getInstance().user_id)) {
                        this.activity.results.add(new FrienddataItem(u.getString("avatar"), u.getString("nick_name"),
                                u.getString("signa_ture"), u.getString("user_id"), u.getString("user_name"),
                                u.getString("status"), Integer.parseInt(u.getString("sex"))));
                    }
                }
                this.activity.adapter.setFriends(this.activity.results);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
