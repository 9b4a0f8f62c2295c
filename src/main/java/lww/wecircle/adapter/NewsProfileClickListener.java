/*
 * Opens a screen about a news item's author, choosing among four targets by whether the author is
 * the current user and whether the item belongs to a circle. The item is read not from the clicked
 * view but from the tag of the chat view found two parents up, so the layout must keep that
 * nesting. Items with a null circle_id or id "1" count as outside a circle.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import app.elvoto.activity.Friend_Cir_InfoActivity;
import app.elvoto.activity.Mine_Cir_InfoActivity;
import app.elvoto.activity.NewsListActivity;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NewsProfileClickListener implements View.OnClickListener {
    final NewsAdapter newsAdapter;

    NewsProfileClickListener(NewsAdapter newsAdapter) {
        this.newsAdapter = newsAdapter;
    }

    @Override
    public void onClick(View v) {
        View chatView = ((View) v.getParent()
                .getParent()).findViewById(R.id.chat);
        AllNewsItem n = (AllNewsItem) chatView.getTag();
        if (n.user_id.equals(UserInfo.getInstance().user_id)) {
            // The null test comes first so equals is never called on a null id; own items outside
            // a circle open NewsListActivity in model 1 with the "mynews" title.
            if (n.circle_id == null || n.circle_id.equals("1")) {
                Intent intent = new Intent(newsAdapter.activity,
                        NewsListActivity.class);
                intent.putExtra("name",
                        newsAdapter.activity.getString(R.string.mynews));
                intent.putExtra("model", 1);
                newsAdapter.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(newsAdapter.activity, Mine_Cir_InfoActivity.class);
                intent.putExtra("circle_id", n.circle_id);
                intent.putExtra("circle_name", n.circle_name);
                intent.putExtra("user_id", n.user_id);
                newsAdapter.activity.startActivity(intent);
            }
        } else {
            // Other users' items outside a circle open NewsListActivity in model 2 with their nick
            // name and id.
            if (n.circle_id == null || n.circle_id.equals("1")) {
                Intent intent = new Intent(newsAdapter.activity,
                        NewsListActivity.class);
                intent.putExtra("name", n.nick_name);
                intent.putExtra("user_id", n.user_id);
                intent.putExtra("model", 2);
                newsAdapter.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(newsAdapter.activity, Friend_Cir_InfoActivity.class);
                intent.putExtra("circle_id", n.circle_id);
                intent.putExtra("circle_name", n.circle_name);
                intent.putExtra("user_id", n.user_id);
                newsAdapter.activity.startActivity(intent);
            }
        }
    }
}
