/*
 * Handles the comment popup's copy and delete entries, both reading the ReviewListItem tagged on
 * the clicked entry.
 */
package lww.wecircle.adapter;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.utils.UiTools;

class ReviewMenuClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	ReviewMenuClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ReviewListItem rInfo = (ReviewListItem) v.getTag();
		// Copy puts the comment text on the clipboard, and delete asks the adapter to remove it by
		// comment and news id; either way the popup closes if still showing, and other ids are
		// ignored.
		switch (v.getId()) {
		case R.id.comment_copy:
			UiTools.copyToClipboard(adapter.activity, rInfo.comment);
			if (adapter.commentPopup.isShowing())
				adapter.commentPopup.dismiss();
			break;
		case R.id.comment_delete:
			adapter.deleteComment(rInfo.id, rInfo.news_id);
			if (adapter.commentPopup.isShowing())
				adapter.commentPopup.dismiss();
			break;
		}
	}

}
