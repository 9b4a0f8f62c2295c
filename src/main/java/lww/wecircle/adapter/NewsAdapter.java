/*
 * Feeds an XListView with one row per AllNewsItem. Each item's type field picks one of several
 * layouts, and the row's views are bound through a view holder cached in the row's tag. Click
 * handlers come from two places: some are passed in by the hosting screen, and the rest are inner
 * listener objects tied to this adapter. Most handlers read their item back from the clicked
 * view's tag. The adapter also listens to the list's scrolling: it slides the activity's
 * write_news view in when scrolling settles and out when touch or fling scrolling starts, with a
 * 300 ms gap enforced through a shared timestamp. Removing a comment goes through a popup menu,
 * then deleteComment's HTTP request, then DeleteReviewCallback.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.NewsDetailActivity;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.AnyClickableSpanTextView;
import lww.wecircle.view.BaseTextView;
import lww.wecircle.view.CollapsibleTextView;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.StrokeTextView;
import lww.wecircle.view.XListView;
import lww.wecircle.view.mImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsAdapter extends BaseAdapter implements AbsListView.OnScrollListener
{
	/**
	 * Built once in the constructor with popupClickListener. showCommentMenu re-tags its two
	 * action views and shows it again for each comment.
	 */
	PopupWindow commentPopup;
	/**
	 * Host screen used for inflating, resources, starting activities and finding views.
	 * deleteComment casts it to BaseActivity, and the constructor and header sizing cast its
	 * application to App.
	 */
	Activity activity;

	/**
	 * Backing rows. getCount, getItem and getItemViewType read it directly, so it must be
	 * non-null, and each item's type must lie between 0 and 8 to fit getViewTypeCount.
	 */
	private List<AllNewsItem> newsList;

	/**
	 * Supplied by the host and attached to the cover image of the type-0 header row.
	 */
	View.OnClickListener coverClickListener;

	/**
	 * Attached to the header cover only when circle_permission is 1 and isAllowModCover is not 2;
	 * otherwise the cover's long click is cleared.
	 */
	View.OnLongClickListener coverLongClickListener;

	/**
	 * Attached to the header's head image on every bind of a type-0 row.
	 */
	View.OnClickListener headClickListener;

	/**
	 * Set on the parent of sourceText in news rows, so tapping anywhere in the name area fires it.
	 */
	View.OnClickListener nameClickListener;

	/**
	 * Used on the "come from circle" label, which is shown only while showSource is 0.
	 */
	View.OnClickListener fromCircleClickListener;

	/**
	 * Attached to the notice label only when notice_reply is "2" and do_noticed is not "1"; the
	 * other notice states use contentClickListener instead.
	 */
	View.OnClickListener noticeClickListener;

	/**
	 * Set on the header's member count text on each non-page-9 bind.
	 */
	View.OnClickListener memberCountClickListener;
	
	/**
	 * Bound to the label of news_type "3" items whether or not the flower was already received.
	 */
	View.OnClickListener flowerClickListener;

	/**
	 * Long-click counterpart of nameClickListener, set on the same parent view.
	 */
	View.OnLongClickListener nameLongClickListener;
	/**
	 * When null, or when pageMode is 4, newly inflated news rows hide likeIcon.
	 */
	View.OnClickListener menuClickListener;
    /**
     * Attached to tagText, which shows the praise count and the praised or unpraised icon.
     */
    View.OnClickListener praiseClickListener;
	
	/**
	 * Shared by countText and nameText of each news row, both tagged with the item.
	 */
	View.OnClickListener commentClickListener;
	
	/**
	 * Only attached when the header item has is_relate_circle equal to 1.
	 */
	View.OnClickListener relateCircleClickListener;
	
	/**
	 * Set on every comment row inflated under a news item.
	 */
	View.OnClickListener reviewClickListener;
	
	/**
	 * Set on the action text of the type-5 placeholder row, tagged with its item.
	 */
	View.OnClickListener beginSendClickListener;

    private LayoutInflater inflater;

    /**
     * List on which the constructor registers this adapter and an image-loader pause listener.
     */
    private XListView newsListView;

    /**
     * Screen mode chosen by the host. The code tests 4 (hides like menu, chat and forward), 9
     * (header variant) and 1, 3 and 5 to 9 (layout of the type-4 panel).
     */
    int pageMode;

    /**
     * Minimum screen size minus half the review head size; with a 720 px screen and a 60 px head
     * this is 720 - 30 = 690.
     */
    private int contentWidth;

    /**
     * Time of the last animateWriteButton call. Both scroll callbacks need more than 300 ms since
     * then before starting another slide.
     */
    private long lastScrollTime;

    /**
     * Loaded in the constructor and given ShowViewAnimationListener and HideViewAnimationListener,
     * which are bound to this adapter.
     */
    Animation popEnterAnimation;
    Animation popExitAnimation;

    /**
     * Looked up lazily from the activity by id write_news on the first slide.
     */
    View writeNewsView;

    /**
     * Passed to the CircleListAdapter of a type-4 row. If it or circleManageListener is null, that
     * row hides the circle list.
     */
    private View.OnClickListener circleClickListener;
    private View.OnClickListener circleManageListener;

    /**
     * Last state reported to onScrollStateChanged. onScroll only slides the button in while it is
     * idle.
     */
    private int scrollState;

    /**
     * Holds the direction of the last slide: true after sliding in, false after sliding out. This
     * stops the same slide from being started twice in a row.
     */
    private boolean animating;

    /**
     * Circles shown by the type-4 row. setCircles must have been called before such a row is
     * bound, since that branch reads its size.
     */
    private ArrayList<FindCircleData> circles;
    private final int defaultLimit = 5;

    private int displayType = 1;

    /**
     * 0 shows the "come from circle" line on news rows; any other value hides it.
     */
    private int showSource = 0;

    /**
     * While false, the write button is never slid back in, though it can still slide out.
     */
    private boolean loadMoreEnabled = true;
	
    /**
     * Upper bound on liker names spelled out in a news row's praise line.
     */
    private final int maxPraiseNames = 11;

    /**
     * Each inner listener keeps a reference to this adapter. Several instances serve every row and
     * resolve their target from the clicked view's tag. retransmitClickListener and
     * sourceClickListener are both CircleDataClickListener, and hotNewsClickListener and
     * mostViewNewsClickListener are both HotNewsClickListener.
     */
    View.OnClickListener contentClickListener = new NewsItemClickListener(this);
    private View.OnClickListener appClickListener = new CircleAppClickListener(this);
    private View.OnClickListener forwardClickListener = new ShareNewsClickListener(this);
    private View.OnClickListener retransmitClickListener = new CircleDataClickListener(this);
    View.OnClickListener adClickListener = new OpenLinkClickListener(this);
    /**
     * Long-press handler attached to every comment row built in getView.
     */
    View.OnLongClickListener reviewLongClickListener = new ReviewLongClickListener(this);
    /**
     * Handed to UiTools.createCommentActionPopup as the click handler of the comment popup's
     * actions.
     */
    View.OnClickListener popupClickListener = new ReviewMenuClickListener(this);
    View.OnClickListener moreClickListener = new CircleDetailClickListener(this);
    View.OnClickListener chatClickListener = new ChatClickListener(this);
    View.OnClickListener avatarClickListener = new NewsProfileClickListener(this);
    View.OnClickListener navigateClickListener = new FindClickListener(this);
    View.OnClickListener perfectDataClickListener = new PersonInfoClickListener(this);
    View.OnClickListener establishCircleClickListener = new EstablishCircleClickListener(this);
    View.OnClickListener addCircleClickListener = new OpenFindCircleClickListener(this);
    View.OnClickListener addBigCircleClickListener = new CirGroupTypeClickListener(this);
    View.OnClickListener extraItemClickListener = new SingleImageClickListener(this);
    View.OnClickListener hotNewsClickListener = new HotNewsClickListener(this);
    View.OnClickListener organizationClickListener = new CirGroupManagerNewsClickListener(this);
    View.OnClickListener hideHotNewsClickListener = new HideHotNewsClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new LookLargeImageItemClickListener(this);
    View.OnClickListener relativeClickListener = new ElvotoFriendsClickListener(this);
    View.OnClickListener settingClickListener = new MyCircleSetUpClickListener(this);
    View.OnClickListener myAppClickListener = new UserInfoCenterClickListener(this);
    View.OnClickListener sourceClickListener = new CircleDataClickListener(this);
    View.OnClickListener mostViewNewsClickListener = new HotNewsClickListener(this);
    View.OnClickListener webClickListener = new WebUrlClickListener(this);

    /**
     * Stores the host's listeners and the list, then sets up the shared helpers. It works out
     * contentWidth, builds the comment popup, loads the two slide animations and registers the
     * scroll listeners. listView must be non-null because scroll listeners are added to it at the
     * end.
     */
    public NewsAdapter(Activity ctx, int pageMode,int showSourceFlag, XListView listView,
            List<AllNewsItem> list,
            View.OnClickListener coverClickListener,
            View.OnLongClickListener coverLongClickListener,
            View.OnClickListener headClickListener,
            View.OnClickListener nameClickListener,
            View.OnClickListener fromCircleClickListener,
			View.OnClickListener noticeClickListener,
			View.OnClickListener memberCountClickListener,
			View.OnLongClickListener nameLongClickListener,
            View.OnClickListener flowerClickListener, 
            View.OnClickListener menuClickListener,
            View.OnClickListener praiseClickListener,
            View.OnClickListener relateCircleClickListener,
            View.OnClickListener commentClickListener,
            View.OnClickListener reviewClickListener,
            View.OnClickListener beginSendClickListener
            )
    {
        this.activity = ctx;
        this.coverClickListener = coverClickListener;
        this.headClickListener = headClickListener;
        this.nameClickListener = nameClickListener;
        this.fromCircleClickListener = fromCircleClickListener;
        this.noticeClickListener = noticeClickListener;
        this.memberCountClickListener = memberCountClickListener;
        this.nameLongClickListener = nameLongClickListener;
        this.flowerClickListener = flowerClickListener;
        this.menuClickListener = menuClickListener;
        this.praiseClickListener = praiseClickListener;
        this.relateCircleClickListener = relateCircleClickListener;
        this.commentClickListener = commentClickListener;
        this.reviewClickListener = reviewClickListener;
        this.beginSendClickListener = beginSendClickListener;

        this.newsList = list;
        this.pageMode = pageMode;
        this.showSource = showSourceFlag;
        this.coverLongClickListener = coverLongClickListener;
        inflater = LayoutInflater.from(ctx);
        this.newsListView = listView;
        // Worked example: min screen 720 px and review_head_size 60 px give spacePic 30 and
        // contentWidth 690.
        int minScreenSize = ((App) ctx.getApplication()).getMinScreenSize();
        int headSize = ctx.getResources().getDimensionPixelSize(R.dimen.review_head_size);
        int spacePic = headSize / 2;
        contentWidth = minScreenSize - spacePic;

        // The popup is built once and reused for every comment; showCommentMenu only swaps tags
        // and visibility.
        commentPopup = UiTools.createCommentActionPopup(activity, popupClickListener);

        popEnterAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_enter);
        popExitAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_exit);

        // These listeners run when each slide ends; they are bound to this adapter, so they can
        // act on its state.
        popEnterAnimation.setAnimationListener(new ShowViewAnimationListener(this));
        popExitAnimation.setAnimationListener(new HideViewAnimationListener(this));

        // Registering this adapter is what drives onScroll and onScrollStateChanged. The UIL
        // PauseOnScrollListener, with pauseOnScroll false and pauseOnFling true, pauses image
        // loading only while the list flings.
        newsListView.addScrollListener(this);
        newsListView.addScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false,
                true));
    }

    /**
     * Shows the copy/delete popup for one comment. v's tag must be a ReviewListItem, which is
     * copied onto both action views so the popup handler knows its target.
     */
    void showCommentMenu(View v)
    {
        ReviewListItem ri = (ReviewListItem) v.getTag();
        commentPopup.getContentView().findViewById(R.id.comment_copy).setTag(ri);
        commentPopup.getContentView().findViewById(R.id.comment_delete).setTag(ri);

        // can_del 1 shows the delete action and gives copy a top-rounded background to sit above
        // it. Otherwise delete is gone and copy takes the standalone cancel-style background.
        if (ri.can_del == 1) {
            commentPopup.getContentView().findViewById(R.id.comment_copy)
                    .setBackgroundResource(R.drawable.corners_top_s);
            commentPopup.getContentView().findViewById(R.id.comment_delete)
                    .setVisibility(View.VISIBLE);
        } else {
            commentPopup.getContentView().findViewById(R.id.comment_copy)
                    .setBackgroundResource(R.drawable.cancel_bt_bg_s);
            commentPopup.getContentView().findViewById(R.id.comment_delete)
                    .setVisibility(View.GONE);
        }

        // Anchored at the bottom of the activity's drawer_layout, so the activity must contain
        // that view.
        commentPopup.showAtLocation((View) activity.findViewById(R.id.drawer_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the activity's loading indicator, then posts comment_id to the DeleteComment endpoint.
     * DeleteReviewCallback receives nid and comment_id to handle the reply. The activity must be a
     * BaseActivity or the first cast throws.
     */
    final void deleteComment(String comment_id, String nid)
    {
        ((BaseActivity) activity).showLoading(true, R.string.connecting);

        String url = App.baseUrl + "/Api/News/DeleteComment";
        List<NameValuePair> valueList = new ArrayList<NameValuePair>();
        valueList.add(new BasicNameValuePair("comment_id", comment_id));

        HttpRequester request =
                new HttpRequester(NewsAdapter.this.activity, valueList, true, true,
                        new DeleteReviewCallback(this, nid, comment_id), null);
        request.send(url);
    }
    
    /**
     * Opens one news item: a null item is ignored. Items inside a circle open NewsDetailActivity
     * for result (request code 101); others open CircleDataActivity for their circle.
     */
    void openNewsDetail(AllNewsItem ni)
    {
        if (ni != null)
        {

            if (ni.is_in_circle == 1) {
            	
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("news_id", ni.nid);
                intent.putExtra("user_id", ni.user_id);
                intent.putExtra("is_firend", ni.is_firend);
                // model is 1 when the signed-in user wrote the item and 2 otherwise; UserInfo's
                // user_id must be non-null because equals is called on it.
                intent.putExtra("model",
                        !UserInfo.getInstance().user_id.equals(ni.user_id) ? 2 : 1);
                intent.putExtra("tag", 0);
                intent.putExtra("hf_userid", ni.user_id);
                intent.putExtra("hf_username", ni.nick_name);
				
                intent.putExtra("is_top", ni.is_top);
                intent.putExtra("newsdetail", ni);
                activity.startActivityForResult(intent, 101);

            } else {
            	
                Intent intent = new Intent(activity, CircleDataActivity.class);
                intent.putExtra("circleId", ni.circle_id);
                activity.startActivity(intent);
			}
        }
    }

    /**
     * The framework needs each getItemViewType result to be below this count, so item types must
     * stay within 0 to 8.
     */
    @Override
    public int getViewTypeCount()
    {
        return 9;
    }

    // Shows the write button again once the list has settled.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // onScroll fires many times per gesture, so the not-animating check and the 300 ms gap
        // since the last slide keep it from restarting the same slide.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !animating
                && System.currentTimeMillis() - lastScrollTime > 300 && loadMoreEnabled) {
            animateWriteButton(true);
        }
    }

    public void setPageMode(int pageMode)
    {
        this.pageMode = pageMode;
    }
    
    public void setCircleClickListener(View.OnClickListener circleClickListener) {
      this.circleClickListener = circleClickListener;
    }
    
    /**
     * Replaces the circles for the type-4 row and redraws; rows inflated earlier keep the
     * CircleListAdapter made at their inflation.
     */
    public void setCircles(ArrayList<FindCircleData> circles)
    {
        this.circles = circles;
        notifyDataSetChanged();
    }
    
    /**
     * Swaps the backing list and redraws; no copy is made, so later changes to ns show up on the
     * next refresh.
     */
    public void setNewsList(List<AllNewsItem> ns)
    {
        this.newsList = ns;
        notifyDataSetChanged();
    }
    
    
    /**
     * Only gates future slide-ins; a button already shown stays until the next scroll.
     */
    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    public void setShowSource(int show) {
        this.showSource = show;
    }

    public void setCircleManageListener(View.OnClickListener circleManageListener)
    {
        this.circleManageListener = circleManageListener;
    }

    /**
     * Delegates to List.get, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public AllNewsItem getNews(int position)
    {
        return newsList.get(position);
    }

    public void setDisplayType(int type)
    {
        displayType = type;
    }

    @Override
    public int getCount()
    {
        return newsList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getNews(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, not stable ids, so they shift when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
    	
        // The item's raw type is used as the view type, which lets the framework hand back only
        // rows of the same layout as convertView.
        return newsList.get(position).type;
    }

    /**
     * Set once any type-0 header is inflated and never reset. From then on, a news row at position
     * 1 hides its top divider so it joins the header cleanly.
     */
    private boolean firstItemSeen = false;

    /**
     * Works in two passes. The switch inflates a new row and its holder, or reuses the holder from
     * convertView's tag; the branches after it bind the item's data. Rows are recycled, so each
     * bound property must be set on every path.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AllNewsItem ni = newsList.get(position);
        int type = getItemViewType(position);

        // Only the holder matching the type is filled; the others stay null and are only read in
        // branches for their own type.
        NewsViewHolder holder = null;
        MediaViewHolder holder2 = null;
        IconViewHolder holder3 = null;
        ActionViewHolder holder4 = null;
        TimeViewHolder holder1 = null;

        switch (type)
        {
            // Types 1 and 7 share the allnewsitem2 layout. Holder field names do not follow the
            // layout ids: timeText holds R.id.chat, likeText holds time_tv, commentText holds
            // location. The binding code below goes by the field names.
            case 1:
            case 7:
                if (convertView == null)
                {
                    holder = new NewsViewHolder();
                    convertView = inflater.inflate(R.layout.allnewsitem2, null);
                    holder.vipIcon = (ImageView) convertView.findViewById(R.id.head);
                    holder.contentImage = (mImageView) convertView.findViewById(R.id.news_image_one);
                    holder.timeText = (TextView) convertView.findViewById(R.id.chat);
                    holder.sourceText = (TextView) convertView.findViewById(R.id.nname);
                    holder.avatar = (ImageView) convertView.findViewById(R.id.gender);
                    holder.contentText = (CollapsibleTextView) convertView.findViewById(R.id.content);
                    holder.contentText.setModel(1);
                    holder.quoteLayout = (RelativeLayout) convertView.findViewById(R.id.link_rl);
                    holder.reviewList = (MAXListview) convertView.findViewById(R.id.grid_news_image);
                    holder.moreIcon = (ImageView) convertView.findViewById(R.id.set_top_image);
                    holder.divider = convertView.findViewById(R.id.top_line);
                    holder.likeIcon = (ImageView) convertView.findViewById(R.id.menu_iv);
                    holder.imageList = (MAXListview) convertView.findViewById(R.id.review_cotent_list);
                    holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.review_cotent_list_ll);
                    holder.nameText = (TextView) convertView.findViewById(R.id.input_ss);
                    holder.likeText = (TextView) convertView.findViewById(R.id.time_tv);
                    holder.commentText = (TextView) convertView.findViewById(R.id.location);
                    holder.shareText = (TextView) convertView.findViewById(R.id.distance);
                    holder.moreText = (TextView) convertView.findViewById(R.id.from);
                    holder.countText = (TextView) convertView.findViewById(R.id.rvcount);
                    holder.tagText = (TextView) convertView.findViewById(R.id.praise);
                    holder.locationText = (TextView) convertView.findViewById(R.id.retransmission);
                    holder.statusText = (TextView) convertView.findViewById(R.id.retransmission_user_circle);
                    holder.deleteText = (TextView) convertView.findViewById(R.id.notice);
                    holder.linkText = (AnyClickableSpanTextView) convertView.findViewById(R.id.praise_tag_tv);
                    holder.replyText = (TextView) convertView.findViewById(R.id.praise_tag_tv2);
                    holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.praise_item_rl);
                    
                    
                    // Decided once per inflated row. Recycled rows are only reused for the same
                    // type, so type 1 keeps its picture grid visible and type 7 keeps it hidden.
                    if (type == 1) {
                    	holder.contentImage.setVisibility(View.GONE);
                    	holder.reviewList.setVisibility(View.VISIBLE);
					} else {
						
						holder.contentImage.setVisibility(View.GONE);
						holder.reviewList.setVisibility(View.GONE);
					}

                    // Like other inflation-time choices, this is not revisited on reuse; a later
                    // setPageMode leaves existing rows as they are.
                    if (pageMode == 4 || this.menuClickListener == null) {
                    	holder.likeIcon.setVisibility(View.INVISIBLE);
                    }else {
                    	holder.likeIcon.setVisibility(View.VISIBLE);
                    }

                    convertView.setTag(holder);
                }else {
                    holder = (NewsViewHolder) convertView.getTag();
                }

                break;

            // Header row: the cover is sized to the full minimum screen width with half that
            // height, for example 720 x 360.
            case 0:
                if (convertView == null)
                {
                    holder2 = new MediaViewHolder();
                    convertView = inflater.inflate(R.layout.allnews_top, null);
                    firstItemSeen = true;
                    int width = ((App) activity.getApplication()).getMinScreenSize();
                    holder2.image1 = (ImageView) convertView.findViewById(R.id.signnature_image);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder2.image1.getLayoutParams();
                    params.width = width;
                    params.height = params.width / 2;
                    holder2.image1.setLayoutParams(params);

                    holder2.image3 = (ImageView) convertView.findViewById(R.id.head_image);
                    holder2.titleText = (StrokeTextView) convertView.findViewById(R.id.name);
                    holder2.text1 = (TextView) convertView.findViewById(R.id.relate_circle);
                    holder2.text2 = (TextView) convertView.findViewById(R.id.members);
                    holder2.text3 = (TextView) convertView.findViewById(R.id.circle_app);
                    holder2.layout1 = (LinearLayout) convertView.findViewById(R.id.cmanager_ll);
                    holder2.layout2 = (LinearLayout) convertView.findViewById(R.id.index_menu_ll);
                    holder2.icon1 = (ImageView) convertView.findViewById(R.id.dividing_line_3);
                    holder2.icon2 = (ImageView) convertView.findViewById(R.id.dividing_line_2);
                    holder2.icon3 = (ImageView) convertView.findViewById(R.id.dividing_line_1);
                    holder2.text4 = (TextView) convertView.findViewById(R.id.circle_organization);
                    holder2.image2 = (ImageView) convertView.findViewById(R.id.link_image);
                    convertView.setTag(holder2);
                }else {
                    holder2 = (MediaViewHolder) convertView.getTag();
                }
                break;
            // Types 3 and 8 share special_circle_item; type 8 rows hide the thumbnail for their
            // lifetime.
            case 3:
            case 8:
                if (convertView == null)
                {
                    holder3 = new IconViewHolder();
                    convertView = inflater.inflate(R.layout.special_circle_item, null);
                    holder3.icon = (ImageView) convertView.findViewById(R.id.image);
                    holder3.label1 = (TextView) convertView.findViewById(R.id.title);
                    holder3.label3 = (TextView) convertView.findViewById(R.id.time);
                    holder3.label2 = (TextView) convertView.findViewById(R.id.content);

                    if (type == 8)
                    {
                        holder3.icon.setVisibility(View.GONE);
                    } else {
                        holder3.icon.setVisibility(View.VISIBLE);
                    }
                    convertView.setTag(holder3);
                }else {
                    holder3 = (IconViewHolder) convertView.getTag();
                }
                break;

            // Welcome panel. Its CircleListAdapter is built only at inflation, from the circles
            // and listeners current at that moment, so a recycled panel keeps that adapter.
            case 4:
                if (convertView == null)
                {

                    holder4 = new ActionViewHolder();
                    convertView = inflater.inflate(R.layout.welcome_newcomers, null);
                    holder4.likeButton = (Button) convertView.findViewById(R.id.b_welcome_perfect_data);
                    holder4.commentButton = (Button) convertView.findViewById(R.id.b1_welcome_establish_circle);
                    holder4.shareButton = (Button) convertView.findViewById(R.id.b2_welcome_add_circle);
                    holder4.moreButton = (Button) convertView.findViewById(R.id.add_big_cir);
                    holder4.reviewList = (MAXListview) convertView.findViewById(R.id.circlelistview);
                    holder4.countText = (TextView) convertView.findViewById(R.id.pushcircles_tv);
                    holder4.titleText = (TextView) convertView.findViewById(R.id.sorry_tv);


                    holder4.reviewList.setAdapter(new CircleListAdapter(activity,
                            holder4.reviewList, circles, circleClickListener, circleManageListener));

                    // The circle list is shown only when circles is non-empty and both circle
                    // listeners are set. Otherwise the apology text and the perfect-data button
                    // take its place.
                    if (circles.size() <= 0 || circleClickListener == null || circleManageListener == null) {

                    	holder4.reviewList.setVisibility(View.GONE);
                    	holder4.titleText.setVisibility(View.VISIBLE);
                    	holder4.likeButton.setVisibility(View.VISIBLE);
                    	holder4.countText.setVisibility(View.GONE);
                    } else {
                    	holder4.reviewList.setVisibility(View.VISIBLE);
                    	holder4.titleText.setVisibility(View.GONE);
                    	holder4.likeButton.setVisibility(View.GONE);
                    	holder4.countText.setVisibility(View.VISIBLE);
                    }
                    
                    convertView.setTag(holder4);
                }else {
                    holder4 = (ActionViewHolder) convertView.getTag();
                }
                break;
            // Placeholder row with a notice text and one action text.
            case 5:
                if (convertView == null)
                {
                    holder1 = new TimeViewHolder();
                    convertView = inflater.inflate(R.layout.welcome_write, null);
                    holder1.titleText = (TextView) convertView.findViewById(R.id.tag_tv);
                    holder1.timeText = (TextView) convertView.findViewById(R.id.begin_send);
                    convertView.setTag(holder1);
                }else {
                    holder1 = (TimeViewHolder) convertView.getTag();
                }
                break;
        }

        // Type-0 binding. Cover and head listeners are set first on every bind so a recycled
        // header never keeps stale handlers.
        if (type == 0) {
            holder2.image1.setOnClickListener(coverClickListener);
            holder2.image1.setOnLongClickListener(coverLongClickListener);

            holder2.image3.setOnClickListener(headClickListener);
            
        	// Page 9 hides both menu rows, yet still wires their setting, relative and app
        	// entries. The relative count badge shows when renmainotice_num is above 0.
        	if (pageMode == 9) {
        		
        		int flag = ni.is_show_hotnews;
				
        		holder2.layout1.setVisibility(View.GONE);
        		holder2.layout2.setVisibility(View.GONE);
        		
                holder2.layout2.findViewById(R.id.my_setting).setOnClickListener(settingClickListener);
                holder2.layout2.findViewById(R.id.relative_iv).setOnClickListener(relativeClickListener);
                holder2.layout2.findViewById(R.id.relative_tv_num).setVisibility(ni.renmainotice_num > 0 ? View.VISIBLE : View.GONE);
                holder2.layout2.findViewById(R.id.my_app).setOnClickListener(myAppClickListener);

               
                // isSameTag compares the view's tag with the URL, so rebinding the same image
                // skips the reload; the tags are refreshed after the branches.
                if (!CommonUtils.isSameTag(holder2.image1, ni.signnature_image_url))
                    ImageLoaderHelper.getInstance().displayImage(ni.signnature_image_url, holder2.image1, UiTools.randomDefaultBackground(), false, null);
			} else {
	            holder2.layout2.setVisibility(View.GONE);
	            holder2.layout1.setVisibility(View.GONE);
	            
	            // A null circle_id becomes "-1" so the string comparisons below cannot throw.
	            String cirId = ni.circle_id != null ? ni.circle_id : "-1";
	            // The member count and its divider are shown for every circle id except "1574".
	            if (!cirId.equals("1574"))
                {
                    holder2.text2.setVisibility(View.VISIBLE);
                    holder2.text2.setText(ni.member_count);
                    holder2.icon2.setVisibility(View.VISIBLE);
                } else {
                	holder2.text2.setVisibility(View.GONE);
                    holder2.icon2.setVisibility(View.GONE);
                }
	            
                holder2.text3.setOnClickListener(appClickListener);
                holder2.text3.setTag(ni);
                
                holder2.icon2.setVisibility(cirId.equals("1574") ? View.GONE : View.VISIBLE);
                
                // The organization entry is considered only for circle ids other than "1", and
                // shown there only when is_circle_in_circle is 1.
                if (!cirId.equals("1")) {
                    if (ni.is_circle_in_circle == 1)
                    {
                        holder2.text4.setVisibility(View.VISIBLE);
                        holder2.icon1.setVisibility(View.VISIBLE);
                        holder2.text4.setOnClickListener(organizationClickListener);
                    } else {
                        holder2.text4.setVisibility(View.GONE);
                        holder2.icon1.setVisibility(View.GONE);
                        holder2.text4.setOnClickListener(null);
                    }
                }else {
                    holder2.text4.setVisibility(View.GONE);
                    holder2.icon1.setVisibility(View.GONE);
                }
	            
	            holder2.text2.setOnClickListener(memberCountClickListener);

                // The related-circle entry and its divider appear only for is_relate_circle 1,
                // with the item as tag for relateCircleClickListener.
                if (ni.is_relate_circle == 1)
                {
                    holder2.text1.setVisibility(View.VISIBLE);
                    holder2.icon3.setVisibility(View.VISIBLE);
                    holder2.text1.setTag(ni);
                    holder2.text1.setOnClickListener(relateCircleClickListener);
                }else {
                    holder2.icon3.setVisibility(View.GONE);
                    holder2.text1.setVisibility(View.GONE);
                }
                
				DebugLog.logDebug("NewsAdapter", "ni.circle_id=" + ni.circle_id);

                // Both branches load the cover the same way; they differ only in whether a long
                // click can act on it.
                if (ni.circle_permission == 1) {
                    holder2.image1.setOnLongClickListener(coverLongClickListener);
                    if (!CommonUtils.isSameTag(holder2.image1, ni.signnature_image_url))
                    {
                        ImageLoaderHelper.getInstance().displayImage(ni.signnature_image_url, holder2.image1, UiTools.randomDefaultBackground(), false, null);
                    }
                } else {
                    holder2.image1.setOnLongClickListener(null);
                    if (!CommonUtils.isSameTag(holder2.image1, ni.signnature_image_url))
                    {
                        ImageLoaderHelper.getInstance().displayImage(ni.signnature_image_url, holder2.image1, UiTools.randomDefaultBackground(), false, null);
                    }
                }

                // Applied after the permission check, so isAllowModCover 2 removes the long click
                // even when circle_permission is 1.
                if (ni.isAllowModCover == 2) {
                    holder2.image1.setOnLongClickListener(null);
                }

                // Ad banner for ad_flag "1", sized full width by one eighth of it, for example 720
                // x 90. The click handler is attached only when link holds an http link; otherwise
                // a short lh_error_url toast is shown on this bind.
                if (ni.ad_flag != null && ni.ad_flag.equals("1"))
                {
                    holder2.image2.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder2.image2.getLayoutParams();
                    int width = ((App) activity.getApplication()).getMinScreenSize();
                    params.width = width;
                    params.height = params.width / 8;
                    holder2.image2.setLayoutParams(params);
                    ImageLoaderHelper.getInstance().displayImage(ni.ad_pic, holder2.image2, R.drawable.topbar_bg, false, null);
                    if (UiTools.containsHttpLink(ni.link)) {
                        holder2.image2.setOnClickListener(adClickListener);
                    } else {
                        ToastUtil.showToastRes((Context) activity, R.string.lh_error_url, Toast.LENGTH_SHORT);
                    }
                } else {
                    holder2.image2.setVisibility(View.GONE);
                }
			}
            
            
            DebugLog.logDebug("NewsAdapter", "myavatar=" + ni.head_image_url);
            
            // The item rides on the title view so its handlers can find it.
            holder2.titleText.setTag(ni);
            holder2.titleText.setText(ni.name);
            
            if (!CommonUtils.isSameTag(holder2.image3, ni.head_image_url))
            {
                ImageLoaderHelper.getInstance().displayImage(ni.head_image_url, holder2.image3, R.drawable.user60_60, true, null);
            }

            // Recording the requested URLs here is what lets the isSameTag checks skip reloads on
            // the next bind.
            holder2.image1.setTag(ni.signnature_image_url);
            holder2.image3.setTag(ni.head_image_url);

            DebugLog.logDebug("NewsAdapter", "ni.signnature_image_url=" + ni.signnature_image_url);
        } else {
            // Types 1 and 7: full news rows.
            if (type == 1
            		|| type == 7)
            {
            	
            	// Reset first so a row recycled from a notice or flower item does not keep that
            	// label, its listener or the notice icon.
            	holder.deleteText.setVisibility(View.GONE);
            	holder.deleteText.setOnClickListener(null);
            	holder.sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // news_type "2" is shown with the notice icon. The receipt label appears only when
                // feedback is "1", and it takes one of three forms. do_noticed "1" gives a
                // "received (replies/members)" count, for example "(3/20)", opening the item.
                // Otherwise notice_reply "1" gives a grey "received", and notice_reply "2" gives a
                // confirm button.
                if (ni.news_type.equals("2")) {
                	
                    holder.sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notice_logo, 0);
                    
                    holder.deleteText.setTag(ni);
                    
                    // news_type, feedback, do_noticed and notice_reply must be non-null strings,
                    // since equals is called on them directly.
                    if (ni.feedback.equals("1"))
                    {
                    	holder.deleteText.setVisibility(View.VISIBLE);
                       
		                if (ni.do_noticed.equals("1")) {

		                	holder.deleteText.setTextColor(activity.getResources().getColor(R.color.lightblack));
		                	holder.deleteText.setBackgroundResource(R.drawable.has_receive_bg);
		                	holder.deleteText.setText(activity.getResources().getString(R.string.has_receive) + "("+ ni.notice_reply_count+"/"+ni.circle_member_count+")");
		                	holder.deleteText.setOnClickListener(contentClickListener);
		                    
		                }
		                else if (ni.notice_reply.equals("1")) {
		                	
		                	holder.deleteText.setText(activity.getResources().getString(R.string.has_receive));
		                	holder.deleteText.setTextColor(activity.getResources().getColor(R.color.tag_textcolor_gray_light));
		                	holder.deleteText.setBackgroundResource(R.drawable.has_receive_bg);
		                	holder.deleteText.setOnClickListener(contentClickListener);
		                    
		                }
		                else if (ni.notice_reply.equals("2")) {
		                	
		                	holder.deleteText.setText(activity.getResources().getString(R.string.confirm_receive));
		                	holder.deleteText.setTextColor(activity.getResources().getColor(R.color.white));
		                	holder.deleteText.setBackgroundResource(R.drawable.notice_bt_s);
		                	holder.deleteText.setOnClickListener(noticeClickListener);
		                    
		                }
		                
                    }
                    else
                    {
                    	holder.deleteText.setVisibility(View.GONE);
                    }
                }else if (ni.news_type.equals("3")) {
                	
                	holder.deleteText.setVisibility(View.VISIBLE);
                	
                	holder.deleteText.setTextColor(activity.getResources().getColor(R.color.white));
                	
                	if (ni.is_recieveflower.equals("1")) {
                		holder.deleteText.setTextColor(activity.getResources().getColor(R.color.tag_textcolor_gray_light));
                		holder.deleteText.setBackgroundResource(R.drawable.has_receive_bg);
					}
                	else {
                		holder.deleteText.setBackgroundResource(R.drawable.notice_bt_s);
                	}
                	
                	holder.deleteText.setText(UserInfo.getInstance().user_id.equals(ni.user_id) ? activity.getResources().getString(R.string.check) : activity.getResources().getString(R.string.receive_flower));
                	holder.deleteText.setTag(ni);
                	holder.deleteText.setOnClickListener(flowerClickListener);
                	holder.deleteText.setEnabled(true);
                	
                }
                
                // Hides the top divider only for the row directly under an inflated header.
                if (position == 1 && firstItemSeen) {
                	holder.divider.setVisibility(View.GONE);
    			}else {
    				holder.divider.setVisibility(View.VISIBLE);
    			}
				
				// The link card is shown only for a non-empty web_url that is not the literal text
				// "null".
				if (ni.web_url != null && ni.web_url.length() > 0 && (!ni.web_url.equals("null")))
                {
                    holder.quoteLayout.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isSameTag((ImageView) holder.quoteLayout.findViewById(R.id.web_image), ni.web_pic))
                    {
                        ImageLoaderHelper.getInstance().displayImage(ni.web_pic, (ImageView) holder.quoteLayout.findViewById(R.id.web_image), R.drawable.share_default, false, null);
                    }
                    ((TextView) holder.quoteLayout.findViewById(R.id.web_title)).setText(ni.web_title);
                    
                    // webClickListener reads the URL from this tag; the image's tag records
                    // web_pic for the isSameTag check.
                    holder.quoteLayout.setTag(ni.web_url);
                    ((ImageView) holder.quoteLayout.findViewById(R.id.web_image)).setTag(ni.web_pic);
                    
                    holder.quoteLayout.setOnClickListener(webClickListener);
                } else {
                	holder.quoteLayout.setVisibility(View.GONE);
                }
				
				holder.sourceText.setText(ni.nick_name);
				// gender "1" picks the male marker and every other value, null included, the
				// female one. The bitmap is decoded on each bind.
				if ("1".equals(ni.gender))
                {
                    holder.avatar.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.hot_male));
                }else {
                    holder.avatar.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.hot_female));
                }

				// The description view carries the item so a touch on the text opens it through
				// contentClickListener.
				holder.contentText.findViewById(R.id.desc_tv).setTag(ni);
				((BaseTextView) holder.contentText.findViewById(R.id.desc_tv))
						.setOnTouchDownClickListener(contentClickListener);

				// Text is set only when content is non-empty; otherwise the whole collapsible view
				// is gone.
				if (ni.content != null && ni.content.length() > 0)
				{

					holder.contentText.setDesc(ni.content, this.contentClickListener,
							TextView.BufferType.NORMAL);
					holder.contentText.setVisibility(View.VISIBLE);

				} else {
					holder.contentText.setVisibility(View.GONE);
				}

                if (!CommonUtils.isSameTag(holder.vipIcon, ni.avatar))
                    ImageLoaderHelper.getInstance().displayImage(ni.avatar, holder.vipIcon, R.drawable.user60_60, true, null);

                holder.vipIcon.setTag(ni.avatar);
                holder.timeText.setTag(ni);
                holder.sourceText.setTag(ni);

                // Name click and long click go on the parent of sourceText, which therefore must
                // be a View.
                View vb = (View) holder.sourceText.getParent();
                vb.setOnClickListener(nameClickListener);
                vb.setOnLongClickListener(nameLongClickListener);
                
                
                holder.likeIcon.setOnClickListener(this.menuClickListener);

                
                holder.timeText.setOnClickListener(chatClickListener);
                holder.vipIcon.setOnClickListener(avatarClickListener);
                
                
                // The chat entry is hidden in page mode 4 and on the signed-in user's own items;
                // user_id must be non-null.
                if (pageMode == 4
						|| ni.user_id.equals(UserInfo.getInstance().user_id)) {
					holder.timeText.setVisibility(View.GONE);
				}
				else {
					holder.timeText.setVisibility(View.VISIBLE);
				}
                
                // The picture grid keeps its adapter in its tag. A new NewsImageAdapter2 is made
                // only when there is none or its first URL differs from this item's first picture,
                // so rebinding the same item keeps its grid.
                if (ni.pic.size() > 0)
                {
                    NewsImageAdapter2 tiladapter = (NewsImageAdapter2) holder.reviewList.getTag();
                    if (tiladapter == null) {
                        tiladapter = new NewsImageAdapter2(activity, holder.reviewList, ni.pic);
                        holder.reviewList.setTag(tiladapter);
                        holder.reviewList.setAdapter(tiladapter);
                    }else if (!tiladapter.getFirstUrl().equals(ni.pic.get(0).url)) {
                        tiladapter = new NewsImageAdapter2(activity, holder.reviewList, ni.pic);
                        holder.reviewList.setTag(tiladapter);
                        holder.reviewList.setAdapter(tiladapter);
                    }
                }
				
                // loolallreview is formatted with the count, for example comment_count 5. A count
                // of 0 clears the text instead of hiding it.
                if (ni.comment_count > 0)
                {
                    holder.countText.setText(String
                            .format(activity.getResources().getString(R.string.loolallreview), ni.comment_count));
                }else {
                    holder.countText.setText("");
                }
				
                holder.countText.setOnClickListener(commentClickListener);
                holder.countText.setTag(ni);
                holder.nameText.setOnClickListener(commentClickListener);
                holder.nameText.setTag(ni);
				
                holder.tagText.setOnClickListener(praiseClickListener);
                holder.tagText.setTag(ni);
				
                // The praise icon shows the filled form when the signed-in user has praised
                // (is_praise 1).
                if (ni.is_praise == 1) {
                    holder.tagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_s, 0, 0, 0);
                } else {
                    holder.tagText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise, 0, 0, 0);
                }
				
                // When there are praises, up to maxPraiseNames nicknames are joined with "、".
                // Nicknames map to user ids for the clickable spans, so repeated nicknames keep
                // only the last id.
                if (ni.praise_mun > 0)
                {
                    holder.tagText
                            .setText(String.format(activity.getResources().getString(R.string.loolallreview),
                                    ni.praise_mun));
					
                    StringBuilder sb = new StringBuilder();

                    HashMap<String, String> urlpraise = new HashMap<String, String>();
                    int size = ni.praise_list.size() > maxPraiseNames ? maxPraiseNames : ni.praise_list.size();
                    for (int i = 0; i < size; i++) {
                        urlpraise.put(ni.praise_list.get(i).praise_nick_name,
                                ni.praise_list.get(i).praise_user_id);
                        sb.append(ni.praise_list.get(i).praise_nick_name).append("、");
                    }
					
                    // Worked cases: praise_mun 15 with 15 entries lists 11 names, then the "and so
                    // on" text with 15. praise_mun 3 with 3 entries lists 3 names, then
                    // feel_praise. praise_mun 3 with 2 entries also uses the "and so on" form.
                    if (ni.praise_mun > maxPraiseNames || ni.praise_list.size() < ni.praise_mun) {
                    	 sb.append(String.format(activity.getResources().getString(R.string.feel_praise_and_so_on),
                                 ni.praise_mun));
                    } else {
                    	 sb.append(activity.getResources().getString(R.string.feel_praise));
                    }
                    
                    holder.linkText.setPraiseText(sb.toString(), urlpraise, ni.circle_id, ni.circle_name, TextView.BufferType.SPANNABLE);
                    holder.actionLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.actionLayout.setVisibility(View.GONE);
                    holder.tagText.setText("");
                }
				
                // Comment rows are rebuilt from scratch on every bind: the container is emptied
                // and one review_item is inflated per comment.
                int reviewCount = ni.rlist.size();
                if (reviewCount > 0)
                {
                    holder.imageContainer.removeAllViews();
                    holder.imageContainer.setVisibility(View.VISIBLE);

                    for (int i = 0; i < reviewCount; i++) {

                        ReviewListItem ri = ni.rlist.get(i);

                        View conView =
                                inflater.inflate(R.layout.review_item, null);

                        ImageView imgView =
                                (ImageView) conView.findViewById(R.id.head);
                        TextView tagText = (TextView) conView
                                .findViewById(R.id.review_tag_tv);
                        BaseTextView desc = (BaseTextView) conView
                                .findViewById(R.id.content);
                        TextView inv = (TextView) conView
                                .findViewById(R.id.time);
                        LinearLayout revll =
                                (LinearLayout) conView.findViewById(R.id.revll);



                        String avatar = ri.from_user_avatar;

                        StringBuilder sb = new StringBuilder();
                        // The commenter's nickname is wrapped in a coloured font tag for
                        // Html.fromHtml. When to_userid differs from from_userid, "@" and the
                        // target's coloured nickname follow.
                        sb.append("<font color='#082566'>");
                        sb.append(ri.from_user_nick_name);
                        sb.append("</font>");
				
                        if (!ri.to_userid.equals(ri.from_userid)) {
                            sb.append("@");
                            sb.append("<font color='#082566'>");
                            sb.append(ri.to_user_nick_name);
                            sb.append("</font>");
                        }
						
                        tagText.setText(Html.fromHtml(sb.toString()));
						
                        desc.setClickableText(ri.comment, this.contentClickListener, TextView.BufferType.NORMAL, 2);
						
                        // A null comment_time leaves the time text empty rather than calling the
                        // formatter.
                        inv.setText(ri.comment_time != null ? TimeFormatter.formatRelativeTime(activity,ri.comment_time, 0) : "");

                        // The comment item is stored on revll for later actions.
                        revll.setTag(ri);
                        View v = revll.findViewById(R.id.delete);

                        if (ri.can_del == 1) {
                        }
                        // The row's delete view is hidden for every comment whatever can_del
                        // holds; showCommentMenu is where can_del decides whether delete is
                        // offered.
                        v.setVisibility(View.GONE);

                        conView.setOnClickListener(reviewClickListener);
                        conView.setOnLongClickListener(reviewLongClickListener);
                        ImageLoaderHelper.getInstance().displayImage(avatar, imgView, R.drawable.user60_60, true, null);
                        holder.imageContainer.addView(conView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }else {
                    holder.imageContainer.setVisibility(View.GONE);
                }
				
                // A null add_time is passed as an empty string to the formatter.
                holder.likeText.setText(TimeFormatter.toDateTimeString(ni.add_time != null ? ni.add_time : ""));
				
                // localtion must be non-null; when empty, the location's parent row is hidden, not
                // just the text.
                if (ni.localtion.length() > 0)
                {
                    ((View) holder.commentText.getParent()).setVisibility(View.VISIBLE);
                    holder.commentText.setText(ni.localtion);
                } else {
                    ((View) holder.commentText.getParent()).setVisibility(View.GONE);
                }
				
                // With showSource 0, circle id "1" is shown under the my_friends_cir label and any
                // other circle by circle_name. circle_id must be non-null here.
                if (showSource == 0)
                {
                    holder.moreText.setText(String.format(activity.getString(R.string.come_from_circle),
                            ni.circle_id.equals("1") ? activity.getResources().getString(R.string.my_friends_cir)
                                    : ni.circle_name));
                    holder.moreText.setVisibility(View.VISIBLE);
                    holder.moreText.setOnClickListener(fromCircleClickListener);
                    holder.moreText.setTag(ni);
                } else {
                    holder.moreText.setVisibility(View.GONE);
                }
				
				
                // The pinned marker needs is_top to be exactly "1"; is_top must be non-null.
                if (ni.is_top.equals("1"))
                {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.moreIcon.setVisibility(View.GONE);
                }

                // The forwarded-from line needs both from_circle_name and from_user_nick_name to
                // be non-empty. It renders as "nick   (circle)" inside retransmission_circle, with
                // from_circle_id as the tag for the click.
                if (ni.from_circle_name == null
                		|| ni.from_circle_name.equals("")
                		|| ni.from_user_nick_name == null
                        || ni.from_user_nick_name.equals(""))
                {
                    holder.statusText.setVisibility(View.GONE);
                }else {
                	holder.statusText.setVisibility(View.VISIBLE);
                    String circle = String.format(activity.getResources().getString(R.string.retransmission_circle), ni.from_user_nick_name + "   ("
                            + ni.from_circle_name + ")");
                    holder.statusText.setText(circle);
                    holder.statusText.setOnClickListener(retransmitClickListener);
                    holder.statusText.setTag(ni.from_circle_id);
                }

                // Forwarding is offered only when can_zhuan is 1 and the page mode is not 4.
                if (ni.can_zhuan == 1 && pageMode != 4)
                {
                    holder.locationText.setVisibility(View.VISIBLE);
                    holder.locationText.setOnClickListener(forwardClickListener);
                    holder.locationText.setTag(ni);
                    
                }else {
                    holder.locationText.setVisibility(View.GONE);
                }
				
            }else if (type == 3
					|| type == 8) {

                // The thumbnail is loaded only for a non-empty URL; thumbnail_pic must be
                // non-null.
                if (!ni.thumbnail_pic.equals(""))
                {
                    if (!CommonUtils.isSameTag(holder3.icon, ni.thumbnail_pic))
                        ImageLoaderHelper.getInstance().displayImage(ni.thumbnail_pic, holder3.icon, R.drawable.no_image_bg, false, null);
                    holder3.icon.setTag(ni.thumbnail_pic);
                }
                holder3.label1.setText(ni.title);
                holder3.label3.setText(ni.date);
                holder3.label2.setText(ni.pk_content);
                holder3.label1.setTag(ni);
            } else if (type == 4) {
				
                // The panel's button listeners are rebound on each bind. The add-circle group is
                // hidden first and shown again only for page modes 1, 3 and 9.
                holder4.likeButton.setOnClickListener(perfectDataClickListener);
                holder4.commentButton.setOnClickListener(establishCircleClickListener);
                holder4.shareButton.setOnClickListener(addCircleClickListener);
                ((View) holder4.shareButton.getParent()).setVisibility(View.GONE);
                holder4.moreButton.setOnClickListener(addBigCircleClickListener);

                // Modes 1, 3 and 9 show add-circle and hide the manage button; 5 to 8 show it as
                // "manage circle". In modes 1, 3, 5 and 9, the perfect-data button shows only when
                // circles is empty. Any other mode keeps what inflation chose.
                switch (pageMode) {

                    case 1:
                    case 3:
                    case 9:
                    {
						if (circles.size() == 0) {
							holder4.likeButton.setVisibility(View.VISIBLE);
						} else {
							holder4.likeButton.setVisibility(View.GONE);
						}

						((View) holder4.shareButton.getParent())
								.setVisibility(View.VISIBLE);
						holder4.moreButton.setVisibility(View.GONE);
                    }
                        break;

                    case 5:
						if (circles.size() == 0) {
							holder4.likeButton.setVisibility(View.VISIBLE);
						} else {
							holder4.likeButton.setVisibility(View.GONE);
						}
						holder4.moreButton.setVisibility(View.VISIBLE);
						holder4.moreButton.setText(R.string.manage_circle);
						break;

					case 6:
						holder4.likeButton.setVisibility(View.GONE);
						holder4.moreButton.setVisibility(View.VISIBLE);
						holder4.moreButton.setText(R.string.manage_circle);
						break;

					case 7:
						holder4.likeButton.setVisibility(View.GONE);
						holder4.moreButton.setVisibility(View.VISIBLE);
						holder4.moreButton.setText(R.string.manage_circle);
						break;

					case 8:
						holder4.likeButton.setVisibility(View.GONE);
						holder4.moreButton.setVisibility(View.VISIBLE);
						holder4.moreButton.setText(R.string.manage_circle);
						break;

					default:
						break;
				}
            } else if (type == 5) {
				
				// Circle id "1" gets the find-friends text and prompt; every other circle gets the
				// start-posting text and prompt.
				if (ni.circle_id.equals("1")) {
					holder1.timeText.setText(activity.getResources().getString(
							R.string.begin_find));
					holder1.titleText.setText(activity.getResources().getString(
							R.string.no_friend_welcome_notice));
				}
				else {
					holder1.timeText.setText(activity.getResources().getString(
							R.string.begin_send));
					holder1.titleText.setText(activity.getResources().getString(
							R.string.no_news_welcome_notice));
				}
				
				holder1.timeText.setOnClickListener(beginSendClickListener);
				holder1.timeText.setTag(ni);
			}
        }

        // Types without a case in the switch reach here with convertView unchanged.
        return convertView;
    }

    // Slides the write button in or out and remembers when that happened.
    private void animateWriteButton(boolean enter)
    {
        // animating is set before the slide starts, so the next scroll callback already sees the
        // new direction. The timestamp starts the 300 ms quiet period.
        animating = enter;
        lastScrollTime = System.currentTimeMillis();
       
        // If the activity has no write_news view, the field stays null and the lookup is retried
        // next time. The flag and timestamp are still updated, so the throttling keeps working.
        if (writeNewsView == null) {
            writeNewsView = activity.findViewById(R.id.write_news);
        }
       
        if (writeNewsView != null)
        {
            Animation ca = enter ? popEnterAnimation : popExitAnimation;
            writeNewsView.startAnimation(ca);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Example: a fling starting 200 ms after the button slid in is ignored and the button
        // stays. One starting at 400 ms slides it out, and the next idle state more than 300 ms
        // after that slides it back in.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

            if (!animating && System.currentTimeMillis() - lastScrollTime > 300 && loadMoreEnabled) {
                animateWriteButton(true);
            }

        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            // Touch and fling both hide the button, but only if it is currently in and the last
            // slide is over 300 ms old.
            this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

            if (animating && System.currentTimeMillis() - lastScrollTime > 300)
            {
                animateWriteButton(false);
            }

        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;

			if (animating
					&& System.currentTimeMillis() - lastScrollTime > 300) {
				animateWriteButton(false);
			}
		}

	}

}
