/*
 * Snaps a sideways-scrolled circle row fully open or fully closed when the finger lifts, keeping
 * the state in the Integer tag on move_ll that ExpandClickListener also toggles.
 */
package lww.wecircle.adapter;

import android.view.MotionEvent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;

class SwipeTouchListener implements View.OnTouchListener {
    final MyCirclesExpandableAdapter adapter;
    private final ChildViewHolder childHolder;

    SwipeTouchListener(MyCirclesExpandableAdapter adapter, ChildViewHolder holder) {
        this.adapter = adapter;
        childHolder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                ChildViewHolder viewHolder = (ChildViewHolder) v
                        .getTag();
                int scrollX = viewHolder.scrollView.getScrollX();
                int actionW = viewHolder.actionLayout.getWidth();
                DebugLog
                        .logDebug("MyCirclesExpandableAdapter",
                                "scrollX=" + scrollX
                                        + "  actionW=" + actionW);
                int tag = (Integer) v.findViewById(
                        R.id.move_ll).getTag();
                // Closed rows open once dragged past an eighth of the action width; open rows stay
                // open only if still past three quarters. With actionW 200, a closed row opens
                // beyond 25 px and an open row closes at 150 px or less.
                if (tag == 0 && scrollX > actionW / 8 ||
                        tag == 1 && scrollX > actionW * 3 / 4) {
                    v.findViewById(R.id.move_ll).setTag(1);
                    viewHolder.scrollView.smoothScrollTo(actionW, 0);
                    childHolder.moveImage
                            .setImageResource(R.drawable.open_icon_r);
                } else {
                    v.findViewById(R.id.move_ll).setTag(0);
                    viewHolder.scrollView.smoothScrollTo(0, 0);
                    childHolder.moveImage
                            .setImageResource(R.drawable.open_icon_l);
                }
                // Returning true consumes the up event, so the row's own onTouchEvent doesn't see
                // it; other events return false and pass through.
                return true;
        }
        return false;
    }
}
