/*
 * Shares a title, link and optional image to WeChat Moments, QQ or Weibo, and shows toasts from
 * the QQ and Weibo result callbacks. shareTo rewrites the image URL, then takes one of three
 * paths. WeChat and Weibo first load the image through ImageLoaderHelper into a hidden ImageView,
 * then finish in a listener class that calls back into the package-visible shareWeChatWebpage,
 * shareWeiboSingle or shareWeiboMulti. QQ builds a parameter bundle and posts QQShareRunnable to
 * the main thread. The QQ and Weibo sends cast the context, so it must be an Activity.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import lww.wecircle.App.App;
import lww.wecircle.R;

public class ShareHelper implements IWeiboHandler.Response, IUiListener {
    /**
     * Package-visible so that QQShareRunnable can pass it, cast to Activity, to the Tencent SDK.
     */
    Context context;
    /**
     * initWeChatApi replaces and re-registers this on every WeChat share.
     */
    private IWXAPI wxApi;
    /**
     * Created on the first Weibo share and reused by every later one.
     */
    private IWeiboShareAPI weiboApi = null;
    // QQ share request type
    private int shareType = 1;

    public ShareHelper(Context context) {
        this.context = context;
    }

    // shareType: 0 weixin, 1 qq, 2 weibo
    public void shareTo(int shareType, String title, String url, String imgUrl) {
        // Inserts mid_ before the file name that follows the last slash, so a/b/pic.jpg becomes
        // a/b/mid_pic.jpg. With no slash, lastIndexOf gives -1, so the prefix goes at the very
        // start. A null or empty URL, or one already containing mid_ anywhere, passes through
        // unchanged.
        String minImageUrl;
        if (TextUtils.isEmpty(imgUrl) || imgUrl.contains("mid_")) {
            minImageUrl = imgUrl;
        } else {
            minImageUrl = imgUrl.substring(0, imgUrl.lastIndexOf("/") + 1) + "mid_" + imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        }
        DebugLog.logDebug("ShareHelper", minImageUrl);
        // The parameter shadows the shareType field. Any value other than 0, 1 or 2 only logs the
        // URL and shares nothing.
        switch (shareType) {
            case 0:
                initWeChatApi().shareWeChatWebpageWithImage(title, url, minImageUrl);// 分享连接
                break;
            case 1:
                shareToQQ(1, title, url, minImageUrl);
                break;
            case 2:
                initWeiboApi().shareWeibo(title, url, minImageUrl);
                break;
        }
    }

    /**
     * *************************WeChat**************************
     */
    private ShareHelper initWeChatApi() {
        // Creates a new client and registers the app on every call, then returns this so that the
        // share call can be chained.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        return this;
    }

    /**
     * With no image URL the share goes out at once with the default icon. Otherwise it waits for
     * the image loader and continues in WeChatWebpageImageListener. The ImageView is never
     * attached to a layout and serves only as the load target, with R.drawable.icon passed as the
     * placeholder.
     */
    private void shareWeChatWebpageWithImage(String shareTitle, String shareUrl, String shareImgUrl) {
        if (shareImgUrl == null || shareImgUrl.equals("")) // 如果是文字
            shareWeChatWebpage(shareTitle, shareUrl, null);
        else { // 如果是图片
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().displayImage(shareImgUrl, imageView, R.drawable.icon, true,
                    new WeChatWebpageImageListener(this, shareTitle, shareUrl));
        }
    }

    /**
     * The link gets #mp.weixin.qq.com appended. A title of 30 or more characters is cut to its
     * first 30, so a 45-character title keeps characters 0 to 29. A null bitmap falls back to
     * R.drawable.icon. Any exception, including one from a null title or URL, is printed and the
     * share is dropped.
     */
    void shareWeChatWebpage(String contentText, String shareUrl, Bitmap bitmap) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = new StringBuffer(shareUrl).append("#mp.weixin.qq.com").toString();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = contentText;
            if (msg.title.length() >= 30) {
                msg.title = contentText.substring(0, 30);
            }
            msg.description = context.getString(R.string.sharetowecircle_description);
            if (bitmap == null)
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            msg.thumbData = CommonUtils.bitmapToBytes(bitmap, true); // 设置缩略

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = generateTransactionId("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 发送到朋友圈
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null type yields the bare millisecond count; otherwise the type is prefixed to it with no
     * separator.
     */
    private String generateTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * *********************QQ************************************
     */

    private void shareToQQ(int flag, String msg, String url,
                           String thumbnail) {
        // Builds the QQ share bundle; flag is sent as cflag and the shareType field as req_type.
        final Bundle params = new Bundle();
        if (shareType != 5) {
            params.putString("title", context.getString(R.string.qqshare_title_content));
            params.putString("targetUrl", url);
            params.putString("summary", msg);
        }
        // A null or empty thumbnail is replaced by the qqshare_imageUrl_content string resource.
        thumbnail = (null == thumbnail || thumbnail.equals("")) ? context.getString(R.string.qqshare_imageUrl_content) : thumbnail;
        params.putString("imageUrl", thumbnail);
        params.putInt("req_type", shareType);
        params.putInt("cflag", flag);
        postQQShare(params);
    }

    private void postQQShare(Bundle params) {
        // Posting to a Handler on the main Looper makes the Tencent call run on the UI thread even
        // when shareTo is called from another thread. The call runs after the main thread's
        // current work finishes.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new QQShareRunnable(this, params));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {
        // The success text is read through App.instance rather than through the held context.
        ToastUtil.showToast(context, App.instance.getString(R.string.errcode_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(UiError e) {
        ToastUtil.showToast(context, "onError: " + e.errorMessage, Toast.LENGTH_SHORT);
    }

    /*
        *****************************WeiBo*****************************
         */

    private ShareHelper initWeiboApi() {
        // Created and registered only once; later shares reuse the same instance.
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
        }
        return this;
    }

    private void shareWeibo(String title, String url, String imgUrl) {

        // Requires initWeiboApi to have run first, which shareTo does by chaining. The installed
        // Weibo app's API level picks the message type: 10351 or higher uses a multi message
        // carrying text and a webpage, and lower levels use the single-message path. When the app
        // is not supported, a toast is shown and nothing is shared.
        if (weiboApi.isWeiboAppSupportAPI()) {
            int supportApi = weiboApi.getWeiboAppSupportAPI();
            if (supportApi >= 10351) {
                shareWeiboMultiWithImage(title, url, imgUrl);
            } else {
                shareWeiboSingleWithImage(title, url, imgUrl);

            }
        } else {
            Toast.makeText(context, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
        }
    }

    private void shareWeiboSingleWithImage(String title, String url, String imgUrl) {
        // Follows the same image-loading pattern as the WeChat path, ending in
        // WeiboSingleImageListener.
        if (imgUrl == null || imgUrl.equals("")) //文字
            shareWeiboSingle(title, url, null);
        else { // 图片
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().displayImage(imgUrl, imageView, R.drawable.icon, true,
                    new WeiboSingleImageListener(this,title,url));
        }
    }

    void shareWeiboSingle(String title, String url, Bitmap bitmap) {

        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = createTextObject(title);
        weiboMessage.mediaObject = createImageObject();
        weiboMessage.mediaObject = createWebpageObject(title, url, bitmap);

        // The transaction id is the current millisecond count. The cast below throws
        // ClassCastException unless the context is an Activity.
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        weiboApi.sendRequest((Activity)context, request);
    }

    private ImageObject createImageObject() {
        // The image is always the launcher icon, whatever is being shared.
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher));
        return imageObject;
    }

    private TextObject createTextObject(String title) {
        TextObject textObject = new TextObject();
        textObject.text = title;
        return textObject;
    }

    private WebpageObject createWebpageObject(String title, String url,
                                              Bitmap bitmap) {
        // Each object gets a fresh GUID. The shared title becomes the description, shown under a
        // fixed header title.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "【来自:唯圈 】";
        mediaObject.description = title;

        // With no loaded image the launcher icon becomes the thumbnail, whereas the WeChat
        // fallback uses R.drawable.icon.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        }

        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = url;
        return mediaObject;
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // errCode 0, 1 and 2 show the success, cancel and failure toasts, and the failure toast
        // appends errMsg. Any other code shows nothing.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(context, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();

                break;
            case 1:
                Toast.makeText(context, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();

                break;
            case 2:
                Toast.makeText(context,
                        context.getString(R.string.weibosdk_demo_toast_share_failed) +
                                "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void shareWeiboMultiWithImage(String title, String url, String imgUrl) {
        // Follows the same image-loading pattern, ending in WeiboMultiImageListener.
        if (imgUrl == null || imgUrl.equals("")) //文字
            shareWeiboMulti(title, url, null);
        else { // 图片
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance().displayImage(imgUrl, imageView, R.drawable.icon, true,
                    new WeiboMultiImageListener(this,title,url));
        }
    }

    void shareWeiboMulti(String title, String url, Bitmap bitmap) {
        // Unlike the single-message form, the text object and the webpage object are sent together
        // in one message.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = createTextObject(title);
        weiboMessage.mediaObject = createWebpageObject(title, url, bitmap);

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        weiboApi.sendRequest((Activity)context, request);
    }
}
