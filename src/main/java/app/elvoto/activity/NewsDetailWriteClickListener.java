/*
 * Any click opens WriteNewsActivity with model 1 and a fixed circle_id of "1", whatever view was
 * tapped.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

class NewsDetailWriteClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailWriteClickListener(final NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, WriteNewsActivity.class);
        intent.putExtra("model", 1);
        intent.putExtra("circle_id", "1");
        this.activity.startActivity(intent);
    }
}
