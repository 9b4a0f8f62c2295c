/*
 * Caches the avatar, name, second-line and action views of one contact row, plus the
 * ContactAdapter that created it.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import lww.wecircle.view.ColorTextView;

class ContactHolder {
    ImageView avatar;
    ColorTextView nameView;
    ColorTextView signView;
    TextView phoneView;
    final ContactAdapter owner;

    ContactHolder(ContactAdapter adapter) {
        this.owner = adapter;
    }
}
