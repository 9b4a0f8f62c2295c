/*
 * Opens NewsDetailActivity for the tapped news item in Friend_Cir_InfoActivity, and expects each
 * clicked view's tag to hold its UserNewsListItem.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.UserNewsListItem;

class NewsItemClickListener2 implements View.OnClickListener
{
    Friend_Cir_InfoActivity activity;

    NewsItemClickListener2(Friend_Cir_InfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // A tag of another type throws ClassCastException here, and a null tag fails when nid is
        // read.
        UserNewsListItem item = (UserNewsListItem)view.getTag();
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("news_id", item.nid);
        intent.putExtra("user_id", this.activity.userId);
        intent.putExtra("is_firend", this.activity.isFriend);
        intent.putExtra("model", 2);
        intent.putExtra("tag", 1);
        // Request code 222 lets the activity tell this result apart in onActivityResult.
        this.activity.startActivityForResult(intent, 222);
    }
}
