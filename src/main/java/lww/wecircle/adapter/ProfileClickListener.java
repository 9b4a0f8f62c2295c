/*
 * Opens a profile screen for the entry under the tapped view. It reads the entry's LandMineData
 * from the tag of the R.id.chat view two parents up. Entries whose anonymity flag is "1" open
 * nothing. The current user's own entry opens PersionInfoActivity with no extras, and anyone
 * else's opens FriendInfoActivity with user_id.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.FriendInfoActivity;
import app.elvoto.activity.PersionInfoActivity;
import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.datamodel.UserInfo;

/**
 * 显示用户信息的点击事件
 *
 */
class ProfileClickListener implements View.OnClickListener {
    final LandMineListAdapter adapter;

    ProfileClickListener(LandMineListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        View parent = (View) v.getParent().getParent();
        LandMineData data = (LandMineData) parent.findViewById(R.id.chat).getTag();
        if (!data.getIs_anonymous().equals("1")){
            // A null user_id counts as someone else and goes to FriendInfoActivity.
            if (data.user_id != null && data.user_id.equals(UserInfo.getInstance().user_id)) {
                Intent i = new Intent(adapter.activity, PersionInfoActivity.class);
                adapter.activity.startActivity(i);
            } else {
                Intent i = new Intent(adapter.activity, FriendInfoActivity.class);
                i.putExtra("user_id", data.user_id);
                adapter.activity.startActivity(i);
            }
        }
    }
}
