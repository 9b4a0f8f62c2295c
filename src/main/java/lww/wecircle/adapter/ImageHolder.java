package lww.wecircle.adapter;

import android.widget.ImageView;

/**
 * View holder with a single image
 */
final class ImageHolder {
    /**
     * Kept so a recycled row reaches its image without another lookup.
     */
    public ImageView image;
}
