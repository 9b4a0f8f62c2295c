/*
 * Caches the picture view of one ImageGridAdapter cell.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;

class ImageGridHolder {
    public ImageView image;

    ImageGridHolder(ImageGridAdapter owner) {
    }
}
