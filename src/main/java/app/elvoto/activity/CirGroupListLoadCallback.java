/*
 * Builds the circle-group list from a reply whose "data" is a JSON array. Each array element is
 * parsed as a top-level circle, and then the expanded list is refreshed.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class CirGroupListLoadCallback implements ResponseListener {
    final CirGroupManagerActivity activity;

    CirGroupListLoadCallback(CirGroupManagerActivity activity) {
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
                // The lists are emptied for any reply that parses, so an error reply also leaves
                // the list blank.
                activity.visibleItems.clear();
                activity.allItems.clear();
                if (code != null && code.equals("0")) {
                    String data = jsonObject.getString("data");
                    JSONArray jsarr = new JSONArray(data);
                    for (int i = 0; i < jsarr.length(); i++) {
                        JSONObject object = jsarr.getJSONObject(i);
                        // Each top-level element is passed with parent id "-1" (from
                        // String.valueOf(-1)) and 0 as the third argument.
                        activity.parseChildCircle(object, String.valueOf(-1), 0);
                    }
                    activity.refreshExpandedList();
                } else if (code.equals("2440")) {
                    activity.findViewById(R.id.notice).setVisibility(View.VISIBLE);
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a reply came back, so the refresh state always ends.
        activity.stopXListRefresh();
    }
}
