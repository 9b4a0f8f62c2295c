package app.elvoto.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

/** JavaScript interface for the in-app WebView, callable from WebView JS context. */
public class WebAppInterface {

    final mWebview webview;

    Context mContext;

    WebAppInterface(mWebview webview, Context c) {
        this.webview = webview;
        mContext = c;
    }

    @JavascriptInterface
    public void finish() {
        webview.finish();
    }
}
