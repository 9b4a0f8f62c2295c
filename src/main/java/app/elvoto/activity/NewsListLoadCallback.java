/*
 * Parses one page of the hot news response and merges it into the activity's newsList. On code "0"
 * it shows the response message in tipsView and clears the list when the page param is on page 1.
 * It then builds an AllNewsItem for each element of "data", with its pictures, comments and likes,
 * hands the list to the adapter and advances the page number. On code "2440" it records that no
 * more pages remain. The loading flag is cleared first and finishLoadMore is called last on every
 * path, including parse errors, so the footer always leaves its loading state.
 */
package app.elvoto.activity;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsListLoadCallback implements ResponseListener {
    final HotNewsActivity activity;
    /**
     * The page this response belongs to: its number decides whether the list is replaced or
     * appended, and it is moved forward after a complete parse.
     */
    private final UrlReqPaginationParam pageParam;

    NewsListLoadCallback(HotNewsActivity activity, UrlReqPaginationParam pageparam) {
        this.activity = activity;
        pageParam = pageparam;
    }

    @Override
    public void onResult(
            final Object data) {
        // Cleared before any parsing so that a null, failed or malformed response still lets the
        // next refresh or load-more start.
        pageParam.setIsloading(false);
        if (data != null) {
            try {
                // data is cast to String, and a non-string result would throw ClassCastException,
                // which the catch below absorbs.
                JSONObject reqresultjson = new JSONObject((String) data);
                String code = reqresultjson.getString("code");
                if ((code != null) && (code.equals("0"))) {
                    activity.tipsView.setTipsText(reqresultjson.getString("msg"));
                    // The tips flag defaults to true, so the first successful load posts
                    // TipsDismissTask 500 ms later and then stores false. After that, later loads
                    // skip this step.
                    if (((App) activity.getApplication()).getStaticConfigPrefs().getBoolean("flag.hotnews.tips",
                            true)) {
                        activity.tipsView.postDelayed(new TipsDismissTask(this), 500);
                        ((App) activity.getApplication()).putStaticConfigBoolean("flag.hotnews.tips", false);
                    }
                    String tmp = reqresultjson.getString("data");
                    JSONArray jsona = new JSONArray(tmp);
                    // Page 1 means a refresh, so existing items are dropped before the new ones
                    // are added; later pages append to the list.
                    if (pageParam.getCurrentpage() == 1) {
                        activity.newsList.clear();
                    }
                    // Every element must carry pic, comment_info and zan_list as strings holding
                    // JSON arrays. A missing key or bad array throws and abandons the rest of the
                    // page. Items already added stay in newsList, while the adapter is not updated
                    // and the page number does not advance.
                    for (int k = 0; k < jsona.length(); k++) {
                        ArrayList<NewsPicData> piclist = new ArrayList<NewsPicData>();
                        ArrayList<ReviewListItem> reviewlist = new ArrayList<ReviewListItem>();
                        ArrayList<PraiseItem> praiselist = new ArrayList<PraiseItem>();
                        String piclistr = jsona.getJSONObject(k).getString("pic");
                        String reviewlistr = jsona.getJSONObject(k).getString("comment_info");
                        String praiselistr = jsona.getJSONObject(k).getString("zan_list");
                        JSONArray piclistjsona = new JSONArray(piclistr);
                        JSONArray zanjsona = new JSONArray(praiselistr);
                        JSONArray reviewjsona = new JSONArray(reviewlistr);
                        // Thumbnail height and width arrive as strings and go through
                        // Integer.parseInt, so a non-numeric value throws NumberFormatException
                        // and ends the page the same way.
                        for (int p = 0; p < piclistjsona.length(); p++) {
                            piclist.add(new NewsPicData(
                                    piclistjsona.getJSONObject(p).getString("id"),
                                    piclistjsona.getJSONObject(p)
                                            .getString("nid"),
                                    Integer.parseInt(piclistjsona.getJSONObject(p)
                                            .getString("thumb_height")),
                                    Integer.parseInt(piclistjsona.getJSONObject(p)
                                            .getString("thumb_width")),
                                    piclistjsona.getJSONObject(p)
                                            .getString("url")));
                        }
                        // Each like entry supplies user_id, nick_name and avatar for one
                        // PraiseItem, kept in server order.
                        for (int q = 0; q < zanjsona.length(); q++) {
                            praiselist.add(new PraiseItem(
                                    zanjsona.getJSONObject(q)
                                            .getString("user_id"),
                                    zanjsona.getJSONObject(q)
                                            .getString("nick_name"),
                                    zanjsona.getJSONObject(q)
                                            .getString("avatar")));
                        }
                        // Comment fields are read as strings except can_del, which is read with
                        // getInt and so accepts a number or a numeric string.
                        for (int t = 0; t < reviewjsona.length(); t++) {
                            reviewlist.add(new ReviewListItem(
                                    reviewjsona.getJSONObject(t)
                                            .getString("comment"),
                                    reviewjsona.getJSONObject(t)
                                            .getString("comment_time"),
                                    reviewjsona.getJSONObject(t)
                                            .getString(
                                                    "from_user_avatar"),
                                    reviewjsona.getJSONObject(t)
                                            .getString(
                                                    "from_user_nick_name"),
                                    reviewjsona.getJSONObject(t)
                                            .getString(
                                                    "from_userid"),
                                    reviewjsona.getJSONObject(t)
                                            .getString("id"),
                                    reviewjsona.getJSONObject(t)
                                            .getString(
                                                    "news_id"),
                                    reviewjsona.getJSONObject(t)
                                            .getString(
                                                    "to_user_avatar"),
                                    reviewjsona.getJSONObject(t)
                                            .getString(
                                                    "to_user_nick_name"),
                                    reviewjsona.getJSONObject(t)
                                            .getString(
                                                    "to_userid"),
                                    reviewjsona.getJSONObject(t)
                                            .getInt("can_del")));
                        }
                        jsona.getJSONObject(k)
                                .getString("circle_id");
                        // Optional fields default to "-1" when their key is absent, so the
                        // constructor still gets a string; an element without feedback gets
                        // feedback "-1".
                        String do_noticed = "-1";
                        if (jsona.getJSONObject(k).has("do_noticed")) {
                            do_noticed = jsona.getJSONObject(k).getString("do_noticed");
                        }
                        String feedback = "-1";
                        if (jsona.getJSONObject(k).has("feedback")) {
                            feedback = jsona.getJSONObject(k).getString("feedback");
                        }

                        String circle_member_count = "-1";
                        if (jsona.getJSONObject(k).has("circle_member_count")) {
                            circle_member_count = jsona.getJSONObject(k).getString("circle_member_count");
                        }
                        String notice_reply = "-1";
                        if (jsona.getJSONObject(k).has("notice_reply")) {
                            notice_reply = jsona.getJSONObject(k).getString("notice_reply");
                        }
                        String notice_reply_count = "-1";
                        if (jsona.getJSONObject(k).has("notice_reply_count")) {
                            notice_reply_count = jsona.getJSONObject(k).getString("notice_reply_count");
                        }
                        String type = "-1";
                        if (jsona.getJSONObject(k).has("type")) {
                            type = jsona.getJSONObject(k).getString("type");
                        }
                        // flower_id alone stays null when absent instead of taking the "-1"
                        // default.
                        String flower_id = null;
                        if (jsona.getJSONObject(k).has("flower_id")) {
                            flower_id = jsona.getJSONObject(k).getString("flower_id");
                        }
                        // Every remaining field is required, and any missing key throws.
                        // comment_count and circle_permission are strings parsed to int, while
                        // zan_num, has_zan, can_zhuan and is_in_circle are read with getInt
                        // directly.
                        AllNewsItem anItem = new AllNewsItem(jsona
                                .getJSONObject(k).getString("add_time"),
                                jsona.getJSONObject(k).getString("avatar"),
                                jsona.getJSONObject(k)
                                        .getString("circle_id"), jsona
                                .getJSONObject(k).getString("circle_name"),
                                jsona.getJSONObject(k).getString("content"),
                                jsona.getJSONObject(k).getString("is_firend"),
                                jsona.getJSONObject(k).getString("localtion"),
                                jsona.getJSONObject(k).getString("new_pic"),
                                jsona.getJSONObject(k).getString("nick_name"),
                                jsona.getJSONObject(k).getString("sex"), jsona
                                .getJSONObject(k).getString("nid"), jsona
                                .getJSONObject(k).getString("user_id"),
                                piclist, reviewlist,
                                praiselist, do_noticed, feedback, circle_member_count, notice_reply, notice_reply_count, type,
                                Integer.parseInt(jsona.getJSONObject(k)
                                        .getString("comment_count")), Integer.parseInt(jsona.getJSONObject(k)
                                .getString("circle_permission")), flower_id, jsona.getJSONObject(k).getString("is_top"),
                                jsona.getJSONObject(k).getString("is_received_flower"),
                                jsona.getJSONObject(k).getString("my_nickname"),
                                jsona.getJSONObject(k).getString("my_avatar"),
                                jsona.getJSONObject(k).getInt("zan_num"),
                                jsona.getJSONObject(k).getInt("has_zan"),
                                jsona.getJSONObject(k).getString("from_user_id"),
                                jsona.getJSONObject(k).getString("from_user_nick_name"),
                                jsona.getJSONObject(k).getString("from_user_avatar"),
                                jsona.getJSONObject(k).getString("from_circle_id"),
                                jsona.getJSONObject(k).getString("from_circle_name"),
                                jsona.getJSONObject(k).getString("from_nid"),
                                jsona.getJSONObject(k).getInt("can_zhuan"),
                                jsona.getJSONObject(k).getInt("is_in_circle"),
                                jsona.getJSONObject(k).getString("web_title"),
                                jsona.getJSONObject(k).getString("web_pic"),
                                jsona.getJSONObject(k).getString("web_url")
                        );
                        activity.newsList.add(anItem);
                    }
                    // The adapter receives the list only after every element has parsed, so a page
                    // appears all at once or not at all.
                    activity.newsAdapter.setNewsList(activity.newsList);
                    // The page number moves forward only after a complete parse: a successful page
                    // 1 sets currentpage to 2 for the next load-more.
                    int curpage = pageParam.getCurrentpage() + 1;
                    pageParam.setCurrentpage(curpage);
                } else if (code.equals("2440")) {
                    pageParam.setHasmore(false);
                    activity.listView.getXListViewFooter().setmHintViewText(0);
                    // With at most one item in the list, the list is emptied and pull-to-load is
                    // turned off. An end reply while the list holds one item therefore leaves it
                    // empty.
                    if (activity.newsList.size() <= 1) {
                        activity.newsList.clear();
                        activity.newsAdapter.setNewsList(activity.newsList);
                        activity.listView
                                .setPullLoadEnable(false);
                    }
                }
            } catch (Exception e) {
                // Errors are only printed. The list keeps whatever was added before the failure,
                // and the page number is unchanged.
                e.printStackTrace();
            }
        }
        // Reached for null data, unknown codes and caught errors as well as success, so load-more
        // always ends. Codes other than "0" and "2440" change nothing else.
        activity.finishLoadMore();
    }
}
