/*
 * Opens the friend profile for a tapped search result. onItemClick reads the FrienddataItem tagged
 * on the row's R.id.add view and starts FriendInfoActivity with that item's user_id.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;

class AccountSearchItemClickListener implements AdapterView.OnItemClickListener {
    final AccountSearchActivity activity;

    AccountSearchItemClickListener(AccountSearchActivity accountSearchActivity) {
        this.activity = accountSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (pos >= 0) {
            // The row's data comes from the tag on its add view, not from the adapter, so a row
            // whose tag is null starts nothing.
            FrienddataItem friendItem = (FrienddataItem) view.findViewById(R.id.add).getTag();
            if (friendItem != null) {
                Intent goFriendInfoIntent = new Intent(this.activity, FriendInfoActivity.class);
                goFriendInfoIntent.putExtra("user_id", friendItem.user_id);
                this.activity.startActivity(goFriendInfoIntent);
            }
        }
    }
}
