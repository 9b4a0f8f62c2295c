/*
 * Loads circle-group data from a JSON reply. It hides the loader, clears the loading flag and both
 * item lists, then on code "0" stores the raw "data" string in cirGroupDatas and parses it through
 * parseCircleList.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CirGroupInfoCallback implements ResponseListener {
    final CirGroupManagerActivity activity;

    CirGroupInfoCallback(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        activity.loading = false;
        if (obj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                // Both lists are cleared before the code is checked, so any reply that parses
                // leaves them empty unless the code is "0".
                activity.visibleItems.clear();
                activity.allItems.clear();
                if (code != null && code.equals("0")) {
                    activity.cirGroupDatas = jsonObject.getString("data");
                    activity.parseCircleList(activity.cirGroupDatas);
                } else if (!code.equals("2440")) {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Ends the list refresh on every path, including a null reply.
        activity.stopXListRefresh();
    }
}
