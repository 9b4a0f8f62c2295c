/*
 * Handles the JSON reply for one page of a circle's news feed and writes the result into state
 * shared with CircleNewsActivity. Code 0 parses the circle metadata and, on page 1, resets the
 * list with a header item. It then either appends posts parsed from news_info or, when circle_type
 * is 2, hands off to loadZakerNews, and the page counter advances. Code 2440 stops paging but
 * still rebuilds the header and menus. Codes 2560, 2580 and any other code show a message and
 * finish the activity. Unless parsing throws, the title bar is then set from the circle and root
 * ids, and onFinished runs in every case, including a null response.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class CircleNewsPageHandler implements ResponseListener {

    /**
     * Shared pagination state. Its loading flag is cleared on every reply. Its current page
     * selects the page-1 reset path and is incremented only after a code 0 page.
     */
    private final UrlReqPaginationParam param;
    /**
     * Id of the requested circle. It is used for the header item, as the fallback circle id for
     * posts that lack circle_id, and in the title-bar check at the end.
     */
    private final String circleId;
    final CircleNewsActivity activity;

    CircleNewsPageHandler(CircleNewsActivity circleNewsActivity, UrlReqPaginationParam param, String circleId) {
        this.activity = circleNewsActivity;
        this.param = param;
        this.circleId = circleId;
    }

    @Override
    public void onResult(Object response) {
        // Cleared before anything is parsed, so the flag is reset even when the reply is null or
        // fails to parse.
        param.setIsloading(false);
        activity.showLoading(false, -1);
        if(response != null){
            try {
                // The response is cast to String. A non-String object throws ClassCastException,
                // which the catch below only logs, and onFinished still runs.
                JSONObject jObject = new JSONObject((String) response);
                String code = jObject.getString("code");
                String msg = jObject.getString("msg");
                if(code != null &&  code.equals("0")){
                    // Each successful page turns pull-to-load-more back on.
                    activity.newsList.setPullLoadEnable(true);

                    String datas = jObject.getString("data");
                    JSONObject jdata = new JSONObject(datas);
                    // root_circle_id falls back to "0" when absent. rootCircleId feeds
                    // loadCircleTree here and decides the title-bar button at the end.
                    activity.rootCircleId = JsonUtils.getStringOrDefault(jdata, "root_circle_id", "0");
                    // header_circles falls back to the text of an empty JSON array, so
                    // loadCircleTree gets an empty array when the key is missing.
                    String head_icons = "[]";
                    if(jdata.has("header_circles")){
                        head_icons = jdata.getString("header_circles");
                    }
                    activity.loadCircleTree(activity.rootCircleId, head_icons);
                    // Card avatar and name are kept on the activity because both the header item
                    // and every parsed post copy them.
                    activity.cardAvatar = jdata.getString("circle_card_avatar");
                    activity.cardName = jdata.getString("circle_card_name");
                    String circle_name = jdata.getString("circle_name");
                    String circle_key = jdata.getString("circle_key");
                    String circle_pic = jdata.getString("circle_pic");
                    // These numeric flags arrive as strings and go through Integer.parseInt. A
                    // missing key or non-numeric text throws, which abandons the rest of the page
                    // in the catch below.
                    int send_news = Integer.parseInt(jdata.getString("send_news"));
                    int can_talk = Integer.parseInt(jdata.getString("can_talk"));
                    // The five optional display flags default to 2 when their key is absent. has()
                    // is checked first because getInt throws on a missing key.
                    int is_circle_in_circle = 2;
                    if(jdata.has("is_circle_in_circle")){
                        is_circle_in_circle = jdata.getInt("is_circle_in_circle");
                    }
                    int is_show_qrcode = 2;
                    if (jdata.has("is_show_qrcode")) {
                        is_show_qrcode = jdata.getInt("is_show_qrcode");
                    }
                    int is_show_notice = 2;
                    if (jdata.has("is_show_notice")) {
                        is_show_notice = jdata.getInt("is_show_notice");
                    }
                    int is_show_flower = 2;
                    if (jdata.has("is_show_flower")) {
                        is_show_flower = jdata.getInt("is_show_flower");
                    }
                    int is_show_setting = 2;
                    if (jdata.has("is_show_setting")) {
                        is_show_setting = jdata.getInt("is_show_setting");
                    }
                    // Unlike the flags above, is_relate_circle is required and read directly as an
                    // int.
                    int is_relate_circle = jdata.getInt("is_relate_circle");
                    int circle_permission = Integer.parseInt(jdata.getString("circle_permission"));
                    int isAllowModCover = Integer.parseInt(jdata.getString("isAllowModCover"));
                    String auth =  jdata.getString("auth");
                    int islink = Integer.parseInt(jdata.getString("islink"));
                    String link = jdata.getString("link");
                    String members = jdata.getString("member_count");
                    // When the reply omits them, ad_pic stays null and ad_flag stays "2"; the 2440
                    // branch instead requires both keys.
                    String ad_pic = null;
                    if(jdata.has("ad_pic")){
                        ad_pic = jdata.getString("ad_pic");
                    }
                    String ad_flag = "2";
                    if (jdata.has("ad_flag")) {
                        ad_flag = jdata.getString("ad_flag");
                    }
                    // circle_type decides below between inline posts and the external news feed.
                    int circle_type = Integer.parseInt(jdata.getString("circle_type"));

                    // The large-image popup always offers viewing, while its camera and gallery
                    // rows appear only when isAllowModCover is 1. ImagePopupClickListener checks
                    // these visibilities before it shows the popup.
                    activity.largeImagePopup.getContentView().findViewById(R.id.look_largeimage).setVisibility(View.VISIBLE);
                    activity.largeImagePopup.getContentView().findViewById(R.id.lay_by_take_photo).setVisibility(isAllowModCover == 1 ? View.VISIBLE : View.GONE);
                    activity.largeImagePopup.getContentView().findViewById(R.id.lay_by_gallery).setVisibility(isAllowModCover == 1 ? View.VISIBLE : View.GONE);

                    // Page 1 rebuilds the list. needsRefresh is set so ScrollToTopTask scrolls,
                    // old items are cleared, and a header AllNewsItem built from the circle
                    // metadata goes first. That puts the header at newsItems index 0, which the
                    // background-upload callbacks edit.
                    if (param.getCurrentpage() == 1) {
                        activity.needsRefresh = true;
                        CircleNewsPageHandler.this.activity.newsItems.clear();
                        AllNewsItem cirItem = new AllNewsItem(0, circle_pic, activity.cardAvatar, activity.cardName,
                                circle_name, circleId, circle_key, circle_permission, isAllowModCover, islink, link, auth, ad_pic, ad_flag, 0, is_circle_in_circle, is_relate_circle, members, 2);
                        activity.newsItems.add(cirItem);
                        activity.circleActionsPopup.getContentView().setTag(cirItem);
                        // Menu visibility is set only on page 1, from the flags parsed above and
                        // the activity's current model.
                        activity.setMenuVisibility(is_show_qrcode, is_show_notice, is_show_flower, is_show_setting,circle_permission, is_circle_in_circle, is_relate_circle, send_news, circle_type, activity.model);

                    }else{
                        // Later pages clear needsRefresh, so ScrollToTopTask does not move the
                        // list.
                        activity.needsRefresh = false;
                    }

                    // Any circle_type other than 2 carries its posts inline in news_info, while
                    // type 2 reads zaker_api_url instead.
                    if(circle_type != 2){
                        String news_infos = jdata.getString("news_info");
                        JSONArray ajdata = new JSONArray(news_infos);
                        // Each post is appended after the existing items, so later pages extend
                        // the list built on page 1. Its pic, zan_list and comment_info fields are
                        // JSON arrays held as strings, so each is parsed again into a JSONArray.
                        for (int i = 0; i < ajdata.length(); i++) {
                            ArrayList<NewsPicData> picats = new ArrayList<NewsPicData>();
                            ArrayList<ReviewListItem> reviews = new ArrayList<ReviewListItem>();
                            ArrayList<PraiseItem> pratiss = new ArrayList<PraiseItem>();
                            String pic = ajdata.getJSONObject(i).getString("pic");
                            String comment_info = ajdata.getJSONObject(i).getString("comment_info");
                            String zan_list = ajdata.getJSONObject(i).getString("zan_list");
                            JSONArray ajpic = new JSONArray(pic);
                            JSONArray ajzan_list = new JSONArray(zan_list);
                            JSONArray ajcomment_info = new JSONArray(comment_info);
                            // thumb_height and thumb_width arrive as strings and are parsed to
                            // int; non-numeric text aborts the page.
                            for (int j = 0; j < ajpic.length(); j++) {
                                NewsPicData pic_item = new NewsPicData(ajpic.getJSONObject(j).getString("id"),
                                        ajpic.getJSONObject(j).getString("nid"), Integer.parseInt(ajpic.getJSONObject(j).getString("thumb_height")),
                                        Integer.parseInt(ajpic.getJSONObject(j).getString("thumb_width")), ajpic.getJSONObject(j).getString("url"));
                                picats.add(pic_item);
                            }
                            for (int j = 0; j < ajzan_list.length(); j++) {
                                PraiseItem zan_item = new PraiseItem(ajzan_list.getJSONObject(j).getString("user_id"), ajzan_list.getJSONObject(j).getString("nick_name"), ajzan_list.getJSONObject(j).getString("avatar"));
                                pratiss.add(zan_item);
                            }
                            for (int j = 0; j < ajcomment_info.length(); j++) {
                                ReviewListItem comment_item = new ReviewListItem(ajcomment_info.getJSONObject(j).getString("comment"),
                                        ajcomment_info.getJSONObject(j).getString("comment_time"), ajcomment_info.getJSONObject(j).getString("from_user_avatar"),
                                        ajcomment_info.getJSONObject(j).getString("from_user_nick_name"), ajcomment_info.getJSONObject(j).getString("from_userid"), ajcomment_info.getJSONObject(j).getString("id")
                                        , ajcomment_info.getJSONObject(j).getString("news_id"), ajcomment_info.getJSONObject(j).getString("to_user_avatar"),
                                        ajcomment_info.getJSONObject(j).getString("to_user_nick_name"), ajcomment_info.getJSONObject(j).getString("to_userid"), ajcomment_info.getJSONObject(j).getInt("can_del"));
                                reviews.add(comment_item);
                            }
                            // When a post lacks circle_id or circle_name, the requested circle's
                            // values are used; a missing flower_id becomes null. Every other key
                            // is required, so one missing field throws and drops the rest of the
                            // page. The card name and avatar come from the circle, not from the
                            // post.
                            AllNewsItem allnews = new AllNewsItem(ajdata.getJSONObject(i).getString("add_time"), ajdata.getJSONObject(i).getString("avatar"),
                                    ajdata.getJSONObject(i).has("circle_id") ? ajdata.getJSONObject(i).getString("circle_id") : circleId, ajdata.getJSONObject(i).has("circle_name") ? ajdata.getJSONObject(i).getString("circle_name") : circle_name,
                                    ajdata.getJSONObject(i).getString("content"), ajdata.getJSONObject(i).getString("is_firend"), ajdata.getJSONObject(i).getString("localtion"), ajdata.getJSONObject(i).getString("new_pic"),
                                    ajdata.getJSONObject(i).getString("nick_name"), ajdata.getJSONObject(i).getString("sex"), ajdata.getJSONObject(i).getString("nid"), ajdata.getJSONObject(i).getString("user_id"), picats, reviews, pratiss
                                    , ajdata.getJSONObject(i).getString("do_noticed"), ajdata.getJSONObject(i).getString("feedback"), ajdata.getJSONObject(i).getString("circle_member_count"), ajdata.getJSONObject(i).getString("notice_reply")
                                    , ajdata.getJSONObject(i).getString("notice_reply_count"), ajdata.getJSONObject(i).getString("type"), Integer.parseInt(ajdata.getJSONObject(i).getString("comment_count")), circle_permission
                                    , ajdata.getJSONObject(i).has("flower_id") ? ajdata.getJSONObject(i).getString("flower_id") : null, ajdata.getJSONObject(i).getString("is_top"), ajdata.getJSONObject(i).getString("is_received_flower"), activity.cardName, activity.cardAvatar, ajdata.getJSONObject(i).getInt("zan_num"), ajdata.getJSONObject(i).getInt("has_zan")
                                    ,ajdata.getJSONObject(i).getString("from_user_id"), ajdata.getJSONObject(i).getString("from_user_nick_name"),
                                    ajdata.getJSONObject(i).getString("from_user_avatar"), ajdata.getJSONObject(i).getString("from_circle_id"), ajdata.getJSONObject(i).getString("from_circle_name") , ajdata.getJSONObject(i).getString("from_nid")
                                    , ajdata.getJSONObject(i).getInt("can_zhuan"), 1, ajdata.getJSONObject(i).getString("web_title"), ajdata.getJSONObject(i).getString("web_pic"), ajdata.getJSONObject(i).getString("web_url"));
                            activity.newsItems.add(allnews);
                        }
                        // Display type follows the circle's can_talk value.
                        activity.newsAdapter.setDisplayType(can_talk);
                    }
                    else {
                        String zaker_api_url = jdata.getString("zaker_api_url");
                        // The URL is taken only on page 1. Later pages reuse activity.pendingText,
                        // which ZakerNewsResponse replaces with next_url.
                        if (param.getCurrentpage() == 1) {
                            activity.pendingText = zaker_api_url;
                        }
                        // The posts for this path are parsed by ZakerNewsResponse, which appends
                        // to the same newsItems list.
                        CircleNewsActivity.loadZakerNews(activity, activity.pendingText);// 替换新的zaker_api_url;
                    }

                    // The adapter receives the whole list. The page counter then advances, and
                    // this code 0 path is the only place it does.
                    activity.newsAdapter.setNewsList(activity.newsItems);
                    param.setCurrentpage(param.getCurrentpage()+1);
                }else if(code.equals("2440")){//没有更多
                    // Paging stops and the finished hint is shown, but the circle metadata is
                    // still rebuilt so that a first page with no posts still gets its header.
                    param.setHasmore(false);
                    activity.newsList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
                    String datas = jObject.getString("data");
                    JSONObject jdata = new JSONObject(datas);
                    activity.rootCircleId = JsonUtils.getStringOrDefault(jdata, "root_circle_id", "0");
                    String head_icons = "[]";
                    if(jdata.has("header_circles")){
                        head_icons = jdata.getString("header_circles");
                    }
                    activity.loadCircleTree(activity.rootCircleId, head_icons);

                    activity.cardAvatar = jdata.getString("circle_card_avatar");
                    activity.cardName = jdata.getString("circle_card_name");
                    String circle_name = jdata.getString("circle_name");
                    String circle_key = jdata.getString("circle_key");
                    String circle_pic = jdata.getString("circle_pic");
                    int send_news = Integer.parseInt(jdata.getString("send_news"));
                    int can_talk = Integer.parseInt(jdata.getString("can_talk"));
                    int is_circle_in_circle = 2;
                    if(jdata.has("is_circle_in_circle")){
                        is_circle_in_circle = jdata.getInt("is_circle_in_circle");
                    }
                    int is_show_qrcode = 2;
                    if (jdata.has("is_show_qrcode")) {
                        is_show_qrcode = jdata.getInt("is_show_qrcode");
                    }
                    int is_show_notice = 2;
                    if (jdata.has("is_show_notice")) {
                        is_show_notice = jdata.getInt("is_show_notice");
                    }
                    int is_show_flower = 2;
                    if (jdata.has("is_show_flower")) {
                        is_show_flower = jdata.getInt("is_show_flower");
                    }
                    int is_show_setting = 2;
                    if (jdata.has("is_show_setting")) {
                        is_show_setting = jdata.getInt("is_show_setting");
                    }
                    int circle_permission = Integer.parseInt(jdata.getString("circle_permission"));
                    int islink = Integer.parseInt(jdata.getString("islink"));
                    int is_relate_circle = jdata.getInt("is_relate_circle");
                    String link = jdata.getString("link");
                    // Unlike the code 0 branch, ad_flag, ad_pic and the fields around them are
                    // required here; a missing key aborts the branch.
                    String ad_flag = jdata.getString("ad_flag");
                    String ad_pic = jdata.getString("ad_pic");
                    String auth =  jdata.getString("auth");

                    // This branch does not read isAllowModCover or circle_type. All three popup
                    // rows are shown, the header gets 1 for isAllowModCover, and setMenuVisibility
                    // gets 1 as the circle type.
                    activity.largeImagePopup.getContentView().findViewById(R.id.look_largeimage).setVisibility(View.VISIBLE);
                    activity.largeImagePopup.getContentView().findViewById(R.id.lay_by_take_photo).setVisibility(View.VISIBLE);
                    activity.largeImagePopup.getContentView().findViewById(R.id.lay_by_gallery).setVisibility(View.VISIBLE);
                    String members = jdata.getString("member_count");
                    // Only page 1 builds the header. needsRefresh keeps its previous value and the
                    // page counter is not advanced in this branch.
                    if (param.getCurrentpage() == 1) {
                        CircleNewsPageHandler.this.activity.newsItems.clear();
                        AllNewsItem cirItem = new AllNewsItem(0, circle_pic, activity.cardAvatar, activity.cardName,
                                circle_name, circleId, circle_key, circle_permission, 1, islink, link, auth, ad_pic, ad_flag, 0, is_circle_in_circle, is_relate_circle, members, 2);
                        activity.newsItems.add(cirItem);
                        activity.circleActionsPopup.getContentView().setTag(cirItem);
                        activity.setMenuVisibility(is_show_qrcode, is_show_notice, is_show_flower, is_show_setting, circle_permission, is_circle_in_circle, is_relate_circle, send_news, 1, activity.model);
                        // When model is 7, an extra AllNewsItem constructed with 5 and circleId
                        // follows the header.
                        if (activity.model == 7) {
                            CircleNewsPageHandler.this.activity.newsItems.add(new AllNewsItem(5, circleId));
                        }
                    }
                    // The display type and the list are pushed to the adapter even when no posts
                    // were added.
                    activity.newsAdapter.setDisplayType(can_talk);
                    activity.newsAdapter.setNewsList(activity.newsItems);


                }else if(code.equals("2560")){
                    // Codes 2560 and 2580 show fixed messages and any other code shows the
                    // server's msg; each of these closes the activity.
                    ToastUtil.showToastRes(activity, R.string.thecirclehadbroken, Toast.LENGTH_LONG);
                    activity.finish();
                }else if(code.equals("2580")){
                    ToastUtil.showToastRes(activity, R.string.youarenotthiscirclesmember, Toast.LENGTH_LONG);
                    activity.finish();
                }
                else{
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_LONG);
                    activity.finish();
                }

                // The title-bar setup runs after each branch that parsed, and is skipped entirely
                // when circleId is "1574".
                if( !"1574".equals(circleId) )
                {
                    // The dropdown button with sources shown is used when rootCircleId is "0",
                    // when this circle is not the root, or when isAllMode is off. For example,
                    // circleId "12" with rootCircleId "12" and isAllMode on takes the else branch,
                    // which uses the text button and hides sources.
                    if(activity.rootCircleId.equals("0") || !circleId.equals(activity.rootCircleId) || !activity.isAllMode){
                        activity.setTitleRight(R.drawable.title_more_down_s,0,true, activity);
                        activity.newsAdapter.setShowSource(1);
                    }else{
                        activity.setTitleRight(0,R.string.cir_grounp,true, activity);
                        activity.newsAdapter.setShowSource(0);
                    }

                }

            } catch (Exception e) {
                // A parse or cast error lands here and only its stack trace is printed. Posts
                // appended before the failure remain in newsItems, but the adapter is not
                // refreshed on this path.
                e.printStackTrace();
            }

        }
        // Runs for null, failed and successful replies alike, after all the state above has been
        // updated.
        activity.onFinished();

    }

}
