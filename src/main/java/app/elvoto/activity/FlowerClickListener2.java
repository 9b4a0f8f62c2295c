/*
 * Accepts a flower on a news item: it marks the item received locally, greys the button, and asks
 * the activity to receive the flower.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class FlowerClickListener2 implements View.OnClickListener {
    final CircleNewsActivity activity;

    FlowerClickListener2(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        AllNewsItem t = (AllNewsItem) view.getTag();
        t.is_recieveflower = "1";
        view.setBackgroundResource(R.drawable.has_receive_bg);
        ((TextView) view).setTextColor(activity.getResources()
                .getColor(R.color.lightgrey));
        // receiveFlower gets model 0 when the post belongs to the current user and 1 otherwise.
        int model = 1;
        if (UserInfo.getInstance().user_id.equals(t.user_id)) {
            model = 0;
        }
        activity.receiveFlower(t.flower_id, model);
    }
}
