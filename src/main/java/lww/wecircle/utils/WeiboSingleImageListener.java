/*
 * Image-loader callback that completes a Weibo single-message share, using the title and link
 * captured when ShareHelper started loading the image.
 */
package lww.wecircle.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class WeiboSingleImageListener extends SimpleImageLoadingListener {
    final ShareHelper shareHelper;
    private final String title;
    private final String url;

    WeiboSingleImageListener(ShareHelper shareHelper, String title, String url) {
        this.shareHelper = shareHelper;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Failed or cancelled loads keep the parent's empty callbacks and send nothing; the bitmap
        // is shrunk with argument 32.
        shareHelper.shareWeiboSingle(title, url, BitmapUtils.getThumbnail(bitmap, 32));
    }
}
