/*
 * Snaps a swiped circle row open or closed when the finger lifts. It shares the 0/1 open state in
 * the move_ll handle's tag with ExpandArrowClickListener. Only ACTION_UP is consumed; other events
 * return false, so the scroll view still follows the drag.
 */
package lww.wecircle.adapter;

import android.view.MotionEvent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;

class SwipeTouchListener2  implements View.OnTouchListener {

    private final ChildViewHolder2 holder;

    SwipeTouchListener2(ChildViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP: {
                ChildViewHolder2 holder = (ChildViewHolder2) view.getTag();
                int scrollX = holder.scrollView.getScrollX();
                int actionW = holder.actionLayout.getWidth();
                DebugLog.logDebug("MyCirclesExpandableAdapter", "scrollX=" + scrollX + "  actionW=" + actionW);
                int expand = (Integer) view.findViewById(R.id.move_ll).getTag();
                // Opening takes a short drag but staying open takes most of one. With actionW 400,
                // a closed row opens only once scrollX passes 50 px, and an open row stays open
                // only past 300 px.
                if (expand == 0 && scrollX > actionW / 8 || expand == 1 && scrollX > actionW * 3 / 4) {
                    view.findViewById(R.id.move_ll).setTag(1);
                    holder.scrollView.smoothScrollTo(actionW, 0);
                    this.holder.moveImage.setImageResource(R.drawable.open_icon_r);
                } else {
                    view.findViewById(R.id.move_ll).setTag(0);
                    holder.scrollView.smoothScrollTo(0, 0);
                    this.holder.moveImage.setImageResource(R.drawable.open_icon_l);
                }
                return true;
            }

        }
        return false;

    }
}
