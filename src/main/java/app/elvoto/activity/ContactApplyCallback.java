/*
 * Handles the server reply to a friend request sent from the phone contacts screen. The loading
 * indicator is hidden first, whatever the reply. On code "0" the ContactData tagged on the given
 * TextView gets tag 2, and the adapter is refreshed so that row redraws. Otherwise the server's
 * msg is shown.
 */
package app.elvoto.activity;

import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 申请加好友回调
 */
class ContactApplyCallback implements ResponseListener {
    /**
     * The TextView whose tag holds the ContactData of the requested contact. The tag must be set
     * before the reply arrives.
     */
    private final TextView view;

    ContactApplyCallback(PhoneContactsActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    final PhoneContactsActivity activity;

    @Override
    public void onResult(Object res) {

        activity.showLoading(false, R.string.connecting);
        if (res != null) {
            try {
                JSONObject json = new JSONObject((String) res);
                String code = json.getString("code");
                // The view's tag must be a ContactData, or the cast throws and the error is only
                // logged, with no toast.
                if (code != null && code.equals("0")) {
                    ((ContactData) view.getTag()).tag = 2;
                    activity.contactAdapter.notifyDataSetChanged();
                    ToastUtil.showToastRes(
                            activity,
                            R.string.apply_has_sent,
                            Toast.LENGTH_SHORT);
                } else {
                    String msg = json.getString("msg");
                    ToastUtil.showToast(activity,
                            msg,
                            Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
