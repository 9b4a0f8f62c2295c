/*
 * Wraps the global Universal Image Loader singleton. init configures that loader and turns on its
 * slow-network handling. displayImage builds fresh display options on every call: memory and disk
 * caching, a 200 ms delay, exact scaling, RGB_565 bitmaps, a 500 ms fade-in and placeholder
 * images. It then hands a possibly rewritten URL to the loader. Callers share one helper through
 * getInstance, and init is expected to run before displayImage because the wrapped loader is
 * configured only there.
 */
package lww.wecircle.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import lww.wecircle.R;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    /**
     * Lazily creates the shared helper. The method is synchronized, so concurrent first calls get
     * one instance, but the public constructor still allows other instances.
     */
    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null)
            instance = new ImageLoaderHelper();
        return instance;
    }

    /**
     * Substring that marks a URL as eligible for the mid_ rewrite in displayImage.
     */
    public final String host = "media.example";

    public ImageLoaderHelper() {}

    public void init(ImageLoaderConfiguration config) {
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().handleSlowNetwork(true);
    }

    /**
     * Fallback listener, used whenever displayImage is passed a null listener.
     */
    SimpleImageLoadingListener loadingListener = new ImageLoadListener(this);

    public void displayImage(String imageurl, ImageView imageView, int defaultImgRes,
            boolean subscribe, SimpleImageLoadingListener listener) {

        DisplayImageOptions.Builder imageOptions = new DisplayImageOptions.Builder();
        imageOptions.cacheInMemory(true);
        imageOptions.cacheOnDisk(true);
        imageOptions.delayBeforeLoading(200);
        imageOptions.imageScaleType(ImageScaleType.EXACTLY);
        imageOptions.bitmapConfig(Bitmap.Config.RGB_565);

        imageOptions.displayer(new FadeInBitmapDisplayer(500));
        // -1 means the caller has no default image. In that case nothing is shown while loading,
        // and no_image_bg is used for empty URIs and failures.
        if (defaultImgRes != -1) {
            imageOptions.showImageOnLoading(defaultImgRes);
        }
        imageOptions.showImageForEmptyUri(defaultImgRes == -1 ? R.drawable.no_image_bg : defaultImgRes);
        imageOptions.showImageOnFail(defaultImgRes != -1 ? defaultImgRes : R.drawable.no_image_bg);
        DisplayImageOptions _displayOptions = imageOptions.build();
        String processedUrl = imageurl;
        // use the "mid_" sized variant of images on our own host
        if (subscribe && imageurl != null && imageurl.contains(host) && !imageurl.contains("mid_")) {
            processedUrl = imageurl.substring(0, imageurl.lastIndexOf("/") + 1) + "mid_" +
                    imageurl.substring(imageurl.lastIndexOf("/") + 1);
        }
        // The caller's listener replaces the default one entirely, so failure messages are only
        // built when listener is null.
        ImageLoader.getInstance().displayImage(processedUrl, imageView, _displayOptions, listener == null ? loadingListener : listener);
    }

}
