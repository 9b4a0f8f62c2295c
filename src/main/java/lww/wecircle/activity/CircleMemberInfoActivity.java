/*
 * Shows one circle member's profile card and news timeline, and lets the viewer act on that
 * member. onCreate reads the circle id, user id and circle name from a deep-link URI or from
 * intent extras, then onRefresh starts loadMemberInfo; each successful reply is stored in
 * memberInfo and drawn by bindMemberInfo. On page 1, bindMemberInfo builds or rebinds the list
 * header, masks or reveals the business card through bindCardView, and passes the news page to
 * MemberNewsAdapter, which writes into the activity's shared newsList. Privacy, shield and manager
 * requests change memberInfo's circle user info in place and then redraw the matching widgets. The
 * back key and the title back button turn that state into the activity result.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.ChatActivity;
import app.elvoto.activity.CircleMemberGradeActivity;
import app.elvoto.activity.EditCircleCardActivity;
import app.elvoto.activity.FriendInfoActivity;
import app.elvoto.activity.LookLargeImageActivity;
import app.elvoto.activity.NewsDetailActivity;
import app.elvoto.activity.PersionInfoActivity;
import android.text.Html;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.lorlalia.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lww.wecircle.R;
import lww.wecircle.App.App;
import lww.wecircle.datamodel.GetMemberInfoResult;
import lww.wecircle.datamodel.Member;
import lww.wecircle.datamodel.MemberNews;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.net.ApiParamBuilder;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.parser.TypedResponseParser;
import lww.wecircle.utils.DialogUtils;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.UiTools;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.BooleanCallback;
import lww.wecircle.view.SlideButton;
import lww.wecircle.view.XListView;
import lww.wecircle.view.XListViewListener;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Serves as the click listener for header widgets, the popup menu, the phone dialog buttons and
 * news rows, and onClick tells them apart by view id. It also takes the pull-to-refresh and
 * load-more callbacks from the XListView.
 */
public class CircleMemberInfoActivity extends BaseActivity implements View.OnClickListener, XListViewListener
{
    // 用户姓名； 头像； 是否是圈友,是否可以聊天，  是否屏蔽查看， 是否设为管理员，设为超级管理员的按钮选择， 电话号，邮箱
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the most recent successful reply and stays null until the first one arrives. Shield,
     * privacy and manager callbacks change its circle user info in place, and the back-navigation
     * paths read it to build the result intent.
     */
    private GetMemberInfoResult memberInfo;
    private TextView noSeeTextView;
    private TextView addFriendTextView;
    private View headerView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView levelView;
    private TextView joinTimeView;
    private TextView constellationView;
    private View realIdentityView;
    private SlideButton privacySwitch;
    private TextView identityTagView;
    private LinearLayout editLayout;
    private TextView scoreTextView;
    private XListView listView;
    private RelativeLayout moreLayout;
    private TextView moreTextView;
    private View bottomLayout;
    private PopupWindow morePopup;
    private View managerLayout;
    private TextView managerTextView;
    private TextView superManagerTextView;
    private View superManagerLayout;
    /**
     * One-based page number. onRefresh resets it to 1, and onLoadMore advances it only when
     * newsList holds exactly pageIndex * PAGE_SIZE items.
     */
    private int pageIndex = 1;
    private String circleId;
    private String userId;
    private String circleName;
    private String myAvatar;
    private String avatarUrl;
    private String myNickName;
    private String newsImagesFormat;
    private String phoneNumber;
    /**
     * Set by bindCardView, and true only when all five card fields have text. It decides whether
     * values are masked, whether the privacy switch may turn on, and whether the card cover is
     * shown.
     */
    private boolean hasCompleteCard;// 是否创建个人名片
    private String emailAddress;
    private TextView emailTextView;
    private TextView phoneTextView;
    private Dialog phoneDialog;
    private Dialog emailDialog;
    /**
     * Formatted with nickName the first time the manager row is tapped, then reused for later
     * taps. superManagerNotice below works the same way.
     */
    private String managerNotice;
    private String superManagerNotice;

    /**
     * Set in onCreate by comparing userId with the logged-in user. It selects the card data source
     * in bindCardView and the adapter's section title.
     */
    private boolean isSelf = false;
    /**
     * Set to 1 or 2 only by a successful setPrivacy reply. It is returned as "open_namecard" when
     * the viewer leaves their own card, and stays 0 if the switch was never changed successfully.
     */
    private int openNameCard;// 圈会名片显示状态

    /**
     * onRefresh clears this before every request, including the one onCreate starts.
     */
    private boolean firstLoad = true;
    /**
     * Created only by showCreateCardNotice. createCardClickListener dismisses it, so that listener
     * can only run after the dialog exists.
     */
    private Dialog cardDialog;

    /**
     * Returns false as soon as any one of the five locally stored card fields has text. This
     * differs from isMemberInfoComplete, which needs all five fields filled.
     */
    private boolean isCardEmpty()
    {
    	boolean empty = true;
    	String [] strs = {
    		UserInfo.getInstance().company,
    		UserInfo.getInstance().card_name,
    		UserInfo.getInstance().tel,
    		UserInfo.getInstance().email,
    		UserInfo.getInstance().job,
    	};
    	for (String str : strs) {
			if( str != null  && str.length() > 0 ){
				empty = false;
				break;
			}
		}
    	return empty;
    }
    
    // 绑定名片信息
    private void bindCardView(View view, Member memberInfo)
    {  	
    	if(this.isSelf){
    		memberInfo =new Member();
    		memberInfo.setCompany(UserInfo.getInstance().company);
    		memberInfo.setCard_name(UserInfo.getInstance().card_name);
    		memberInfo.setJob(UserInfo.getInstance().job);
    		memberInfo.setEmail(UserInfo.getInstance().email);
    		memberInfo.setTel(UserInfo.getInstance().tel);
    	}
    	this.hasCompleteCard = isMemberInfoComplete(memberInfo);

        // 公司字段 姓名（职位）手机邮箱数据
        String company = hasCompleteCard ? memberInfo.getCompany() : "*************";
        String job = memberInfo.getJob()==null?"":memberInfo.getJob();

        String cardName = hasCompleteCard ? memberInfo.getCard_name() : "***";
        this.emailAddress = hasCompleteCard ? memberInfo.getEmail() : "*********@*****";
        this.phoneNumber = hasCompleteCard ? memberInfo.getTel() : "***********";
        ((TextView) view.findViewById(R.id.company_name)).setText(company);
        // The bracketed job text is drawn in a smaller, muted style inside the name line, through
        // UiTools.highlightText matching that substring.
        String Jobstr = hasCompleteCard ? "(" + job + ")" : "(****)";
        TextView ncTV = ((TextView) view.findViewById(R.id.card_name));
        ncTV.setText(cardName + Jobstr);
        UiTools.highlightText(this, ncTV,  Jobstr,
                getResources().getColor(R.color.color_8092a0), 12, -1, false, null);

        this.emailTextView = ((TextView) view.findViewById(R.id.card_email));
        this.phoneTextView = ((TextView) view.findViewById(R.id.card_phone));
        emailTextView.setText(emailAddress);

        // Only a complete card gets the link colour and the click listeners that open the phone
        // and email dialogs.
        if (hasCompleteCard)
        {
            emailTextView.setTextColor( Color.parseColor("#34A0FB"));
            phoneTextView.setTextColor( Color.parseColor("#34A0FB"));
            emailTextView.setOnClickListener(this);
            phoneTextView.setOnClickListener(this);
            // The masking below changes only what is displayed for other members. phoneNumber
            // keeps the full value, and the dial and SMS intents use that full value.
            if(!this.isSelf){
            	// With 8 or more characters, the fourth to seventh characters are replaced. For
            	// example, "13812345678" becomes "138" + "****" + "5678", and the 8-character
            	// "12345678" becomes "123****8".
            	if (phoneNumber.length() >= 8)
                {
                    // 显示前面3和后面4
                    String pS = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
                    phoneTextView.setText(pS);
                }
                else if (phoneNumber.length() >= 4)
                {
                    // For 4 to 7 characters nothing is hidden: the asterisks are inserted between
                    // the two halves. For example, "12345" (mid 2) becomes "12****345".
                    int mid = phoneNumber.length() / 2;
                    String pS = phoneNumber.substring(0, mid) + "****" + phoneNumber.substring(mid, phoneNumber.length());
                    phoneTextView.setText(pS);
                }else{
                	phoneTextView.setText(phoneNumber);
                }
            }else{
            	phoneTextView.setText(phoneNumber);
            }
        }
        else
        {
            phoneTextView.setText(phoneNumber);
        }
    }

