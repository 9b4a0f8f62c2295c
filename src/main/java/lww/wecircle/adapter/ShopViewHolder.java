/*
 * Keeps a grid cell's cover image so recycled cells skip findViewById.
 */
package lww.wecircle.adapter;

import lww.wecircle.view.RoundImageView;

class ShopViewHolder {
    final ShopGridAdapter adapter;

    ShopViewHolder(ShopGridAdapter adapter) {
        this.adapter = adapter;
    }

    public RoundImageView coverImage;

}
