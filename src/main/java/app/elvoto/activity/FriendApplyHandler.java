/*
 * Handles the server reply to a friend request sent from the suggestion list. On success it
 * changes the suggested item's state in place and refreshes the list. On any other code it shows
 * the server's message.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class FriendApplyHandler implements ResponseListener {
    final AddFriendActivity activity;
    private final FrienddataItem item;

    FriendApplyHandler(AddFriendActivity activity,
                       FrienddataItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false, R.string.connecting);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(
                    (String) response);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    // Tag 2 is the item's state once the request has been sent. The adapter
                    // refresh below is what redraws the row with that state.
                    item.tag = 2;
                    activity.suggestAdapter.notifyDataSetChanged();
                    ToastUtil.showToastRes(activity,
                                        R.string.apply_has_sent,
                                        Toast.LENGTH_SHORT);
                } else {
                    // A reply without "msg" throws here, and the catch block swallows it, so the
                    // user sees no toast.
                    String msg = jsonObject.getString("msg");
                    ToastUtil
                    .showToast(activity, msg,
                               Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
