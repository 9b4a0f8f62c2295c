/*
 * Holds the views of one member row so that CircleMemberAdapter looks them up once per inflated
 * row and finds them again through the row's tag.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for circle member listview
 */

public final class CircleMemberHolder {
    public ImageView avatar;
    public TextView nameView;
    public TextView manageTag;// 管理标识
    public ImageView selectImage;// 选中标识
    /**
     * Letter heading shown above the first member of each initial.
     */
    public TextView catalogView;

    final CircleMemberAdapter adapter;

    public CircleMemberHolder(CircleMemberAdapter circleMemberAdapter) {
        adapter = circleMemberAdapter;
    };
}
