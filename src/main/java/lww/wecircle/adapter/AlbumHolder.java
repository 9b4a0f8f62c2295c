/*
 * Holds the cover and title views of one album row; AlbumAdapter stores it as the row's tag.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumHolder {
    ImageView cover;
    TextView title;
}
