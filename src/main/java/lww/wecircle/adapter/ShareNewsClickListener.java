/*
 * Shows a share dialog for the news item tagged on the clicked view.
 */
package lww.wecircle.adapter;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.view.ShareDialog;

class ShareNewsClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	ShareNewsClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AllNewsItem item=(AllNewsItem)v.getTag();
		// Only the first picture's url is shared; an item with no pictures passes an empty string
		// instead.
		ShareDialog share=new ShareDialog(adapter.activity,item.nid,item.circle_id,item.content,item.pic.size()>0?item.pic.get(0).url:"");
		share.show();
	}

}
