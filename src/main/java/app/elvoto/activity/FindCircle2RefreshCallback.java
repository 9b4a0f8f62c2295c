/*
 * Handles a pull-to-refresh response for FindCircle2Activity by replacing circleList with the
 * circles in the data array, and limits pulling to the start.
 */
package app.elvoto.activity;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

class FindCircle2RefreshCallback implements ResponseListener {
    final FindCircle2Activity activity;

    FindCircle2RefreshCallback(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The mode is set before the result is checked, so even a null or failed response leaves
        // only pull-from-start enabled.
        activity.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (result != null) {
            try {
                JSONObject objdata = new JSONObject((String) result);
                String code = objdata.getString("code");
                if (code != null && code.equals("0")) {
                    String datajson = objdata.getString("data");
                    JSONArray dataArray = new JSONArray(datajson);
                    // Circles are parsed into a separate list first; if any entry throws,
                    // circleList and the adapter keep their previous contents.
                    ArrayList<FindCircleData> parsed = new ArrayList<FindCircleData>();
                    for (int n = 0; n < dataArray.length(); n++) {
                        FindCircleData item = new FindCircleData(dataArray.getJSONObject(n).getString("circle_id"), dataArray.getJSONObject(n).getString("circle_name"), dataArray.getJSONObject(n).getString("circle_description"), dataArray.getJSONObject(n).getString("pic"), dataArray.getJSONObject(n).getInt("circle_permission"), Integer.parseInt(dataArray.getJSONObject(n).getString("member_count")), dataArray.getJSONObject(n).getString("circle_owner_avater"), dataArray.getJSONObject(n).getInt("is_in_circle"), Integer.parseInt(dataArray.getJSONObject(n).getString("auth")));
                        parsed.add(item);
                    }
                    // Clear then addAll keeps the activity's circleList instance instead of
                    // replacing it.
                    activity.circleList.clear();
                    activity.circleList.addAll(parsed);
                    activity.circleAdapter.setItems(activity.circleList);
                } else {
                    String msg = objdata.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
