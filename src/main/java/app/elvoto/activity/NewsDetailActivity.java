/*
 * Shows one feed post in detail: publisher header, text, link card, pictures, praise strip, a
 * tabbed list of comments or notice receivers, and a comment input bar with a smiley panel. The
 * post comes from the parcelable "newsdetail" extra or, when extra "tag" is 1, from a server
 * fetch; both paths reach bindNewsItem, which starts the comment load and calls showNewsDetail,
 * which ends in switchTab. Every request goes through HttpRequester with its own callback object
 * and the shared handler, and those callbacks work on this activity's package-visible fields.
 * Popups pass context to onClick through view tags.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.adapter.NewsImageAdapter2;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.datamodel.NoticeItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UrlReqPaginationParam;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.AnyClickableSpanTextView;
import lww.wecircle.view.BaseTextView;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.MyButton;
import lww.wecircle.view.ResizeLayout;
import lww.wecircle.view.SmileyPlan;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;
import lww.wecircle.view.mImageView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 朋友圈信息详情
 */
public class NewsDetailActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ScrollView>, YesOrNoDialogListener {
    ImageView headImage;            // 发布头像
    TextView nameText;            // 发布者名字
    ImageView genderImage;        // 性别图标
    BaseTextView contentText;    // 发布内容
    private RelativeLayout linkLayout;
    private NewsImageAdapter2 imageAdapter2;
    private TextView timeText;
    private TextView fromText;
    TextView floryCountText, chatText;
    TextView praiseText; // 点赞
    /**
     * Starts from the "model" extra and is recomputed in bindNewsItem by comparing the publisher
     * id with the signed-in user id. It controls which items the operation menu shows and which
     * delete endpoint deleteNews calls.
     */
    int newsModel;    // 1:我的动态详情 2:圈动态详情
    int tempCount; // comments counted for the lists that show this news
    private MAXListview imageGrid;
    LinearLayout reviewContainer;
    ScrollView scrollView;
    PullToRefreshScrollView pullRefresh; // 下拉刷新容器

    private SmileyPlan objInputAttachSmileyPlan; // 表情板
    private View ll_face; // 表情选择层的根容器
    ArrayList<ReviewListItem> reviewItems;
    ArrayList<NoticeItem> hasReceiveNotices;
    ArrayList<NoticeItem> noReceiveNotices;

    ArrayList<String> picUrls;
    /**
     * Holds the view id of the active tab. onClick ignores taps on the tab that is already active,
     * and showNewsDetail redraws this tab after every bind, so a refresh keeps the user's tab.
     */
    int currentTab = R.id.review_list;
    int layoutState;
    private ResizeLayout newsdetail_keyboard_layout;
    // 评论头像的布局参数
    private LinearLayout.LayoutParams praiseParams;

    String newsContent, circleName;
    /**
     * Set from the first picture in showNewsDetail. A post without pictures leaves the initial
     * value unchanged.
     */
    String firstPicUrl = ""; // 第一张图片的地址
    PopupWindow commMenuPopup; // 评论功能菜单
    PopupWindow tipsPopup; // 回复提示菜单
    PopupWindow deleteTipPopup; // 操作确认菜单
    PopupWindow copyMenuPopup; // 复制选择菜单
    PopupWindow moreOperatePopup; // 三个点弹出的操作菜单
    /**
     * Two independent page cursors, one for each notice tab. Both use pageSize and are reset
     * together by resetPagination.
     */
    private UrlReqPaginationParam hasReceivePage, noReceivePage;
    /**
     * Assigned only in switchTab when a notice tab is opened. Pull-up, which reads it, is enabled
     * only for those tabs through Mode.BOTH.
     */
    UrlReqPaginationParam currentPage;
    /**
     * Besides "1", the value "0" is also treated specially: no chat button, a circle label that
     * cannot be clicked, and head taps that open plain user profiles.
     */
    String circleId; // 圈子id，1为我的朋友圈
    String newsId; // 消息id
    /**
     * Filled from ma.nid. It is used for comment loading, reporting and deletion, while newsId
     * from the intent is used for praising, topping, receiver paging, posting comments and the
     * draft key.
     */
    String newsNid; // 消息id
    private String isAnonymous; // 是否匿名，1为匿名
    int circlePermission; // 圈子权限

    /**
     * topFlag comes from the "is_top" extra; "1" makes the menu offer cancel-top instead of
     * set-top. publisherUserId starts as the "user_id" extra and is replaced by ma.user_id in
     * bindNewsItem.
     */
    String nickName, avatarUrl, topFlag,
            publisherUserId;

    private int entryType = 0; // 为1时从网络加载动态详情

    /**
     * Checked and set in onPullDownToRefresh, so a second pull while it is true schedules no
     * further reload.
     */
    boolean refreshing = false;
    /**
     * Page size passed to both notice pagination cursors when initViews creates them.
     */
    private final int pageSize = 50;
    /**
     * Limits how many praise names bindNewsItem joins. In showNewsDetail, a praise count above
     * this value selects the "and so on" text.
     */
    private final int maxPraiseShown = 48; // 被点赞列表最多显示条数

    int inCircle = 1; // 是否在圈内
    /**
     * Read only from the parcelable item in initViews and forwarded to ChatActivity as
     * "mnick_name" and "mavatar". On the network entry path nothing here assigns them.
     */
    String circleCardName, circleCardAvatar;

    /**
     * 表情的点击事件处理
     */
    private OnClickListener smileyClickListener = new SmileyClickListener(this);

    /**
     * Listener object built with this activity; nothing shown in this class attaches it to a view.
     */
    OnClickListener actionClickListener = new NewsDetailWriteClickListener(this);

    /**
     * 显示或隐藏表情面板
     */
    public void showOrHideFaceUI(View view) {
        // Toggles the smiley panel and swaps the action buttons to match. The soft keyboard is
        // hidden in both directions, so the panel and the keyboard are not shown together when the
        // panel opens.
        if (ll_face.getVisibility() == View.VISIBLE) {
            ll_face.setVisibility(View.GONE);
            hideActionButton();
        } else {
            ll_face.setVisibility(View.VISIBLE);
            dismissActionButton();
        }
        UiTools.hideSoftInput(this, view);
    }

    /**
     * Attached in initViews to the retransmission view; bindNewsItem shows or hides that view
     * according to ma.can_zhuan.
     */
    private OnClickListener retransmitClickListener = new PopupOpenClickListener(this);

    /**
     * Listener object built with this activity; it is not attached to a view anywhere in this
     * class.
     */
    OnClickListener reviewClickListener = new EditNewsClickListener(this);
    OnItemClickListener gridItemClickListener = new ImageItemClickListener(this);

    /**
     * 加载消息详细
     */
    void loadNewsDetail(String news_id) {
        // Used for the first load when entryType is 1 and again on every pull-down refresh.
        // NewsDetailResponseHandler receives the reply and runs on the shared handler.
        String url = App.baseUrl + "/Api/News/GetNewsDetail";

        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("news_id", news_id));

