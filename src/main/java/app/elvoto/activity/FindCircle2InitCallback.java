/*
 * Handles the first-page response for FindCircle2Activity, whose data object holds three lists:
 * hot search tags, advertised circles and recommended circles. Whatever the result, it first hides
 * the loading indicator, sets searchMode to 0 and enables pull in both directions. On code "0" it
 * clears the circle list, ad items and tag views, refills each from its array and hands the lists
 * to their adapters. A failing code shows the server msg as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirSearchTag;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class FindCircle2InitCallback implements ResponseListener {
    final FindCircle2Activity activity;

    FindCircle2InitCallback(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        // searchMode 0 marks the recommended view; FindCircle2LoadMoreCallback sets 1 when search
        // results arrive.
        activity.searchMode = 0;
        activity.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        if (result != null) {
            try {
                JSONObject objdata = new JSONObject((String) result);
                String code = objdata.getString("code");
                if (code != null && code.equals("0")) {
                    // All three containers are cleared before any key is read, so a missing
                    // hot_tag, ad_circles or recommend_circles key throws and leaves them empty.
                    activity.circleList.clear();
                    activity.items.clear();
                    activity.tagContainer.removeAllViews();
                    String listdata_s = objdata.getString("data");
                    JSONObject listdata = new JSONObject(listdata_s);
                    //搜索标签
                    String datajsonh = listdata.getString("hot_tag");
                    //顶部滚动广告圈
                    String datajsonc = listdata.getString("ad_circles");
                    //推荐圈子
                    String datajson = listdata.getString("recommend_circles");
                    JSONArray dataArrayh = new JSONArray(datajsonh);
                    JSONArray dataArrayc = new JSONArray(datajsonc);
                    JSONArray dataArray = new JSONArray(datajson);
                    for (int n = 0; n < dataArrayh.length(); n++) {
                        activity.addTagView(new CirSearchTag(dataArrayh.getJSONObject(n).getString("id"), dataArrayh.getJSONObject(n).getString("tag_type"), dataArrayh.getJSONObject(n).getString("tag_name")));
                    }
                    // A trailing tag with id and tag_type "-1" and the localized "more" label
                    // follows the server's tags; SearchTagClickListener treats tag_type "-1" as
                    // opening the full tag list.
                    activity.addTagView(new CirSearchTag("-1", "-1", activity.getResources().getString(R.string.more)));
                    for (int n = 0; n < dataArrayc.length(); n++) {
                        // is_in_circle is read with a default of 2 for ad circles, while the
                        // recommended circles below require it.
                        circledataItem item = new circledataItem(dataArrayc.getJSONObject(n).getString("circle_id"), dataArrayc.getJSONObject(n).getString("circle_name"), dataArrayc.getJSONObject(n).getString("pic"), JsonUtils.getIntOrDefault(dataArrayc.getJSONObject(n), "is_in_circle", 2));
                        activity.items.add(item);
                    }
                    // The ad grid is set before the recommended list is parsed, so it still shows
                    // if a later step throws.
                    activity.gridAdapter.setItems(activity.items);
                    for (int n = 0; n < dataArray.length(); n++) {
                        // member_count and auth arrive as strings. A circle with a non-numeric value
                        // or a missing field is skipped, so the rest of the list still loads.
                        try {
                            // circle_permission and is_in_circle are read as JSON ints.
                            FindCircleData item = new FindCircleData(dataArray.getJSONObject(n).getString("circle_id"), dataArray.getJSONObject(n).getString("circle_name"), dataArray.getJSONObject(n).getString("circle_description"), dataArray.getJSONObject(n).getString("pic"), dataArray.getJSONObject(n).getInt("circle_permission"), Integer.parseInt(dataArray.getJSONObject(n).getString("member_count")), dataArray.getJSONObject(n).getString("circle_owner_avater"), dataArray.getJSONObject(n).getInt("is_in_circle"), Integer.parseInt(dataArray.getJSONObject(n).getString("auth")));
                            activity.circleList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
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
