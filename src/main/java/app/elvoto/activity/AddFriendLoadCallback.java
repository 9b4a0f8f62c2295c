/*
 * Handles the server reply that loads friend suggestions for AddFriendActivity. It parses the JSON
 * text and, on code "0", rebuilds the activity's suggestionItems list. It then pushes that list to
 * suggestAdapter and shows mayKnowLabel only when the list is not empty. Any other code hides the
 * label and toasts the server's msg. Because it writes straight into the activity's views, the
 * reply must arrive on the UI thread.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class AddFriendLoadCallback implements ResponseListener {
    final AddFriendActivity activity;

    AddFriendLoadCallback(final AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        // A null reply hides the loading indicator and returns.
        if (o == null) {
            activity.showLoading(false, R.string.reading_phone_contacts);
            return;
        }

        try {
            // The indicator is hidden before parsing, so it also goes away when the JSON below
            // throws.
            activity.showLoading(false, R.string.reading_phone_contacts);
            JSONObject jsonObject = new JSONObject((String) o);
            String code = jsonObject.getString("code");

            if (null != code && code.equals("0")) {
                // The old suggestions are cleared only on success, so a failed reply leaves the
                // previous list on screen.
                activity.suggestionItems.clear();
                String data = jsonObject.getString("data");
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    // 如果获取到的推荐数据里有现在登陆的用户的话，去掉这一条数据
                    if (array.getJSONObject(i).getString("user_id")
                            .equals(UserInfo.getInstance().user_id)) {
                        continue;
                    }
                    // The fixed "0" is passed for every suggestion. A sex value that is not an
                    // integer throws out of the loop, leaving the list partly filled and the
                    // adapter not updated.
                    FrienddataItem item = new FrienddataItem(array
                            .getJSONObject(i).getString("avatar"), array
                            .getJSONObject(i).getString("nick_name"), array
                            .getJSONObject(i).getString("signa_ture"), array
                            .getJSONObject(i).getString("user_id"), array
                            .getJSONObject(i).getString("user_name"), "0",
                            Integer.parseInt(array.getJSONObject(i).getString(
                                    "sex")));
                    activity.suggestionItems.add(item);
                }

                // Skipping the logged-in user can empty the list; for example, a reply holding
                // only that user leaves size 0 and the label hidden.
                activity.mayKnowLabel.setVisibility(activity.suggestionItems.size() > 0 ? View.VISIBLE : View.GONE);
                activity.suggestAdapter.setFriends(activity.suggestionItems);
            } else {
                activity.mayKnowLabel.setVisibility(View.GONE);
                String msg = jsonObject.getString("msg");
                ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception ex) {
            // Malformed JSON or a missing key is only logged; the screen keeps whatever state it
            // had reached.
            ex.printStackTrace();
        }
    }
}
