/*
 * Settings screen that shows the user's nick name and avatar and links to the personal info
 * screen, the QR code screen and a WeChat timeline share. The signnature_image extra read in
 * initView is passed on unchanged to RQCodeCircleActivity. Personal info is opened for a result
 * with request code 200, and on RESULT_OK onActivityResult reloads the name and avatar from
 * UserInfo. Sharing builds a webpage message that carries the user id and sends it through the
 * wxApi instance that initView creates.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ImageLoaderHelper;

public class MyCircleSetUpActivity extends BaseActivity implements
        View.OnClickListener {
    private Handler handler = new CircleSetUpHandler(this);
    private String signatureImage;
    private IWXAPI wxApi;
    private RelativeLayout myCardLayout;
    private RelativeLayout qrCodeLayout;
    private ImageView shareToWechatView;

    /**
     * Builds the request's transaction id from the type plus the current milliseconds. For
     * example, type "webpage" at 12345 ms gives "webpage12345", and a null type gives "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void initView() {
        setTitleTextWithLimit(getString(R.string.setting), 9);
        setTitleLeftIcon(R.drawable.title_back, true, this);
        // wxApi is created here, so shareToWeChat depends on initView having run first, which
        // onCreate ensures.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // 从其他的activity中处理数据，获得签名图片
        signatureImage = this.getIntent().getExtras()
                .getString("signnature_image");
        TextView textView = (TextView) findViewById(R.id.my_ccard);
        // A null nick name is shown as an empty string.
        String nameString = "";// 当前用户名
        if (UserInfo.getInstance().nick_name != null) {
            nameString = UserInfo.getInstance().nick_name;
        }
        textView.setText(nameString);
        // 我的名片,二维码扫描,分享到微信
        myCardLayout = (RelativeLayout) findViewById(R.id.my_ccard_rl);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.my_rq_code_rl);
        shareToWechatView = (ImageView) findViewById(R.id.my_iv_sharetowechat);
        myCardLayout.setOnClickListener(this);
        shareToWechatView.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);

        // 设置头像加载
        ImageLoaderHelper
                .getInstance()
                .displayImage(UserInfo.getInstance().avatar,
                        ((ImageView) findViewById(R.id.my_ccard_iamge)),
                        R.drawable.user60_60, true, null);
    }

    private void shareToWeChat() {
        try {
            WXWebpageObject webpageObject = new WXWebpageObject();
            // Without a user id, nothing is sent and the user sees no message.
            if (UserInfo.getInstance().user_id != null) {
                // 拼接分享的网页
                webpageObject.webpageUrl = "http://www.share-host.example/Api/Share/ShareMyFriendCircle/t/1/user_id/"
                        + UserInfo.getInstance().user_id;
                WXMediaMessage message = new WXMediaMessage(webpageObject);
                message.title = this.getString(R.string.scan_add_friend);
                message.description = this
                        .getString(R.string.sharetowecircle_description);
                // 微信分享朋友圈的缩略图
                Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon);
                DebugLog.logVerbose("thumb", thumbBmp);
                if (thumbBmp != null) {
                    message.thumbData = CommonUtils.bitmapToBytes(thumbBmp,
                            true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = message;
                // WXSceneTimeline targets the timeline scene rather than a single chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void releaseResources() {
        removeActivity(this);
    }

    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // 200 matches the request code used when opening PersionInfoActivity in onClick. Results
        // for any other code are ignored here.
        switch (requestCode) {
            case 200:
                if (resultCode == RESULT_OK) {
                    TextView textView = (TextView) findViewById(R.id.my_ccard);
                    String nameString = "";// 当前用户名
                    // Re-reads the name and avatar from the shared UserInfo singleton, repeating
                    // the same steps as initView.
                    if (UserInfo.getInstance().nick_name != null) {
                        nameString = UserInfo.getInstance().nick_name;
                    }
                    textView.setText(nameString);
                    ImageLoaderHelper
                            .getInstance()
                            .displayImage(UserInfo.getInstance().avatar,
                                    ((ImageView) findViewById(R.id.my_ccard_iamge)),
                                    R.drawable.user60_60, true, null);
                }
                break;
        }
        // The superclass is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // Back closes the screen directly, the same as the left title icon.
        this.finish();
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.titleleft:
                finish();
                break;
            // 我的名片
            case R.id.my_ccard_rl:
                Intent mMyPersionalIntent = new Intent(
                        MyCircleSetUpActivity.this, PersionInfoActivity.class);
                this.startActivityForResult(mMyPersionalIntent, 200);
                break;
            // 二维码
            case R.id.my_rq_code_rl:
                Intent rqCodeIntent = new Intent(MyCircleSetUpActivity.this,
                        RQCodeCircleActivity.class);
                // model is set to 2, and the signature image from this activity's own extras is
                // forwarded unchanged.
                rqCodeIntent.putExtra("model", 2);
                rqCodeIntent.putExtra("signnature_image", signatureImage);
                this.startActivity(rqCodeIntent);
                break;
            // 分享到微信
            case R.id.my_iv_sharetowechat:
                shareToWeChat();
                break;
        }
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the card views and registers click
        // listeners on them.
        setContentView(R.layout.my_circle_set_up);
        initView();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }
}
