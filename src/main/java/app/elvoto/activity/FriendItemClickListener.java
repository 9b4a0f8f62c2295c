/*
 * Opens FriendInfoActivity for a tapped friend row, reading the FrienddataItem from the tag on the
 * row's tochat view and passing its user_id.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;

class FriendItemClickListener implements AdapterView.OnItemClickListener{

    final ElvotoFriendsActivity activity;

    FriendItemClickListener(ElvotoFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Position 0 is ignored; only rows from position 1 onward open a friend profile.
        if(position > 0) {
            FrienddataItem frienddata2 = (FrienddataItem) view.findViewById(R.id.tochat).getTag();
            Intent gotoShowIntent = new Intent(activity, FriendInfoActivity.class);
            gotoShowIntent.putExtra("user_id", frienddata2.user_id);
            activity.startActivity(gotoShowIntent);
        }
    }
}
