/*
 * Loads the whole circle tree from a JSON reply and records the root-manager and limit settings on
 * the activity. It then rebuilds the item lists from the tree and scrolls to the circle matching
 * the keyword captured when the request was made.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CirGroupTreeLoadCallback implements ResponseListener {
    final CirGroupManagerActivity activity;
    private final String keyword;

    CirGroupTreeLoadCallback(CirGroupManagerActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        activity.loading = false;
        if (obj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                activity.visibleItems.clear();
                activity.allItems.clear();
                if (code != null && code.equals("0")) {
                    String data = jsonObject.getString("data");
                    JSONObject jsobj = new JSONObject(data);
                    // Each of these three settings is read with a default of 2 through
                    // JsonUtils.getIntOrDefault.
                    activity.isRootManager = JsonUtils.getIntOrDefault(jsobj, "is_root_manager", 2);
                    activity.extraCount = JsonUtils.getIntOrDefault(jsobj, "show_limit_setting", 2);
                    activity.extraFlag = JsonUtils.getIntOrDefault(jsobj, "had_set", 2);

                    // "circle_tree" holds a single JSON object. That object is parsed as the root,
                    // with parent id "-1" and 0, like the top-level entries of a list load.
                    String circle_tree = jsobj.getString("circle_tree");
                    JSONObject object = new JSONObject(circle_tree);

                    activity.parseChildCircle(object, String.valueOf(-1), 0);
                    activity.refreshExpandedList();
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
                // The adapter is notified and the scroll attempted after an error reply too, in
                // which case the emptied list is shown.
                activity.adapter.notifyDataSetChanged();
                activity.scrollToCircle(keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Ends the list refresh on every path, including a null reply.
        activity.stopXListRefresh();
    }
}