    /**
     * Used for news pictures. If the view's tag already equals the URL, the load is skipped, and
     * the URL is then recorded as the tag. This stops a recycled row from reloading the same
     * image.
     */
    private void loadAvatar(ImageView picView, String avatar)
    {
        if (!CommonUtils.isSameTag(picView, avatar))
        {
            ImageLoaderHelper.getInstance().displayImage(avatar, picView, R.drawable.no_image_bg,false,null);
        }
        picView.setTag(avatar);
    }

    /**
     * Found when the header is inflated. It is made visible and clickable only when viewing
     * another member.
     */
    private TextView chatTV;

    // 切换圈内名片显示开关，isPrivate 为开关的目标状态
    private void setPrivacy(String circleId, String userId, final boolean isPrivate)
    {
        // Returns without any request when the switch already reports the requested state.
        if (isPrivate != privacySwitch.getToggleState())
        {
            final String url = App.baseUrl + "/Api/Circles/SetCirclePrivacy";
            List<NameValuePair> requestData = new ArrayList<NameValuePair>();
            requestData.add(new BasicNameValuePair("circle_id", circleId));
            requestData.add(new BasicNameValuePair("user_id", userId));

            new HttpRequester(CircleMemberInfoActivity.this, requestData, true, true, new ResponseListener()
            {
                @Override
                public void onResult(Object result)
                {
                    try
                    {
                        if (null != result)
                        {
                            // The reply is a raw JSON string with a "code" field, where "0" means
                            // success. A reply with no "code" makes getString throw; the exception
                            // is caught and printed, and no toast is shown.
                            JSONObject jobject = new JSONObject((String) result);

                            String code = jobject.getString("code");
                            if (code != null && code.equals("0"))// 成功
                            {
                                // true maps to openNameCard 1 and circleprivacy "1", and false
                                // maps to 2 and "2". Elsewhere, circleprivacy "1" on a complete
                                // card is what lets other members see the card, and
                                // updateCardVisibility(2) shows the cover.
                                privacySwitch.setToggleState(isPrivate);
                                if(isPrivate)
                                {
                                	openNameCard = 1;
                                    memberInfo.getCircle_user_info().setCircleprivacy("1");
                                    updateCardVisibility(1);
                                }
                                else
                                {
                                	openNameCard = 2;
                                    memberInfo.getCircle_user_info().setCircleprivacy("2");
                                    updateCardVisibility(2);
                                }
                                ToastUtil.showToast(CircleMemberInfoActivity.this, getString(R.string.hassave), Toast.LENGTH_SHORT);
                            }
                            else
                            {
                            	 ToastUtil.showToast(CircleMemberInfoActivity.this, getString(R.string.savefaile), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, null).send(url);
        }
    }

    /**
     * Requires all five fields to be non-null and non-empty. A single empty field, such as a
     * missing job, masks the whole card.
     */
    private boolean isMemberInfoComplete(Member memberInfo)
    {
        return memberInfo.getCompany() != null && memberInfo.getCompany().length() != 0 &&
                memberInfo.getCard_name() != null && memberInfo.getCard_name().length() != 0 &&
                memberInfo.getJob() != null && memberInfo.getJob().length() != 0 &&
                memberInfo.getEmail() != null && memberInfo.getEmail().length() != 0 &&
                memberInfo.getTel() != null && memberInfo.getTel().length() != 0;
    }

    /**
     * Attached only to the score text when viewing oneself. It opens the grade screen with the
     * circle id and the score taken from memberInfo.
     */
    View.OnClickListener scoreClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent i = new Intent(CircleMemberInfoActivity.this, CircleMemberGradeActivity.class);
            i.putExtra("circle_id", circleId);
            i.putExtra("circle_score", memberInfo.getCircle_user_info().getCircle_score());

            startActivity(i);
        }
    };

    // 未填写名片时进入创建名片页面，否则进入编辑名片页面
    View.OnClickListener createCardClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (cardDialog.isShowing())
            {
                cardDialog.dismiss();
            }
            Intent intent = new Intent(CircleMemberInfoActivity.this,
                    PersionInfoActivity.class);
            startActivityForResult(intent, 334);
        }
    };

    /**
     * Shows a loading indicator until the reply arrives. A super-manager request adds "super" =
     * "1". A failure shows the server's "msg" text.
     */
    private void setManager(boolean isSuper)
    {
        showLoading(true, R.string.connecting);
        final String url = App.baseUrl + "/Api/Circles/SetManager";
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        requestData.add(new BasicNameValuePair("circle_id", circleId));
        requestData.add(new BasicNameValuePair("user_id", userId));
        if (isSuper)
        {
            requestData.add(new BasicNameValuePair("super", "1"));
        }

        new HttpRequester(CircleMemberInfoActivity.this, requestData, true, true, new ResponseListener()
        {
            @Override
            public void onResult(Object result)
            {
                showLoading(false, R.string.connecting);
                try
                {
                    if (null != result)
                    {
                        JSONObject jobject = new JSONObject((String) result);

                        String code = jobject.getString("code");
                        if (code != null && code.equals("0"))// 成功
                        {
                            // Manager flags use 0 for a hidden row, 1 for not set and 2 for set.
                            // Promoting a member to super manager also turns an ordinary manager
                            // flag from 2 back to 1. For example, setmanger 2 and setsupermanger 1
                            // become 1 and 2, so only the super-manager row keeps its check mark.
                            if (isSuper)
                            {
                                ToastUtil.showToastRes(CircleMemberInfoActivity.this, R.string.setsupermanager_success, Toast.LENGTH_SHORT);
                                Member member = memberInfo.getCircle_user_info();
                                member.setSetsupermanger(2);
                                if (2 == member.getSetmanger())
                                {
                                    member.setSetmanger(1);
                                }
                            }
                            else
                            {

                                ToastUtil.showToastRes(CircleMemberInfoActivity.this, R.string.setcirclemanagersuss, Toast.LENGTH_SHORT);
                                memberInfo.getCircle_user_info().setSetmanger(2);
                            }
                            // Redraws the popup rows from the updated flags, so the check marks
                            // match the server.
                            updateManagerState();
                        }
                        else
                        {
                            String msg = jobject.getString("msg");
                            ToastUtil.showToast(CircleMemberInfoActivity.this, msg, Toast.LENGTH_SHORT);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, null).send(url);
    }

    /**
     * Mirrors setManager, but sends "super" = "2" for the super case. On success the flag returns
     * to 1, which leaves the row visible and unchecked. Cancelling super manager does not restore
     * the ordinary manager flag.
     */
    private void cancelManager(boolean isSuper)
    {
        showLoading(true, R.string.connecting);
        final String url = App.baseUrl + "/Api/Circles/CancelMamager";
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        requestData.add(new BasicNameValuePair("circle_id", circleId));
        requestData.add(new BasicNameValuePair("user_id", userId));
        if (isSuper)
        {
            requestData.add(new BasicNameValuePair("super", "2"));
        }

        new HttpRequester(CircleMemberInfoActivity.this, requestData, true, true, new ResponseListener()
        {
            @Override
            public void onResult(Object result)
            {
                showLoading(false, R.string.connecting);

                try
                {
                    if (null != result)
                    {
                        JSONObject jobject = new JSONObject((String) result);

                        String code = jobject.getString("code");
                        if (code != null && code.equals("0"))// 成功
                        {
                            if (isSuper)
                            {
                                ToastUtil.showToastRes(CircleMemberInfoActivity.this, R.string.cancelsupermanager_success, Toast.LENGTH_SHORT);
                                memberInfo.getCircle_user_info().setSetsupermanger(1);
                            }
                            else
                            {
                                ToastUtil.showToastRes(CircleMemberInfoActivity.this, R.string.cancelcirclemanagersuss, Toast.LENGTH_SHORT);
                                memberInfo.getCircle_user_info().setSetmanger(1);
                            }
                            updateManagerState();
                        }
                        else
                        {
                            String msg = jobject.getString("msg");
                            ToastUtil.showToast(CircleMemberInfoActivity.this, msg, Toast.LENGTH_SHORT);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, null).send(url);
    }

    /**
     * Only state 0 stops the refresh and load-more animations. loadMemberInfo passes 0, so both
     * indicators stop on every reply.
     */
    private void onLoadFinished(int state)
    {
        if (state == 0)
        {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    /**
     * Message 100 shows a loading indicator with no text resource (-1) and a long toast.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 100:
                    showLoading(true, -1);
                    ToastUtil.showToastRes(CircleMemberInfoActivity.this, R.string.loadingvoice, Toast.LENGTH_LONG);
                    break;
            }
        }
    };

    /**
     * isSheild "1" requests shielding and "2" removes it. The reply arrives as a SparseArray with
     * one entry: the key is the error number and the value is the data, which is a message string
     * on failure.
     */
    private void setShield(final String isSheild)
    {
        HttpRequester request = new HttpRequester(this, true, ApiParamBuilder.shieldMemberParams(circleId, userId, isSheild),
            new TypedResponseParser(new TypeReference<String>(){}.getType()), new ResultCallback<SparseArray<Object>>()
        {
            @Override
            public void onResult(SparseArray<Object> values)
            {
                if (values != null)
                {
                    int errno = values.keyAt(0);
                    Object data = values.get(errno);
                    if (errno == 0)
                    {
                        ToastUtil.showToast(CircleMemberInfoActivity.this, getString(R.string.hassave), Toast.LENGTH_SHORT);

                        // The local state is flipped rather than copied from the argument: 1
                        // becomes 2, and any other value becomes 1. After that, 2 draws an
                        // unchecked box and any other value draws a checked one.
                        int isShield = memberInfo.getCircle_user_info().getIs_shield() == 1 ? 2 : 1;
                        // 保存到列表
                        memberInfo.getCircle_user_info().setIs_shield(isShield);
                        // 更新控件
                        noSeeTextView.setCompoundDrawablesWithIntrinsicBounds(isShield == 2 ? R.drawable.ic_checkbox_nor : R.drawable.ic_checkbox_checked, 0, 0, 0);
                    }
                    else
                    {
                        ToastUtil.showToast(getApplicationContext(), (String) data, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        request.send(null);
    }

    /**
     * @param canSee 是否可以查看
     */

    private void updateCardVisibility(int canSee)
    {
        realIdentityView.setVisibility(View.VISIBLE);
        realIdentityView.findViewById(R.id.card_front_bg_fr)
                .setVisibility(!hasCompleteCard ? View.VISIBLE : (canSee == 2 ? View.VISIBLE : View.GONE));
        realIdentityView.findViewById(R.id.card_front_bg_fr).setOnClickListener(null);

    }

    /**
     * 执行删除
     */
    private void removeMember()
    {
        showLoading(true, R.string.connecting);
        final String url = App.baseUrl + "/Api/Circles/RemoveUser";
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        requestData.add(new BasicNameValuePair("circle_id", circleId));
        requestData.add(new BasicNameValuePair("remove_user_id", userId));

        new HttpRequester(CircleMemberInfoActivity.this, requestData, true, true, new ResponseListener()
        {
            @Override
            public void onResult(Object result)
            {
                showLoading(false, R.string.connecting);
                if (null != result)
                {
                    try
                    {
                        JSONObject jobject = new JSONObject((String) result);

                        String code = jobject.getString("code");
                        if (code != null && code.equals("0"))// 成功
                        {
                            ToastUtil.showToastRes(CircleMemberInfoActivity.this, R.string.removeciclemembersuss, Toast.LENGTH_SHORT);
                            finish();
                        }
                        else
                        {
                            String msg = jobject.getString("msg");
                            ToastUtil.showToast(CircleMemberInfoActivity.this, msg, Toast.LENGTH_SHORT);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }, null).send(url);
    }

    /**
     * On page 1 it rebinds the whole header, inflating it and adding it to the list on the first
     * call. Later pages leave the header alone and only feed news and footer state.
     */
    private void bindMemberInfo()
    {
        if (this.memberInfo != null)
        {
            if (pageIndex == 1)
            {
                Member member = memberInfo.getCircle_user_info();
                // These cached values feed the chat, add-friend, edit and manager-notice actions,
                // and the onActivityResult updates.
                this.nickName = member.getNick_name();
                this.myNickName = member.getMy_nick_name();
                this.myAvatar = member.getMy_avatar();
                this.canChat = member.getCan_chat();
                this.avatarUrl = member.getAvatar();
                Member realMember = memberInfo.getReal_user_info();

                // The header is created once, so later refreshes reuse the same views and never
                // add a second list header.
                if (this.headerView == null)
                {
                    this.headerView = LayoutInflater.from(this).inflate(R.layout.view_circle_member, null);
                    this.avatarView = (ImageView) headerView.findViewById(R.id.iv_circle_member_photo);
                    this.avatarView.setOnClickListener(this);
                    this.nicknameView = (TextView) headerView.findViewById(R.id.tv_circle_member_nickname);
                    this.levelView = (TextView) headerView.findViewById(R.id.circle_level);
                    this.joinTimeView = (TextView) headerView.findViewById(R.id.tv_circle_member_join_time);
                    this.constellationView = (TextView) headerView.findViewById(R.id.tv_circle_member_circle_constellation);
                    this.realIdentityView = headerView.findViewById(R.id.ll_circle_member_real_identity);
                    this.privacySwitch = (SlideButton) headerView.findViewById(R.id.switch_circle_member_secrecy);
                    this.identityTagView = (TextView) headerView.findViewById(R.id.real_identity_tag);
                    this.editLayout = (LinearLayout) headerView.findViewById(R.id.ll_circle_member_edit_memberinfo);
                    this.scoreTextView = (TextView) headerView.findViewById(R.id.iv_circle_member_circle_jiantou);
                    this.chatTV = (TextView) headerView.findViewById(R.id.chat);
                    // The chat label text appears only when App.getLanguage() returns "zh-cn"; in
                    // any other case the text is cleared.
                    if (App.getLanguage().equals("zh-cn"))
                    {
                        chatTV.setText(getResources().getString(R.string.talker_sl));
                    }
                    else
                    {
                        chatTV.setText("");
                    }
                    // Caps the nickname width at two fifths of the smaller screen dimension; for
                    // example, 1080 px gives 432 px.
                    this.nicknameView.setMaxWidth((App.getInstance().getMinScreenSize() * 2 / 5));
                    this.listView.addHeaderView(headerView);
                }

                bindCardView(headerView, realMember);

                // This listener is replaced on every page-1 bind. Turning the switch on without a
                // complete card shows the create-card notice instead of calling the server, and
                // the reset to off is posted so it runs after the current toggle handling returns.
                privacySwitch.setOnToggleStateChangedListener(new BooleanCallback()
                {
                    @Override
                    public void onValueChanged(boolean on)
                    {
                        if (on && !hasCompleteCard)
                        {
                            // 创建名片
                            showCreateCardNotice();
                            // 还原开关
                            privacySwitch.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    privacySwitch.setToggleState(false);
                                }
                            });
                        }
                        else
                        {
                            setPrivacy(circleId, userId, on);
                        }
                    }
                });

                // Only members whose reply has show_more 1 get the more menu. The popup is built
                // before updateManagerState, because that method writes to the popup's rows.
                if (member.getShow_more() == 1)
                {
                    moreLayout.setVisibility(View.VISIBLE);
                    moreTextView.setOnClickListener(this);

                    if (morePopup == null)
                    {
                        morePopup = createMorePopup();
                    }
                    updateManagerState();
                }
                else
                {
                    moreLayout.setVisibility(View.GONE);
                }

                // is_shield 2 draws an unchecked box; any other value draws a checked one.
                this.noSeeTextView.setCompoundDrawablesWithIntrinsicBounds(member.getIs_shield() == 2 ? R.drawable.ic_checkbox_nor : R.drawable.ic_checkbox_checked, 0, 0, 0);
                // Self view: the bottom action bar is hidden, the privacy switch is shown, and the
                // edit row and score link are active.
                if (UserInfo.getInstance().user_id.equals(userId))// 自己
                {
                    bottomLayout.setVisibility(View.GONE);
                    privacySwitch.setVisibility(View.VISIBLE);
                    identityTagView.setText(getResources().getString(R.string.real_identity));
                    // The switch is on only when circleprivacy is "1" and the card is complete.
                    // The cover follows the same value through updateCardVisibility.
                    privacySwitch.setToggleState("1".equals(member.getCircleprivacy()) && hasCompleteCard);
                    updateCardVisibility("1".equals(member.getCircleprivacy()) ? 1 : 2);
                    editLayout.setEnabled(true);
                    editLayout.setOnClickListener(this);
                    // An empty score shows empty text rather than a formatted "0".
                    if (!StringUtils.isEmpty(member.getCircle_score()))
                    {
                        scoreTextView.setText(String.format(getResources().getString(R.string.circle_score), StringUtils.isEmpty(member.getCircle_score()) ? "0" : member.getCircle_score()));
                    }
                    else
                    {
                        scoreTextView.setText("");
                    }

                    scoreTextView.setOnClickListener(scoreClickListener);
                    chatTV.setVisibility(View.GONE);
                }
                else
                {
                    // Another member's view: editing is disabled, the score is hidden, and the
                    // bottom bar with shield, add-friend and more is shown.
                    editLayout.setEnabled(false);
                    editLayout.setOnClickListener(null);
                    // 圈积分和我的称号点击物理屏蔽
                    scoreTextView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    privacySwitch.setVisibility(View.GONE);
                    identityTagView.setText(getResources().getString(R.string.ta_business_card));
                    // is_friend "1" disables the add-friend button and relabels it. Any other
                    // value makes it clickable.
                    if ("1".equals(member.getIs_friend()))
                    {
                        addFriendTextView.setEnabled(false);
                        addFriendTextView.setText(R.string.befriend);
                    }
                    else
                    {
                        addFriendTextView.setEnabled(true);
                        addFriendTextView.setOnClickListener(this);
                    }
                    noSeeTextView.setOnClickListener(this);
                    chatTV.setOnClickListener(this);
                    chatTV.setVisibility(View.VISIBLE);
                }

                // Other viewers see the card block and its tag row only when circleprivacy is "1"
                // and the card is complete. Viewing oneself, the card block stays visible.
                if (!isSelf)
                {
                    realIdentityView.setVisibility("1".equals(member.getCircleprivacy()) && hasCompleteCard ? View.VISIBLE : View.GONE);
                    headerView.findViewById(R.id.real_identity_tag_rl).setVisibility(realIdentityView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                }
                else
                {
                    realIdentityView.setVisibility(View.VISIBLE);
                }

                // Uses the same tag check as loadAvatar, but with the user placeholder image, so a
                // refresh with an unchanged avatar does not reload it.
                if (!CommonUtils.isSameTag(avatarView, member.getAvatar()))
                {
                    ImageLoaderHelper.getInstance().displayImage(member.getAvatar(), avatarView, R.drawable.user60_60, false,null);
                }
                avatarView.setTag(member.getAvatar());
                nicknameView.setText(member.getNick_name());
                levelView.setText(member.getCircle_level());
                levelView.setVisibility(StringUtils.isEmpty(member.getCircle_level()) ? View.GONE : View.VISIBLE);
                // Sex "1" shows the male icon; any other value, including null, shows the female
                // icon.
                nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, "1".equals(member.getSex()) ? R.drawable.hot_male : R.drawable.hot_female, 0);
                // add_time is in seconds. Multiplying by 1000L keeps the product in long
                // arithmetic when building the Date.
                joinTimeView.setText(String.format(getResources().getString(R.string.come_circle_time_s), (new SimpleDateFormat("yyyy.MM.dd")).format(new Date(member.getAdd_time() * 1000L))));
                constellationView.setText(member.getConstellation());

            }
            // Page 1 replaces the list. A later page is appended only if the list holds no more
            // than the earlier pages' items. For example, at pageIndex 2 a list of 10 gives 10 -
            // 10 = 0, so the page is appended; a repeat reply when 20 are held gives 10, so it is
            // skipped.
            List<MemberNews> newsList = memberInfo.getNews_info();
            if (newsList != null && newsList.size() > 0)
            {
                if (pageIndex == 1)
                {
                    newsAdapter.setNews(newsList);
                }
                else
                {
                    // 包含所有新闻信息
                    if (this.newsList.size() - ((pageIndex - 1) * PAGE_SIZE) <= 0)
                    {
                        newsAdapter.appendNews(newsList);
                    }
                }
            }
            // An empty list turns off load-more and hides the footer. If the count is an exact
            // multiple of the current page (for example 10 items on page 1), the normal hint
            // suggests more may follow; 7 items shows the loaded-finish text instead.
            if (this.newsList.size() == 0)
            {
                listView.setPullLoadEnable(false);
                listView.getXListViewFooter().setVisibility(View.GONE);
            }
            else
            {
                listView.setPullLoadEnable(true);
                listView.getXListViewFooter().setVisibility(View.VISIBLE);
                if (this.newsList.size() - (pageIndex * PAGE_SIZE) == 0)
                {
                    listView.getXListViewFooter().setmHintViewText(R.string.xlistview_footer_hint_normal);
                }
                else
                {
                    listView.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
                }
            }
        }
    }

    /**
     * Requests the current page with PAGE_SIZE, parsed into a GetMemberInfoResult. Error 2440 is
     * ignored silently. Any other error shows its message, and 2420 or 2480 also close the screen.
     */
    private void loadMemberInfo()
    {
        HttpRequester request = new HttpRequester(this, true, ApiParamBuilder.memberInfoParams(circleId, userId, pageIndex, PAGE_SIZE),
            new TypedResponseParser(new TypeReference<GetMemberInfoResult>(){}.getType()), new ResultCallback<SparseArray<Object>>()
        {
            @Override
            public void onResult(SparseArray<Object> values)
            {
                int tag = 0; // HttpRequester delivers the network reply only
                onLoadFinished(tag);
                // With tag fixed at 0, the condition reduces to a non-null values check.
                if (values != null && (firstLoad || tag != 1))
                {
                    // The SparseArray carries one entry: the key is the error number and the value
                    // is the parsed data or the error message.
                    int errno = values.keyAt(0);
                    Object data = values.get(errno);
                    if (errno == 0)
                    {
                        if (data != null)
                        {
                            // Replies for later pages also replace memberInfo, so shield and
                            // manager state are read from the latest reply even though the header
                            // is not rebound.
                            memberInfo = (GetMemberInfoResult) data;
                            bindMemberInfo();
                        }
                    }
                    else if (2440 != errno)
                    {
                        ToastUtil.showToast(getApplicationContext(), (String) data, Toast.LENGTH_SHORT);
                        if (2420 == errno || 2480 == errno)
                        {
                            finish();
                        }
                    }
                }
            }
        });

        request.send(null);
    }

    // 自己时提示先创建名片
    private void showCreateCardNotice()
    {
        if (UserInfo.getInstance().user_id.equals(userId) && !hasCompleteCard)
        {
            cardDialog = DialogUtils.createNoticeDialog(this, R.string.not_create_card_notice, createCardClickListener, 1);
            cardDialog.show();
        }
    }

    @Override
    protected void releaseResources()
    {
        removeActivity(this);
    }

    @Override
    public void onRefresh()
    {
        pageIndex = 1;
        this.firstLoad = false;
        loadMemberInfo();
    }

    @Override
    public void onLoadMore()
    {
        if (this.newsList.size() >= PAGE_SIZE)
        {
            if (newsList.size() - (pageIndex * PAGE_SIZE) == 0)
            {
                pageIndex++;
            }
        }
        else
        {
            pageIndex = 1;
        }
        loadMemberInfo();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        try
        {
            if (realIdentityView != null)
            {
                realIdentityView.findViewById(R.id.notuse).setVisibility(View.GONE);
            }
            if (event != null)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // headerView and realIdentityView are assigned together in bindMemberInfo,
                        // so the headerView check also covers realIdentityView inside these
                        // branches.
                        if (headerView != null && CommonUtils.isTouchInView(headerView.findViewById(R.id.card_lay_id), event))
                        {
                            realIdentityView.findViewById(R.id.notuse).setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (headerView != null && CommonUtils.isTouchInView(headerView.findViewById(R.id.card_lay_id), event))
                        {
                            realIdentityView.findViewById(R.id.notuse).setVisibility(View.GONE);
                        }
                        break;
                }
                handled = super.dispatchTouchEvent(event);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 100:
                if (resultCode == RESULT_OK)
                {
                    if (data != null)
                    {
                        String avatarUrl = data.getStringExtra("new_avatar");
                        String newNickname = data.getStringExtra("mc_name_tv");
                        String newSex = data.getStringExtra("sex");

                        this.nicknameView.setText(newNickname);
                        this.nickName = newNickname;
                        // Both the cached URL and memberInfo are updated, so the large-image view,
                        // chat, and the avatar returned on exit use the new picture.
                        if (avatarUrl != null && !"".equals(avatarUrl.trim()))
                        {
                            memberInfo.getCircle_user_info().setAvatar(avatarUrl);
                            this.avatarUrl = avatarUrl;
                            if (!CommonUtils.isSameTag(this.avatarView, avatarUrl))
                            {
                                ImageLoaderHelper.getInstance().displayImage(avatarUrl, this.avatarView, R.drawable.user60_60, false,null);
                            }
                        }

                        if (newSex != null)
                        {
                            this.nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, "1".equals(newSex) ? R.drawable.hot_male : R.drawable.hot_female, 0);
                        }
                    }
                }
                break;

            // Request 334 comes back from PersionInfoActivity. hasCompleteCard is read here,
            // before bindCardView recomputes it, so it reflects the card's state before the edit.
            // The posted setPrivacy call therefore runs only when a card has just been completed.
            case 334:
                if (RESULT_OK == resultCode)
                {
                	if(!this.hasCompleteCard){
                        privacySwitch.post(new Runnable() {
                            @Override
                            public void run() {
                                setPrivacy(circleId, userId, true);
                            }
                        });	
                	}
                	
                	// An empty Member is enough here, because for the viewer's own card
                	// bindCardView reads the fields from UserInfo.
                	bindCardView(headerView, new Member());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int horizontalSpacing;
    private int edgeSpacing;
    private MemberNewsAdapter newsAdapter;
    /**
     * The single list shared by the adapter and the paging code. The adapter fills and reads it,
     * and bindMemberInfo and onLoadMore measure pages from its size.
     */
    private List<MemberNews> newsList = new ArrayList<MemberNews>();
    private String nickName;
    /**
     * Defaults to 1 and is replaced by the member's can_chat value when page 1 binds; it is passed
     * on to the chat screen.
     */
    private int canChat = 1;

    /**
     * Renders each news item in one of five layouts chosen by its picture count. The first row
     * carries the section title, and a row gets a year label when its year differs from the
     * current one.
     */
    class MemberNewsAdapter extends BaseAdapter
    {
        /**
         * The view types used are 0 to 4, so getViewTypeCount must return at least 5, because
         * ListView requires every type to be below that count.
         */
        private static final int TYPE_MULTI_PIC = 2;
        private static final int TYPE_ONE_PIC = 1;
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_TWO_PICS = 3;
        private static final int TYPE_UNUSED = 5;
        private static final int TYPE_THREE_PICS = 4;
        /**
         * The year at construction time. Rows from this year never get a year label.
         */
        private String currentYear;

        /**
         * Maps a news id to its year. The first row seen for each past year claims that year's
         * label. Because its id stays a key, that same row shows the label again when redrawn.
         */
        private Map<String, String> shownYears;
        /**
         * 1 selects the self section title and 2 the other-member title. onCreate passes 1 when
         * isSelf is true.
         */
        private int sectionType = 1;
        private int indentWidth;
        private int marginWidth;
        public MemberNewsAdapter(int sectionType)
        {
        	this.sectionType = sectionType;
           
            currentYear = formatYear(String.valueOf(System.currentTimeMillis() / 1000));
            shownYears = new HashMap<String, String>();

            // indentWidth (88dp) is the divider's left margin when a row repeats the previous
            // row's date. marginWidth (10dp) is used otherwise.
            indentWidth = UiTools.dpToPx(CircleMemberInfoActivity.this, 88.0f);
            marginWidth = UiTools.dpToPx(CircleMemberInfoActivity.this, 10.0f);
        }

    	//将时间转换为年
    	private String formatYear(String timestamp) {
    		String dateStr = TimeFormatter.toDateTimeString(timestamp);
    		return dateStr.substring(0, 4);
    	}
        /**
         * Clears the shared list before copying, so a null argument leaves an empty list.
         */
        public void setNews(List<MemberNews> newsList)
        {
            CircleMemberInfoActivity.this.newsList.clear();
            if (newsList != null)
            {
                CircleMemberInfoActivity.this.newsList.addAll(newsList);
            }
            notifyDataSetChanged();
        }

        public void appendNews(List<MemberNews> newsList)
        {
            if (newsList != null)
            {
                CircleMemberInfoActivity.this.newsList.addAll(newsList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return CircleMemberInfoActivity.this.newsList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public int getViewTypeCount()
        {
            return 5;
        }

        @Override
        public int getItemViewType(int position)
        {
            return (newsList.get(position).getPic_count() == 0) ? TYPE_TEXT : (newsList.get(position).getPics().size() == 1 ? TYPE_ONE_PIC
                    : (newsList.get(position).getPics().size() == 2 && newsList.get(position).getContent().length() == 0 ? TYPE_TWO_PICS : (newsList
                            .get(position).getPics().size() == 3 && newsList.get(position).getContent().length() == 0 ? TYPE_THREE_PICS : TYPE_MULTI_PIC)));
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            int itemType = getItemViewType(position);
            MemberNewsHolder holder = null;
            if (view == null)
            {
                view = LayoutInflater.from(CircleMemberInfoActivity.this).inflate(
                        R.layout.item_member_news, null);
                holder = new MemberNewsHolder();
                view.setTag(holder);

                holder.timeView = (TextView) view.findViewById(R.id.tv_item_member_news_add_time);
                holder.yearView = (TextView) view.findViewById(R.id.year);
                holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_item_member_content);
                holder.contentView = (TextView) view.findViewById(R.id.tv_item_member_news_content);
                holder.picView = (ImageView) view.findViewById(R.id.iv_item_member_news_pic);
                holder.picView2 = (ImageView) view.findViewById(R.id.iv_item_member_news_pic2);
                holder.picView3 = (ImageView) view.findViewById(R.id.iv_item_member_news_pic3);
                holder.imageContainer = (FrameLayout) view.findViewById(R.id.news_image_fl);
                holder.picCountView = (TextView) view.findViewById(R.id.tv_item_member_news_pic_count);
                holder.dividerView = view.findViewById(R.id.view_item_member_news_divider);
                holder.titleView = (TextView) view.findViewById(R.id.tv_item_member_news_title);
                holder.dividerView2 = view.findViewById(R.id.view_item_member_news_divider2);

                switch (itemType)
                {
                    // Text rows hide the image container and the count, and allow three lines of
                    // content instead of two.
                    case TYPE_TEXT:
                    	holder.picView.setVisibility(View.GONE);
                        holder.imageContainer.setVisibility(View.GONE);
                        holder.picView3.setVisibility(View.GONE);
                        holder.picCountView.setVisibility(View.GONE);
                        holder.contentView.setMaxLines(3);
                        break;

                    case TYPE_ONE_PIC:
                    	holder.picView.setVisibility(View.VISIBLE);
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        holder.picView3.setVisibility(View.GONE);
                        holder.picView2.setVisibility(View.GONE);
                        holder.picCountView.setVisibility(View.VISIBLE);
                        holder.contentView.setMaxLines(2);
                        break;

                    // The two-picture layout uses picView and picView3 and leaves picView2 hidden,
                    // which matches the loads further down.
                    case TYPE_TWO_PICS:
                    	holder.picView.setVisibility(View.VISIBLE);
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        holder.picView3.setVisibility(View.VISIBLE);
                        holder.picView2.setVisibility(View.GONE);
                        holder.picCountView.setVisibility(View.VISIBLE);
                        holder.contentView.setMaxLines(2);
                        break;

                    case TYPE_THREE_PICS:
                    	holder.picView.setVisibility(View.VISIBLE);
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        holder.picView3.setVisibility(View.VISIBLE);
                        holder.picView2.setVisibility(View.VISIBLE);
                        holder.picCountView.setVisibility(View.VISIBLE);
                        holder.contentView.setMaxLines(2);
                        break;

                    // Multi rows show the first two pictures in picView and picView2, and the
                    // count label shows the total.
                    case TYPE_MULTI_PIC:
                    	holder.picView.setVisibility(View.VISIBLE);
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        holder.picView3.setVisibility(View.GONE);
                        holder.picView2.setVisibility(View.VISIBLE);
                        holder.picCountView.setVisibility(View.VISIBLE);
                        holder.contentView.setMaxLines(2);
                        break;
                }
            }
            else
            {
                holder = (MemberNewsHolder) view.getTag();
            }

            MemberNews news = newsList.get(position);
            String time = dateFormat.format(new Date(news.getAdd_time() * 1000L));
            // The news object is stored as the tag so that onClick can read it back and open the
            // detail screen.
            holder.contentLayout.setTag(news);
            holder.contentLayout.setOnClickListener(CircleMemberInfoActivity.this);
            // 是否与上一个日期一致
            RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();

            // Row 0 shows the section title, the second divider and its date. On later rows, a
            // date equal to the previous row's hides the date text, keeping its space, and indents
            // the divider to indentWidth; a new date resets the divider to marginWidth.
            if (position == 0)
            {
                holder.dividerView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.dividerView2.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);

                dividerLayoutParams.leftMargin = marginWidth;
            }
            else
            {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.dividerView2.setVisibility(View.GONE);

                MemberNews prevNews = newsList.get(position - 1);
                String prevTime = dateFormat.format(new Date(prevNews.getAdd_time() * 1000L));
                if (time.equals(prevTime))
                {
                    holder.timeView.setVisibility(View.INVISIBLE);
                    dividerLayoutParams.leftMargin = indentWidth;
                }
                else
                {
                    holder.timeView.setVisibility(View.VISIBLE);
                    dividerLayoutParams.leftMargin = marginWidth;
                }
            }
            
            // The title is set on every row, but it is visible only on row 0.
            if (sectionType == 1) {
				holder.titleView.setText(getResources().getString(R.string.member_news));
			} else {
				holder.titleView.setText(getResources().getString(R.string.ta_cirnews));
			}
            
            holder.timeView.setText(time);
            String currentTimestamp = String.valueOf(news.getAdd_time());
			String year = formatYear(currentTimestamp);
			DebugLog.logDebug("CircleMemberInfoActivity", "year=" + year);

			// Rows from the current year get no label. For a past year Y, the first row to render
			// stores its id under Y and shows "Y" plus the year suffix. A later row from Y finds Y
			// already among the values and has no key of its own, so its label stays hidden.
			if (!year.equals(currentYear)
					&& (!shownYears.containsValue(year)
					|| shownYears.containsKey(news.getNid()))) {

				if (!shownYears.containsKey(news.getNid())) {
					shownYears.put(news.getNid(), year);
				}

				holder.yearView.setVisibility(View.VISIBLE);
				String text = year + getResources().getString(R.string.year);
				holder.yearView.setText(text);

			} else {
				holder.yearView.setVisibility(View.GONE);
			}
            
            
            // Text-type rows load no images. The other types load one, two or three pictures from
            // the pics list, matching the slots their layout made visible.
            if (news.getPic_count() > 0)
            {
                holder.picCountView.setText(String.format(newsImagesFormat, news.getPic_count()));
                if (TYPE_ONE_PIC == itemType)
                {
                    loadAvatar(holder.picView, news.getPics().get(0));
                }
                else if (TYPE_MULTI_PIC == itemType)
                {
                    loadAvatar(holder.picView, news.getPics().get(0));
                    loadAvatar(holder.picView2, news.getPics().get(1));
                }
                else if (TYPE_TWO_PICS == itemType)
                {
                    loadAvatar(holder.picView, news.getPics().get(0));
                    loadAvatar(holder.picView3, news.getPics().get(1));
                }
                else if (TYPE_THREE_PICS == itemType)
                {
                    loadAvatar(holder.picView, news.getPics().get(0));
                    loadAvatar(holder.picView2, news.getPics().get(1));
                    loadAvatar(holder.picView3, news.getPics().get(2));
                }
            }
            /*设置新闻文字高亮颜色*/
            String formatedNewsStr = new StringBuilder(news.getContent()).append(" ").toString();
            holder.contentView.setText(FaceParser.getInstance().parse(CircleMemberInfoActivity.this,formatedNewsStr,3));

            return view;
        }
    }

    private int openCard;

    /**
     * If circleId, userId or circleName is missing, the screen finishes before any layout is set,
     * and none of the setup below runs.
     */
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // 支持links页面打开
        Uri data = getIntent().getData();
        if (data != null)
        {
            try
            {
                String link = data.toString();
                // The link is split at colons and the second piece is split on "|". Index 0 is the
                // circle, 1 the user and 3 the circle name, while index 2 is ignored. For example,
                // "x:c1|u2|z|Name" gives c1, u2 and Name. A link with too few parts throws and
                // closes the screen.
                String[] params = link.split(":")[1].split("\\|");
                this.circleId = params[0];
                this.userId = params[1];
                this.circleName = params[3];
            }
            catch (Exception ex)
            {
                finish();
                return;
            }
        }
        else
        {
            this.circleId = getIntent().getStringExtra("circle_id");
            this.userId = getIntent().getStringExtra("user_id");
            this.circleName = getIntent().getStringExtra("circle_name");
        }
        if (userId == null || this.circleId == null || circleName == null)
        {
            finish();
        }
        else{
        	
        	setContentView(R.layout.activity_circle_member);
            setTitleBackground(getResources().getColor(R.color.welcome), 2);
            setTitleTextRes(R.string.circlenamecard);
            setTitleLeftIcon(R.drawable.title_back, true, this);
            // The date pattern comes from a string resource. It is created here, before the
            // adapter renders any row.
            dateFormat = new SimpleDateFormat(getString(R.string.date_format1));
            horizontalSpacing = UiTools.dpToPx(this, 10.0f);
            edgeSpacing = UiTools.dpToPx(this, 5.0f);

            newsImagesFormat = getResources().getString(R.string.news_images_num);
            isSelf = userId.equals(UserInfo.getInstance().user_id);
            listView = (XListView) findViewById(R.id.lv_circle_member_news);
            newsAdapter = new MemberNewsAdapter(isSelf ? 1 : 2);
            listView.setAdapter(newsAdapter);
            listView.setCacheColorHint(0);
            // Load-more stays off until bindMemberInfo finds news to page through.
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
            listView.setXListViewListener(this);
            listView.getXListViewFooter().setVisibility(View.GONE);

            bottomLayout = findViewById(R.id.rl_circle_member_bottom);
            noSeeTextView = (TextView) findViewById(R.id.tv_circle_member_no_see);
            addFriendTextView = (TextView) findViewById(R.id.tv_circle_member_add_friend);
            moreLayout = (RelativeLayout) findViewById(R.id.rl_circle_member_more);
            moreTextView = (TextView) findViewById(R.id.tv_circle_member_more);

            // Starts the first load. The header, privacy switch and popup are built only when that
            // reply is bound.
            onRefresh();
            // On ACTION_UP the privacy switch's touch tracking is reset. Returning false lets the
            // list handle the touch as usual. privacySwitch is null until the header exists.
            listView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_UP:
                            if (privacySwitch != null)
                                privacySwitch.resetTouchState();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Caches a news row's child views so getView can skip the lookups on recycled rows.
     */
    public static final class MemberNewsHolder
    {
        TextView timeView;
        TextView contentView;
        ImageView picView;
        ImageView picView2;
        ImageView picView3;
        TextView picCountView;
        TextView yearView;
        LinearLayout contentLayout;
        View dividerView;
        TextView titleView;
        View dividerView2;
        TextView extraView;
        FrameLayout imageContainer;
    }

    private SimpleDateFormat dateFormat;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	if (!UserInfo.getInstance().user_id.equals(userId) && memberInfo != null){
        		finishWithResult();
        	} else if(UserInfo.getInstance().user_id.equals(userId) && memberInfo != null && memberInfo.getCircle_user_info() != null){
        		 Intent result = new Intent();
                 result.putExtra("avatar", memberInfo.getCircle_user_info().getAvatar());
                 result.putExtra("open_namecard", this.openNameCard);
                 setResult(RESULT_OK, result);
        	}
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the popup once and returns the same instance on later calls. A background drawable is
     * set together with outside-touchable so taps outside the window dismiss it, and a tap on the
     * popup's root view also dismisses it. The manager, super-manager and remove rows route to
     * onClick.
     */
    private PopupWindow createMorePopup()
    {
        if (morePopup == null)
        {
            View moreView = LayoutInflater.from(this).inflate(R.layout.pop_member_info_more, null);
            // The minimum width is one third of the smaller screen dimension; for example, 1080 px
            // gives 360 px.
            moreView.setMinimumWidth(App.instance.getMinScreenSize() / 3);
            
            morePopup = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            morePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));

            managerLayout = moreView.findViewById(R.id.ll_manager);
            managerTextView = (TextView) moreView.findViewById(R.id.tv_manager);
            managerLayout.setOnClickListener(this);
            morePopup.setOutsideTouchable(true);

            superManagerTextView = (TextView) moreView.findViewById(R.id.tv_super_manager);
            superManagerLayout = moreView.findViewById(R.id.ll_super_manager);
            superManagerLayout.setOnClickListener(this);

            TextView removeTV = (TextView) moreView.findViewById(R.id.tv_remove_member);

            moreView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (morePopup.isShowing())
                    {
                        morePopup.dismiss();
                    }
                }
            });

            removeTV.setOnClickListener(this);
        }

        return morePopup;
    }

    /**
     * A flag of 0 hides its row; any other value shows it, and 2 adds the check mark. The popup
     * must already exist, because this method writes to its row views.
     */
    private void updateManagerState()
    {
        if (memberInfo != null)
        {
            Member member = memberInfo.getCircle_user_info();
            if (member.getSetmanger() == 0)
            {
                managerLayout.setVisibility(View.GONE);
            }
            else
            {
                managerLayout.setVisibility(View.VISIBLE);
            }

            if (member.getSetsupermanger() == 0)
            {
                superManagerLayout.setVisibility(View.GONE);
            }
            else
            {
                superManagerLayout.setVisibility(View.VISIBLE);
            }

            superManagerTextView.setCompoundDrawablesWithIntrinsicBounds(2 == member.getSetsupermanger() ? R.drawable.ic_ok : 0, 0, 0, 0);
            managerTextView.setCompoundDrawablesWithIntrinsicBounds(2 == member.getSetmanger() ? R.drawable.ic_ok : 0, 0, 0, 0);
        }
    }

    /**
     * Only sets the result; the callers close the screen themselves. is_shield is always included.
     * "level" is added only when show_more is 1: 4 for a super manager, otherwise 2 for a manager,
     * otherwise 0.
     */
    private void finishWithResult()
    {
        if (memberInfo.getCircle_user_info()!=null)
        {
            Intent result = new Intent();
            Member member = memberInfo.getCircle_user_info();
            result.putExtra("is_shield", member.getIs_shield());
            if (1 == member.getShow_more())
            {
                int state = 0;
                if (2 == member.getSetsupermanger())
                {
                    state = 4;
                }
                else if (2 == member.getSetmanger())
                {
                    state = 2;
                }
                result.putExtra("level", state);
            }
            setResult(RESULT_OK, result);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 1.屏蔽查看
            case R.id.tv_circle_member_no_see:
                // is_shield 2 (not shielded) asks for confirmation before shielding with "1". Any
                // other value unshields with "2" straight away.
                if (memberInfo != null)
                {
                    if (memberInfo.getCircle_user_info().getIs_shield() == 2)
                    {
                        new YesOrNoDialog(this, getString(R.string.confirm_shelid_user), null, new YesOrNoDialogListener()
                        {
                            @Override
                            public void onConfirm(YesOrNoDialog dialog, String text)
                            {
                                dialog.dismiss();
                                setShield("1");
                            }
                        }).show();
                    }
                    else
                    {
                        setShield("2");
                    }
                }
                break;
            // 2.添加好友
            case R.id.tv_circle_member_add_friend:
                Intent intent = new Intent(this, FriendInfoActivity.class);
                intent.putExtra("nick_name", nickName);
                intent.putExtra("user_id", userId);
                intent.putExtra("from_circle_id", circleId);
                intent.putExtra("from_circle_name", circleName);
                intent.putExtra("my_name", myNickName);
                startActivityForResult(intent, 200);
                break;
            // 3.更多
            case R.id.tv_circle_member_more:
                // The listener for this button is attached only after morePopup is created, so the
                // popup exists whenever this branch runs.
                if (!morePopup.isShowing())
                {
                    morePopup.showAtLocation(moreLayout, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
                }
                break;
            // 4.打电话或短信电话框取消
            case R.id.no:
                // The phone dialog was built with this activity as its listener, so its cancel,
                // dial and SMS buttons arrive here.
                phoneDialog.cancel();
                break;
            // 5.打电话或短信电话框确定
            case R.id.yes:
                phoneDialog.cancel();
                // Dials the full stored number, not the masked text shown for other members.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                break;
            // 6.返回按钮
            case R.id.titleleft:
            	
                if (!UserInfo.getInstance().user_id.equals(userId) && memberInfo != null)
                {
                	finishWithResult();
                }else if(UserInfo.getInstance().user_id.equals(userId) && memberInfo != null && memberInfo.getCircle_user_info() != null){
                	Intent result = new Intent();
                    result.putExtra("avatar", memberInfo.getCircle_user_info().getAvatar());
                    result.putExtra("open_namecard", this.openNameCard);
                    setResult(RESULT_OK, result);
                }
                finish();
                break;
            // 7.电子邮箱
            case R.id.card_email:
                // The asterisk placeholder means the card is incomplete, so no dialog opens.
                if (!"*********@*****".equals(emailAddress))
                {
                    emailDialog = DialogUtils.createEmailDialog(this, emailAddress, this);
                    emailDialog.show();
                }
                break;
            // 8.电话号码
            case R.id.card_phone:
                if (!"***********".equals(phoneNumber))
                {
                    phoneDialog = DialogUtils.createPhoneDialog(this, phoneNumber, this);
                    phoneDialog.show();
                }
                break;
            // 9.发短信
            case R.id.yes_note:
                phoneDialog.cancel();
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)));
                break;

            // 10.进入新闻详情
            case R.id.ll_item_member_content:
                // The row's news object comes from the tag that getView set on the content layout.
                MemberNews news = (MemberNews) view.getTag();
                Intent i = new Intent(this, NewsDetailActivity.class);
                i.putExtra("news_id", news.getNid());
                i.putExtra("user_id", userId);
                i.putExtra("is_firend", memberInfo.getCircle_user_info().getIs_friend());
                i.putExtra("model", 1);
                i.putExtra("tag", 1);
                startActivity(i);
                break;

            // 11.设为管理员
            case R.id.ll_manager:
                if (morePopup.isShowing())
                {
                    morePopup.dismiss();
                }
                if (memberInfo == null)
                    return;

                Member member = memberInfo.getCircle_user_info();

                // The ordinary manager row acts only when the member is not a super manager. A set
                // manager (2) is cancelled without confirmation; any other state asks for
                // confirmation before promoting.
                if (2 != member.getSetsupermanger())
                {// 仅管理员，非超级管理员
                    if (2 == member.getSetmanger())
                    {// 取消管理员
                        cancelManager(false);
                    }
                    else
                    {// 设为管理员
                        if (TextUtils.isEmpty(managerNotice))
                        {
                            managerNotice = String.format(
                                    getString(R.string.set_manager_notice), nickName, getString(R.string.manager));
                        }

                        new YesOrNoDialog(this, managerNotice, null, new YesOrNoDialogListener()
                        {
                            @Override
                            public void onConfirm(YesOrNoDialog dialog, String text)
                            {
                                dialog.dismiss();
                                setManager(false);
                            }
                        }).show();
                    }
                }
                break;
            // 设为超级管理员
            case R.id.ll_super_manager:
                if (morePopup.isShowing())
                {
                    morePopup.dismiss();
                }
                if (memberInfo == null)
                    return;

                // A set super manager (2) is cancelled without confirmation. Any other state asks
                // for confirmation before promoting.
                if (2 == memberInfo.getCircle_user_info().getSetsupermanger())
                {// 取消超级管理员
                    cancelManager(true);
                }
                else
                {// 设为超级管理员
                    if (TextUtils.isEmpty(superManagerNotice))
                    {
                        superManagerNotice = String.format(
                                getString(R.string.set_manager_notice), nickName, getString(R.string.supermanager));
                    }

                    new YesOrNoDialog(this, superManagerNotice, null, new YesOrNoDialogListener()
                    {
                        @Override
                        public void onConfirm(YesOrNoDialog dialog, String text)
                        {
                            dialog.dismiss();
                            setManager(true);
                        }
                    }).show();
                }
                break;
            // 踢退出圈会
            case R.id.tv_remove_member:
                if (morePopup.isShowing())
                {
                    morePopup.dismiss();
                }
                
                if(memberInfo == null || memberInfo.getCircle_user_info() == null)  return;
                YesOrNoDialog builder = new YesOrNoDialog(this, null, null,
                        new YesOrNoDialogListener()
                        {
                            @Override
                            public void onConfirm(YesOrNoDialog dialog, String text)
                            {
                                dialog.dismiss();
                                removeMember();
                            }
                        });
                // The nickname is wrapped in bold, coloured font tags, inserted into the notice
                // text with String.format, and then rendered through Html.fromHtml as the dialog
                // title.
                StringBuffer boldNickName = new StringBuffer("<b><font color='#34a0fb'>").append(nickName).append("</font></b>");
                builder.setTitleText(Html.fromHtml(String.format(getResources().getString(R.string.removecirmember_notice), boldNickName)));
                builder.show();
                break;

            // 进去编辑个人信息页面
            case R.id.ll_circle_member_edit_memberinfo:
                Intent editIntent = new Intent(this, EditCircleCardActivity.class);
                editIntent.putExtra("circleid", circleId);
                editIntent.putExtra("circlename", circleName);
                editIntent.putExtra("nickname", nickName);
                editIntent.putExtra("avatar", avatarUrl);
                editIntent.putExtra("user_id", userId);
                // Request code 100 brings the edited nickname, avatar and sex back through
                // onActivityResult.
                startActivityForResult(editIntent, 100);
                break;
            // 点击进入会员头像大图
            case R.id.iv_circle_member_photo:
                // Opens the large-image viewer with a one-element list, starting at index 0.
                if (avatarUrl != null)
                {
                    ArrayList<String> imagePath = new ArrayList<String>();
                    imagePath.add(avatarUrl);
                    Intent largeImageIntent = new Intent(CircleMemberInfoActivity.this, LookLargeImageActivity.class);
                    largeImageIntent.putExtra("begin_show_id", 0);
                    largeImageIntent.putExtra("imagepath", imagePath);
                    largeImageIntent.putExtra("model", 2);
                    startActivity(largeImageIntent);
                }
                break;

            // 跳转到聊天页面
            case R.id.chat:
                // Passes both sides of the conversation: the member's id, avatar and nickname, and
                // the viewer's own nickname and avatar in this circle, plus canChat.
                Intent chatIntent = new Intent(this, ChatActivity.class);
                chatIntent.putExtra("userid", userId);
                chatIntent.putExtra("avatar", avatarUrl);
                chatIntent.putExtra("nick_name", nickName);
                chatIntent.putExtra("circle_id", circleId);
                chatIntent.putExtra("circle_name", circleName);
                chatIntent.putExtra("mnick_name", myNickName);
                chatIntent.putExtra("mavatar", myAvatar);
                chatIntent.putExtra("can_chat", canChat);
                startActivity(chatIntent);
                break;

        }
    }

}
