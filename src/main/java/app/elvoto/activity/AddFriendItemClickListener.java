/*
 * Opens FriendInfoActivity for a tapped row of the add-friend list. It passes along the user_id of
 * the FrienddataItem stored as the tag of that row's add view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;

class AddFriendItemClickListener implements AdapterView.OnItemClickListener {
    final AddFriendActivity activity;

    AddFriendItemClickListener(AddFriendActivity addFriendActivity) {
        this.activity = addFriendActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            View v = view.findViewById(R.id.add);
            FrienddataItem item = (FrienddataItem) v.getTag();
            // A row whose add view carries no tag opens nothing, and negative positions are
            // skipped above.
            if (item != null) {
                Intent it = new Intent(activity, FriendInfoActivity.class);
                it.putExtra("user_id", item.user_id);
                activity.startActivity(it);
            }
        }
    }
}
