/*
 * Opens FriendInfoActivity for a tapped friend row, passing the user id of the FrienddataItem
 * tagged on the row's tochat view. Request code 110 identifies the returned result.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;

class FriendItemClickListener3 implements AdapterView.OnItemClickListener {
	
	final MyFCMembersActivity activity;
	
	FriendItemClickListener3( MyFCMembersActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored, so the first row never opens a profile.
		if (position > 0)
		{
			FrienddataItem item = (FrienddataItem) (view.findViewById(R.id.tochat).getTag());
            Intent intent = new Intent(activity,
                    FriendInfoActivity.class);
            intent.putExtra("user_id", item.user_id);
            activity.startActivityForResult(intent, 110);
		}
	}
	
};
