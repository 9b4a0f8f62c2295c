/*
 * Parses one page of the news feed reply and loads it into AllNewsActivity's lists. onResult
 * clears the loading flag, picks a header cover image by page type, and rebuilds the circle tree
 * from circle_list. On code "0" it appends the parsed news items after a header item; on code
 * "2440" it shows matching circles instead and stops paging. The page counter in the shared
 * UrlReqPaginationParam moves on only after code "0". finishLoadMore runs after every reply,
 * including null or unparseable ones.
 */
package app.elvoto.activity;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

class AllNewsListCallback implements ResponseListener {
    final AllNewsActivity activity;
    /**
     * Shared paging state. Its loading flag is cleared first, and its current page decides whether
     * the lists are reset.
     */
    private final UrlReqPaginationParam paginationParam;
    /**
     * Chooses both the reply layout and which UserInfo cover field the header uses. Types 2 and 9
     * read data.data; other types read data.news_list.
     */
    private final int pageType;

    AllNewsListCallback(AllNewsActivity allNewsActivity, UrlReqPaginationParam urlReqPaginationParam, int pageType) {
        this.activity = allNewsActivity;
        this.paginationParam = urlReqPaginationParam;
        this.pageType = pageType;
    }

    @Override
    public void onResult(Object result) {
        // Cleared before parsing, so a failed or empty reply still lets the next refresh or
        // load-more request run.
        this.paginationParam.setIsloading(false);
        if (result != null) {
            try {
                int i;
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                String bgImage = null;
                // Cover for the header item. Page types without a case, such as 3 or 4, leave it
                // null.
                switch (this.pageType) {
                    case 1:
                        bgImage = UserInfo.getInstance().persion_bg_url;
                        break;
                    case 2:
                    case 9:
                        bgImage = UserInfo.getInstance().live_cover;
                        break;
                    case 5:
                        bgImage = UserInfo.getInstance().industry_cover;
                        break;
                    case 6:
                        bgImage = UserInfo.getInstance().job_cover;
                        break;
                    case 7:
                        bgImage = UserInfo.getInstance().school_cover;
                        break;
                    case 8:
                        bgImage = UserInfo.getInstance().company_cover;
                        break;
                }
                // Page 1 is a fresh load, so the circle tree built below replaces the old one
                // instead of being added to it.
                if (this.paginationParam.getCurrentpage() == 1) {
                    this.activity.circleGroupItems.clear();
                }
                JSONObject dataJObj = null;
                JSONArray newsListArray = null;
                JSONArray subCircleArray = null;
                // Stays 2 for page types whose reply has no is_show_hotnews field; it is passed as
                // the last header argument.
                int notShowHotNews = 2;
                // Types 2 and 9 keep their items under data.data and also carry unread and
                // is_show_hotnews. Both layouts read data.circle_list.
                if (this.pageType == 9 || this.pageType == 2) {
                    dataJObj = new JSONObject(jsonObj.getString("data"));
                    // Fails the parse when the unread count is missing or not a number
                    Integer.parseInt(dataJObj.getString("unread"));
                    notShowHotNews = dataJObj.getInt("is_show_hotnews");
                    newsListArray = new JSONArray(dataJObj.getString("data"));
                    subCircleArray = new JSONArray(dataJObj.getString("circle_list"));
                } else {
                    dataJObj = new JSONObject(jsonObj.getString("data"));
                    newsListArray = new JSONArray(dataJObj.getString("news_list"));
                    subCircleArray = new JSONArray(dataJObj.getString("circle_list"));
                }
                // The tree is rebuilt before the code is checked, so it is filled for both "0" and
                // "2440" replies. Each entry starts at level 0 with parent -1.
                for (i = 0; i < subCircleArray.length(); i++) {
                    JSONObject subCircleObj = subCircleArray.getJSONObject(i);
                    this.activity.addCircleTree(subCircleObj, String.valueOf(-1), 0);
                }
                if (code != null && code.equals("0")) {
                    this.activity.newsList.setPullLoadEnable(true);
                    int remainNoticeNum = 0;
                    // On the first page the list is rebuilt with one header item at index 0. The
                    // old header's renmainotice_num is carried over, so a refresh does not reset
                    // it.
                    if (this.paginationParam.getCurrentpage() == 1) {
                        if (this.activity.newsItems.size() > 0) {
                            remainNoticeNum = this.activity.newsItems.get(0).renmainotice_num;
                        }
                        this.activity.newsItems.clear();
                        // The header mode is 1 for the personal page (type 1) and 2 for all other
                        // types.
                        this.activity.newsItems.add(new AllNewsItem(0, bgImage, UserInfo.getInstance().avatar, UserInfo.getInstance().nick_name, this.activity.circleName, this.activity.circleId, "", this.pageType == 1 ? 1 : 2, 1, -1, null, "-1", null, "-1", remainNoticeNum, 2, 2, "", notShowHotNews));
                    }
                    // Items are collected here and appended with one addAll. A parse error part
                    // way through therefore adds none of this page's items; on page 1 only the
                    // header remains.
                    ArrayList<AllNewsItem> pageItems = new ArrayList();
                    for (int j = 0; j < newsListArray.length(); j++) {
                        ArrayList<NewsPicData> picDatas = new ArrayList();
                        ArrayList<ReviewListItem> commentInfos = new ArrayList();
                        ArrayList<PraiseItem> zanList = new ArrayList();
                        // pic, comment_info and zan_list are JSON arrays sent as strings, so each
                        // is parsed a second time.
                        String picStr = newsListArray.getJSONObject(j).getString("pic");
                        String commentStr = newsListArray.getJSONObject(j).getString("comment_info");
                        String zanStr = newsListArray.getJSONObject(j).getString("zan_list");
                        JSONArray picArray = new JSONArray(picStr);
                        JSONArray zanArray = new JSONArray(zanStr);
                        JSONArray commentArray = new JSONArray(commentStr);
                        // The counter i is shared with the circle loop above; each for resets it.
                        int len = picArray.length();
                        for (i = 0; i < len; i++) {
                            // thumb_height and thumb_width arrive as strings and are parsed to
                            // int. A non-number value fails the whole page.
                            picDatas.add(new NewsPicData(picArray.getJSONObject(i).getString("id"), picArray.getJSONObject(i).getString("nid"), Integer.parseInt(picArray.getJSONObject(i).getString("thumb_height")), Integer.parseInt(picArray.getJSONObject(i).getString("thumb_width")), picArray.getJSONObject(i).getString("url")));
                        }
                        len = zanArray.length();
                        for (i = 0; i < len; i++) {
                            zanList.add(new PraiseItem(zanArray.getJSONObject(i).getString("user_id"), zanArray.getJSONObject(i).getString("nick_name"), zanArray.getJSONObject(i).getString("avatar")));
                        }
                        len = commentArray.length();
                        for (i = 0; i < len; i++) {
                            commentInfos.add(new ReviewListItem(commentArray.getJSONObject(i).getString("comment"), commentArray.getJSONObject(i).getString("comment_time"), commentArray.getJSONObject(i).getString("from_user_avatar"), commentArray.getJSONObject(i).getString("from_user_nick_name"), commentArray.getJSONObject(i).getString("from_userid"), commentArray.getJSONObject(i).getString("id"), commentArray.getJSONObject(i).getString("news_id"), commentArray.getJSONObject(i).getString("to_user_avatar"), commentArray.getJSONObject(i).getString("to_user_nick_name"), commentArray.getJSONObject(i).getString("to_userid"), commentArray.getJSONObject(i).getInt("can_del")));
                        }
                        // Fails the parse when the item has no circle id
                        newsListArray.getJSONObject(j).getString("circle_id");
                        // Optional fields default to "-1" when absent. Below, sex defaults to "",
                        // flower_id to null, and my_nickname and my_avatar to the current user's
                        // values.
                        String noticed = newsListArray.getJSONObject(j).has("do_noticed") ? newsListArray.getJSONObject(j).getString("do_noticed") : "-1";
                        String feedback = newsListArray.getJSONObject(j).has("feedback") ? newsListArray.getJSONObject(j).getString("feedback") : "-1";
                        String circleCount = newsListArray.getJSONObject(j).has("circle_member_count") ? newsListArray.getJSONObject(j).getString("circle_member_count") : "-1";
                        String noticReply = newsListArray.getJSONObject(j).has("notice_reply") ? newsListArray.getJSONObject(j).getString("notice_reply") : "-1";
                        String noticeReplyCount = newsListArray.getJSONObject(j).has("notice_reply_count") ? newsListArray.getJSONObject(j).getString("notice_reply_count") : "-1";
                        String newsType = newsListArray.getJSONObject(j).has("type") ? newsListArray.getJSONObject(j).getString("type") : "-1";
                        // comment_count and circle_permission arrive as strings parsed with
                        // Integer.parseInt, while zan_num, has_zan and can_zhuan are read as JSON
                        // ints. Any other listed field that is missing fails the page.
                        AllNewsItem newsItem = new AllNewsItem(newsListArray.getJSONObject(j).getString("add_time"), newsListArray.getJSONObject(j).getString("avatar"), newsListArray.getJSONObject(j).getString("circle_id"), newsListArray.getJSONObject(j).getString("circle_name"), newsListArray.getJSONObject(j).getString("content"), newsListArray.getJSONObject(j).getString("is_firend"), newsListArray.getJSONObject(j).getString("localtion"), newsListArray.getJSONObject(j).getString("new_pic"), newsListArray.getJSONObject(j).getString("nick_name"), newsListArray.getJSONObject(j).has("sex") ? newsListArray.getJSONObject(j).getString("sex") : "", newsListArray.getJSONObject(j).getString("nid"), newsListArray.getJSONObject(j).getString("user_id"), picDatas, commentInfos, zanList, noticed, feedback, circleCount, noticReply, noticeReplyCount, newsType, Integer.parseInt(newsListArray.getJSONObject(j).getString("comment_count")), Integer.parseInt(newsListArray.getJSONObject(j).getString("circle_permission")), newsListArray.getJSONObject(j).has("flower_id") ? newsListArray.getJSONObject(j).getString("flower_id") : null, newsListArray.getJSONObject(j).getString("is_top"), newsListArray.getJSONObject(j).getString("is_received_flower"), newsListArray.getJSONObject(j).has("my_nickname") ? newsListArray.getJSONObject(j).getString("my_nickname") : UserInfo.getInstance().nick_name, newsListArray.getJSONObject(j).has("my_avatar") ? newsListArray.getJSONObject(j).getString("my_avatar") : UserInfo.getInstance().avatar, newsListArray.getJSONObject(j).getInt("zan_num"), newsListArray.getJSONObject(j).getInt("has_zan"), newsListArray.getJSONObject(j).getString("from_user_id"), newsListArray.getJSONObject(j).getString("from_user_nick_name"), newsListArray.getJSONObject(j).getString("from_user_avatar"), newsListArray.getJSONObject(j).getString("from_circle_id"), newsListArray.getJSONObject(j).getString("from_circle_name"), newsListArray.getJSONObject(j).getString("from_nid"), newsListArray.getJSONObject(j).getInt("can_zhuan"), 1, newsListArray.getJSONObject(j).getString("web_title"), newsListArray.getJSONObject(j).getString("web_pic"), newsListArray.getJSONObject(j).getString("web_url"));
                        pageItems.add(newsItem);
                    }
                    this.activity.newsItems.addAll(pageItems);
                    // The adapter gets the whole list each time, not just the new page.
                    this.activity.newsAdapter.setNewsList(this.activity.newsItems);
                } else if (code.equals("2440")) {
                    this.activity.removeWriteNewsButton();
                    this.activity.newsAdapter.setCircleClickListener(this.activity.flowerClickListener);
                    this.activity.newsAdapter.setCircleManageListener(this.activity.shieldClickListener);
                    // dataJObj was set in both branches above, so match_circles is read from the
                    // same data object.
                    JSONArray matchCircleItems = new JSONArray(dataJObj.getString("match_circles"));
                    ArrayList<FindCircleData> circles = new ArrayList();
                    for (i = 0; i < matchCircleItems.length(); i++) {
                        JSONObject matchCircleItem = matchCircleItems.getJSONObject(i);
                        circles.add(new FindCircleData(matchCircleItem.getString("circle_id"), matchCircleItem.getString("circle_name"), matchCircleItem.getString("circle_description"), matchCircleItem.getString("pic"), matchCircleItem.getInt("circle_permission"), Integer.parseInt(matchCircleItem.getString("member_count")), matchCircleItem.getString("circle_owner_avater"), matchCircleItem.getInt("is_in_circle"), Integer.parseInt(matchCircleItem.getString("auth"))));
                    }
                    this.activity.newsAdapter.setCircles(circles);
                    // With hasmore false, LoadMoreRunnable shows the loaded-finish hint instead of
                    // asking for another page.
                    this.paginationParam.setHasmore(false);
                    this.activity.newsList.getXListViewFooter().setmHintViewText(0);
                    // A size of 1 or less means only a header, or nothing, is present. The list is
                    // then replaced by a header plus an AllNewsItem(4) entry, and pull-to-load is
                    // turned off. Here the header mode is 1 only for page type 3.
                    if (this.activity.newsItems.size() <= 1) {
                        this.activity.newsItems.clear();
                        this.activity.newsItems.add(new AllNewsItem(0, bgImage, UserInfo.getInstance().avatar, UserInfo.getInstance().nick_name, this.activity.circleName, this.activity.circleId, "", this.pageType == 3 ? 1 : 2, 1, -1, null, "-1", null, "-1", 0, 2, 2, "", 2));
                        this.activity.newsItems.add(new AllNewsItem(4));
                        this.activity.newsAdapter.setNewsList(this.activity.newsItems);
                        this.activity.newsList.setPullLoadEnable(false);
                    }
                }
                // On page 1 an "All" entry with id "0" goes to the top of the circle tree, unless
                // the list already holds an equal item as judged by CirGroupDataItem's equals.
                if (this.paginationParam.getCurrentpage() == 1) {
                    CirGroupDataItem cirAllItem = new CirGroupDataItem();
                    cirAllItem.setCircle_id("0");
                    cirAllItem.setCircle_name(this.activity.getResources().getString(R.string.all));
                    cirAllItem.setParendId(String.valueOf(-1));
                    cirAllItem.setLevel(0);
                    cirAllItem.setType(0);
                    cirAllItem.setExpanded(true);
                    cirAllItem.setChildren(0);
                    if (!this.activity.circleGroupItems.contains(cirAllItem)) {
                        this.activity.circleGroupItems.add(0, cirAllItem);
                    }
                }
                // Runs for every parsed reply, including other codes, so the drawer shows the
                // rebuilt tree.
                this.activity.circleGroupAdapter.notifyDataSetChanged();
                // The page advances only after a code "0" reply. After "2440" or any other code,
                // the next request asks for the same page again.
                if (code != null && code.equals("0")) {
                    UrlReqPaginationParam urlReqPaginationParam = this.paginationParam;
                    urlReqPaginationParam.setCurrentpage(urlReqPaginationParam.getCurrentpage() + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sits outside the try, so the loading indicator stops even after a null result or a parse
        // error.
        this.activity.finishLoadMore();
    }
}
