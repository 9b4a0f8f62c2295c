/*
 * Reacts to WebView navigation for mWebview. Each finished page sets the title bar icons and the
 * paymentPending flag that gates the back key. Link clicks load in the same WebView and update
 * currentUrl for the copy-link menu. Model 3 pages skip all of the title bar handling.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;

/** Handles WebView page loading lifecycle, title bar management, and URL overrides. */
class MyWebViewClient extends WebViewClient {

    final mWebview webview;

    private Context mContext = null;

    public MyWebViewClient(mWebview webview, Context ctx) {
        this.webview = webview;
        mContext = ctx;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DebugLog.logDebug("mWebview", "url3=" + url);
        if (webview.model != 3) {
            view.getContentHeight();

            // set_gifts 页面隐藏上传照片按钮
            if (url.contains("set_gifts")) {
                DebugLog.logDebug("mWebview", "SDK版本号："+android.os.Build.VERSION.SDK_INT);
                DebugLog.logDebug("mWebview", "硬件制造商："+ android.os.Build.MANUFACTURER);
                DebugLog.logDebug("mWebview", "手机制造商："+android.os.Build.PRODUCT);
                // The hideUpload script runs only above API 18, and not on devices whose
                // manufacturer string contains one particular vendor name.
                if (android.os.Build.VERSION.SDK_INT > 18) {
                    if (!android.os.Build.MANUFACTURER.toLowerCase().contains("meizu")){
                        webview.webView.loadUrl("javascript:hideUpload()");
                    }
                }
            }

            // A payment result page disables the back icon and sets paymentPending to 1, which
            // makes onKeyDown leave the back key unhandled.
            if (url.contains("asyn_payment_result")) {
                webview.paymentPending = 1;
                webview.setTitleLeftIcon(R.drawable.title_back, false, webview);
                webview.setTitleRightIcon(R.drawable.threepoint, true, webview);
            } else {
                webview.setTitleLeftIcon(R.drawable.title_back, true, webview);
                webview.setTitleRightIcon(R.drawable.threepoint, true, webview);
                webview.paymentPending = 0;
            }

            // This second check decides the final state. Any URL with back_url or
            // asyn_payment_result ends with back disabled, paymentPending 1 and an
            // open.link.advertising broadcast. A plain page ends with back enabled and 0.
            if (!url.contains("back_url") && !url.contains("asyn_payment_result")) {
                webview.setTitleLeftIcon(R.drawable.title_back, true, webview);
                webview.paymentPending = 0;
            } else {
                webview.paymentPending = 1;
                webview.setTitleLeftIcon(R.drawable.title_back, false, webview);
                Intent intent = new Intent();
                intent.setAction("open.link.advertising");
                webview.sendBroadcast(intent);
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.logDebug("mWebview", "url2=" + url);
        // Loading the URL here and returning true keeps every navigation inside this WebView.
        view.loadUrl(url);

        webview.currentUrl = url;
        return true;
    }
}
