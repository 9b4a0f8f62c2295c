/*
 * Handles the reply to a join request from the colleague search. It hides the loading indicator
 * and toasts the server's msg only when the code is not "0"; a success shows nothing.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class SearchColleagueResultCallback implements ResponseListener {
    private final SearchColleaguesActivity activity;

    SearchColleagueResultCallback(SearchColleaguesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject data = new JSONObject((String) result);
                String code = data.getString("code");
                // msg is read before the code check, so a reply without msg goes to the catch and
                // shows no toast on either path.
                String msg = data.getString("msg");
                if (code == null || !code.equals("0")) {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
