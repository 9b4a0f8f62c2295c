/*
 * Handles a refresh of group data the same way as a first load. The loader and loading flag are
 * reset and the lists emptied; on code "0" the "data" string is kept in cirGroupDatas and parsed,
 * and any code other than "0" or "2440" shows a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CirGroupInfoRefreshCallback implements ResponseListener {
    final CirGroupManagerActivity activity;

    CirGroupInfoRefreshCallback(CirGroupManagerActivity activity) {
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
                // The lists are emptied before parsing, so refreshed entries replace the old ones
                // rather than add to them.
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
        // Sits outside the null check, so the refresh header stops even when no reply arrived.
        activity.stopXListRefresh();
    }
}
