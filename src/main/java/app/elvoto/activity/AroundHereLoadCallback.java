/*
 * Parses one page of nearby posts returned by requestNearbyNews and merges it into
 * AroundHereMapActivity's shared landMines list, which feeds both the news list adapter and the
 * map markers. pageParam is the pagination state shared with the load-more and refresh runnables:
 * this callback clears its loading flag, sets hasmore and advances the page number after a good
 * page. Whatever the outcome, the pager adapter is notified and onLoadFinished runs last.
 */
package app.elvoto.activity;

import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class AroundHereLoadCallback implements ResponseListener {
  final AroundHereMapActivity activity;
  private final UrlReqPaginationParam pageParam;
  private final double longitude;
  /**
   * Coordinates the request was made with, passed to showMarkers instead of re-reading the
   * activity's fields, which the map handler can overwrite with a newer fix.
   */
  private final double latitude;

  AroundHereLoadCallback(AroundHereMapActivity activity,
                         UrlReqPaginationParam pageParam, double longitude, double latitude) {
    this.activity = activity;
    this.pageParam = pageParam;
    this.longitude = longitude;
    this.latitude = latitude;
  }

  // 分页加载周边数据
  @Override
  public void onResult(Object result) {
    activity.showLoading(false, R.string.connecting);
    // The loading flag is cleared before any parsing, so a null, rejected or malformed reply still
    // lets the next load or refresh start.
    pageParam.setIsloading(false);
    activity.findViewById(R.id.next_data).setEnabled(true);
    try {
      if (result != null) {
        JSONObject allObject = new JSONObject((String) result);
        String msg = allObject.getString("msg");
        String code = allObject.getString("code");
        if ((code != null) && (code.equals("0"))) {
          // 如果加载的页码不为1，就不用滚动到顶部
          if ((pageParam.getCurrentpage() == 1) || (activity.viewMode == 0)) {
            activity.firstLoad = true;
            activity.landMines.clear();
          } else {
            activity.firstLoad = false;
          }
          String re_msg = allObject.getString("data");
          JSONArray jarry = new JSONArray(re_msg);
          for (int i = 0; i < jarry.length(); i++) {
            ArrayList<NewsPicData> pics = new ArrayList<NewsPicData>();
            String picStr = jarry.getJSONObject(i).getString("pic");
            JSONArray jarry2 = new JSONArray(picStr);
            for (int j = 0; j < jarry2.length(); j++) {
              NewsPicData pic = new NewsPicData(jarry2.getJSONObject(j)
                      .getString("id"), jarry2.getJSONObject(j).getString(
                      "nid"), Integer.parseInt(jarry2.getJSONObject(j)
                      .getString("thumb_height")), Integer
                      .parseInt(jarry2.getJSONObject(j).getString(
                              "thumb_width")), jarry2.getJSONObject(j)
                      .getString("url"));
              pics.add(pic);
            }
            String time = jarry.getJSONObject(i).getString("add_time");

            // Entries with a missing, "null" or empty add_time are skipped before the item is
            // built, because add_time goes through Long.parseLong below; pictures already parsed
            // for them are dropped.
            if (time == null || time.equals("null") || time.length() <= 0) {
              continue;
            }
            // A missing key or non-numeric field throws, which ends the loop and jumps to the
            // catch; items added before that stay in landMines. has_zan defaults to 2 when absent,
            // and the last argument is 0 when the post has pictures and 1 when it has none.
            LandMineData data = new LandMineData(jarry.getJSONObject(i)
                    .getString("id"), Double.parseDouble(jarry
                    .getJSONObject(i).getString("latitude")),
                    Double.parseDouble(jarry.getJSONObject(i).getString(
                            "longitude")), jarry.getJSONObject(i).getString(
                    "localtion"), Integer.parseInt(jarry.getJSONObject(i)
                    .getString("distance")), jarry.getJSONObject(i)
                    .getString("user_id"), Long.parseLong(jarry
                    .getJSONObject(i).getString("add_time")),
                    jarry.getJSONObject(i).getString("avatar"), jarry
                    .getJSONObject(i).getString("nick_name"), jarry
                    .getJSONObject(i).getString("is_anonymous"), jarry
                    .getJSONObject(i).getString("anonymous_name"), jarry
                    .getJSONObject(i).getString("content"), Integer
                    .parseInt(jarry.getJSONObject(i).getString("new_pic")),
                    pics, jarry.getJSONObject(i).getString("circle_id"),
                    jarry.getJSONObject(i).getString("circle_name"), jarry
                    .getJSONObject(i).getInt("comment_count"), jarry
                    .getJSONObject(i).getString("news_id"), jarry
                    .getJSONObject(i).getString("sex"), jarry
                    .getJSONObject(i).getInt("zan_num"), jarry
                    .getJSONObject(i).getInt("is_in_circle"), jarry
                    .getJSONObject(i).has("has_zan") ? jarry
                    .getJSONObject(i).getInt("has_zan") : 2,
                    pics.size() > 0 ? 0 : 1);

            activity.landMines.add(data);
          }
          activity.newsAdapter.setItems(activity.landMines);
          // hasmore uses the raw array length, skipped entries included: 10 or more keeps paging,
          // while e.g. 7 entries marks the last page.
          if (jarry.length() < 10) {
            this.pageParam.setHasmore(false);
          } else {
            this.pageParam.setHasmore(true);
          }
          // 刷新地图
          activity.showMarkers(activity.landMines, pageParam.getCurrentpage(), longitude, latitude);
          // The page number advances only after a good page, and only after showMarkers has read
          // the current value.
          pageParam.setCurrentpage(this.pageParam.getCurrentpage() + 1);
        } else if (code.equals("2440")) {
          this.pageParam.setHasmore(false);
          activity.newsListView.getXListViewFooter().setmHintViewText(
                  R.string.loaded_finish);
          if (activity.viewMode == 0) {
            ToastUtil.showToastRes(activity, R.string.loaded_finish, Toast.LENGTH_SHORT);
          }
        } else {
          ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Keep the list and the map in step with the items parsed so far.
      activity.newsAdapter.setItems(activity.landMines);
      activity.showMarkers(activity.landMines, pageParam.getCurrentpage(), longitude, latitude);
    } finally {
      // Runs after success, server errors and exceptions alike, so the pager is refreshed on every
      // path through the try.
      activity.pagerAdapter.notifyDataSetChanged();
    }
    // A null result skips all parsing and arrives here directly, so onLoadFinished still runs.
    activity.onLoadFinished();
  }
}
