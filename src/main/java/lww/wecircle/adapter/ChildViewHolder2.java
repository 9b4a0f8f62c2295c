/*
 * Caches the views of one circle row; getChildView fills it once and stores it as the row's tag,
 * and the swipe and arrow listeners read it back to move the scroll view and swap the arrow icon.
 */
package lww.wecircle.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder2 {
    public HorizontalScrollView scrollView;
    public ImageView circleImage;
    public TextView circleTitleText;
    public ImageView groupImage;
    public TextView tagText;
    public TextView permissionText;
    public TextView numText;
    public TextView descriptionText;
    /**
     * Its width is how far the row must scroll to show the action buttons in full.
     */
    public View actionLayout;
    public TextView setTopText;
    public TextView moveToText;
    public TextView writeTagText;
    public ImageView authImage;
    public ImageView showDynmImage;
    public ImageView signImage;
    public TextView unreadText;
    public ImageView moveImage;
}
