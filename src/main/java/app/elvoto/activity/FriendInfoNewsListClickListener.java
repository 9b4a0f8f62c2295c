/*
 * Click listener for the news list in FriendInfoActivity. It opens NewsListActivity for the shown
 * user unless the relation is 2.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FriendInfoNewsListClickListener implements AdapterView.OnItemClickListener {
    final FriendInfoActivity activity;

    FriendInfoNewsListClickListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relation 2 is set after a friend is deleted, so the list then stops opening. Every row
        // opens the same list.
        if (activity.relation != 2) {
            Intent intent = new Intent(activity, NewsListActivity.class);
            intent.putExtra("name", activity.nickName);
            intent.putExtra("user_id", activity.userId);
            intent.putExtra("model", 2);
            activity.startActivity(intent);
        }
    }
}
