/*
 * Opens NewsDetailActivity for the news item behind a tapped row, reading the AllNewsItem from the
 * tag of the row's nname child.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NewsDetailClickListener2 implements View.OnClickListener {
    final CircleNewsActivity activity;

    NewsDetailClickListener2(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(final View view) {
        View inner = view.findViewById(R.id.nname);
        AllNewsItem tag = (AllNewsItem) inner.getTag();
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("news_id", tag.nid);
        intent.putExtra("user_id", tag.user_id);
        intent.putExtra("is_firend", tag.is_firend);
        // model is 1 when the current user wrote the post and 2 otherwise; tag is fixed at 0, and
        // the author's id and nickname are sent again as hf_userid and hf_username.
        intent.putExtra("model", UserInfo.getInstance().user_id.equals(tag.user_id) ? 1 : 2);
        intent.putExtra("tag", 0);
        intent.putExtra("hf_userid", tag.user_id);
        intent.putExtra("hf_username", tag.nick_name);
        intent.putExtra("is_top", tag.is_top);
        intent.putExtra("newsdetail", tag);
        activity.startActivity(intent);
    }
}
