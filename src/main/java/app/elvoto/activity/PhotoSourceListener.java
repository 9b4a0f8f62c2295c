package app.elvoto.activity;

import android.content.DialogInterface;

/** Handles user choice of photo source (camera or gallery) in WebView. */
class PhotoSourceListener implements DialogInterface.OnClickListener {

    final mWebview webview;

    PhotoSourceListener(mWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                webview.openCamera();
                break;
            case 1:
                webview.openGallery();
                break;
        }
    }
}
