/*
 * Finishes a circle removal. On code "0" it removes the item given at construction from the
 * activity's list through removeCircleFromList; otherwise it toasts the server's "msg".
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CirGroupRemoveCallback implements ResponseListener {
    final CirGroupManagerActivity activity;
    /**
     * The item is captured when the request is made, so the removal does not depend on what
     * selectedItem holds when the reply arrives.
     */
    private final CirGroupDataItem item;

    CirGroupRemoveCallback(CirGroupManagerActivity activity, CirGroupDataItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    activity.removeCircleFromList(item);
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
