package lww.wecircle.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.d;
import com.nostra13.universalimageloader.core.e;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.h;

import lww.wecircle.R;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    /**
     * Lazy and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null)
            instance = new ImageLoaderHelper();
        return instance;
    }

    public final String host = "media.example";

    public ImageLoaderHelper() {}

    public void init(g config) {
        f.a().a(config);
        f.a().a(true);
    }

    h loadingListener = new ImageLoadListener(this);

    public void displayImage(String imageurl, ImageView imageView, int defaultImgRes,
            boolean subscribe, h listener) {

        e imageOptions = new e();
        imageOptions.b();
        imageOptions.a();
        imageOptions.d(200);
        imageOptions.a(ImageScaleType.EXACTLY);
        imageOptions.a(Bitmap.Config.RGB_565);

        imageOptions.a(new com.nostra13.universalimageloader.core.b.b_2(500));
        // -1 means the caller has no image. This option is then skipped, and the next two fall
        // back to no_image_bg.
        if (defaultImgRes != -1) {
            imageOptions.a(defaultImgRes);
        }
        imageOptions.b(defaultImgRes == -1 ? R.drawable.no_image_bg : defaultImgRes);
        imageOptions.c(defaultImgRes != -1 ? defaultImgRes : R.drawable.no_image_bg);
        d _displayOptions = imageOptions.c();
        // The URL is unchanged when subscribe is false, the host is absent, or "mid_" is already
        // present, so it is never prefixed twice.
        String processedUrl = imageurl;
        // use the "mid_" sized variant of images on our own host
        if (subscribe && imageurl != null && imageurl.contains(host) && !imageurl.contains("mid_")) {
            // Inserts the prefix after the last slash, e.g. "img/p.jpg" becomes "img/mid_p.jpg".
            // Without a slash, "mid_" goes at the front.
            processedUrl = imageurl.substring(0, imageurl.lastIndexOf("/") + 1) + "mid_" +
                    imageurl.substring(imageurl.lastIndexOf("/") + 1);
        }
        // A null listener falls back to the shared loadingListener.
        f.a().a(processedUrl, imageView, _displayOptions, listener == null ? loadingListener : listener);
    }

}
