/*
 * Opens PersionInfoActivity on any click with no extras; the clicked view and its tag are ignored,
 * so every view using it leads to the same screen.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.PersionInfoActivity;

class PersonInfoClickListener implements View.OnClickListener {
    final NewsAdapter newsAdapter;

    PersonInfoClickListener(NewsAdapter newsAdapter) {
        this.newsAdapter = newsAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(newsAdapter.activity,
                PersionInfoActivity.class);
        newsAdapter.activity.startActivity(intent);
    }
}
