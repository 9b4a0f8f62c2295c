package lww.wecircle.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one circle row of MyCirclesExpandableAdapter, kept as the row's tag. ExpandClickListener
 * and SwipeTouchListener read it back from the row root to scroll the row.
 */
class ChildViewHolder {
    final MyCirclesExpandableAdapter adapter;
    HorizontalScrollView scrollView;
    ImageView circleImage;
    TextView circleTitleText;
    ImageView groupImage;
    TextView tagText;
    TextView permissionText;
    TextView numText;
    TextView descriptionText;
    View actionLayout;
    TextView setTopText;
    TextView moveToText;
    ImageView authImage;
    ImageView showDynmImage;
    ImageView signImage;
    TextView unreadText;
    ImageView moveImage;

    ChildViewHolder(MyCirclesExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
