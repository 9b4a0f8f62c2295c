/*
 * Opens GroupChatActivity for the AllNewsItem stored as the clicked view's tag, passing its circle
 * id and name under the keys "circleId" and "circlename", which the receiving activity must read
 * with the same spelling.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.GroupChatActivity;
import lww.wecircle.datamodel.AllNewsItem;

class GroupChatClickListener implements View.OnClickListener {
    final NewsAdapter newsAdapter;

    GroupChatClickListener(NewsAdapter newsAdapter) {
        this.newsAdapter = newsAdapter;
    }

    @Override
    public void onClick(View v) {
        AllNewsItem n = (AllNewsItem) v.getTag();
        Intent intent = new Intent(newsAdapter.activity, GroupChatActivity.class);
        intent.putExtra("circleId", n.circle_id);
        intent.putExtra("circlename", n.circle_name);
        newsAdapter.activity.startActivity(intent);
    }
}
