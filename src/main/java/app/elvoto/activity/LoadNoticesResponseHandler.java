/*
 * Parses one page of circle notices from the server and merges it into CirNoticesActivity's list.
 * The handler clears the loading flag that the refresh or load-more runnable set on its
 * UrlReqPaginationParam. It builds one AllNewsItem per JSON entry with its pictures, praises and
 * comments, appends the page and advances the page counter. On code "2440" it marks the end of
 * data. onLoadFinished is called at the end whatever the outcome, so the list's refresh and
 * load-more state is released even after errors.
 */
package app.elvoto.activity;

import android.view.View;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadNoticesResponseHandler implements ResponseListener {
    final CirNoticesActivity activity;
    private final UrlReqPaginationParam param;

    LoadNoticesResponseHandler(CirNoticesActivity activity, UrlReqPaginationParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        // Cleared before parsing, so a malformed reply still lets the next refresh or load-more
        // start.
        param.setIsloading(false);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                // Code "0" carries a page of data: the list is shown and the empty-state notice
                // view is hidden.
                if (code != null && code.equals("0")) {
                    activity.newsList.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.notice).setVisibility(View.GONE);
                    String data = jsonObj.getString("data");
                    JSONArray json_array = new JSONArray(data);
                    // Page 1 means a refresh, so old items are dropped first. For example, after
                    // two pages were loaded, a pull-to-refresh sets currentpage to 1 and the list
                    // restarts with that page only.
                    if (param.getCurrentpage() == 1) {
                        activity.newsItems.clear();
                    }
                    ArrayList<NewsPicData> picList;
                    ArrayList<ReviewListItem> revList;
                    ArrayList<PraiseItem> zanList;
                    String pic;
                    String comment_info;
                    String zan_list;
                    // A missing required field or a non-numeric number throws out of this loop.
                    // Items are collected in pageItems first, so none of the page reaches
                    // newsItems, the adapter is not updated and the page number does not advance.
                    ArrayList<AllNewsItem> pageItems = new ArrayList<AllNewsItem>();
                    // In each entry, the pic, zan_list and comment_info fields are read as strings
                    // and parsed again with new JSONArray; a missing one aborts the page.
                    for (int i = 0; i < json_array.length(); i++) {
                        picList = new ArrayList<NewsPicData>();
                        revList = new ArrayList<ReviewListItem>();
                        zanList = new ArrayList<PraiseItem>();
                        pic = json_array.getJSONObject(i)
                                .getString("pic");
                        comment_info = json_array.getJSONObject(i).getString(
                                "comment_info");
                        zan_list = json_array.getJSONObject(i).getString("zan_list");
                        JSONArray pic_arr = new JSONArray(pic);
                        JSONArray zan_arr = new JSONArray(zan_list);
                        JSONArray comm_arr = new JSONArray(comment_info);
                        // Pictures keep the server's order. The id, nid, both thumb sizes and url
                        // are required for every picture.
                        for (int j = 0; j < pic_arr.length(); j++) {
                            picList.add(new NewsPicData(pic_arr
                                    .getJSONObject(j).getString("id"), pic_arr
                                    .getJSONObject(j).getString("nid"), Integer
                                    .parseInt(pic_arr.getJSONObject(j).getString(
                                            "thumb_height")), Integer
                                    .parseInt(pic_arr.getJSONObject(j).getString(
                                            "thumb_width")), pic_arr.getJSONObject(j)
                                    .getString("url")));
                        }
                        // Praise entries become PraiseItem(user_id, nick_name, avatar), the same
                        // shape PraiseResponseHandler rebuilds after a praise.
                        for (int j = 0; j < zan_arr.length(); j++) {
                            zanList.add(new PraiseItem(zan_arr.getJSONObject(j).getString(
                                    "user_id"),
                                    zan_arr.getJSONObject(j).getString("nick_name"),
                                    zan_arr.getJSONObject(j).getString("avatar")));
                        }
                        // Comments keep the server's order; can_del is read with getInt, unlike
                        // the string fields.
                        for (int j = 0; j < comm_arr.length(); j++) {
                            revList.add(new ReviewListItem(comm_arr.getJSONObject(j)
                                    .getString("comment"), comm_arr.getJSONObject(j)
                                    .getString("comment_time"), comm_arr
                                    .getJSONObject(j).getString("from_user_avatar"),
                                    comm_arr.getJSONObject(j).getString(
                                            "from_user_nick_name"),
                                    comm_arr.getJSONObject(j).getString("from_userid"),
                                    comm_arr.getJSONObject(j).getString("id"), comm_arr
                                    .getJSONObject(j).getString("news_id"),
                                    comm_arr.getJSONObject(j).getString(
                                            "to_user_avatar"), comm_arr.getJSONObject(
                                    j).getString("to_user_nick_name"),
                                    comm_arr.getJSONObject(j).getString("to_userid"),
                                    comm_arr.getJSONObject(j).getInt("can_del")));
                        }
                        json_array.getJSONObject(i).getString("circle_id");
                        // The notice fields from here down are optional, and an absent key becomes
                        // the string "-1". For example, an entry without feedback gets feedback
                        // "-1".
                        String do_noticed = json_array.getJSONObject(i).has("do_noticed") ? json_array.getJSONObject(i).getString("do_noticed") : "-1";
                        String feedback = json_array.getJSONObject(i).has("feedback") ? json_array.getJSONObject(i).getString("feedback") : "-1";
                        String circle_member_count = json_array.getJSONObject(i).has("circle_member_count") ? json_array.getJSONObject(i).getString("circle_member_count") : "-1";
                        String notice_reply = json_array.getJSONObject(i).has("notice_reply") ? json_array.getJSONObject(i).getString("notice_reply") : "-1";
                        String notice_reply_count = json_array.getJSONObject(i).has("notice_reply_count") ? json_array.getJSONObject(i).getString("notice_reply_count") : "-1";
                        String type = json_array.getJSONObject(i).has("type") ? json_array.getJSONObject(i).getString("type") : "-1";
                        // Circle name, permission, card name and card avatar come from the
                        // activity, so every item on the page shares them. When absent, flower_id
                        // falls back to null and is_in_circle to 1, so such entries open as a
                        // member's notice in the click listeners.
                        AllNewsItem newsItem = new AllNewsItem(
                                json_array.getJSONObject(i).getString("add_time"),
                                json_array.getJSONObject(i).getString("avatar"),
                                json_array.getJSONObject(i).getString("circle_id"),
                                activity.circleName,
                                json_array.getJSONObject(i).getString("content"),
                                json_array.getJSONObject(i).getString("is_firend"),
                                json_array.getJSONObject(i).getString("localtion"),
                                json_array.getJSONObject(i).getString("new_pic"),
                                json_array.getJSONObject(i).getString("nick_name"),
                                json_array.getJSONObject(i).getString("sex"),
                                json_array.getJSONObject(i).getString("nid"),
                                json_array.getJSONObject(i).getString("user_id"),
                                picList,
                                revList,
                                zanList,
                                do_noticed,
                                feedback,
                                circle_member_count,
                                notice_reply,
                                notice_reply_count,
                                type,
                                Integer.parseInt(json_array.getJSONObject(i).getString(
                                        "comment_count")), activity.circlePermission,
                                json_array.getJSONObject(i).has("flower_id") ? json_array.getJSONObject(i).getString("flower_id") : null,
                                json_array.getJSONObject(i).getString("is_top"),
                                json_array.getJSONObject(i).getString("is_received_flower"),
                                activity.circleCardName,
                                activity.circleCardAvatar,
                                json_array.getJSONObject(i).getInt(
                                        "zan_num"),
                                json_array.getJSONObject(i).getInt(
                                        "has_zan"),
                                json_array.getJSONObject(i).getString(
                                        "from_user_id"),
                                json_array.getJSONObject(i).getString(
                                        "from_user_nick_name"),
                                json_array.getJSONObject(i).getString(
                                        "from_user_avatar"),
                                json_array.getJSONObject(i).getString(
                                        "from_circle_id"),
                                json_array.getJSONObject(i).getString(
                                        "from_circle_name"),
                                json_array.getJSONObject(i).getString("from_nid"),
                                json_array.getJSONObject(i).getInt("can_zhuan"),
                                json_array.getJSONObject(i).has("is_in_circle") ? json_array.getJSONObject(i).getInt("is_in_circle") : 1,
                                json_array.getJSONObject(i).getString("web_title"),
                                json_array.getJSONObject(i).getString("web_pic"),
                                json_array.getJSONObject(i).getString("web_url"));
                        pageItems.add(newsItem);
                    }
                    // Appended only after every entry on the page has parsed; the whole list is
                    // then handed to the adapter.
                    activity.newsItems.addAll(pageItems);
                    activity.newsAdapter.setNewsList(activity.newsItems);
                    // Advances only on success. For example, loading page 1 moves currentpage to
                    // 2, which is the value the next loadNewsList call receives in param.
                    param.setCurrentpage(param.getCurrentpage() + 1);
                } else if (code.equals("2440")) {
                    param.setHasmore(false);
                    activity.newsList.getXListViewFooter().setmHintViewText(0);
                    // When nothing is loaded at all, load-more is disabled and a no-notices toast
                    // is shown.
                    if (activity.newsItems.size() == 0) {
                        activity.newsItems.clear();
                        activity.newsAdapter.setNewsList(activity.newsItems);
                        activity.newsList.setPullLoadEnable(false);
                        ToastUtil.showToastRes(activity, R.string.nothascirnotices, 2000);
                    }
                    // On the first page the list is swapped for the empty-state notice view, the
                    // reverse of the success branch.
                    if (param.getCurrentpage() == 1) {
                        activity.newsList.setVisibility(View.GONE);
                        activity.findViewById(R.id.notice).setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Parse and field errors are only printed; the flag reset above and the
                // onLoadFinished call below still apply.
                e.printStackTrace();
            }
        }
        // Runs after success, an error code, a parse failure or a null result alike.
        activity.onLoadFinished();
    }
}
