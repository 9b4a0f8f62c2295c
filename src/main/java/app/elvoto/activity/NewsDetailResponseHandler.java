/*
 * Applies the server reply for one news post's detail to NewsDetailActivity. It first clears the
 * refreshing flag and resets pagination, and at the end it always completes the pull-to-refresh.
 * On code "0" it attaches click listeners, stores the poster, circle and permission fields on the
 * activity, and configures the notice button and bottom list bar by post type ("2" notice, "3"
 * flower). It then rebuilds the comment list, parses pictures and praise users, and passes
 * everything to showNewsDetail. Code "2440" shows a not-found toast and finishes with result 1.
 */
package app.elvoto.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import lww.wecircle.R;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.NoticeItem;
import lww.wecircle.datamodel.PraiseItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.JsonUtils;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.MyButton;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsDetailResponseHandler implements ResponseListener {
    final NewsDetailActivity activity;

    NewsDetailResponseHandler(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        final NewsDetailActivity self = activity;
        // These resets run before the result is even checked, so a null or failed reply still
        // leaves the activity out of its refreshing state.
        self.refreshing = false;
        self.resetPagination();
        if (result != null) {
            try {
                JSONObject jo = new JSONObject((String)result);
                String code = jo.getString("code");
                if (code != null && code.equals("0")) {
                    // Listeners are attached only after a successful reply, so before the details
                    // load these views do not react to taps.
                    this.activity.setTitleRightIcon(R.drawable.threepoint,true, this.activity);
                    ((TextView)this.activity.findViewById(R.id.review_list)).setOnClickListener(this.activity);
                    ((TextView)this.activity.findViewById(R.id.hasreceive_list)).setOnClickListener(this.activity);
                    ((TextView)this.activity.findViewById(R.id.noreceive_list)).setOnClickListener(this.activity);
                    this.activity.headImage.setOnClickListener(this.activity);
                    this.activity.chatText.setOnClickListener(this.activity);
                    this.activity.floryCountText.setOnClickListener(this.activity);
                    ((MyButton)this.activity.findViewById(R.id.send)).setOnTouchDownClickListener(this.activity);

                    String dataStr = jo.getString("data");
                    JSONObject data0 = new JSONObject(dataStr);
                    self.circleCardAvatar = data0.getString("my_avatar");
                    self.circleCardName = data0.getString("my_nickname");
                    self.topFlag = data0.getString("is_top");
                    // "is_in_circle" is optional in the reply and is read with a default of 1 when
                    // absent.
                    self.inCircle = JsonUtils.getIntOrDefault(data0, "is_in_circle", 1);
                    String type = data0.getString("type");
                    // flower_id stays null when the reply has no "flower_id" key. It is later used
                    // as the notice button's tag for type "3".
                    String flower_id = null;
                    if (data0.has("flower_id")) {
                        flower_id = data0.getString("flower_id");
                    }
                    TextView noticeButton = (TextView)self.findViewById(R.id.notice);
                    LinearLayout bottomListBar = (LinearLayout)self.findViewById(R.id.bottom_menu);

                    // The notice button, bottom bar and name icon are reset first. The type
                    // branches below then re-enable only what their type needs, so a reload never
                    // keeps UI from an earlier reply.
                    noticeButton.setVisibility(View.GONE);
                    bottomListBar.setVisibility(View.GONE);
                    self.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    int gender = data0.getInt("sex");
                    // A "sex" of 1 selects the male icon. Any other value, including 0, selects
                    // the female icon.
                    self.genderImage.setImageResource(gender==1? R.drawable.hot_male:R.drawable.hot_female);
                    if (type.equals("2")) {
                        self.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notice_logo, 0);
                        String feedback = data0.getString("feedback");
                        String do_feedback = data0.getString("do_noticed");
                        if (feedback.equals("1")) { // 是否已经反馈
                            // The listener is cleared here. It is set again only in the
                            // not-yet-confirmed branch further down.
                            noticeButton.setOnClickListener(null);
                            noticeButton.setTextColor(self.getResources().getColor(R.color.white));
                            // A do_noticed value of "1" shows the receipt lists in the bottom bar,
                            // and "2" shows the confirm button. Any other value shows neither.
                            if (do_feedback.equals("1")) {
                                bottomListBar.setVisibility(View.VISIBLE);

                                String noticeList = data0.getString("reply_user_arr");

                                JSONArray arr1 = new JSONArray(noticeList);
                                for (int i = 0; i < arr1.length(); i++) {
                                    // These lists are appended to without being cleared first.
                                    self.hasReceiveNotices.add(new NoticeItem(
                                            arr1.getJSONObject(i).getString("avatar"),
                                            arr1.getJSONObject(i).getString("nick_name"),
                                            arr1.getJSONObject(i).getString("reply_time"),
                                            arr1.getJSONObject(i).getString("user_id"),
                                            arr1.getJSONObject(i).getString("is_friend")));
                                }

                                noticeList = data0.getString("un_reply_user_arr");

                                arr1 = new JSONArray(noticeList);
                                for (int i = 0; i < arr1.length(); i++) {
                                    self.noReceiveNotices.add(new NoticeItem(
                                            arr1.getJSONObject(i).getString("avatar"),
                                            arr1.getJSONObject(i).getString("nick_name"),
                                            null,
                                            arr1.getJSONObject(i).getString("user_id"),
                                            arr1.getJSONObject(i).getString("is_friend")));
                                }

                                // The tab labels use the server's counts rather than the sizes of
                                // the lists just filled.
                                int count0 = data0.getInt("reply_user_cnt");
                                int count1 = data0.getInt("un_reply_user_cnt");

                                ((TextView)self.findViewById(R.id.hasreceive_list)).setText(String.format(self.getResources().getString(R.string.has_receive_s), count0));
                                ((TextView)self.findViewById(R.id.noreceive_list)).setText(String.format(self.getResources().getString(R.string.no_receive), count1));
                            } else if (do_feedback.equals("2")) {
                                // notice_reply "1" gives a grey, listener-less "has receive"
                                // button. Any other value gives a clickable confirm button handled
                                // by the activity.
                                noticeButton.setVisibility(View.VISIBLE);
                                String notice_reply = data0.getString("notice_reply");
                                // 是否已经响应过
                                if (notice_reply.equals("1")) {
                                    noticeButton.setText(self.getResources().getString(R.string.has_receive));
                                    noticeButton.setTextColor(self.getResources().getColor(R.color.tag_textcolor_gray_light));
                                    noticeButton.setBackgroundResource(R.drawable.has_receive_bg);
                                } else {
                                    noticeButton.setText(self.getResources().getString(R.string.confirm_receive));
                                    noticeButton.setBackgroundResource(R.drawable.notice_bt_s);
                                    noticeButton.setOnClickListener(self);
                                }
                            }
                        }
                    } else if (type.equals("3")) {
                        // Flower posts always show the button. Its style depends on
                        // is_received_flower, and its text depends on whether the viewer is the
                        // publisher.
                        noticeButton.setVisibility(View.VISIBLE);
                        String isReceived = data0.getString("is_received_flower");
                        if (isReceived.equals("1")) {
                            noticeButton.setBackgroundResource(R.drawable.has_receive_bg);
                            noticeButton.setTextColor(self.getResources().getColor(R.color.lightgrey));
                        } else {
                            noticeButton.setTextColor(self.getResources().getColor(R.color.white));
                            noticeButton.setBackgroundResource(R.drawable.notice_bt_s);
                        }
                        // The publisher id is read from this response, since publisherUserId is
                        // assigned further down.
                        noticeButton.setText(UserInfo.getInstance().user_id.equals(data0.getString("user_id"))?self.getResources().getString(R.string.check):self.getResources().getString(R.string.receive_flower));
                        // The tag may be null if the reply had no flower_id. It is attached
                        // together with flowerClickListener.
                        noticeButton.setTag(flower_id);
                        noticeButton.setOnClickListener(self.flowerClickListener);
                    }

                    String time = data0.getString("add_time");

                    self.avatarUrl = data0.getString("avatar");
                    self.circleId = data0.getString("circle_id");
                    self.publisherUserId = data0.getString("user_id");

                    // A can_zhuan value of 2 hides retransmission. Any other integer shows it.
                    if (data0.getInt("can_zhuan") == 2) {
                        ((TextView)self.findViewById(R.id.retransmission)).setVisibility(View.GONE);
                    } else {
                        ((TextView)self.findViewById(R.id.retransmission)).setVisibility(View.VISIBLE);
                    }

                    // Chat is hidden on the user's own posts and when circle_id is "0".
                    if (self.publisherUserId.equals(UserInfo.getInstance().user_id) || self.circleId.equals("0")) {
                        self.chatText.setVisibility(View.GONE);
                    } else {
                        self.chatText.setVisibility(View.VISIBLE);
                    }
                    self.circleName = data0.getString("circle_name");
                    // parseInt throws on a non-numeric permission. The catch then skips everything
                    // below, including showNewsDetail.
                    self.circlePermission = Integer.parseInt(data0.getString("circle_permission"));

                    String circleName = data0.getString("circle_name");

                    String commentDatas = data0.getString("comment_info");
                    JSONArray arr = new JSONArray(commentDatas);
                    // Comments are replaced, not appended, and tempCount is set to match the new
                    // size.
                    self.reviewItems.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        ReviewListItem item = new ReviewListItem(
                            arr.getJSONObject(i).getString("comment"),
                            arr.getJSONObject(i).getString("comment_time"),
                            arr.getJSONObject(i).getString("from_user_avatar"),
                            arr.getJSONObject(i).getString("from_user_nick_name"),
                            arr.getJSONObject(i).getString("from_userid"),
                            arr.getJSONObject(i).getString("id"),
                            arr.getJSONObject(i).getString("news_id"),
                            arr.getJSONObject(i).getString("to_user_avatar"),
                            arr.getJSONObject(i).getString("to_user_nick_name"),
                            arr.getJSONObject(i).getString("to_userid"),
                            arr.getJSONObject(i).getInt("can_del")
                            );
                        self.reviewItems.add(item);
                    }
                    self.tempCount=self.reviewItems.size();

                    String content = data0.getString("content");
                    // The key is read exactly as "localtion". Changing the spelling would change
                    // which reply field is read.
                    String location = data0.getString("localtion");

                    String new_pic = data0.getString("new_pic");

                    self.nickName = data0.getString("nick_name");
                    String nid = data0.getString("nid");

                    String pic = data0.getString("pic");

                    int hasPraised = data0.getInt("has_zan");
                    int praiseCount = data0.getInt("zan_num");

                    String web_title = data0.getString("web_title");
                    String web_pic = data0.getString("web_pic");
                    String web_url = data0.getString("web_url");

                    String praiseList = data0.getString("zan_list");


                    JSONArray arrpics = new JSONArray(pic);
                    // newsNid is what NewsDeleteCallback later uses to clear local data.
                    self.newsNid = nid;

                    ArrayList<NewsPicData> pics = new ArrayList<NewsPicData>();
                    for (int i = 0; i < arrpics.length(); i++) {
                        // The thumbnail sizes arrive as strings and are parsed to ints. A
                        // non-numeric value aborts the rest of the handler.
                        NewsPicData dta = new NewsPicData(
                            arrpics.getJSONObject(i).getString("id"),
                            arrpics.getJSONObject(i).getString("nid"),
                            Integer.parseInt(arrpics.getJSONObject(i).getString("thumb_height")),
                            Integer.parseInt(arrpics.getJSONObject(i).getString("thumb_width")),
                            arrpics.getJSONObject(i).getString("url")
                            );
                        pics.add(dta);
                    }

                    JSONArray arrpraises = new JSONArray(praiseList);
                    ArrayList<PraiseItem> praises = new ArrayList<PraiseItem>();
                    for (int i = 0; i < arrpraises.length(); i++) {
                        PraiseItem item = new PraiseItem(
                            arrpraises.getJSONObject(i).getString("user_id"),
                            arrpraises.getJSONObject(i).getString("nick_name"),
                            arrpraises.getJSONObject(i).getString("avatar"));
                        praises.add(item);
                    }

                    StringBuilder builder = new StringBuilder();
                    HashMap<String, String> uids = new HashMap<String, String>();
                    // At most 48 praise users are named, each followed by "、". For example, 60
                    // praises give 48 names and a trailing separator, while praises.size() still
                    // passes 60 as the count. uids is keyed by nickname, so duplicate nicknames
                    // keep the last user id.
                    for (int i = 0; i < (praises.size() > 48 ? 48 : praises.size()); i++) {
                        uids.put(praises.get(i).praise_nick_name, praises.get(i).praise_user_id);
                        builder.append(praises.get(i).praise_nick_name);
                        builder.append("、");
                    }

                    // The result is an empty string when there are no praises.
                    String preaiseUsers = "";
                    if (builder.length() > 0) {
                        preaiseUsers = builder.toString();
                    }

                    // The same "user_id" value already stored above is assigned again here.
                    self.publisherUserId = data0.getString("user_id");

                    LinearLayout layout0 = (LinearLayout) self.findViewById(R.id.detail_top_h);
                    // The header row carries the publisher id as its tag.
                    layout0.setTag(self.publisherUserId);

                    // newsModel is 1 when the viewer published the post and 2 otherwise.
                    if (self.publisherUserId.equals(UserInfo.getInstance().user_id)) {
                        self.newsModel = 1;
                    } else {
                        self.newsModel = 2;
                    }

                    Button sendButton = (Button)self.findViewById(R.id.send);
                    // The send button is tagged with the activity's current hfUserId, which this
                    // handler does not change.
                    sendButton.setTag(self.hfUserId);

                    self.showNewsDetail(time, self.avatarUrl, self.circleId, circleName,
                        self.reviewItems, content, location, new_pic, self.nickName,
                            pics, self.circlePermission,
                            hasPraised,
                            praiseCount,
                            praises.size(),
                            preaiseUsers,
                            uids,
                            web_title,
                            web_pic,
                            web_url);

                } else if (code.equals("2440")) {
                    // For "2440", the post is treated as gone: a toast is shown and the activity
                    // finishes with result 1, as after a delete.
                    ToastUtil.showToastRes((Context)this.activity, R.string.newsdetial_none, Toast.LENGTH_LONG);
                    self.finishWithResult(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs outside the null check and after the catch, so the pull-to-refresh indicator
        // stops for every outcome.
        this.activity.pullRefresh.onRefreshComplete();
    }
}
