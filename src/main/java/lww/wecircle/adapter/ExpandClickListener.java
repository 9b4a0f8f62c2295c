/*
 * Toggles a swipeable circle row open or closed when its expand control is tapped, keeping the
 * state as an Integer tag (0 closed, 1 open) on that control, the same tag SwipeTouchListener
 * reads.
 */
package lww.wecircle.adapter;

import android.view.View;

import lww.wecircle.R;

class ExpandClickListener implements View.OnClickListener {
    final MyCirclesExpandableAdapter adapter;

    ExpandClickListener(MyCirclesExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        // The row view sits three parents above the control and carries the ChildViewHolder as its
        // tag; opening scrolls by the action layout's width to reveal it.
        View itemView = (View) v.getParent().getParent()
                .getParent();
        ChildViewHolder childHolder = (ChildViewHolder) itemView.getTag();
        int actionW = childHolder.actionLayout.getWidth();
        int scrollX = childHolder.scrollView.getScrollX();
        if (tag == 0) {
            v.setTag(1);
            childHolder.scrollView.smoothScrollTo(actionW, 0);
            childHolder.moveImage
                    .setImageResource(R.drawable.open_icon_r);
        } else {
            v.setTag(0);
            childHolder.scrollView.smoothScrollTo(0, 0);
            childHolder.moveImage
                    .setImageResource(R.drawable.open_icon_l);
        }
    }
}
