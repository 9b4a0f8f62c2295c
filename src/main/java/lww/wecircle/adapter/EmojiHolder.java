/*
 * Caches the picture view of one EmojiAdapter cell for reuse.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;

class EmojiHolder {
    public ImageView face;

    EmojiHolder(EmojiAdapter owner) {
    }
}
