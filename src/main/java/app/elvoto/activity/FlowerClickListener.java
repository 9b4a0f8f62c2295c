/*
 * Sends a flower for a news item when its flower button is tapped. The item and button are marked
 * as received at once, before the request result.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class FlowerClickListener implements View.OnClickListener {
    FlowerClickListener(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;
    @Override
    public void onClick(View v) {
        AllNewsItem newsItem = (AllNewsItem) v.getTag();
        // Marked locally first so the greyed button and the item's state agree even before
        // sendFlower completes.
        newsItem.is_recieveflower = "1";
        v.setBackgroundResource(R.drawable.has_receive_bg);
        ((TextView)v).setTextColor(activity.getResources().getColor(R.color.lightgrey));
        int recieveflower = 0;
        // The flag is 1 only when the news author differs from the current user; flowering one's
        // own news sends 0.
        if(!UserInfo.getInstance().user_id.equals(newsItem.user_id)){
            recieveflower = 1;
        }
        activity.sendFlower(newsItem.flower_id, recieveflower);
    }
}
