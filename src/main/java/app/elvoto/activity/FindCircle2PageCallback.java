/*
 * Handles a paged circle response for FindCircle2Activity whose data is a bare array, appending
 * each circle to circleList without clearing it. A page shorter than pageSize or code "2440" sets
 * hasMore false and labels the end pull with the loaded-finish text. Other codes show the server
 * msg, and the loading indicator and searchMode are left as they are.
 */
package app.elvoto.activity;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class FindCircle2PageCallback implements ResponseListener {
    final FindCircle2Activity activity;
    private final int pageSize;

    FindCircle2PageCallback(FindCircle2Activity activity, int pageSize) {
        this.activity = activity;
        this.pageSize = pageSize;
    }

    @Override
    public void onResult(Object result) {
        // Reset first so a later page can be requested however this response ends.
        activity.loadingMore = false;
        try {
            if (result != null) {
                JSONObject objdata = new JSONObject((String) result);
                String code = objdata.getString("code");
                if (code != null && code.equals("0")) {
                    String datajson = objdata.getString("data");
                    JSONArray dataArray = new JSONArray(datajson);
                    for (int n = 0; n < dataArray.length(); n++) {
                        FindCircleData item = new FindCircleData(dataArray.getJSONObject(n).getString("circle_id"), dataArray.getJSONObject(n).getString("circle_name"), dataArray.getJSONObject(n).getString("circle_description"), dataArray.getJSONObject(n).getString("pic"), dataArray.getJSONObject(n).getInt("circle_permission"), Integer.parseInt(dataArray.getJSONObject(n).getString("member_count")), dataArray.getJSONObject(n).getString("circle_owner_avater"), dataArray.getJSONObject(n).getInt("is_in_circle"), Integer.parseInt(dataArray.getJSONObject(n).getString("auth")));
                        activity.circleList.add(item);
                    }

                    // Example: pageSize 10 with 10 circles keeps hasMore true; with 3 it becomes
                    // false.
                    if (dataArray.length() < pageSize) {
                        //没数据了。。。
                        activity.hasMore = false;
                        activity.refreshView.setPullLabel(activity.getResources().getString(R.string.loaded_finish), PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                } else if (code.equals("2440")) {
                    // 2440 is treated as no further data.
                    activity.hasMore = false;
                    activity.refreshView.setPullLabel(activity.getResources().getString(R.string.loaded_finish), PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    String msg = objdata.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }
            // The same adapter update and completeRefresh run in the catch below, so the pull
            // indicator finishes on a null result, a failing code or a parse error.
            activity.circleAdapter.setItems(activity.circleList);
            activity.completeRefresh();
        } catch (Exception e) {
            e.printStackTrace();
            activity.circleAdapter.setItems(activity.circleList);
            activity.completeRefresh();
        }
    }
}
