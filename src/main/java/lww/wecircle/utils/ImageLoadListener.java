/*
 * Loading listener that ImageLoaderHelper hands to the Universal Image Loader when a caller
 * supplies no listener of its own. Start and completion callbacks do nothing. On failure the
 * library's fail reason type is mapped to a localized message, read from string resources through
 * App.instance.
 */
package lww.wecircle.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import lww.wecircle.App.App;
import lww.wecircle.R;

class ImageLoadListener extends SimpleImageLoadingListener {
    /**
     * Helper that created this listener, set once at construction.
     */
    final ImageLoaderHelper owner;

    ImageLoadListener(ImageLoaderHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String error;
        // Each listed fail type picks one string resource. Any other type falls to default and
        // leaves error unassigned.
        switch (failReason.getType()) {
            case IO_ERROR:
                // App.instance must already be set, because every listed branch dereferences it to
                // reach the resources.
                error = App.instance.getResources().getString(
                        R.string.network_disconnection_or_download_errors);
                break;
            case DECODING_ERROR:
                error = App.instance.getResources().getString(R.string.picture_can_not_displayed);
                break;
            case OUT_OF_MEMORY:
                error = App.instance.getResources().getString(
                        R.string.the_picture_is_too_large_to_display);
                break;
            case NETWORK_DENIED:
                error = App.instance.getResources().getString(
                        R.string.network_problem_unable_download);
                break;
            case UNKNOWN:
                error = App.instance.getResources().getString(R.string.unknown_error);
                break;
            default:
                break;
        }
    }
}
