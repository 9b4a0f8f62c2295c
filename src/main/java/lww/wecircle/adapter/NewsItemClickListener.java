/*
 * Passes the AllNewsItem stored as the clicked view's tag to the owning NewsAdapter's
 * openNewsDetail.
 */
package lww.wecircle.adapter;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class NewsItemClickListener implements View.OnClickListener {
    final NewsAdapter newsAdapter;

    NewsItemClickListener(NewsAdapter newsAdapter) {
        this.newsAdapter = newsAdapter;
    }

    @Override
    public void onClick(View v) {
        AllNewsItem n = (AllNewsItem) v.getTag();
        newsAdapter.openNewsDetail(n);
    }
}
