/*
 * Rebuilds the colleague search results from a server response. Both groupItems and expandedItems
 * are cleared. On a "0" code each top-level node goes through parseCircleNode into both lists, and
 * updateExpandedItems then pushes them to the adapter.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchColleagueLoadCallback implements ResponseListener {
    private final SearchColleaguesActivity activity;

    SearchColleagueLoadCallback(SearchColleaguesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject data = new JSONObject((String) result);
                String code = data.getString("code");
                // Both lists are cleared before the code is checked, so every branch starts from
                // empty lists.
                activity.groupItems.clear();
                activity.expandedItems.clear();
                if (code != null && code.equals("0")) {
                    String list = data.getString("data");
                    JSONArray circles = new JSONArray(list);
                    for (int i = 0; i < circles.length(); i++) {
                        JSONObject node = circles.getJSONObject(i);
                        // Each root node is passed "-1", 0 and 3 as its starting arguments, and
                        // parseCircleNode fills both lists from it.
                        activity.parseCircleNode(node, "-1", 0, 3, activity.groupItems,
                                activity.expandedItems);
                    }
                    activity.updateExpandedItems(activity.groupItems, activity.expandedItems, activity.adapter);
                } else if (code.equals("2440")) {
                    activity.updateExpandedItems(activity.groupItems, activity.expandedItems, activity.adapter);
                } else {
                    // For any other code the old results are cleared but the adapter is not
                    // updated, and only the server message is shown.
                    String msg = data.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
