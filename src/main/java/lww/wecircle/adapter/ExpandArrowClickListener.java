/*
 * Opens or closes a circle row's action panel when its arrow handle is tapped. The handle's tag
 * holds 0 for closed or 1 for open. The row view three parents up holds the ChildViewHolder2, and
 * the row scrolls either to the panel's width or back to 0.
 */
package lww.wecircle.adapter;

import android.view.View;

import lww.wecircle.R;

class ExpandArrowClickListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        int expand = (Integer) v.getTag();
        // This only works while the handle sits exactly three levels below the row view that
        // carries the holder.
        View item=(View)v.getParent().getParent().getParent();
        ChildViewHolder2 holder=(ChildViewHolder2)item.getTag();
        int actionWidth = holder.actionLayout.getWidth();
        holder.scrollView.getScrollX();
        if (expand == 0) {
            v.setTag(1);
            holder.scrollView.smoothScrollTo(actionWidth, 0);
            holder.moveImage.setImageResource(R.drawable.open_icon_r);
        } else {
            v.setTag(0);
            holder.scrollView.smoothScrollTo(0, 0);
            holder.moveImage.setImageResource(R.drawable.open_icon_l);
        }
    }
}
