/*
 * Image-loader callback that completes a WeChat timeline share, using the title and link captured
 * when ShareHelper started loading the image.
 */
package lww.wecircle.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class WeChatWebpageImageListener extends SimpleImageLoadingListener {
    final ShareHelper shareHelper;
    private final String title;
    private final String url;

    WeChatWebpageImageListener(ShareHelper shareHelper, String title, String url) {
        this.shareHelper = shareHelper;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Only a completed load shares anything; the bitmap is first shrunk via
        // BitmapUtils.getThumbnail with argument 32.
        shareHelper.shareWeChatWebpage(title, url, BitmapUtils.getThumbnail(bitmap, 32));
    }
}