        new HttpRequester(this, par, true, true, new NewsDetailResponseHandler(this), handler).send(url);

    }

    /**
     * bindNewsItem attaches it to the notice button of flower posts after putting the flower id in
     * that button's tag.
     */
    OnClickListener flowerClickListener = new ReceiveClickListener(this);
    /**
     * showNewsDetail attaches it to the "from" label after storing the circle name, or the
     * my-friends-circle string, in the label's tag. It is detached when circle_id is "0".
     */
    OnClickListener fromClickListener = new CircleEntryClickListener(this);
    /**
     * Attached in addReviewView to each comment row and to that row's content text.
     */
    OnLongClickListener longClickListener3 = new ItemLongClickListener(this);
    String hfUserId;
    /**
     * Shared by every HttpRequester in this class and by the 200 ms delayed runnables of the pull
     * handlers, so their follow-up work runs on this handler's thread.
     */
    Handler handler = new NewsDetailHandler(this);

    /**
     * One reusable dialog with two uses: handleReviewClick and onConfirm use it to delete the
     * user's own comment, and the "delete" case of onClick uses it through a tag on its yes
     * button.
     */
    YesOrNoDialog commentMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews reads the extras and may bind the post at once from the parcelable.
        // hideActionButton comes last so the bottom buttons start hidden, whichever path ran.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsdetail);
        initViews();

        hideActionButton();
    }


    /**
     * showNewsDetail attaches it to linkLayout only when a web_url exists, and stores that url in
     * linkLayout's tag.
     */
    OnClickListener linkClickListener = new UrlClickListener(this);

    @Override
    protected void onDestroy() {
        // Keeps the unsent comment as a per-post draft. For example, typing "hi" and leaving
        // stores "hi" under newsId, and leaving with an empty box removes the entry. loadDraft
        // restores it on the next visit. Nothing is stored without a non-empty newsId.
        EditText edittext = (EditText) findViewById(R.id.edittext);
        String content = edittext.getText().toString();
        if (content.length() > 0) {
            if (newsId != null && newsId.length() > 0) {
                ((App) this.getApplication()).putInputCacheString(newsId,
                        content);
            }
        } else {
            if (newsId != null && newsId.length() > 0) {
                ((App) this.getApplication()).removeInputCache(newsId);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 分页加载通知的接收用户
     */
    void loadReplyUsers(String circleId, String newsId, UrlReqPaginationParam reqparam) {
        // Requests one page of users for a notice. The "page" and "type" values come from the
        // cursor; switchTab sets type 1 on the has-received cursor and 2 on the not-received
        // cursor. NoticeListCallback gets the same cursor object so it can update it.
        String url = App.baseUrl + "/Api/Comment/GetNoticeReplyUsersByPage";

        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("circle_id", circleId));
        par.add(new BasicNameValuePair("news_id", newsId));
        par.add(new BasicNameValuePair("page", String.valueOf(reqparam.getCurrentpage())));
        par.add(new BasicNameValuePair("type", String.valueOf(reqparam.getTag())));

        new HttpRequester(this, par, true, true,
                new NoticeListCallback(this, reqparam), handler).send(url);
    }

    /**
     * Fills the header, notice or flower button, chat and retransmit visibility, pictures and
     * praise names from one item, then starts the comment request and hands everything to
     * showNewsDetail. It runs after initViews, because it uses views and lists created there.
     */
    private void bindNewsItem(final AllNewsItem ma) {
        setTitleRightIcon(R.drawable.threepoint, true, this);
        ((TextView) this.findViewById(R.id.review_list)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.hasreceive_list))
                .setOnClickListener(this);
        ((TextView) this.findViewById(R.id.noreceive_list)).setOnClickListener(this);
        headImage.setOnClickListener(this);
        chatText.setOnClickListener(this);
        floryCountText.setOnClickListener(this);
        MyButton send = ((MyButton) this.findViewById(R.id.send));
        send.setOnTouchDownClickListener(this);
        String news_type = ma.news_type;
        inCircle = ma.is_in_circle;

        TextView notice = (TextView) this.findViewById(R.id.notice);

        LinearLayout moreOperateLayout = (LinearLayout) this
                .findViewById(R.id.bottom_menu);

        notice.setVisibility(View.GONE);
        moreOperateLayout.setVisibility(View.GONE);

        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        genderImage.setImageResource("1".equals(ma.gender) ? R.drawable.hot_male
                : R.drawable.hot_female);
        // news_type "2" marks a notice post. When feedback is "1", do_noticed "1" shows the bottom
        // menu, and do_noticed "2" shows the notice button: grey when notice_reply is "1",
        // otherwise a clickable confirm button that goes to receiveNotice through onClick.
        if (news_type.equals("2")) {
            // notice消息
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.notice_logo, 0);
            String feedback = ma.feedback;
            String do_noticed = ma.do_noticed;
            if (feedback.equals("1")) {

                notice.setOnClickListener(null);
                notice.setTextColor(getResources()
                        .getColor(R.color.white));

                if (do_noticed.equals("1")) {
                    moreOperateLayout.setVisibility(View.VISIBLE);

                } else if (do_noticed.equals("2")) {

                    notice.setVisibility(View.VISIBLE);
                    String notice_reply = ma.notice_reply;
                    if (notice_reply.equals("1")) {

                        notice.setText(getResources().getString(
                                R.string.has_receive));
                        notice.setTextColor(getResources().getColor(
                                R.color.lightgrey));
                        notice.setBackgroundResource(R.drawable.has_receive_bg);
                    } else {
                        notice.setText(getResources().getString(
                                R.string.confirm_receive));
                        notice.setBackgroundResource(R.drawable.notice_bt_s);
                        notice.setOnClickListener(this);
                    }
                }

            }
        } else if (news_type.equals("3")) {
            // 送花消息
            notice.setVisibility(View.VISIBLE);
            if (ma.is_recieveflower.equals("1")) {
                // 显示已经领取
                notice.setBackgroundResource(R.drawable.has_receive_bg);
                notice.setTextColor(getResources().getColor(R.color.lightgrey));
            } else {
                notice.setTextColor(getResources().getColor(R.color.white));
                notice.setBackgroundResource(R.drawable.notice_bt_s);
            }
            // publisherUserId still holds the value from the intent, or from an earlier bind, at
            // this point, because it is reassigned from ma.user_id only further down.
            if (UserInfo.getInstance().user_id.equals(publisherUserId)) {
                notice.setText(getResources().getString(R.string.check));
            } else {
                notice.setText(getResources().getString(R.string.receive_flower));
            }
            notice.setTag(ma.flower_id);
            notice.setOnClickListener(flowerClickListener);
        }

        // 加载评论
        loadComments(news_type, ma.nid);

        String time = ma.add_time;
        avatarUrl = ma.avatar;
        circleId = ma.circle_id;
        DebugLog.logDebug("NewsDetailActivity", "circle_id=" + circleId);
        // Chat with the publisher is offered only when the viewer is someone else and circle_id is
        // not "0". This check also runs before publisherUserId is refreshed below.
        if (!publisherUserId
                .equals(UserInfo.getInstance().user_id)
                && !circleId.equals("0")) {
            chatText.setVisibility(View.VISIBLE);
        } else {
            chatText.setVisibility(View.GONE);
        }
        if (ma.can_zhuan == 2) {
            TextView retransmit = (TextView) this
                    .findViewById(R.id.retransmission);
            retransmit.setVisibility(View.GONE);
        } else {
            TextView retransmit = (TextView) this
                    .findViewById(R.id.retransmission);
            retransmit.setVisibility(View.VISIBLE);
        }

        circleName = ma.circle_name;
        circlePermission = ma.circle_permission;
        String circleNameTmp = ma.circle_name;
        // The cached comments are cleared before showNewsDetail redraws the active tab, so the
        // comment rows of an earlier bind are not drawn again.
        reviewItems.clear();
        String content = ma.content;
        String location = ma.localtion;
        String newPic = ma.new_pic;
        nickName = ma.nick_name;
        newsNid = ma.nid;
        ArrayList<NewsPicData> picList = new ArrayList<NewsPicData>();

        // Copies each picture into a NewsPicData list, which both the grid adapter and the
        // single-image sizing in showNewsDetail use.
        for (int i = 0; i < ma.pic.size(); i++) {
            picList.add(new NewsPicData(ma.pic.get(i).id,
                    ma.pic.get(i).nid, ma.pic.get(i).thumb_height,
                    ma.pic.get(i).thumb_width, ma.pic.get(i).url));
        }
        publisherUserId = ma.user_id;
        // For example, when the viewer is the publisher, newsModel becomes 1, so the operation
        // menu offers delete and deleteNews uses the owner endpoint.
        if (publisherUserId.equals(UserInfo.getInstance().user_id)) {
            newsModel = 1;
        } else {
            newsModel = 2;
        }
        Button btnSend = ((Button) this.findViewById(R.id.send));
        // The send button's tag is the reply target. hfUserId comes from the "hf_userid" extra, or
        // is the publisher on the network path.
        btnSend.setTag(hfUserId);

        String praiseString;
        StringBuilder praiseNames = new StringBuilder();
        HashMap<String, String> map = new HashMap<String, String>();
        // Loops over at most maxPraiseShown entries. The map goes from nickname to user id, so two
        // praisers with the same nickname keep only the later id. Every name is followed by "、",
        // so three names A, B and C give "A、B、C、".
        for (int i = 0; i < (ma.praise_list.size() > maxPraiseShown ? maxPraiseShown : ma.praise_list.size()); i++) {
            map.put(ma.praise_list.get(i).praise_nick_name,
                    ma.praise_list.get(i).praise_user_id);
            praiseNames.append(ma.praise_list.get(i).praise_nick_name).append("、");
        }
        if (praiseNames.length() > 0) {
            praiseString = praiseNames.toString();
        } else {
            praiseString = "";
        }
        // praise_mun is passed as console_praise (the displayed count), and the size of the praise
        // list is passed as sum_praise. Together they decide the praise suffix text.
        showNewsDetail(time, avatarUrl, circleId, circleNameTmp,
                reviewItems, content, location, newPic,
                nickName, picList, circlePermission, ma.is_praise,
                ma.praise_mun, ma.praise_list.size(), praiseString, map, ma.web_title, ma.web_pic, ma.web_url);
    }


    /**
     * Requests all comments of the post by its nid. The response handling is in
     * NewsCommentsLoadCallback.
     */
    private void loadComments(final String newsType, String nid) {
        String url = App.baseUrl + "/Api/Comment/GetNewsComment";
        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("news_id", nid));

        new HttpRequester(this, par, true, true,
                new NewsCommentsLoadCallback(this, newsType), handler).send(url);

    }

    /**
     * 领取 tag:0是查看，其他为领取
     */
    void receiveFlower(String flower_id, int tag) {
        // A null flower id sends nothing. Tag 0 swaps the receive endpoint for the look endpoint,
        // and any other tag receives the flower. A loading indicator is shown before the request.
        if (flower_id != null) {
            String url = App.baseUrl + "/Api/Flower/Recieve_Flower"; // 领花
            String url2 = App.baseUrl + "/Api/Flower/Look_Flower";

            if (tag == 0) {
                url = url2;
            }

            List<NameValuePair> par = new ArrayList<NameValuePair>();
            par.add(new BasicNameValuePair("flower_id", flower_id));

            this.showLoading(true, R.string.connecting);
            new HttpRequester(this, par, true, true,
                    new NewsDetailWebCallback(this), handler).send(url);
        }
    }

    /**
     * 接收通知
     */
    private void receiveNotice(String news_id, String circle_id, View v) {
        // Confirms receipt of a notice. The clicked button v and the news id go to
        // ReceiveResponseListener so the reply can update that button.
        if (news_id != null) {
            String url = App.baseUrl + "/Api/Notice/ReceiveNotice";

            List<NameValuePair> par = new ArrayList<NameValuePair>();
            par.add(new BasicNameValuePair("news_id", news_id));
            par.add(new BasicNameValuePair("circle_id", circle_id));
            this.showLoading(true, R.string.connecting);

            new HttpRequester(this, par, true, true,
                    new ReceiveResponseListener(this, v, news_id), handler).send(url);
        }
    }

    /**
     * 点赞
     */
    final void praiseNews() {
        // Toggles praise on newsId. PraiseResponseListener handles the reply after the loading
        // indicator is shown.
        this.showLoading(true, R.string.connecting);
        String url = App.baseUrl + "/Api/News/Zan"; // 点赞
        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("news_id", newsId));
        new HttpRequester(this, par, true, true,
                new PraiseResponseListener(this), handler).send(url);
    }

    /**
     * 举报
     */
    private void reportNews() {
        // Reports the post by its nid together with the publisher's user id.
        this.showLoading(true, R.string.connecting);
        String url = App.baseUrl + "/Api/ReportUser/ReportNews"; // 举报消息
        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("news_id", newsNid));
        par.add(new BasicNameValuePair("reported_user_id", publisherUserId));
        new HttpRequester(this, par, true, true,
                new ReportResponseListener(this), handler).send(url);
    }

    /**
     * Parameters are added only when newsModel is not 1. In that case circle_id, the publisher's
     * user_id and flag "1" are sent.
     */
    private void shieldUser() {
        String url = new StringBuffer(App.baseUrl).append(
                "/Api/News/ShieldUserNews").toString();
        List<NameValuePair> par = new ArrayList<NameValuePair>();
        if (newsModel != 1) {
            par.add(new BasicNameValuePair("circle_id", circleId));
            par.add(new BasicNameValuePair("user_id", publisherUserId));
            par.add(new BasicNameValuePair("flag", "1"));
        }

        new HttpRequester(this, par, true, true,
                new NewsShieldCallback(this), handler).send(url);
    }

    /**
     * 删除动态
     */
    private void deleteNews() {
        // The owner's delete sends only news_id. Any other viewer, who reaches this only when the
        // menu shows delete, uses the manager endpoint, which also needs circle_id.
        String url = new StringBuffer(App.baseUrl).append("/Api/News/DeleteNews").toString();
        List<NameValuePair> par = new ArrayList<NameValuePair>();

        if (newsModel != 1) {
            url = App.baseUrl + "/Api/News/MamagerDeleteNew";
            par.add(new BasicNameValuePair("circle_id", circleId));
        }
        par.add(new BasicNameValuePair("news_id", newsNid));

        new HttpRequester(this, par, true, true,
                new NewsDeleteCallback(this), handler).send(url);
    }

    /**
     * The comment's view goes to ReviewDeleteCallback2 along with its id, so the reply can be
     * applied to that view.
     */
    private void deleteComment(String comment_id, View v) {
        this.showLoading(true, R.string.connecting);
        String url = new StringBuffer(App.baseUrl).append("/Api/News/DeleteComment").toString();
        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("comment_id", comment_id));

        new HttpRequester(this, par, true, true,
                new ReviewDeleteCallback2(this, v, comment_id), handler).send(url);
    }

    /**
     * 置顶动态
     */
    private void setNewsTop(String circleId, String newsId) {
        // Pins the post in its circle. TopCircleCallback is given the circle id.
        this.showLoading(true, R.string.connecting);
        String url = App.baseUrl + "/Api/News/CircleNews_SetTop";
        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("circle_id", circleId));
        par.add(new BasicNameValuePair("news_id", newsId));

        new HttpRequester(this, par, true, true,
                new TopCircleCallback(this, circleId), handler).send(url);
    }


    /**
     * 取消置顶动态
     */
    private void cancelNewsTop(String circleId, String newsId) {
        // Unpins the post. It mirrors setNewsTop with the cancel endpoint and
        // CancelTopCircleCallback.
        this.showLoading(true, R.string.connecting);
        String url = App.baseUrl + "/Api/News/CircleNews_CancelTop";

        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("circle_id", circleId));
        par.add(new BasicNameValuePair("news_id", newsId));

        new HttpRequester(this, par, true, true,
                new CancelTopCircleCallback(this, circleId), handler).send(url);
    }

    /**
     * 保持编辑框可以输入
     */
    final void focusEditText() {
        // Moves focus to the comment box only when focus is not already on an EditText, so a
        // focused text field keeps its cursor.
        View v = this.getCurrentFocus();
        if (!(v instanceof EditText)) {
            EditText edittext = (EditText) findViewById(R.id.edittext);
            edittext.setFocusable(true);
            edittext.setFocusableInTouchMode(true);
            edittext.requestFocus();
        }
    }


    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {

        // The reload is posted 200 ms later on the handler. It resets both cursors, clears the
        // cached lists and the drawn rows, then refetches the post by newsId, which leads back
        // through bindNewsItem.
        if (!refreshing) {
            refreshing = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPagination();
                    reviewContainer.removeAllViews();
                    //更新原来消息
                    loadNewsDetail(newsId);

                }
            }, 200);
        }
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // 上拉尝试加载更多数据
        if (currentPage.isIsloading()) {
            return; // 处于加载中状态直接返回
        } else {
            currentPage.setIsloading(true);
        }

        // Moves the cursor before the delayed request, so page 1 becomes page 2 and loadReplyUsers
        // asks for page 2 of the active tab's type.
        if (currentPage.isHasmore()) {
            currentPage.setCurrentpage(currentPage.getCurrentpage() + 1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadReplyUsers(circleId, newsId,
                            currentPage);

                }
            }, 200);
        } else {
            // With no more pages, the footer shows the loaded-finish label, the loading flag is
            // cleared and the refresh spinner is closed at once.
            pullRefresh.setPullLabel(getResources().getString(R.string.loaded_finish),
                    PullToRefreshBase.Mode.PULL_FROM_END);
            currentPage.setIsloading(false);
            finishLoadMore();
        }
    }

    /**
     * 显示动态详情
     */
    final void showNewsDetail(String time, String avatar,
                        String circle_id, String name,
                        ArrayList<ReviewListItem> items,
                        String content, String location, String newPic,
                        String nickname,
                        ArrayList<NewsPicData> dataList, int circle_permition,
                        int has_praise, int console_praise, int sum_praise, String praiseString, HashMap<String, String> nameMap,
                        String web_title, String web_pic, String web_url) {
        // Draws the post into the header, text, link card, pictures and praise strip, then redraws
        // the active tab. It uses popups built in initViews, so it must not run before that
        // method.
        this.newsContent = content;
        if (dataList.size() > 0) {
            firstPicUrl = dataList.get(0).url;
        }
        headImage.setTag(avatar);
        ImageLoaderHelper.getInstance().displayImage(avatar, headImage,
                R.drawable.user60_60, true, null);
        // Any circle other than "1" shows its own name. Circle "0" shows the name but cannot be
        // clicked. Circle "1" shows the my-friends-circle label and is clickable.
        if (!circle_id.equals("1")) {
            fromText.setText(String.format(
                    getString(R.string.come_from_circle), name));
            fromText.setVisibility(View.VISIBLE);
            if (circle_id.equals("0")) {
                fromText.setOnClickListener(null);
            } else {
                fromText.setOnClickListener(fromClickListener);
            }
            fromText.setTag(name);
        } else {
            fromText.setVisibility(View.VISIBLE);
            fromText.setText(String.format(
                    getString(R.string.come_from_circle), getResources()
                            .getString(R.string.my_friends_cir)));
            fromText.setOnClickListener(fromClickListener);
            fromText.setTag(getResources().getString(
                    R.string.my_friends_cir));
        }
        // Permission 1 shows delete in the operation menu. onClick's titleright case sets the
        // menu's visibility again each time the menu opens.
        if (circle_permition == 1) {
            ((TextView) moreOperatePopup.getContentView().findViewById(
                    R.id.news_del)).setVisibility(View.VISIBLE);

        }

        // 设置发布内容
        if (null != content && content.length() > 0) {
            contentText.setVisibility(View.VISIBLE);
            // Text is shown only when it is non-null and non-empty; otherwise the text view is
            // hidden.
            contentText.setRichText(
                    content, null, TextView.BufferType.NORMAL, 2);

        } else {
            contentText.setVisibility(View.GONE);
        }
        // The link card appears only for a non-empty web_url. The url is stored in the tag for
        // linkClickListener.
        if ((null != web_url) && web_url.length() > 0) {
            linkLayout.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().displayImage(web_pic, (ImageView) (linkLayout.findViewById(R.id.web_image)),
                    R.drawable.share_default, false, null);
            ((TextView) linkLayout.findViewById(R.id.web_title)).setText(web_title);
            linkLayout.setTag(web_url);
            linkLayout.setOnClickListener(linkClickListener);
        } else {
            linkLayout.setVisibility(View.GONE);
        }
        // A null time is formatted as an empty string.
        timeText.setText(TimeFormatter.toDateTimeString(time == null ? "" : time));

        TextView locationText = (TextView) this.findViewById(R.id.location);
        // Hides or shows the location text's parent row, not only the text, so an empty location
        // leaves no blank row.
        if (location.length() > 0) {
            ((View) locationText.getParent()).setVisibility(View.VISIBLE);
            locationText.setText(location);
        } else {
            ((View) this.findViewById(R.id.location).getParent())
                    .setVisibility(View.GONE);
        }
        nameText.setText(nickname);

        // picUrls only grows here. resetPagination clears it before a refresh, so a refresh does
        // not duplicate URLs.
        for (NewsPicData p : dataList) {
            picUrls.add(p.url);
        }

        // Several pictures use the grid adapter only when newPic is "1". Exactly one picture uses
        // the single ImageView and hides the grid.
        if (newPic.equals("1") && dataList.size() > 1) {

            imageAdapter2 = new NewsImageAdapter2(
                    this, imageGrid, dataList);
            imageGrid.setAdapter(imageAdapter2);

        } else if (dataList.size() == 1) {
            ((ImageView) this.findViewById(R.id.news_image_one))
                    .setVisibility(View.VISIBLE);

            // Division binds before subtraction, so this is the smaller screen side minus half the
            // head size. For example, 720 - 80/2 = 680.
            int w_s = ((App) getApplication()).getMinScreenSize()
                    - getResources().getDimensionPixelSize(
                    R.dimen.review_head_size) / 2;

            // A thumbnail wider than a quarter of w_s fills the width. Its height is capped at
            // w_s/2: with w_s 680, a thumbnail 300 wide and 500 high gets 680x340, and one 300
            // wide and 200 high gets 680x200.
            if (dataList.get(0).thumb_width > w_s / 4) {
                if (dataList.get(0).thumb_height > w_s / 2) {
                    ((ImageView) this.findViewById(R.id.news_image_one))
                            .setLayoutParams(new LinearLayout.LayoutParams(w_s,
                                    w_s / 2));
                } else {

                    ((ImageView) this.findViewById(R.id.news_image_one))
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    w_s, dataList.get(0).thumb_height));
                }
            } else {
                // Narrow pictures with a height-to-width ratio of at least 5 (integer division)
                // get half their thumbnail size, so 100x600 gives 6 and a 50x300 view. Other
                // narrow ones get w_s by w_s/2. Checking for zero width first avoids division by
                // zero.
                if (dataList.get(0).thumb_width == 0 || dataList.get(0).thumb_height
                        / dataList.get(0).thumb_width < 5) {
                    ((ImageView) this.findViewById(R.id.news_image_one))
                            .setLayoutParams(new LinearLayout.LayoutParams(w_s,
                                    w_s / 2));
                } else {
                    ((ImageView) this.findViewById(R.id.news_image_one))
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    dataList.get(0).thumb_width / 2,
                                    dataList.get(0).thumb_height / 2));
                }
            }
            imageGrid.setVisibility(View.GONE);
            // The image url goes into the view's tag. onClick's news_image_one case reads it back
            // to open the large viewer.
            String imgp = dataList.get(0).url;
            ImageLoaderHelper.getInstance().displayImage(imgp,
                    (ImageView) this.findViewById(R.id.news_image_one), R.drawable.no_image_bg,
                    false, null);
            ((ImageView) this.findViewById(R.id.news_image_one))
                    .setOnClickListener(this);
            ((ImageView) this.findViewById(R.id.news_image_one))
                    .setTag(imgp);
        }
        // has_praise 1 means the viewer has praised, which selects the filled praise icon.
        if (has_praise == 1) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_s, 0, 0, 0);

        } else {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise, 0, 0, 0);
        }

        // The praise strip shows only when the count is positive. Otherwise the text is cleared
        // and the strip is hidden.
        if (console_praise > 0) {// 有点赞数据
            ((LinearLayout) this.findViewById(R.id.praise_item_rl))
                    .setVisibility(View.VISIBLE);
            praiseText.setText(String.format(
                    getResources().getString(R.string.loolallreview),
                    console_praise));

            StringBuilder txt = new StringBuilder(praiseString);
            // The plain suffix is used when the count is at most maxPraiseShown and the list holds
            // at least that many names. Otherwise the "and so on" text shows the count, so 60
            // praises with 48 names end in "and so on" with 60.
            if (console_praise <= maxPraiseShown && sum_praise >= console_praise) {
                txt.append(getResources().getString(R.string.feel_praise));
            } else {
                txt.append(String.format(
                        getResources().getString(R.string.feel_praise_and_so_on),
                        console_praise));
            }


            ((AnyClickableSpanTextView) this.findViewById(R.id.praise_tag_tv)).setClickableText(txt.toString(),
                    nameMap, circle_id, name, TextView.BufferType.SPANNABLE);
        } else {
            praiseText.setText("");
            ((LinearLayout) this.findViewById(R.id.praise_item_rl))
                    .setVisibility(View.GONE);
        }
        // Redraws the stored tab so the rows match the lists just refreshed.
        switchTab(currentTab);
    }

    /**
     * Rebuilds the list area from the cached lists without any network call. The comment tab only
     * refreshes from the top. The two notice tabs allow pull-up paging and point currentPage at
     * their own cursor with type 1 or 2. All three tab labels are restyled so only the active one
     * shows the selected background and red text.
     */
    void switchTab(int id) {
        currentTab = id;
        reviewContainer.removeAllViews();
        if (currentTab == R.id.review_list) {
            pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            for (ReviewListItem r : reviewItems) {
                addReviewView(r, false);
            }
        } else if (currentTab == R.id.hasreceive_list) {
            pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            currentPage = hasReceivePage;
            hasReceivePage.setTag(1);
            for (NoticeItem n : hasReceiveNotices) {
                addNoticeView(n, false);
            }
        } else if (currentTab == R.id.noreceive_list) {
            pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            currentPage = noReceivePage;
            noReceivePage.setTag(2);
            for (NoticeItem n : noReceiveNotices) {
                addNoticeView(n, false);
            }
        }
        ((TextView) this
                .findViewById(R.id.review_list))
                .setBackgroundResource(currentTab == R.id.review_list ? R.drawable.relative_top_menu_bg_pre
                        : R.drawable.relative_top_menu_bg);
        ((TextView) this
                .findViewById(R.id.hasreceive_list))
                .setBackgroundResource(currentTab == R.id.hasreceive_list ? R.drawable.relative_top_menu_bg_pre
                        : R.drawable.relative_top_menu_bg);
        ((TextView) this
                .findViewById(R.id.noreceive_list)).setBackgroundResource(currentTab == R.id.noreceive_list ? R.drawable.relative_top_menu_bg_pre
                : R.drawable.relative_top_menu_bg);
        ((TextView) this.findViewById(R.id.review_list)).setTextColor(currentTab == R.id.review_list ? getResources().getColor(
                R.color.red) : getResources().getColor(
                R.color.tag_textcolor_gray));
        ((TextView) this.findViewById(R.id.hasreceive_list))
                .setTextColor(currentTab == R.id.hasreceive_list ? getResources().getColor(
                        R.color.red) : getResources().getColor(
                        R.color.tag_textcolor_gray));
        ((TextView) this.findViewById(R.id.noreceive_list)).setTextColor(currentTab == R.id.noreceive_list ? getResources().getColor(
                R.color.red) : getResources().getColor(
                R.color.tag_textcolor_gray));

    }

    /**
     * Puts both notice cursors back to page 1 with more pages and no load running, and empties
     * every cached list, including picUrls, so the refetched post starts clean.
     */
    final void resetPagination() {
        hasReceivePage.setCurrentpage(1);
        hasReceivePage.setHasmore(true);
        hasReceivePage.setIsloading(false);
        noReceivePage.setCurrentpage(1);
        noReceivePage.setHasmore(true);
        noReceivePage.setIsloading(false);
        reviewItems.clear();
        hasReceiveNotices.clear();
        noReceiveNotices.clear();
        picUrls.clear();
    }

    /**
     * The passed row must carry its ReviewListItem in the review_tag_tv tag. The copy item
     * receives the item and the delete item receives the row view, which onClick reads back.
     * can_del 1 shows delete and gives copy the top-corner background.
     */
    void showCommentMenu(View view) {
        ReviewListItem r = (ReviewListItem) view.findViewById(R.id.review_tag_tv)
                .getTag();
        commMenuPopup.getContentView().findViewById(R.id.comment_copy)
                .setTag(r);
        commMenuPopup.getContentView().findViewById(R.id.comment_delete)
                .setTag(view);

        if (r.can_del == 1) {
            commMenuPopup.getContentView().findViewById(R.id.comment_copy)
                    .setBackgroundResource(R.drawable.corners_top_s);
            commMenuPopup.getContentView()
                    .findViewById(R.id.comment_delete).setVisibility(
                    View.VISIBLE);
        } else {
            commMenuPopup.getContentView().findViewById(R.id.comment_copy)
                    .setBackgroundResource(R.drawable.cancel_bt_bg_s);
            commMenuPopup.getContentView()
                    .findViewById(R.id.comment_delete).setVisibility(
                    View.GONE);
        }
        commMenuPopup.showAtLocation((View) findViewById(R.id.newsdetail_rl), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Wraps the whole current text in one background span. Calls with transparent clear the
     * highlight when the copy menu closes.
     */
    void highlightText(TextView textView, int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(
                textView.getText());
        BackgroundColorSpan back = new BackgroundColorSpan(getResources().getColor(
                color));
        style.setSpan(back, 0, style.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    /**
     * Builds one notice-receiver row. The root's tag is the user id, which the R.id.head case of
     * onClick reads through the head's parent. The chat icon appears only for is_friend "1" and
     * carries the whole NoticeItem for the tochat case.
     */
    private void addNoticeView(NoticeItem n, boolean scrollDown) {
        View v = LayoutInflater.from(this).inflate(
                R.layout.noticeitem, null);
        ImageView head = (ImageView) v.findViewById(R.id.head);
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView reviewTime = (TextView) v.findViewById(R.id.confirm_time);
        ImageView chat = (ImageView) v.findViewById(R.id.tochat);
        String avatar = n.avatar;
        head.setTag(avatar);
        ImageLoaderHelper.getInstance().displayImage(avatar, head,
                R.drawable.user60_60, true,
                null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head.getLayoutParams();
        params.setMargins(10, 20, 10, 20);
        head.setLayoutParams(params);
        name.setText(n.nick_name);
        name.setTag(n);
        reviewTime.setText(TimeFormatter.toDateTimeString(n.reply_time));
        LinearLayout.LayoutParams item_rl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        item_rl.setMargins(15, 0, 15, 0);
        v.setLayoutParams(item_rl);
        v.setTag(n.user_id);
        head.setOnClickListener(this);
        if (n.is_friend.equals("1")) {
            chat.setVisibility(View.VISIBLE);
            chat.setTag(n);
            chat.setOnClickListener(this);
        } else {
            chat.setVisibility(View.GONE);
        }
        reviewContainer.addView(v);
        // Scrolling is posted to the ScrollView, so it runs after the added row is laid out.
        if (scrollDown)
            scrollView.post(new NewsScrollDownDelayRunnable(this));
    }

    /**
     * Builds one comment row and wires the tags the click handlers depend on. review_tag_tv holds
     * the item, revll holds the row view, review_item_rl holds the author id, and the head's
     * parent tag is read as a user id by onClick.
     */
    void addReviewView(ReviewListItem r, boolean scrollDown) {
        View v = LayoutInflater.from(this).inflate(
                R.layout.review_item, null);
        String avatar = r.from_user_avatar;
        ((ImageView) v.findViewById(R.id.head)).setTag(avatar);
        ImageLoaderHelper.getInstance().displayImage(avatar,
                (ImageView) v.findViewById(R.id.head), R.drawable.user60_60,
                true, null);
        String my_detail = "";
        // The "@" target is added only when a target nickname exists and differs from the author,
        // so a reply to oneself shows just the author's name.
        if (r.to_user_nick_name != null && r.to_user_nick_name.length() > 0) {
            my_detail = "<font color='#082566'>" + r.from_user_nick_name
                    + "</font>";
            if (!r.to_userid.equals(r.from_userid)) {
                my_detail += "@<font color='#082566'>"
                        + r.to_user_nick_name + "</font>";
            }

        } else {
            my_detail = "<font color='#082566'>" + r.from_user_nick_name
                    + "</font>";
        }
        ((TextView) v.findViewById(R.id.review_tag_tv)).setText(Html
                .fromHtml(my_detail));
        BaseTextView comment = (BaseTextView) v.findViewById(R.id.content);
        comment.setOnClickListener(this);
        comment.setRichText(r.comment, this,
                TextView.BufferType.NORMAL, 2);
        ((TextView) v.findViewById(R.id.time)).setText(TimeFormatter.toDateTimeString(r.comment_time));
        View del = v.findViewById(R.id.delete);
        if (r.can_del == 1) {
        }
        // The per-row delete control stays hidden. Comment deletion goes through
        // handleReviewClick's dialog or the comment action popup.
        del.setVisibility(View.GONE);
        v.findViewById(R.id.delete).setOnClickListener(this);
        ((ImageView) v.findViewById(R.id.head)).setOnClickListener(this);
        ((LinearLayout) v.findViewById(R.id.review_item_rl)).setTag(r.from_userid);
        ((LinearLayout) v.findViewById(R.id.review_item_rl)).setOnClickListener(this);
        ((LinearLayout) v.findViewById(R.id.review_item_rl)).setOnLongClickListener(longClickListener3);
        ((BaseTextView) v.findViewById(R.id.content)).setOnLongClickListener(longClickListener3);
        ((LinearLayout) v.findViewById(R.id.revll)).setTag(v);
        ((TextView) v.findViewById(R.id.review_tag_tv)).setTag(r);
        ((ImageView) v.findViewById(R.id.head)).setLayoutParams(praiseParams);
        LinearLayout.LayoutParams item_rl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        item_rl.setMargins(15, 0, 15, 0);
        v.setLayoutParams(item_rl);
        reviewContainer.addView(v);

        // Like addNoticeView, scrolling is posted so it happens after the new row is measured.
        if (scrollDown)
            scrollView.post(new NewsScrollDownRunnable(this));
    }

    /**
     * Needs the intent to carry extras, since every read goes through getExtras(). It reads them,
     * builds the popups and views, restores the draft, and then either fetches the post or binds
     * the parcelable item.
     */
    private void initViews() {
        newsId = this.getIntent().getExtras().getString("news_id");
        publisherUserId = this.getIntent().getExtras().getString("user_id");
        isAnonymous = this.getIntent().getExtras().getString("is_anonymous");
        newsModel = this.getIntent().getExtras().getInt("model");
        entryType = this.getIntent().getExtras().getInt("tag");
        topFlag = this.getIntent().getExtras().getString("is_top");
        hasReceivePage = new UrlReqPaginationParam(1, pageSize, true, false, 0);
        noReceivePage = new UrlReqPaginationParam(1, pageSize, true, false, 0);

        setTitleTextRes(R.string.details);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        moreOperatePopup = UiTools.createNewsOperatePopup(this, this);
        deleteTipPopup = UiTools.createConfirmMenuPopup(this, R.string.delete_comfirm, this);
        commentMenu = new YesOrNoDialog(this, getString(R.string.delmycomment), null, this);
        commMenuPopup = UiTools.createCommentActionPopup(this, this);
        tipsPopup = UiTools.createReviewReplyTipsPopup(this, this);
        View view = moreOperatePopup.getContentView();
        // The owner's menu offers delete and share. Other viewers get report, plus shield when the
        // publisher is not the signed-in user.
        if (newsModel == 1) {
            TextView deleteNews = (TextView) view
                    .findViewById(R.id.news_del);
            TextView sharetowechat = (TextView) view.findViewById(R.id.news_sharetowechat);
            deleteNews
                    .setBackgroundResource(R.drawable.copy_menu_item_s2);
            deleteNews.setVisibility(View.VISIBLE);
            sharetowechat.setVisibility(View.GONE);
        } else {
            TextView report = (TextView) view
                    .findViewById(R.id.news_report);
            if (!UserInfo.getInstance().user_id.equals(publisherUserId)) {
                TextView shield = (TextView) view.findViewById(R.id.shield_user_news);
                shield.setOnClickListener(this);
                shield.setVisibility(View.VISIBLE);
            }
            report.setVisibility(View.VISIBLE);
            report.setBackgroundResource(R.drawable.copy_menu_item_s2);
        }

        copyMenuPopup = UiTools.createCopyMenuPopup(this, false, this);
        picUrls = new ArrayList<String>();
        headImage = (ImageView) this.findViewById(R.id.head);
        ll_face = findViewById(R.id.ll_facechoose);
        ((LinearLayout) this.findViewById(R.id.detail_top_h))
                .setTag(publisherUserId);
        newsdetail_keyboard_layout = (ResizeLayout) findViewById(R.id.newsdetail_rl);
        newsdetail_keyboard_layout.setOnResizeListener(new ScrollChangeListener(this));
        chatText = (TextView) this.findViewById(R.id.chat);
        nameText = (TextView) this.findViewById(R.id.name);

        genderImage = (ImageView) this.findViewById(R.id.gender);
        contentText = (BaseTextView) this.findViewById(R.id.content);
        linkLayout = (RelativeLayout) this.findViewById(R.id.link_rl);
        imageGrid = (MAXListview) this.findViewById(R.id.grid_news_image);
        praiseText = (TextView) this.findViewById(R.id.praise);
        praiseText.setOnClickListener(new NewsDetailClickListener3(this));
        timeText = (TextView) this.findViewById(R.id.time_tv);
        fromText = (TextView) this.findViewById(R.id.from);
        TextView retransmit = (TextView) this
                .findViewById(R.id.retransmission);
        retransmit.setOnClickListener(retransmitClickListener);
        floryCountText = (TextView) this.findViewById(R.id.rvcount);
        reviewContainer = (LinearLayout) this.findViewById(R.id.review_content_ll);
        pullRefresh = (PullToRefreshScrollView) this.findViewById(R.id.pull_refresh_scrollview);
        pullRefresh.setOnRefreshListener(this);
        scrollView = pullRefresh.getRefreshableView();
        scrollView.setVerticalScrollBarEnabled(true);

        pullRefresh.setPullLabel(
                getResources().getString(R.string.xlistview_header_hint_normal),
                PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefresh.setRefreshingLabel(
                getResources().getString(R.string.xlistview_header_hint_loading),
                PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefresh.setReleaseLabel(
                getResources().getString(R.string.xlistview_header_hint_ready),
                PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefresh.setPullLabel(
                getResources().getString(R.string.xlistview_footer_hint_normal), PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefresh.setRefreshingLabel(
                getResources().getString(R.string.xlistview_header_hint_loading), PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefresh.setReleaseLabel(
                getResources().getString(R.string.xlistview_footer_hint_ready),
                PullToRefreshBase.Mode.PULL_FROM_END);
        // Starts in top-only mode, which matches the comment tab that currentTab selects first.
        pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);


        objInputAttachSmileyPlan = (SmileyPlan) this
                .findViewById(R.id.input_attach_smiley_plan);
        objInputAttachSmileyPlan
                .setSmileyOnClickListener(smileyClickListener);

        reviewItems = new ArrayList<ReviewListItem>();
        hasReceiveNotices = new ArrayList<NoticeItem>();
        noReceiveNotices = new ArrayList<NoticeItem>();

        // The draft is restored before the post is bound, so the comment box is already filled
        // when the content appears.
        if (newsId != null && newsId.length() > 0) {
            loadDraft(newsId);

        }
        // Long-pressing the post text goes to PopupLongClickListener. The copy and cancel cases in
        // onClick reset the highlight when they close the copy menu.
        contentText.setOnLongClickListener(new PopupLongClickListener(this));

        // Square avatar size with 20 px margins at the top. addReviewView gives this same params
        // object to every comment avatar.
        praiseParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.gridview_circlemember_size),
                getResources().getDimensionPixelSize(R.dimen.gridview_circlemember_size));
        praiseParams.setMargins(20, 20, 20, 20);
        praiseParams.gravity = Gravity.TOP;
        // Tag 1 fetches by id and replies to the publisher. Any other tag binds the parcelable
        // "newsdetail" item and takes the reply target and its name from the hf extras.
        if (entryType == 1) {
            hfUserId = publisherUserId;
            loadNewsDetail(newsId);
        } else {
            AllNewsItem ma = this.getIntent().getExtras()
                    .getParcelable("newsdetail");
            circleCardAvatar = ma.circle_card_avatar;
            circleCardName = ma.circle_card_name;
            hfUserId = this.getIntent().getExtras().getString("hf_userid");
            String hfUserName = this.getIntent().getExtras().getString("hf_username");
            // When the reply target is not the publisher, the hint names the target and the send
            // button is tagged with its id before bindNewsItem sets the tag again from hfUserId.
            if (!hfUserId.equals(ma.user_id)) {
                TextView tv = ((EditText) this.findViewById(R.id.edittext));
                tv.setHint(String.format(getString(R.string.huifu), hfUserName));
                ((Button) this.findViewById(R.id.send)).setTag(hfUserId);
            }
            bindNewsItem(ma);
        }
    }

    @Override
    protected void releaseResources() {
        // Takes this activity off the shared activity list that BaseActivity keeps.
        removeActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows the confirm popup for an action flag ("1" delete, "2" report, "3" shield). The flag is
     * stored in the cancel view's tag, where onClick's oper_name case reads it back. The operation
     * menu is closed first, and a second call while the popup is open only closes it.
     */
    public void showOperPopup(String flag, int resid) {
        ((TextView) deleteTipPopup.getContentView().findViewById(R.id.oper_name)).setText(resid);
        deleteTipPopup.getContentView().findViewById(R.id.cancel).setTag(flag);
        if (moreOperatePopup.isShowing()) {
            moreOperatePopup.dismiss();
        }
        if (deleteTipPopup.isShowing()) {
            deleteTipPopup.dismiss();
        } else {
            deleteTipPopup.showAtLocation((View) findViewById(R.id.newsdetail_rl), Gravity.CENTER,
                    0, 0);
        }
    }

    /**
     * 移除网络提示
     */
    final void removeNetworkNotice() {
        // Removes the network warning view if it is present and does nothing otherwise.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.newsdetail_rl);
        View notice = layout.findViewById(R.id.networknotice);
        if (notice != null) {
            layout.removeView(notice);
        }
    }

    /**
     * Closes the refresh spinner and sets the footer label from the active cursor: the normal pull
     * hint when more pages exist, loaded-finish otherwise.
     */
    final void finishLoadMore() {
        completeRefresh();
        if (currentPage.isHasmore()) {
            pullRefresh.setPullLabel(getResources().getString(R.string.xlistview_footer_hint_normal),
                    PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            pullRefresh.setPullLabel(getResources().getString(R.string.loaded_finish),
                    PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    private void completeRefresh() {
        pullRefresh.onRefreshComplete();
    }

    /**
     * Always returns result code 222 with delcode and news_id. Only delcode 1 also sends the
     * "remove_new_detail_state" broadcast with the same extras.
     */
    void finishWithResult(int delete) {
        Intent intent = new Intent();
        intent.putExtra("delcode", delete);
        intent.putExtra("news_id", newsId);

        if (delete == 1) {
            intent.setAction("remove_new_detail_state");
            NewsDetailActivity.this.sendBroadcast(intent);
        }
        setResult(222, intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click by view id. Many cases depend on tags set in addReviewView,
        // addNoticeView, showCommentMenu, showOperPopup and showNewsDetail.
        switch (v.getId()) {
            case R.id.titleleft:
                finishWithResult(0);
                break;
            case R.id.notice:
                receiveNotice(newsId, circleId, v);
                break;
            case R.id.litilemenu_ll:
            case R.id.cancel:
                if (copyMenuPopup.isShowing()) {
                    copyMenuPopup.dismiss();
                    highlightText(contentText, R.color.transparent);
                }
                break;
            // Points the reply target back at the publisher, sets the general comment hint and
            // toggles the keyboard.
            case R.id.rvcount:
                ((Button) this.findViewById(R.id.send)).setTag(publisherUserId);
                ((EditText) this.findViewById(R.id.edittext))
                        .setHint(getString(R.string.newsreview_tag));
                UiTools.toggleSoftInput(this);
                break;
            case R.id.tochat:
                NoticeItem n = (NoticeItem) v.getTag();
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userid", n.user_id);
                intent.putExtra("avatar", n.avatar);
                intent.putExtra("nick_name", n.nick_name);
                intent.putExtra("circle_id", circleId);
                intent.putExtra("circle_name", circleName);
                intent.putExtra("mnick_name", circleCardName);
                intent.putExtra("mavatar", circleCardAvatar);
                startActivity(intent);
                break;
            case R.id.chat:
                Intent in = new Intent(this, ChatActivity.class);
                in.putExtra("userid", publisherUserId);
                in.putExtra("avatar", avatarUrl);
                in.putExtra("nick_name", nickName);
                in.putExtra("circle_id", circleId);
                in.putExtra("circle_name", circleName);
                in.putExtra("mnick_name", circleCardName);
                in.putExtra("mavatar", circleCardAvatar);
                startActivity(in);
                break;
            case R.id.head:
                // Anonymous posts ("1") open nothing. Otherwise the user id comes from the
                // parent's tag, and the screen opened depends on circleId and on whether that user
                // is the viewer.
                if (!"1".equals(isAnonymous)) {
                    String uid = (String) ((View) v.getParent()).getTag();
                    // With no circle or circle "0", the viewer opens their own profile and any
                    // other user opens the friend profile.
                    if (circleId == null || (circleId != null && circleId.equals("0"))) {
                        if (uid.equals(UserInfo.getInstance()
                                .user_id)) {
                            openActivity(PersionInfoActivity.class);
                        } else {
                            Intent ix = new Intent(this,
                                    FriendInfoActivity.class);
                            ix.putExtra("user_id", uid);
                            startActivity(ix);
                        }
                    } else {
                        if (uid.equals(UserInfo.getInstance().user_id)) {
                            // In circle "1", the viewer's own head opens their post list with
                            // model 1. In any other circle it opens their circle info.
                            if ((circleId != null && circleId.equals("1"))) {
                                Intent mnews = new Intent(this, NewsListActivity.class);
                                mnews.putExtra("name", getString(R.string.mynews));
                                mnews.putExtra("model", 1);
                                startActivity(mnews);
                            } else {
                                Intent mis = new Intent(this, Mine_Cir_InfoActivity.class);
                                mis.putExtra("circle_id", circleId);
                                mis.putExtra("circle_name", circleName);
                                mis.putExtra("user_id", uid);
                                startActivity(mis);
                            }
                        } else {
                            if ((circleId != null && circleId.equals("1"))) {
                                String name;
                                // The display name is taken from the row: a comment row's
                                // review_tag_tv item, a notice row's NoticeItem on its name view,
                                // or else the post header's nickname.
                                View revtagView = ((View) v.getParent()).findViewById(R.id.review_tag_tv);
                                if (revtagView != null) {
                                    ReviewListItem r = (ReviewListItem) ((View) v
                                            .getParent()).findViewById(R.id.review_tag_tv)
                                            .getTag();
                                    name = r.from_user_nick_name;
                                } else {
                                    View nameView = ((View) v.getParent()).findViewById(R.id.name);
                                    if (nameView != null) {
                                        name = ((NoticeItem) nameView.getTag()).nick_name;
                                    } else {
                                        name = nickName;
                                    }
                                }

                                Intent mis = new Intent(this, NewsListActivity.class);
                                mis.putExtra("name", name);
                                mis.putExtra("user_id", uid);
                                mis.putExtra("model", 2);
                                startActivity(mis);

                            } else {
                                Intent ix;
                                ix = new Intent(this,
                                        Friend_Cir_InfoActivity.class);
                                ix.putExtra("circle_id", circleId);
                                ix.putExtra("circle_name", circleName);
                                ix.putExtra("user_id", uid);
                                startActivity(ix);
                            }
                        }
                    }
                }
                break;
            case R.id.content:
                handleReviewClick((View) v.getParent());
                break;
            case R.id.titleright:
                if (moreOperatePopup.isShowing()) {
                    moreOperatePopup.dismiss();
                } else {
                    // The animation repeats forever from the start while the menu is displayed.
                    Animation a2 = AnimationUtils.loadAnimation(
                            this, R.anim.dialog_animation_2);
                    a2.setRepeatMode(Animation.RESTART);
                    a2.setRepeatCount(Animation.INFINITE);
                    moreOperatePopup.getContentView().startAnimation(a2);
                    TextView deleteNews = (TextView) moreOperatePopup.getContentView().findViewById(R.id.news_del);
                    TextView circleCancelTopId = (TextView) moreOperatePopup.getContentView().findViewById(
                            R.id.news_canceltop);
                    TextView circleTopId = (TextView) moreOperatePopup.getContentView().findViewById(
                            R.id.news_settop);
                    TextView reportNews = (TextView) moreOperatePopup.getContentView().findViewById(R.id.news_report);
                    // Top and cancel-top exist only outside circle "1" and need circle permission
                    // 1. topFlag "1" offers cancel-top, anything else offers set-top.
                    if (!circleId.equals("1")) {
                        if (circlePermission == 1) {
                            deleteNews.setBackgroundResource(R.drawable.copy_menu_item_s1);
                            reportNews.setBackgroundResource(R.drawable.copy_menu_item_s1);
                            if (topFlag.equals("1")) {
                                circleCancelTopId.setVisibility(
                                        View.VISIBLE);
                                circleTopId.setVisibility(View.GONE);
                            } else {
                                circleTopId.setVisibility(View.VISIBLE);
                                circleCancelTopId.setVisibility(
                                        View.GONE);
                            }

                        } else {
                            circleTopId.setVisibility(View.GONE);
                            circleCancelTopId.setVisibility(View.GONE);
                        }
                    }

                    // Delete shows for the owner. For others it hides in circle "1" or with
                    // permission 2, and shows otherwise. Share is hidden and report shown for
                    // every non-owner.
                    if (newsModel == 1) {
                        deleteNews.setVisibility(View.VISIBLE);
                    } else {
                        if (circleId.equals("1")) {
                            deleteNews.setVisibility(View.GONE);
                        } else {
                            if (circlePermission == 2) {
                                deleteNews.setVisibility(View.GONE);
                            } else {
                                deleteNews.setVisibility(View.VISIBLE);
                            }
                        }
                        View shareToWechat = moreOperatePopup.getContentView().findViewById(R.id.news_sharetowechat);
                        shareToWechat.setVisibility(View.GONE);
                        TextView report = (TextView) moreOperatePopup.getContentView().findViewById(R.id.news_report);
                        report.setVisibility(View.VISIBLE);
                    }
                    moreOperatePopup.showAtLocation((View) findViewById(R.id.newsdetail_rl),
                            Gravity.BOTTOM, 0, 0);
                }

                break;
            case R.id.news_del:
                showOperPopup("1", R.string.delete_comfirm);
                break;
            case R.id.news_report:
                showOperPopup("2", R.string.report_confirm);
                break;
            case R.id.news_settop:
                if (moreOperatePopup.isShowing()) {
                    moreOperatePopup.dismiss();
                }
                setNewsTop(circleId, newsId);
                break;
            case R.id.networknotice:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;

            case R.id.news_canceltop:
                if (moreOperatePopup.isShowing()) {
                    moreOperatePopup.dismiss();
                }
                cancelNewsTop(circleId, newsId);
                break;

            case R.id.shield_user_news:// 屏蔽用户的动态
                if (commMenuPopup.isShowing()) {
                    commMenuPopup.dismiss();
                } else {
                    showOperPopup("3", R.string.confirm_shelid_user);
                }

                break;
            case R.id.news_image_one:
                ArrayList<String> al = new ArrayList<String>();
                String imgp = (String) v.getTag();
                // Every "mid_" in the url is removed before the url goes to the large viewer,
                // which is told to start at index 0 of this one-item list.
                imgp = imgp.replaceAll("mid_", "");
                al.add(imgp);
                Intent i = new Intent(this,
                        LookLargeImageActivity.class);
                i.putExtra("begin_show_id", 0);
                i.putExtra("imagepath", al);
                i.putExtra("model", 2);
                startActivity(i);
                break;
            case R.id.oper_name:
                // The action flag was put on the sibling cancel view by showOperPopup. "1"
                // deletes, "2" reports, "3" shields, and the popup closes afterwards.
                String flag = (String) ((View) v.getParent()).
                        findViewById(R.id.cancel).getTag();

                if (flag.equals("1")) {
                    deleteNews();
                }
                if (flag.equals("2")) {
                    reportNews();
                }
                if (flag.equals("3")) {
                    shieldUser();
                }
                if (deleteTipPopup.isShowing()) {
                    deleteTipPopup.dismiss();
                }
                break;
            case R.id.review_list:
                if (currentTab != R.id.review_list) {
                    switchTab(R.id.review_list);
                }
                break;
            case R.id.hasreceive_list:
                if (currentTab != R.id.hasreceive_list) {
                    switchTab(R.id.hasreceive_list);
                }
                break;
            case R.id.noreceive_list:
                if (currentTab != R.id.noreceive_list) {
                    switchTab(R.id.noreceive_list);
                }
                break;
            case R.id.review_item_rl:
                // A tap on the row area is routed through the row's revll view, which is what
                // handleReviewClick expects.
                handleReviewClick(v.findViewById(R.id.revll));
                break;
            case R.id.comment_copy:
                ReviewListItem r = (ReviewListItem) v.getTag();
                UiTools.copyToClipboard(this,
                        r.comment);
                if (commMenuPopup.isShowing()) {
                    commMenuPopup.dismiss();
                }
                break;
            case R.id.comment_delete:
                // The delete item's tag is the row view stored by showCommentMenu, and its
                // review_tag_tv gives the comment id.
                v = (View) v.getTag();
                ReviewListItem r2 = (ReviewListItem) v.findViewById(
                        R.id.review_tag_tv).getTag();
                deleteComment(r2.id, v);
                if (commMenuPopup.isShowing()) {
                    commMenuPopup.dismiss();
                }
                break;
            case R.id.delete:
                if (commentMenu.isShowing()) {
                    commentMenu.dismiss();
                } else {
                    // The dialog's yes button is tagged with the delete control's parent so the
                    // confirm side can find the row.
                    commentMenu.getContentView().findViewById(R.id.yes)
                            .setTag((View) (v.getParent()));
                    ((TextView) commentMenu.getContentView().findViewById(
                            R.id.pop_tag))
                            .setText(R.string.delete_news_notice);
                    commentMenu.show();
                }
                break;
            case R.id.send:
                EditText edittext = (EditText) findViewById(R.id.edittext);
                String content = edittext.getText().toString().trim();
                String to_userid = (String) v.getTag();
                // The trimmed text is sent only when it is non-empty and not exactly "0";
                // otherwise a toast asks for content.
                if (content.length() > 0 && !content.equals("0")) {
                    sendComment(newsId,
                            to_userid, content);

                } else {
                    ToastUtil.showToast(this,
                            getString(R.string.input_newsreview_content),
                            Toast.LENGTH_SHORT);
                }
                // The box is cleared and the reply target reset to the publisher in both cases, so
                // the next message goes to the post itself unless a comment is tapped again.
                edittext.setText("");
                hfUserId = publisherUserId;
                ((Button) this.findViewById(R.id.send)).setTag(hfUserId);
                break;
            case R.id.copy:
                UiTools.copyToClipboard(this,
                        contentText.getText().toString());
                if (copyMenuPopup.isShowing()) {
                    copyMenuPopup.dismiss();
                    highlightText(contentText, R.color.transparent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the comment with the reply target's id. ReviewPostCallback2 receives the news id for
     * handling the reply.
     */
    private void sendComment(String new_id, String to_userid, String content) {
        this.showLoading(true, R.string.connecting);
        String url = new StringBuffer(App.baseUrl).
                append("/Api/News/CommentNews").toString();

        List<NameValuePair> par = new ArrayList<NameValuePair>();
        par.add(new BasicNameValuePair("news_id", new_id));
        par.add(new BasicNameValuePair("reply_userid", to_userid));
        par.add(new BasicNameValuePair("content", content));
        new HttpRequester(this, par, true, true,
                new ReviewPostCallback2(this, new_id), handler)
                .send(url);

    }

    /**
     * v is a revll view, and its tag is the whole row. A tap on another user's comment makes that
     * user the reply target. If a draft is already addressed to someone else, a tips popup asks
     * before switching through ReplyClickListener. A tap on the viewer's own comment opens the
     * delete dialog with v as extra data.
     */
    private void handleReviewClick(View v) {
        ReviewListItem r = (ReviewListItem) ((View) v.getTag()).findViewById(R.id.review_tag_tv)
                .getTag();

        if (!r.from_userid.equals(UserInfo.getInstance().user_id)) {
            //回复标签
            if (!((String) ((Button) this.findViewById(R.id.send)).getTag()).equals(r.from_userid)
                    && ((EditText) this.findViewById(R.id.edittext)).getText().toString()
                    .length() != 0) {
                if (tipsPopup.isShowing()) {
                    tipsPopup.dismiss();
                } else {
                    TextView replyTips = (TextView) tipsPopup
                            .getContentView().findViewById(R.id.review_reply_hint_yes);
                    tipsPopup.showAtLocation((View) findViewById(R.id.newsdetail_rl), Gravity.BOTTOM, 0, 0);
                    replyTips.setText(String.format(
                            getString(R.string.huifu),
                            r.from_user_nick_name));
                    replyTips.setOnClickListener(new ReplyClickListener(this, r));
                }
            } else {
                ((Button) this.findViewById(R.id.send)).setTag(r.from_userid);
                TextView tv = (TextView) this.findViewById(R.id.edittext);
                tv.setHint(String.format(getString(R.string.huifu),
                        r.from_user_nick_name));
            }
        } else {
            if (commentMenu.isShowing()) {
                commentMenu.dismiss();
            } else {
                commentMenu.setExtraData(v);
                commentMenu.setTitle(R.string.delmycomment);
                commentMenu.show();
            }
        }
    }

    @Override
    public void onConfirm(YesOrNoDialog d, String extraType) {
        // The extra data is the revll view from handleReviewClick. Its review_tag_tv gives the
        // comment id, and its tag, the row view, goes to the delete callback.
        View v = (View) d.getExtraData();
        ReviewListItem r2 = (ReviewListItem) v.findViewById(
                R.id.review_tag_tv).getTag();
        deleteComment(r2.id, (View) v.getTag());
        if (commentMenu.isShowing()) {
            commentMenu.dismiss();
        }
    }

    /**
     * 加载草稿信息
     */
    public void loadDraft(String newsId) {
        // Reads the draft stored under the news id, or an empty string when none exists.
        // FaceParser turns it into smiley spans before it is inserted at the start of the comment
        // box.
        String chat_content = ((App) this
                .getApplication()).getInputCachePrefs().getString(
                newsId, "");
        ((EditText) this.findViewById(R.id.edittext))
                .getText()
                .insert(0,
                        FaceParser.getInstance().parse(this,
                                chat_content, 1));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the smiley panel: a touch on the smiley icon triggers its
        // down action, a touch on send triggers the send action and returns false so the touch is
        // not dispatched further, and any other touch hides the panel. The bounds use strict
        // comparisons, so edge pixels count as outside.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            RelativeLayout layout = (RelativeLayout) findViewById(R.id.ll_facechoose);
            int[] location = new int[2];
            layout.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
            int top = location[1];
            int bottom = top + layout.getHeight();
            int left = location[0];
            int right = left + layout.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // 点击位置如果是布局区域，不处理

            } else {

                mImageView iv = (mImageView) findViewById(R.id.bq);

                int[] ivl = new int[2];
                iv.getLocationInWindow(ivl);

                int topx = ivl[1];
                int bottomx = topx + iv.getHeight();
                int leftx = ivl[0];
                int rightx = leftx + iv.getWidth();

                MyButton btx = (MyButton) findViewById(R.id.send);
                int[] bt = new int[2];
                btx.getLocationInWindow(bt);

                int toph = bt[1];
                int bottomh = toph + btx.getHeight();
                int lefth = bt[0];
                int righth = lefth + btx.getWidth();

                if (ev.getX() > leftx && ev.getX() < rightx
                        && ev.getY() > topx && ev.getY() < bottomx) {
                    iv.onTouchDown();

                } else if (ev.getX() > lefth && ev.getX() < righth
                        && ev.getY() > toph && ev.getY() < bottomh) {
                    btx.onTouchDown();
                    return false;
                } else {
                    layout.setVisibility(View.GONE);
                }

            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Each press closes only the first open popup, in this order: comment dialog, operation
        // menu, confirm popup, copy menu. The screen finishes with result 0 only when none of them
        // is open.
        if (commentMenu.isShowing()) {
            commentMenu.dismiss();
        } else if (moreOperatePopup.isShowing()) {
            moreOperatePopup.dismiss();
        } else if (deleteTipPopup.isShowing()) {
            deleteTipPopup.dismiss();
        } else if (copyMenuPopup.isShowing()) {
            copyMenuPopup.dismiss();
            highlightText(contentText, R.color.transparent);
        } else {
            finishWithResult(0);
            super.onBackPressed();
        }

    }


}
