/*
 * Handles a page of circle search results for FindCircle2Activity, whose data object wraps a count
 * and the page's circles. On code "0" it switches the activity to searchMode 1, replaces the list
 * on the first page and appends on later ones. Code "2440" ends paging, and any other code shows
 * the server msg.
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

class FindCircle2LoadMoreCallback implements ResponseListener {
    final FindCircle2Activity activity;
    /**
     * Expected page size; a page shorter than this marks the end of the results.
     */
    private final int pageSize;

    FindCircle2LoadMoreCallback(FindCircle2Activity activity, int pageSize) {
        this.activity = activity;
        this.pageSize = pageSize;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        // loadingMore is cleared before parsing, so another load can start even if this one fails.
        activity.loadingMore = false;
        try {
            if (result != null) {
                JSONObject objdata = new JSONObject((String) result);
                String code = objdata.getString("code");
                if (code != null && code.equals("0")) {
                    activity.searchMode = 1;
                    activity.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    // resultCount works as a first-page flag: the first successful page replaces
                    // the list, and later ones append.
                    if (activity.resultCount == 0) {
                        activity.circleList.clear();
                        activity.resultCount = 1;
                    }
                    String datajson = objdata.getString("data");
                    JSONObject data = new JSONObject(datajson);
                    // count is read only to require its presence; a response without it throws
                    // before any circle is added.
                    data.getString("count");
                    datajson = data.getString("data");
                    JSONArray dataArray = new JSONArray(datajson);
                    for (int n = 0; n < dataArray.length(); n++) {
                        // A non-numeric member_count or auth throws here and stops the page
                        // midway; items already added stay in the list.
                        FindCircleData item = new FindCircleData(dataArray.getJSONObject(n).getString("circle_id"), dataArray.getJSONObject(n).getString("circle_name"), dataArray.getJSONObject(n).getString("circle_description"), dataArray.getJSONObject(n).getString("pic"), dataArray.getJSONObject(n).getInt("circle_permission"), Integer.parseInt(dataArray.getJSONObject(n).getString("member_count")), dataArray.getJSONObject(n).getString("circle_owner_avater"), dataArray.getJSONObject(n).getInt("is_in_circle"), Integer.parseInt(dataArray.getJSONObject(n).getString("auth")));
                        activity.circleList.add(item);
                    }

                    // Example: pageSize 10 and 7 circles returned sets hasMore false; exactly 10
                    // keeps it true, so one more request is needed to reach the end.
                    if (dataArray.length() < pageSize) {
                        activity.hasMore = false;
                        //没数据了。。。
                        activity.refreshView.setPullLabel(activity.getResources().getString(R.string.loaded_finish), PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                } else if (code.equals("2440")) {
                    activity.hasMore = false;
                    activity.refreshView.setPullLabel(activity.getResources().getString(R.string.loaded_finish), PullToRefreshBase.Mode.PULL_FROM_END);
                    // With no earlier page, the list is cleared so earlier content is not shown as
                    // results; resultCount stays 0 here.
                    if (activity.resultCount == 0) {
                        activity.circleList.clear();
                    }
                } else {
                    String msg = objdata.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs for every outcome, including a null result or a parse failure, so the
            // refresh indicator always completes.
            activity.circleAdapter.setItems(activity.circleList);
            activity.completeRefresh();
        }
    }
}
