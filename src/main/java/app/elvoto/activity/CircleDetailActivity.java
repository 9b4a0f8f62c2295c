/*
 * Shows a circle's settings and lets the user edit them, share the circle, or quit or dissolve it.
 * initViews reads the launch extras, binds the views, registers the ad broadcast receiver and
 * requests the circle info with HttpRequester, whose callbacks post through the shared handler.
 * bindData then fills the views from circleInfo and, from identity, permission and model, decides
 * which rows are shown and clickable. onClick opens editor screens under fixed request codes, and
 * onActivityResult writes each returned value into both the view and circleInfo, so later edits
 * start from the latest value.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.CircleInfo;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.utils.BitmapUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.ShareHelper;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.SlideButton;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 当前类注释:管理圈子
 */
public class CircleDetailActivity extends BaseActivity implements
        View.OnClickListener, YesOrNoDialogListener {

    /**
     * Shared by every HttpRequester call here except updateTags, so their callbacks can post
     * results back to this activity.
     */
    private Handler handler = new CircleDetailHandler(this);
    private TextView accountText;
    private TextView nameText;
    private TextView descriptionText;
    private TextView secretCodeText;
    private TextView cardText;
    private TextView authorityText;
    private TextView membersTagText;
    private TextView shareMarkText;
    private RelativeLayout shareCircleLayout;
    RelativeLayout shareMarkLayout;

    /**
     * Launch mode taken from the "model" extra. The value 7 hides the quit/dissolve button in
     * bindData.
     */
    private int model;
    /**
     * Must be non-null before bindData, any click handler or any result handler runs, since all of
     * them dereference it.
     */
    CircleInfo circleInfo;
    String circleId;
    private String circleName;
    Button dissolveButton;
    Button makeOverButton;
    /**
     * Built once in initViews with the quit text. bindData later swaps its title to the dissolve
     * text when identity is "1".
     */
    private YesOrNoDialog confirmDialog;

    private TextView authenticationText;
    private ImageView authenticationImage;
    private ImageView authenticationArrow;

    private RelativeLayout authenticationLayout;
    SlideButton showRankSwitch;
    /**
     * These ad values are only forwarded as extras when AdvertisingLinkActivity is opened.
     */
    String adFlag;
    String adBeginTime;
    String adEndTime;
    String adPic;
    String adLink;

    /**
     * Registered in initViews and unregistered in onDestroy. The null check keeps it from being
     * registered twice.
     */
    private AdLinkReceiver adReceiver;

    /**
     * Runs from onCreate after setContentView, so each findViewById here resolves against the
     * circlemanager layout.
     */
    private void initViews() {
        setTitleTextWithLimit(getString(R.string.title_circlemanage), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        signatureImage = getIntent().getExtras().getString("signnature_image");
        circleId = getIntent().getExtras().getString("circleId");
        model = getIntent().getExtras().getInt("model");
        accountText = (TextView) findViewById(R.id.caccount_tv);
        nameText = (TextView) findViewById(R.id.cname);
        descriptionText = (TextView) findViewById(R.id.cdescription);
        secretCodeText = (TextView) findViewById(R.id.secretcode);
        shareMarkText = (TextView) findViewById(R.id.tv_sharemark);
        cardText = (TextView) findViewById(R.id.ccard);

        dissolveButton = (Button) findViewById(R.id.dissolution_bt);
        makeOverButton = (Button) findViewById(R.id.make_over_circle_bt);
        authorityText = (TextView) findViewById(R.id.authority);
        membersTagText = (TextView) findViewById(R.id.cmembers_tag);

        authenticationText = (TextView) findViewById(R.id.authentication_rl_tv2);
        authenticationImage = (ImageView) findViewById(R.id.authentication_image);
        authenticationArrow = (ImageView) findViewById(R.id.jt8);
        authenticationLayout = (RelativeLayout) findViewById(R.id.authentication_rl);
        shareCircleLayout = (RelativeLayout) findViewById(R.id.rl_sharecircleto);
        shareMarkLayout = (RelativeLayout) findViewById(R.id.rl_sharemark);

        // This activity is the dialog's listener, so confirming the dialog calls onConfirm.
        confirmDialog = new YesOrNoDialog(CircleDetailActivity.this,
                getString(R.string.quitcircle_confirm), null,
                CircleDetailActivity.this);

        showRankSwitch = (SlideButton) findViewById(R.id.is_show_rank);
        // Toggling the switch is handled by CircleDetailSwitchListener, which receives this
        // activity.
        showRankSwitch.setOnToggleStateChangedListener(new CircleDetailSwitchListener(this));

        if (adReceiver == null) {
            adReceiver = new AdLinkReceiver(this);
            // 注册广告条目的监听
            IntentFilter filter = new IntentFilter();
            filter.addAction("open.link.advertising");
            registerReceiver(adReceiver, filter);
        }
        // Called last, so the views and the handler are ready before the request's callback can
        // use them.
        loadCircleInfo();
    }

    /**
     * The two flags control the share icons. A value of 1 shows the WeChat icon or the
     * dynamic-share icon; any other value hides it.
     */
    void bindData(int wechatShareFlag, int yxapiFlag) {
        accountText.setText(circleInfo.circle_key);
        nameText.setText(circleInfo.circle_name);
        descriptionText.setText(circleInfo.circle_description);
        secretCodeText.setText(circleInfo.circle_anhao);
        cardText.setText(circleInfo.my_card_name);
        shareMarkText.setText(circleInfo.cirlce_sharemark);
        TextView levelTv = (TextView) findViewById(R.id.circle_level);
        // After the level, the tag row joins the business and interest names. Both present, e.g.
        // "A" and "B", gives "A、B". One present gives just that name, and none gives "".
        levelTv.setText(circleInfo.circle_level);
        ((TextView) findViewById(R.id.cirsign))
                .setText(((circleInfo.tag_business_name != null && circleInfo.tag_business_name
                        .length() > 0) ? circleInfo.tag_business_name : "")
                        + ((circleInfo.tag_business_name != null && circleInfo.tag_business_name
                                .length() > 0
                                && circleInfo.tag_interest_name != null && circleInfo.tag_interest_name
                                    .length() > 0) ? "、" : "")
                        + ((circleInfo.tag_interest_name != null && circleInfo.tag_interest_name
                                .length() > 0) ? circleInfo.tag_interest_name
                                : ""));
        // The members string resource is a format pattern filled with member_count.
        membersTagText.setText(String.format(
                getString(R.string.members), circleInfo.member_count));
        ((RelativeLayout) findViewById(R.id.cmembers))
                .setOnClickListener(this);
        ((ImageView) findViewById(R.id.ccard_iamge))
                .setTag(circleInfo.my_card_avatar);
        // The avatar URL is kept as the view's tag just before this. user60_60 is the fallback
        // drawable passed to the loader.
        ImageLoaderHelper.getInstance().displayImage(
                circleInfo.my_card_avatar,
                (ImageView) findViewById(R.id.ccard_iamge), R.drawable.user60_60,
                false, null);
        // 认证
        if (circleInfo.circle_auth.equals("1")) {
            authenticationImage.setVisibility(ImageView.VISIBLE);
            authenticationText.setText(circleInfo.circle_authname);
            ((ImageView) findViewById(R.id.jt4)).setVisibility(View.INVISIBLE);
            authenticationLayout.setBackgroundResource(R.drawable.user_item_bg);
        }
        // Only made visible here, never hidden, so the button keeps its layout default for other
        // identities.
        if (circleInfo.identity.equals("1")) {
            makeOverButton.setVisibility(View.VISIBLE);
        }
        // 模式7下不显示退出或解散按钮
        if (model == 7) {
            dissolveButton.setVisibility(View.GONE);
        } else if (circleInfo.circle_key.equals("111")) {// 圈号为111的圈子不能退出
            dissolveButton.setVisibility(View.GONE);

        } else {
            dissolveButton.setVisibility(View.VISIBLE);
        }
        // Defaults to the quit text and quit confirm message. The branch below switches both to
        // dissolve for identity "1".
        dissolveButton.setText(R.string.quitcircle);
        int confirmTextId = R.string.quitcircle_confirm;
        // For identity "3" the edit arrows and the member-grade row are hidden and no edit-row
        // click listeners are attached, so those rows stay inert.
        if (circleInfo.identity.equals("3")) {
            ((ImageView) findViewById(R.id.jt3)).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.jt4)).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.jt5)).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.jt6)).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.jt11)).setVisibility(View.INVISIBLE);
            findViewById(R.id.set_circle_member_grade_rl).setVisibility(View.GONE);// 隐藏设置成员等级功能
        } else {
            ((RelativeLayout) findViewById(R.id.cname_rl))
                    .setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.cdescription_rl))
                    .setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.authority_rl))
                    .setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.secretcode_rl))
                    .setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.selcirsign))
                    .setOnClickListener(this);
            ((RelativeLayout) findViewById(R.id.set_circle_member_grade_rl))
                    .setOnClickListener(this);
            // For circle id "1574" the authentication row never gets a click listener.
            if (!circleId.equals("1574")) {
                authenticationLayout.setOnClickListener(this);
            }
            if (circleInfo.identity.equalsIgnoreCase("1")) {
                dissolveButton.setText(R.string.dissolution);
                confirmTextId = R.string.breakcircle_confirm;
            }
        }
        // The switch is on only when is_showdynm_index equals 1.
        showRankSwitch.setToggleState(circleInfo.is_showdynm_index == 1);
        // Only permission "3" shows the secret-code row. setPermissionText repeats this for case
        // 3.
        if (circleInfo.circle_permission.equals("3")) {
            ((RelativeLayout) findViewById(R.id.secretcode_rl))
                    .setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.secretcode_rl))
                    .setVisibility(View.GONE);
        }
        confirmDialog.setTitle(confirmTextId);

        // Parsed as an integer, so circle_permission must be numeric. setPermissionText handles 1
        // to 4 and ignores other values.
        int permission = Integer.parseInt(circleInfo.circle_permission);
        setPermissionText(permission);

        // 私密圈子不显示分享
        if (permission < 4) {
            // For example, permission 3 shows the share row, while 4 keeps it hidden, since only
            // values below 4 enter this block.
            shareCircleLayout.setVisibility(View.VISIBLE);

            // Identities other than "3" can edit the share mark, so the row is clickable and its
            // tag icon is hidden.
            if (!circleInfo.identity.equals("3")) {
                shareMarkLayout.setVisibility(View.VISIBLE);
                shareMarkLayout.setOnClickListener(this);
                findViewById(R.id.iv_sharemark_tag).setVisibility(View.GONE);
            } else {
                // For identity "3" the row is read-only and appears only when a share mark exists.
                if (circleInfo.cirlce_sharemark.equals("")) {
                    shareMarkLayout.setVisibility(View.GONE);
                } else {
                    shareMarkLayout.setVisibility(View.VISIBLE);
                }
            }

            ImageView iv_sharetodynm = (ImageView) findViewById(R.id.iv_sharetodynm);
            ImageView iv_sharetowechat = (ImageView) findViewById(R.id.iv_sharetowechat);
            findViewById(R.id.iv_sharetoqzone).setOnClickListener(this);
            findViewById(R.id.iv_sharetoweibo).setOnClickListener(this);
            iv_sharetowechat.setOnClickListener(this);
            // The WeChat icon always gets a click listener, but is visible only when
            // wechatShareFlag is 1.
            iv_sharetowechat
                    .setVisibility(wechatShareFlag == 1 ? View.VISIBLE :
                        View.GONE);

            // Likewise, the dynamic-share icon is shown only when yxapiFlag is 1.
            iv_sharetodynm.setVisibility(yxapiFlag == 1 ? View.VISIBLE
                    : View.GONE);
            iv_sharetodynm.setOnClickListener(this);
            ((ImageView) findViewById(R.id.iv_sharetofriend))
                    .setOnClickListener(this);
        }

    }

    /**
     * Sends the new switch state as is_show ("1" or "0" when the switch passes 1 or 0) with a
     * loading indicator shown.
     */
    void updateShowIndex(String circleId, int isShow) {
        showLoading(true, R.string.connecting);
        String url = App.baseUrl + "/Api/Circles/Set_CircleDynm_Show_Index";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("circle_id", circleId));
        params.add(new BasicNameValuePair("is_show", String.valueOf(isShow)));

        // isShow goes to ShowIndexCallback so the callback knows the value that was requested.
        new HttpRequester(this, params, true, true, new ShowIndexCallback(this,
                isShow), handler).send(url);
    }

    /**
     * Requests the circle's details by circleId. CircleDetailInfoCallback receives the response,
     * with the shared handler attached.
     */
    final void loadCircleInfo() {
        showLoading(true, R.string.connecting);
        String url = App.baseUrl + "/Api/Circles/GetCircleInfo";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("circle_id", circleId));
        new HttpRequester(CircleDetailActivity.this, params, true, true,
                new CircleDetailInfoCallback(this), handler).send(url);
    }

    /**
     * The share text embeds the circle name and key. The target index is passed straight to
     * ShareHelper: 0 for WeChat, 1 for QZone, 2 for Weibo, as used in onClick.
     */
    private void shareCircle(int to) {
        String title = "给大家分享个不错的圈子:" + circleInfo.circle_name + "，通过唯圈搜索圈号:"
                + circleInfo.circle_key + "，或扫描二维码就能加入啦！";
        // For example, circleId "42" gives baseUrl + "/Api/Share/ShareCircle?t=1&circle_id=42".
        String url = App.baseUrl + "/Api/Share/ShareCircle?t=" + 1
                + "&circle_id=" + circleId;
        ShareHelper shareHelper = new ShareHelper(CircleDetailActivity.this);
        shareHelper.shareTo(to, title, url, "");
    }

    private IWXAPI wxApi;

    private String signatureImage;

    /**
     * The endpoint depends on identity: "1" calls DissolveCircle, and any other value calls
     * QuitCircle. Both send only circle_id.
     */
    private void quitOrDissolve() {
        showLoading(true, R.string.connecting);

        String url = "";
        if (circleInfo.identity.equals("1"))
            url = App.baseUrl + "/Api/Circles/DissolveCircle";
        else
            url = App.baseUrl + "/Api/Circles/QuitCircle";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("circle_id", circleId));
        new HttpRequester(CircleDetailActivity.this, params, true, true,
                new CircleDeleteCallback3(this), handler).send(url);
    }


    /**
     * Sends the numeric tag codes already written into circleInfo by the 102 result branch, so it
     * must run after that update.
     */
    private void updateTags() {
        showLoading(true, R.string.connecting);

        String url = App.baseUrl + "/Api/Circles/UpateCirlceTags";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("circle_id", circleId));
        params.add(new BasicNameValuePair("tag_business", String
                .valueOf((circleInfo.tag_business))));
        params.add(new BasicNameValuePair("tag_interest", String
                .valueOf((circleInfo.tag_interest))));
        // No handler is passed here, unlike the other requests in this class.
        new HttpRequester(CircleDetailActivity.this, params, true, true,
                new CircleMessageCallback(this), null).send(url);
    }


    /* 释放资源 */
    @Override
    protected void releaseResources() {
        // Removes this activity from the base class's activity tracking.
        removeActivity(this);
    }

    /**
     * Maps the permission code to the authority label: 1 is open, 2 and 3 need confirmation, 4 is
     * private. Any other value leaves the label unchanged.
     */
    public void setPermissionText(int opentype) {

        switch (opentype) {
        case 1:
            authorityText.setText(getString(R.string.circleattr_open));
            break;
        case 2:
            authorityText.setText(getString(R.string.authority_confirm));
            break;
        // Code 3 also shows the secret-code row and refreshes its text from circleInfo.
        case 3:
            authorityText.setText(getString(R.string.authority_confirm));
            ((RelativeLayout) findViewById(R.id.secretcode_rl))
                    .setVisibility(View.VISIBLE);
            secretCodeText.setText(circleInfo.circle_anhao);
            break;
        case 4:
            authorityText.setText(getString(R.string.circle_attr_private));
            break;
        default:
            break;
        }
    }

    /**
     * Starts the quit or dissolve request first, then dismisses the dialog if it is still open.
     */
    @Override
    public void onConfirm(YesOrNoDialog dialog, String content) {
        quitOrDissolve();
        if (dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Each request code matches a screen opened in onClick. The result is applied to both the view
     * and circleInfo so that reopening an editor passes the updated value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
        // Code 3 is the share-mark editor. A null text leaves the old mark in place.
        case 3:
            if (resultCode == RESULT_OK) {
                String text = data.getExtras()
                        .getString("circlesharemark_text");
                if (text != null) {
                    shareMarkText.setText(text);
                    circleInfo.cirlce_sharemark = text;
                }
            }
            break;
        // Code 4 is the member card. The name is applied only when it is non-blank after trimming,
        // and the avatar path is decoded and shown with a corner radius of 0.
        case 4:
            if (resultCode == RESULT_OK) {
                String mc_nameText = data.getExtras().getString("mc_name_tv");
                String mc_iamge = data.getExtras().getString("new_avatar");

                if (mc_nameText != null && mc_nameText.trim().length() > 0) {
                    ((TextView) findViewById(R.id.ccard)).setText(mc_nameText);
                    circleInfo.my_card_name = mc_nameText;
                }

                if (mc_iamge != null) {
                    Bitmap bitmap = BitmapUtils.decodeFile(mc_iamge);
                    ((ImageView) findViewById(R.id.ccard_iamge))
                            .setImageBitmap(BitmapUtils.roundCorners(
                                    bitmap, 0.0F));
                }
            }
            break;
        // Code 5 is the name editor. The new name is also returned to the caller on back press.
        case 5:
            if (resultCode == RESULT_OK) {
                String name = data.getExtras().getString("circlename");
                if (name != null) {
                    nameText.setText(name);
                    circleInfo.circle_name = name;
                }
            }
            break;
        // Code 6 is the permission editor. On OK, the values are applied only when both anhao and
        // permission are present. On any other result, the secret-code row is re-synced from the
        // stored permission.
        case 6:
            if (resultCode == RESULT_OK) {
                String limits = data.getExtras().getString("permission");
                String anhao = data.getExtras().getString("anhao");

                int can_talk = data.getExtras().getInt("can_talk");
                int send_news = data.getExtras().getInt("send_news");
                // can_talk and send_news are stored as strings because onClick parses them back to
                // integers when reopening the editor.
                if (anhao != null && limits != null) {
                    circleInfo.circle_anhao = anhao;
                    circleInfo.circle_permission = limits;
                    circleInfo.send_news = String.valueOf(send_news);
                    circleInfo.can_talk = String.valueOf(can_talk);
                    setPermissionText(Integer.parseInt(limits));

                    // 如果为暗号
                    if (Integer.parseInt(limits) == 3) {
                        ((RelativeLayout) findViewById(R.id.secretcode_rl))
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((RelativeLayout) findViewById(R.id.secretcode_rl))
                                .setVisibility(View.GONE);
                    }
                }
            } else {
                ((RelativeLayout) findViewById(R.id.secretcode_rl))
                        .setVisibility(circleInfo.circle_permission.equals("3")
                                ? View.VISIBLE : View.GONE);
            }
            break;
        // Code 7 is the description editor. A null description or one equal to a single space is
        // ignored.
        case 7:
            if (resultCode == RESULT_OK) {
                String desc = data.getExtras().getString("circle_description");
                if (desc != null && !desc.equals(" ")) {
                    ((TextView) findViewById(R.id.cdescription)).setText(desc);
                    circleInfo.circle_description = desc;
                }
            }
            break;
        // Code 101 finishes this screen only when the result code is 110.
        case 101:
            if (resultCode == 110) {// 退出
                finish();
            }
            break;
        // Code 102 is the tag picker. Names and codes are stored, the joined label is rebuilt as
        // in bindData, and updateTags then sends the codes.
        case 102:
            if (resultCode == RESULT_OK) {
                circleInfo.tag_business_name = data.getExtras().getString(
                        "sel_hy_sign");
                circleInfo.tag_interest_name = data.getExtras().getString(
                        "sel_xq_sign");

                circleInfo.tag_business = data.getExtras().getInt(
                        "sel_hy_sign_code");
                circleInfo.tag_interest = data.getExtras().getInt(
                        "sel_xq_sign_code");

                ((TextView) findViewById(R.id.cirsign))
                        .setText(((circleInfo.tag_business_name != null && circleInfo.tag_business_name
                                .length() > 0) ? circleInfo.tag_business_name
                                : "")
                                        + ((circleInfo.tag_business_name != null && circleInfo.tag_business_name
                                                .length() > 0
                                                && circleInfo.tag_interest_name != null && circleInfo.tag_interest_name
                                                    .length() > 0) ? "、" : "")
                                                + ((circleInfo.tag_interest_name != null && circleInfo.tag_interest_name
                                                        .length() > 0) ? circleInfo.tag_interest_name
                                                        : ""));
                updateTags();
            }
            break;
        // The make-over screen is launched with a layout resource id as its request code, so this
        // case matches that id.
        case R.layout.circle_make_over_safe_validate:
            if (resultCode == RESULT_OK) {
                String status = data.getExtras().getString("moble");
                // The returned "moble" value "1" closes this screen.
                if (status.equals("1")) {
                    finish();
                }
            }
            break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the current displayed name as "circlename" with RESULT_OK, so the caller can pick up
     * a rename.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("circlename", nameText.getText().toString());
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Row clicks open editors, most with startActivityForResult so onActivityResult can write the
     * changes back.
     */
    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()) {
        case R.id.cname_rl:
            i = new Intent(this, EditCircleNameActivity.class);
            i.putExtra("circleid", circleId);
            i.putExtra("circlename", circleInfo.circle_name);
            startActivityForResult(i, 5);
            break;
        case R.id.cdescription_rl:
            i = new Intent(this, EditCircleDescActivity.class);
            i.putExtra("circleid", circleId);
            i.putExtra("cicledesc", circleInfo.circle_description);
            startActivityForResult(i, 7);
            break;
        // Opens the member list. It is not started for a result, so nothing comes back here.
        case R.id.cmembers:
            i = new Intent(this, CircleMembersActivity.class);
            i.putExtra("circleid", circleId);
            i.putExtra("circlename", nameText.getText().toString());
            i.putExtra("model", 1);
            startActivity(i);
            break;
        case R.id.rq_code_relativeLayout:// 查看二维码
            i = new Intent(this, RQCodeCircleActivity.class);
            i.putExtra("circleid", circleId);
            i.putExtra("circle_key", circleInfo.circle_key);
            i.putExtra("circlename", circleInfo.circle_name);
            i.putExtra("model", 1);
            i.putExtra("signnature_image", signatureImage);
            startActivity(i);
            break;
        // Request code 100000 is used for the ad link screen.
        case R.id.cir_ad:
            i = new Intent(this, AdvertisingLinkActivity.class);
            i.putExtra("circleid", circleInfo.circle_id);
            i.putExtra("ad_flag", adFlag);
            i.putExtra("begintime", adBeginTime);
            i.putExtra("endtime", adEndTime);
            i.putExtra("member_count", circleInfo.member_count);
            i.putExtra("ad_pic", adPic);
            i.putExtra("link", adLink);
            this.startActivityForResult(i, 100000);
            break;
        case R.id.set_circle_member_grade_rl:
            i = new Intent(this, CircleMemberGradeActivity.class);
            i.putExtra("circle_id", circleInfo.circle_id);
            startActivity(i);
            break;
        // An authenticated circle does nothing. A non-"3" identity opens the authentication
        // screen. Identity "3" gets a toast saying only admins can apply, except for circle
        // "1574", which does nothing.
        case R.id.authentication_rl:
            if (circleInfo.circle_auth.equals("1")) {
                return;
            }
            if (!circleInfo.identity.equals("3")) {
                startActivity(new Intent(this,
                        CircleAuthenticationActivity.class));
                return;
            } else {
                if (circleId.equals("1574")) {
                    return;
                } else {
                    ToastUtil.showToast(CircleDetailActivity.this, "您还不是管理员，" +
                            "不能申请认证", Toast.LENGTH_SHORT);
                }
            }
            break;
        // Opens the permission editor with the current values parsed to integers, and the result
        // returns under code 6.
        case R.id.authority_rl:
            i = new Intent(this, EditCircleLimitActivity.class);
            i.putExtra("circleid", circleId);
            i.putExtra("circlelimit",
                    Integer.parseInt(circleInfo.circle_permission));
            i.putExtra("anhao", circleInfo.circle_anhao);
            i.putExtra("send_news", Integer.parseInt(circleInfo.send_news));
            i.putExtra("can_talk", Integer.parseInt(circleInfo.can_talk));
            i.putExtra("can_see", circleInfo.can_see);
            i.putExtra("model", 1);
            startActivityForResult(i, 6);

            break;
        case R.id.selcirsign:
            i = new Intent(this, Cir_signlistActivity.class);
            i.putExtra("sel_hy_sign", circleInfo.tag_business_name);
            i.putExtra("sel_xq_sign", circleInfo.tag_interest_name);

            i.putExtra("sel_hy_sign_code", circleInfo.tag_business);
            i.putExtra("sel_xq_sign_code", circleInfo.tag_interest);
            startActivityForResult(i, 102);

            break;
        // Opens the same editor as the authority row but without a result, so edits from here are
        // not written back into circleInfo.
        case R.id.secretcode_rl:
            i = new Intent(this, EditCircleLimitActivity.class);
            i.putExtra("circleid", circleId);
            i.putExtra("circlelimit",
                    Integer.parseInt(circleInfo.circle_permission));
            i.putExtra("anhao", circleInfo.circle_anhao);
            i.putExtra("send_news", Integer.parseInt(circleInfo.send_news));
            i.putExtra("can_talk", Integer.parseInt(circleInfo.can_talk));
            i.putExtra("model", 1);
            startActivity(i);
            break;
        case R.id.iv_sharetodynm:
            i = new Intent(this, SelSendNewsCirActivity.class);
            i.putExtra("model", 6);
            i.putExtra("share_circle_key", circleInfo.circle_key);
            i.putExtra("share_circle_id", circleInfo.circle_id);
            i.putExtra("share_circle_name", circleInfo.circle_name);
            // An empty signature image is sent as "1".
            i.putExtra("share_signnature_image",
                    signatureImage.equals("") ? "1" : signatureImage);
            startActivity(i);
            break;

        case R.id.iv_sharetowechat:
            shareCircle(0);
            break;
        case R.id.iv_sharetoweibo:
            shareCircle(2);
            break;
        case R.id.iv_sharetoqzone:
            shareCircle(1);
            break;
        // Model 1 lets the share-mark editor edit; identity "3" gets model 2. The result returns
        // under code 3.
        case R.id.rl_sharemark:
            i = new Intent(this, EditCircleShareMarkActivity.class);
            i.putExtra("circleid", circleInfo.circle_id);
            if (!circleInfo.identity.equals("3")) {
                i.putExtra("model", 1);
            } else {
                i.putExtra("model", 2);
            }
            i.putExtra("circlesharemark", circleInfo.cirlce_sharemark);
            this.startActivityForResult(i, 3);
            break;
        case R.id.make_over_circle_bt:
            i = new Intent(this, MakeOverCircleActivity.class);
            i.putExtra("circle_id", circleInfo.circle_id);
            i.putExtra("circle_name", circleInfo.circle_name);
            startActivityForResult(i,
                    R.layout.circle_make_over_safe_validate);
            break;
        // The button toggles the confirm dialog. Confirming it calls onConfirm.
        case R.id.dissolution_bt:
            if (confirmDialog.isShowing())
                confirmDialog.dismiss();
            else
                confirmDialog.show();
            break;
        case R.id.ccard_rl:
            i = new Intent(this, Mine_Cir_InfoActivity.class);
            i.putExtra("circle_id", circleId);
            i.putExtra("circle_name", circleInfo.circle_name);
            i.putExtra("user_id", UserInfo.getInstance().user_id);
            startActivityForResult(i, 4);
            break;
        // Hides the keyboard from the dialog's text field before dismissing.
        case R.id.pop_parent:
            if (confirmDialog.isShowing()) {
                UiTools.hideKeyboard(this, (EditText) confirmDialog
                        .getContentView().findViewById(R.id.text_et));
                confirmDialog.dismiss();
            }
            break;
        // Same result as onBackPressed, so both exits return the latest name.
        case R.id.titleleft:
            Intent it = new Intent();
            it.putExtra("circlename", nameText.getText().toString());
            setResult(RESULT_OK, it);
            finish();
            break;
        default:
            break;
        }

    }

    /**
     * setContentView must come before initViews, since initViews looks up views and then starts
     * the info request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circlemanager);
        initViews();
        showActionButton();
    }

    /**
     * Unregisters the receiver that initViews registered before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(adReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
