/*
 * Passes WebView chrome events to the mWebview activity. Page progress drives its progress bar,
 * and titles update its title bar in some modes. Every file-chooser style is routed into one
 * ValueCallback<Uri> stored on the activity before its gallery picker opens. The activity answers
 * and clears that stored callback in onActivityResult.
 */
package app.elvoto.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Handles WebView progress, title and file chooser. */
class MyWebChromeClient extends WebChromeClient {

    final mWebview webview;

    MyWebChromeClient(mWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The bar is made visible on every update, so the next navigation shows it again after a
        // load hid it at 100.
        webview.progressBar.setVisibility(View.VISIBLE);
        webview.progressBar.setProgress(newProgress);
        webview.progressBar.postInvalidate();
        if (newProgress == 100) {
            webview.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Only models 1 and 4 take the page title, passed with a limit of 9; other models keep the
        // title set in onCreate.
        if (webview.model == 1 || webview.model == 4) {
            webview.setTitleTextWithLimit(title, 9);
        }
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // While an earlier request is still pending, a new one is dropped and the first callback
        // stays in place.
        if (webview.uploadMessage == null) {
            webview.uploadMessage = uploadMsg;
            webview.openGallery();
        }
    }

    /**
     * Each of the three overloads ends in the two-argument form; acceptType and capture are not
     * used.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning false while a callback is pending tells WebView this request was not taken.
        if (webview.uploadMessage != null) {
            return false;
        }
        // Adapts the array callback to a single Uri so that onActivityResult answers both chooser
        // styles the same way; a null Uri is passed on as null.
        webview.uploadMessage = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        };
        webview.openGallery();
        return true;
    }
}
