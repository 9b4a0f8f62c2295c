/*
 * Opens the profile screen of the friend in a tapped row of the invite list, passing the friend's
 * user_id. The friend comes from the tag on the row's con_tv view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;

class FriendItemClickListener2 implements AdapterView.OnItemClickListener {
    final InviteCircleMemberActivity activity;

    FriendItemClickListener2(InviteCircleMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 is skipped, so the first list row never opens a profile. A row whose con_tv
        // carries no friend is also ignored.
        if (pos > 0) {
            View v = view.findViewById(R.id.con_tv);
            FrienddataItem friend = (FrienddataItem) v.getTag();
            if (friend != null) {
                Intent intent = new Intent(activity, FriendInfoActivity.class);
                intent.putExtra("user_id", friend.user_id);
                activity.startActivity(intent);
            }
        }
    }
}
