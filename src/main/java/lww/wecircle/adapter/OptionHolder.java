/*
 * Caches the icon and text views of one OptionAdapter row.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OptionHolder {

    ImageView icon;
    TextView text;

    OptionHolder(OptionAdapter owner) {
    }
}
