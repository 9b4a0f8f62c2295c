/*
 * Handles the server reply to removing a circle group. After the loading indicator is hidden, code
 * "0" makes the activity remove the stored item together with its children, and any other code
 * shows the server's msg as a toast. A null response or malformed JSON leaves the list unchanged.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ClassCirGroupRemoveCallback implements ResponseListener {
  ClassCirGroupRemoveCallback(ClassCirGroupActivity activity, CirGroupDataItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onResult(Object r) {
    activity.showLoading(false, R.string.connecting);
    if (r == null) return;
    try {
      JSONObject response = new JSONObject((String) r);
      String code = response.getString("code");
      if (code != null && code.equals("0")) {
        activity.removeItemWithChildren(item);
      } else {
        String msg = response.getString("msg");
        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final ClassCirGroupActivity activity;
  private final CirGroupDataItem item;
}
