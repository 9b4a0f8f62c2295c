/*
 * Opens the detail screen for a tapped news row, using the AllNewsItem tagged on the row's nname
 * view. Every field the detail screen needs is copied into the intent extras.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class AllNewsItemClickListener implements View.OnClickListener {
    private final AllNewsActivity activity;

    AllNewsItemClickListener(AllNewsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        AllNewsItem newsdetail = (AllNewsItem) v
                .findViewById(R.id.nname).getTag();
        Intent intent = new Intent(activity,
                NewsDetailActivity.class);
        intent.putExtra("news_id", newsdetail.nid);
        intent.putExtra("user_id", newsdetail.user_id );
        intent.putExtra("is_firend", newsdetail.is_firend);
        // model is 1 when the signed-in user wrote the news and 2 otherwise; for example, a
        // user_id of "5" viewing news by user "5" sends 1.
        intent.putExtra("model", UserInfo.getInstance().user_id.equals(newsdetail.user_id)?1:2);
        intent.putExtra("tag", 0);
        // The author's id and nick name are also passed under the hf_ keys, beside the plain
        // user_id extra.
        intent.putExtra("hf_userid",newsdetail.user_id);
        intent.putExtra("hf_username",newsdetail.nick_name);
        intent.putExtra("is_top", newsdetail.is_top);
        intent.putExtra("newsdetail", newsdetail);
        activity.startActivity(intent);
    }
}
