/*
 * Handles one page of a paged circle search in FindCircleActivity. The first page replaces
 * circleList and later pages append to it. A page shorter than pageSize, or code "2440", marks the
 * end and sets the footer text. After any non-throwing reply it refreshes the adapter, the
 * result-count title and the list's loading state. It shares resultCount, hasMore and loadingMore
 * with the activity, which resets resultCount to start a fresh search.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class FindCircleLoadCallback implements ResponseListener {
    final FindCircleActivity activity;
    /**
     * The page size that was requested; a shorter reply means no further pages.
     */
    private final int pageSize;

    FindCircleLoadCallback(FindCircleActivity activity, int pageSize) {
        this.activity = activity;
        this.pageSize = pageSize;
    }

    @Override
    public void onResult(Object o) {
        activity.showLoading(false, R.string.connecting);
        // Cleared up front so another load can start even if this reply fails to parse.
        activity.loadingMore = false;

        try {
            // It stays "0" for a null reply or an error code, so the title then shows zero
            // results.
            String count = "0";
            if (o != null) {
                JSONObject jsonObject = new JSONObject((String) o);
                String code = jsonObject.getString("code");

                if (null != code && code.equals("0")) {
                    // Pull-to-load-more is turned on only after a successful page.
                    activity.listView.setPullLoadEnable(true);
                    activity.listView.setXListViewListener(activity);

                    // A resultCount of 0 marks the first page of a new search. The list is cleared
                    // once, and resultCount becomes 1 so later pages append.
                    if (activity.resultCount == 0) {
                        activity.circleList.clear();
                        activity.resultCount = 1;
                    }

                    String data = jsonObject.getString("data");
                    JSONObject dd = new JSONObject(data);
                    // count is the server's total for the search, not the number of items in this
                    // page.
                    count = dd.getString("count");

                    String data2 = dd.getString("data");
                    JSONArray array = new JSONArray(data2);
                    for (int i = 0; i < array.length(); i++) {
                        FindCircleData item = new FindCircleData(array
                                .getJSONObject(i).getString("circle_id"), array
                                .getJSONObject(i).getString("circle_name"),
                                array.getJSONObject(i).getString(
                                        "circle_description"), array
                                .getJSONObject(i).getString("pic"),
                                array.getJSONObject(i).getInt(
                                        "circle_permission"), Integer
                                .parseInt(array.getJSONObject(i)
                                        .getString("member_count")),
                                array.getJSONObject(i).getString(
                                        "circle_owner_avater"),
                                array.getJSONObject(i).getInt("is_in_circle"),
                                Integer.parseInt(array.getJSONObject(i)
                                        .getString("auth")));
                        activity.circleList.add(item);
                    }
                    // For example, with pageSize 10, a page of 7 items ends paging. A page of
                    // exactly 10 keeps hasMore, so one more request is made, which may come back
                    // empty or as code "2440".
                    if (array.length() < pageSize) {
                        activity.hasMore = false;
                        activity.listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
                    }

                } else if (code.equals("2440")) {
                    // 最后一页的情况
                    activity.hasMore = false;
                    activity.listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);

                    if (activity.resultCount == 0) {
                        activity.circleList.clear();
                    }
                    // With no server total here, the title shows the number of circles already
                    // loaded.
                    count = String.valueOf(activity.circleList.size());
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }

            // These run for a null reply too, so the list, the title and the loading state are
            // always refreshed unless parsing threw.
            activity.circleAdapter.setItems(activity.circleList);
            activity.showSearchResultTitle(Integer.parseInt(count));
            activity.finishLoading();
        } catch (Exception ex) {
            // An exception skips the adapter update, the title and finishLoading.
            ex.printStackTrace();
        }
    }
}
