/*
 * Handles the server reply to a request sent from the account search list. The loading indicator
 * is hidden first, even for a null reply; on code "0" the FrienddataItem tagged on the action view
 * gets tag 2 and the adapter redraws, and any other code toasts the server's msg.
 */
package app.elvoto.activity;

import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AccountSearchApplyCallback implements ResponseListener {
  final AccountSearchActivity activity;
  private final TextView actionView;

  AccountSearchApplyCallback(AccountSearchActivity activity,
                             TextView actionView) {
    this.activity = activity;
    this.actionView = actionView;
  }

  @Override
  public void onResult(Object obj) {
    activity.showLoading(false, R.string.connecting);
    if (obj == null) {
      return;
    }
    try {
      JSONObject json = new JSONObject((String) obj);
      String code = json.getString("code");
      if ((code != null) && code.equals("0")) {
        // The row's item is read from the action view's tag only when the reply arrives, so that
        // tag must still hold the same item at that point.
        FrienddataItem item = (FrienddataItem) actionView.getTag();
        item.tag = 2;
        activity.adapter.notifyDataSetChanged();
        ToastUtil.showToastRes(activity, R.string.apply_has_sent, Toast.LENGTH_SHORT);
      } else {
        String msg = json.getString("msg");
        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
